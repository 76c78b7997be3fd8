package com.misabex.game.lordofmagic.screen;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.GameDriver;
import com.misabex.game.lordofmagic.ui.dialog.ImgButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	@Test
	public void languageChosenInOptionsShowsAndSurvivesARestart() {
		GameDriver driver = new GameDriver();
		driver.launchBehindCheck();
		driver.reach("MAIN_MENU");
		// The launcher's first run logs the missing resources.version; the path checked starts here.
		ShadowLog.clear();
		tap(driver, ((MainMenuScreen) ScreenManager.instance.screen).buttons.get(2));
		driver.reach("OPTIONS");
		OptionsScreen options = (OptionsScreen) ScreenManager.instance.screen;
		tap(driver, options.btnLanguage);
		assertEquals("Language: Eng", options.btnLanguage.text);
		assertEquals("Back", options.btnBack.text);
		tap(driver, options.btnLanguage);
		assertEquals("Язык: Рус", options.btnLanguage.text);
		assertEquals("Назад", options.btnBack.text);

		driver.leave();
		// A new process starts with the field's initial value; the saved choice must replace it.
		GameConfig.languageType = GameConfig.LANGUAGE_TYPE_SYSTEM;
		driver.launchBehindCheck();
		driver.reach("MAIN_MENU");
		assertEquals(GameConfig.LANGUAGE_TYPE_RUS, GameConfig.languageType);
		assertEquals("Настройки", ((MainMenuScreen) ScreenManager.instance.screen).buttons.get(2).text);
		assertEquals(0, ShadowLog.getLogsForTag("Logger").stream().filter(l -> l.type == Log.ERROR).count());
	}

	/**
	 * Taps the button once its slide-in has ended (its centre at half its width).
	 */
	private static void tap(GameDriver driver, ImgButton b) {
		driver.drawUntil("button in place", 300, () -> b.x == b.w / 2);
		driver.tap(b);
	}
}
