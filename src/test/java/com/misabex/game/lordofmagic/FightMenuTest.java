/*
 * Drives the fight screen's menu through GameDriver on level h_1: the Menu key pausing and
 * resuming, Back, the Map and Help buttons, the help topics' scrolling and reading, and every
 * debug item of the options menu. Each test enters the level with enterFirstLevel, drains the log
 * with failures() before acting so its last assertion sees only its own errors, and ends with
 * leave().
 */
package com.misabex.game.lordofmagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.misabex.game.lordofmagic.help.HelpManager;
import com.misabex.game.lordofmagic.input.ButtonInputController;
import com.misabex.game.lordofmagic.input.HelpDialogBtnIC;
import com.misabex.game.lordofmagic.input.InputController;
import com.misabex.game.lordofmagic.level.GameProgressManager;
import com.misabex.game.lordofmagic.level.LevelInfoManager;
import com.misabex.game.lordofmagic.physics.controls.ManaCM;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.screen.GameFightScreen;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.dialog.HelpTopicsDialog;
import com.misabex.game.lordofmagic.ui.dialog.ImgButton;
import com.misabex.game.lordofmagic.ui.dialog.LocationDetailsDialog;
import com.misabex.game.lordofmagic.ui.dialog.SummaryDialog;
import com.misabex.game.lordofmagic.utils.WDUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The in-fight menu: the Menu key, Back, Map and Help; and the debug items of res/xml/menu.xml.
 */
@RunWith(RobolectricTestRunner.class)
public class FightMenuTest {

	/**
	 * A new game's first level, entered from the map as the user does, its tutorials already seen.
	 */
	private GameFightScreen enterFirstLevel(GameDriver d) {
		d.newGameToMap();
		// Topics 1 to 13 marked as shown keep every tutorial dialog from opening over the fight.
		for (int id = 1; id <= 13; id++) {
			HelpManager.getInstance().shownTopics.put(id, true);
		}
		d.tapLevel("h_1");
		d.tap(((LocationDetailsDialog) d.dialog()).buttons.get(0));
		d.reachDrawn("h_1");
		d.frames(5);
		return (GameFightScreen) ScreenManager.instance.screen;
	}

	@Test
	public void menuKeyPausesAndShowsTheMenuAgainOrBackResumesMapLeaves() {
		GameDriver d = new GameDriver();
		GameFightScreen fight = enterFirstLevel(d);
		d.failures();
		d.menuKey();
		// Mana is read while paused; its staying the same over five frames shows the pause stops
		// the world, and its rising after the second Menu key shows the world runs again.
		float mana = WorldModel.getInstance().manaCM.availableMana;
		d.frames(5);
		assertTrue(ThreadManager.instance.isPaused && fight.showMenu && fight.btnMenu.canBeTouched);
		assertEquals(mana, WorldModel.getInstance().manaCM.availableMana, 0f);
		d.menuKey();
		d.frames(5);
		assertFalse(ThreadManager.instance.isPaused || fight.showMenu || fight.btnHelp.canBeTouched);
		assertTrue(WorldModel.getInstance().manaCM.availableMana > mana);

		d.menuKey();
		// Back with the menu open must report the key as handled and both close the menu and
		// resume.
		assertTrue(d.key(KeyEvent.KEYCODE_BACK));
		assertFalse(ThreadManager.instance.isPaused || fight.showMenu);

		d.menuKey();
		d.tap(fight.btnMenu);
		d.reachDrawn("MAP");
		assertEquals("", d.failures());
		d.leave();
	}

	@Test
	public void helpOpensTheTopicsWhichScrollReadOpensOneBackResumes() {
		GameDriver d = new GameDriver();
		GameFightScreen fight = enterFirstLevel(d);
		d.failures();
		d.menuKey();
		d.tap(fight.btnHelp);
		HelpTopicsDialog help = (HelpTopicsDialog) d.dialog();
		assertTrue(ThreadManager.instance.isPaused);
		assertFalse(fight.showMenu || fight.btnHelp.canBeTouched);
		ImgButton read = help.buttons.get(6);
		float y = read.y;
		// The finger moves from screen y 500 to 300, 200 pixels up; game coordinates have y up, so
		// the Read button's y must grow by 200, within 1.
		d.drag(240, 500, 240, 300, 5);
		assertEquals(y + 200, read.y, 1f);

		d.tap(read);
		InputController input = InputController.instance;
		// Read opens the topic with a plain ButtonInputController, not the list's HelpDialogBtnIC;
		// the topic's first button returns to the list, the game still paused.
		assertTrue(input.dialogController instanceof ButtonInputController && !(input.dialogController instanceof HelpDialogBtnIC));
		d.tap(((ButtonInputController) input.dialogController).buttons.get(0));
		d.frame();
		assertTrue(input.dialogController instanceof HelpDialogBtnIC);
		assertTrue(ThreadManager.instance.isPaused);

		d.tap(help.buttons.get(0));
		assertNull(d.dialog());
		float mana = WorldModel.getInstance().manaCM.availableMana;
		d.frames(5);
		assertFalse(ThreadManager.instance.isPaused);
		assertTrue(WorldModel.getInstance().manaCM.availableMana > mana);
		assertEquals("", d.failures());
		d.leave();
	}

