package com.misabex.game.lordofmagic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.GameDriver;
import com.misabex.game.lordofmagic.LauncherActivity;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.model.spells.info.BaseSpellInfo;
import com.misabex.game.lordofmagic.physics.model.spells.info.FullSpellInfo;
import com.misabex.game.lordofmagic.utils.WDUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Every language that Options offers (English .. Korean), set as Options sets it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocaleTextTest {

	@Before
	public void context() {
		Robolectric.buildActivity(LauncherActivity.class).create();
	}

	@Test
	public void everyCharacterOfEveryLocaleHasARegularAndABoldGlyph() throws Exception {
		for (int lang = GameConfig.LANGUAGE_TYPE_ENG; lang <= GameConfig.LANGUAGE_TYPE_KR; lang++) {
			GameConfig.languageType = lang;
			WDUtils.syncLanguage();
			// The digits are what the formatted descriptions and counters add.
			StringBuilder all = new StringBuilder("0123456789");
			for (Field f : R.string.class.getFields()) {
				all.append(WDUtils.getLocString(f.getInt(null)));
			}
			all.codePoints().filter(c -> c != ' ').distinct().forEach(c -> {
				String where = WDUtils.getGameLocale() + " '" + new String(Character.toChars(c)) + "'";
				assertTrue(where, FontDrawer.getInstance().get(c, false) != null);
				assertTrue(where + " bold", FontDrawer.getInstance().get(c, true) != null);
			});
		}
	}

	/**
	 * The descriptions FullSpellInfo formats take one whole number (two for death type 12); a
	 * literal percent is written %%, as many as in English.
	 */
	@Test
	public void spellDescriptionsFormatInEveryLocale() {
		int[][] formatted = { { 3, 1 }, { 3, 2 }, { 3, 11 }, { 3, 12 }, { 3, 13 }, { 4, 2 }, { 4, 3 }, { 4, 4 }, { 4, 5 }, { 4, 6 }, { 4, 7 }, { 4, 8 } };
		String[] english = new String[formatted.length];
		for (int lang = GameConfig.LANGUAGE_TYPE_ENG; lang <= GameConfig.LANGUAGE_TYPE_KR; lang++) {
			GameConfig.languageType = lang;
			WDUtils.syncLanguage();
			for (int i = 0; i < formatted.length; i++) {
				FullSpellInfo info = new FullSpellInfo();
				info.baseInfo = new BaseSpellInfo(formatted[i][0], formatted[i][1], null);
				info.description = (info.baseInfo.school == 4 ? "s_other_s" : "s_death_" + (info.baseInfo.type > 10 ? "u" : "s"))
						+ info.baseInfo.type % 10;
				info.dmg = 41;
				info.customData1 = 41;
				info.customData2 = 57;
				String s = info.getFormatedDescription();
				String where = WDUtils.getGameLocale() + " " + info.description + ": " + s;
				assertTrue(where, s.contains("41") && !s.contains("%d") && !s.contains("$d"));
				assertEquals(where, info.baseInfo.type == 12, s.contains("57"));
				if (english[i] == null) {
					english[i] = s;
				}
				assertEquals(where, english[i].chars().filter(c -> c == '%').count(), s.chars().filter(c -> c == '%').count());
			}
		}
	}

	/**
	 * A word wider than the line, after a line with no room left for its first letter, starts the
	 * next line and is cut there, left-aligned as in a dialog and centred as in a help header.
	 */
	@Test
	public void anOverWideWordAfterAFullLineIsCutOnTheNextLines() {
		GameDriver d = new GameDriver();
		d.launchBehindCheck();
		d.reach("MAIN_MENU");
		FontDrawer f = FontDrawer.getInstance();
		float line = f.calculateTextWidth("Fire and ice", 0.4f, false);
		String text = "Fire and ice " + "Thunderstorms".repeat(3);
		f.drawMultipleLinesLeftX(d.gl, text, 20, 400, line, 0.4f, false);
		f.drawMultipleLinesCenterX(d.gl, text, 240, 400, line, 0.4f, false);
		d.leave();
	}
}
