/*
 * Keeps a single current screen and switches it by name. init replaces the static instance and
 * starts at the main menu; goTo maps each name to a new screen, first preparing level data for
 * fight levels, and hands the old screen to the new one through toRelease instead of releasing it.
 * Dialogs live on the current screen, so showDialog and releaseDialog need a screen to be set.
 */
package com.misabex.game.lordofmagic.screen;

import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.ui.dialog.BaseDialog;

import javax.microedition.khronos.opengles.GL10;

public class ScreenManager {

	/**
	 * Level names double as the id given to GameLoader.prepareLevel and GameFightScreen; goTo
	 * pairs each with the raw resource of the same name.
	 */
	public static final String A_1_LEVEL = "a_1";

	public static final String H_1_LEVEL = "h_1";

	public static final String H_3_LEVEL = "h_3";

	public static final String H_2_LEVEL = "h_2";

	public static final String H_4_LEVEL = "h_4";

	public static final String H_5_LEVEL = "h_5";

	public static final String H_6_LEVEL = "h_6";

	public static final String A_7_LEVEL = "a_7";

	public static final String A_6_LEVEL = "a_6";

	public static final String A_5_LEVEL = "a_5";

	public static final String A_4_LEVEL = "a_4";

	public static final String A_3_LEVEL = "a_3";

	public static final String A_2_LEVEL = "a_2";

	public static final String V_6_LEVEL = "v_6";

	public static final String V_5_LEVEL = "v_5";

	public static final String V_4_LEVEL = "v_4";

	public static final String V_3_LEVEL = "v_3";

	public static final String V_2_LEVEL = "v_2";

	public static final String V_1_LEVEL = "v_1";

	/**
	 * Names of screens that are not fight levels; SavedSlotsScreen passes the same "SLOTS" text to
	 * its super constructor.
	 */
	public static final String GAME_SAVE_LOAD="GAME_SAVE_LOAD";
	public static final String CREDITS="CREDITS";
	
	public static final String OPTIONS="OPTIONS";
	
	public static final String SLOTS="SLOTS";
	public static final String RES_LOADING="RES_LOADING";
	
	public static final String MAIN_MENU="MAIN_MENU";
	
	public static final String TEST_ASIA_LEVEL="test_asia";
	public static final String MAP = "MAP";	
	
	/**
	 * Set only by init; other classes reach the manager through it, as SavedSlotsScreen does for
	 * goTo and showDialog.
	 */
	public static ScreenManager instance;

	/**
	 * The screen being shown; null after release until init or goTo sets one.
	 */
	public GameScreen screen;

	/**
	 * The old screen is released only when a GL context is given; without one the old manager is
	 * simply replaced along with its screen.
	 */
	public static void init(GL10 gl) {
		if (instance != null && gl!=null) {
			instance.release(gl);
		}
		
		instance = new ScreenManager();
		instance.screen = new MainMenuScreen();
	}
	
	/**
	 * name must be non-null, since equals is called on it. Fight levels load their level data
	 * before the screen is built. A name matching no branch keeps the current screen.
	 */
	public void goTo(String name) {
		GameScreen prev = screen;
		if (name.equals(H_1_LEVEL)) {
			GameLoader.prepareLevel(R.raw.h_1, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(H_3_LEVEL)) {
			GameLoader.prepareLevel(R.raw.h_3, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(H_2_LEVEL)){
			GameLoader.prepareLevel(R.raw.h_2, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(H_4_LEVEL)){
			GameLoader.prepareLevel(R.raw.h_4, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(H_5_LEVEL)){
			GameLoader.prepareLevel(R.raw.h_5, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(H_6_LEVEL)){
			GameLoader.prepareLevel(R.raw.h_6, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(A_1_LEVEL)) {
			GameLoader.prepareLevel(R.raw.a_1, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(A_2_LEVEL)) {
			GameLoader.prepareLevel(R.raw.a_2, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(A_3_LEVEL)) {
			GameLoader.prepareLevel(R.raw.a_3, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(A_4_LEVEL)) {
			GameLoader.prepareLevel(R.raw.a_4, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(A_5_LEVEL)) {
			GameLoader.prepareLevel(R.raw.a_5, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(A_6_LEVEL)) {
			GameLoader.prepareLevel(R.raw.a_6, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(A_7_LEVEL)){
			GameLoader.prepareLevel(R.raw.a_7, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(V_1_LEVEL)){
			GameLoader.prepareLevel(R.raw.v_1, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(V_2_LEVEL)){
			GameLoader.prepareLevel(R.raw.v_2, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(V_3_LEVEL)){
			GameLoader.prepareLevel(R.raw.v_3, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(V_4_LEVEL)){
			GameLoader.prepareLevel(R.raw.v_4, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(V_5_LEVEL)){
			GameLoader.prepareLevel(R.raw.v_5, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(V_6_LEVEL)){
			GameLoader.prepareLevel(R.raw.v_6, name);
			screen = new GameFightScreen(name);
		} else if (name.equals(MAP)){
			screen = new MapScreen();
		} else if (name.equals(MAIN_MENU)){
			screen = new MainMenuScreen();
		} else if (name.equals(SLOTS)){
			screen = new SavedSlotsScreen();
		} else if (name.equals(OPTIONS)){
			screen = new OptionsScreen();
		} else if(name.equals(CREDITS)){
			screen = new CreditsScreen();
		} else if (name.equals(RES_LOADING)){
			screen = new ResourceLoaderScreen();
		} else if (name.equals(GAME_SAVE_LOAD)){
			screen = new GameSaveLoadScreen();
		} 
		// The old screen is not released here; it is stored in the new screen's toRelease field.
		screen.toRelease = prev;
	}

	/**
	 * Nulls the screen after releasing it, so a second call does nothing.
	 */
	public void release(GL10 gl) {
		if (screen != null) {
			screen.release(gl);
			screen = null;
		}
	}

	/**
	 * Replaces any dialog already on the screen without calling its onDismiss.
	 */
	public void showDialog(BaseDialog d) {
		screen.dialog = d;
		d.onShow();
	}

	/**
	 * Needs a dialog on the current screen; onDismiss runs before the reference is cleared.
	 */
	public void releaseDialog() {
		screen.dialog.onDismiss();
		screen.dialog = null;
	}

	public boolean isInFight() {
		// False when no screen is set, as instanceof is false for null.
		return screen instanceof GameFightScreen;
	}
}