	@Test
	public void eachDebugItemOfTheMenuDoesWhatItsCaseSays() throws Exception {
		GameDriver d = new GameDriver();
		enterFirstLevel(d);
		d.failures();
		// Each entry is the R.id field name of a menu item and the GameConfig.DEBUG flag it
		// toggles, split on the colon; both are read by reflection as static fields.
		String[] flags = { "id_menu_shoot_border:SHOW_SHOOT_BORDER", "id_menu_bulding_border:SHOW_BUILDING_BORDER",
				"id_menu_creep_border:SHOW_CREEP_BORDER", "id_menu_move_square:SHOW_MOVE_SQUARE", "id_menu_creep_move:SHOW_CREEP_PATH",
				"id_show_path_calc:SHOW_PATH_FINDING", "id_menu_frame_speed:SLOW_FRAME_SPEED", "id_show_realsize:SHOW_REAL_SIZE",
				"id_screen_capture:SCREEN_CAPTURE", "id_custom:CUSTOM_TEST" };
		for (String item : flags) {
			String[] f = item.split(":");
			Field flag = GameConfig.DEBUG.class.getField(f[1]);
			int id = R.id.class.getField(f[0]).getInt(null);
			// Selecting an item twice must switch its flag on and then off; the two frames between
			// let the game draw with it on.
			select(d, id);
			assertTrue(f[1], flag.getBoolean(null));
			d.frames(2);
			select(d, id);
			assertFalse(f[1], flag.getBoolean(null));
		}

		// A capture after the view has grown holds the whole grown view.
		select(d, R.id.id_screen_capture);
		// The surface grows to 600 by 1000 while capturing; the img_ file whose name sorts last
		// must then hold 600 × 1000 × 4 = 2,400,000 bytes plus 8.
		d.surface(600, 1000);
		d.frames(2);
		select(d, R.id.id_screen_capture);
		d.surface(480, 800);
		File[] shots = WDUtils.getExtStorageDir().listFiles((dir, name) -> name.startsWith("img_"));
		Arrays.sort(shots);
		assertEquals(8 + 600 * 1000 * 4, shots[shots.length - 1].length());

		int level = GameProgressManager.getInstance().getHeroLevel();
		select(d, R.id.id_addExp);
		assertTrue(GameProgressManager.getInstance().getHeroLevel() > level);
		// Every level gained brings one free skill point, so the gain equals the free points only
		// when the game had none before.
		assertEquals(GameProgressManager.getInstance().getHeroLevel() - level, GameProgressManager.getInstance().getFreeSkillPoints());

		ManaCM mana = WorldModel.getInstance().manaCM;
		// Mana must start below its maximum, or filling it would show nothing.
		assertTrue(mana.availableMana < mana.maxMana);
		select(d, R.id.id_addMana);
		d.frame();
		assertEquals(mana.maxMana, mana.availableMana, 0f);

		select(d, R.id.id_winLvl);
		SummaryDialog summary = (SummaryDialog) d.dialog();
		assertTrue(summary.isWin && ThreadManager.instance.isPaused);
		// The win item ends the level at once: a paused win summary, and h_1 already completed
		// before the summary's button takes the user to the map.
		assertTrue(LevelInfoManager.getInstance().compleatedLevels.contains("h_1"));
		d.frames(2);
		d.tap(summary.buttons.get(0));
		d.reachDrawn("MAP");
		assertEquals("", d.failures());
		d.leave();
	}

	private static void select(GameDriver d, int id) {
		// The activity must return true, that is, report the item as handled.
		assertTrue(d.game.get().onOptionsItemSelected(new RoboMenuItem(id)));
	}
}
