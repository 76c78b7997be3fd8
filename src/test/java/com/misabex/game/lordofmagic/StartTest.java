/*
 * Starts the game as the home-screen icon does and checks the launcher's preparation and the
 * licence refusal, printing the progress messages, texture count and alert the user sees; a second
 * test skips the check with launchBehindCheck and waits for the loading screen to give way to the
 * main menu.
 */
package com.misabex.game.lordofmagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.screen.MainMenuScreen;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.utils.WDUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * The start: the launcher prepares the textures and opens the game, whose licence check refuses.
 * README's start command runs this class and prints what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherPreparesTexturesAndTheLicenceCheckRefuses() throws Exception {
		GameDriver driver = new GameDriver();
		OpenGLActivity game = driver.launch();
		File version = new File(WDUtils.getExtStorageDir(), LauncherActivity.RES_VERSION_FILE);
		// The launcher leaves a version file holding one int, which must equal RESOURCES_VERSION.
		DataInputStream in = new DataInputStream(new FileInputStream(version));
		assertEquals(LauncherActivity.RESOURCES_VERSION, in.readInt());
		in.close();
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown instanceof ProgressDialog) {
				System.out.println("Progress: " + shadowOf((ProgressDialog) shown).getMessage());
			}
		}
		// Every file in the storage directory but the version file is counted as a converted
		// texture.
		System.out.println("Launcher: converted " + WDUtils.getExtStorageDir().list((dir, name) -> !name.equals(LauncherActivity.RES_VERSION_FILE)).length
				+ " textures, resource version " + LauncherActivity.RESOURCES_VERSION + ", opened " + game.getClass().getSimpleName());

		// The latest alert is the licence refusal: its positive button is buy, its negative quit.
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ShadowAlertDialog shown = shadowOf(alert);
		Button buy = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		Button quit = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		System.out.println("Alert: " + shown.getTitle() + "\n  " + shown.getMessage() + "\n  [" + buy.getText() + "] ["
				+ quit.getText() + "]");
		assertEquals(WDUtils.getLocString(R.string.noLicenseErrorHeader), shown.getTitle().toString());
		assertEquals(WDUtils.getLocString(R.string.noLicenseErrorMessage), shown.getMessage().toString());

		quit.performClick();
		// Idling the main looper runs the work the click posted before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void behindTheCheckTheLoadingScreenReachesTheMainMenu() {
		GameDriver driver = new GameDriver();
		driver.launchBehindCheck();
		// Right after the surface is given, the screen is still RES_LOADING; reach then draws up
		// to 3000 frames until MAIN_MENU is loaded.
		assertEquals("RES_LOADING", driver.screen());
		driver.reach("MAIN_MENU");
		MainMenuScreen menu = (MainMenuScreen) ScreenManager.instance.screen;
		assertEquals(WDUtils.getLocString(R.string.new_game), menu.buttons.get(0).text);
		// New game is the menu's first button and Exit its last.
		assertEquals(WDUtils.getLocString(R.string.exit), menu.buttons.get(menu.buttons.size() - 1).text);
		assertTrue(GLTextures.getInstance().isLoaded());
	}
}
