/*
 * Drives the whole app through GameDriver to check that a battle is saved on leave and resumed
 * through Continue. The first test fights h_1 in elemental mode and forces a cooldown and a kill
 * count. It records a text fingerprint of the world, the cooldown and the mana, then leaves and
 * relaunches. It compares those values after Fight and plays the battle to its summary. The second
 * test leaves at the victory summary and checks that Continue lands on the map without paying the
 * win twice. The third deletes slot 0's save file and checks that the error dialog leads back to
 * the main menu.
 */
package com.misabex.game.lordofmagic.persistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.misabex.game.lordofmagic.GameDriver;
import com.misabex.game.lordofmagic.OpenGLActivity;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.help.HelpManager;
import com.misabex.game.lordofmagic.input.InputController;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.level.GameLevel;
import com.misabex.game.lordofmagic.level.GameProgressManager;
import com.misabex.game.lordofmagic.level.LevelInfoManager;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellsCooldownManager;
import com.misabex.game.lordofmagic.screen.MainMenuScreen;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.dialog.ImgButton;
import com.misabex.game.lordofmagic.ui.dialog.OkCancelDialog;
import com.misabex.game.lordofmagic.ui.dialog.OkDialog;
import com.misabex.game.lordofmagic.ui.dialog.SummaryDialog;
import com.misabex.game.lordofmagic.utils.WDUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

/**
 * A battle left (onPause) is saved into its slot; Continue, then Fight, restores it and it goes on
 * to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedBattleTest {

	@Test
	public void aBattleLeftIsSavedAndContinueFightRestoresItToItsEnd() {
		GameDriver d = mapWithTutorialsSeen();
		// Enough experience for the points that learning the fire ultimate (1, 11) needs;
		// learnSpell throws without them.
		GameProgressManager.getInstance().addExp(1000f);
		GameProgressManager.getInstance().learnSpell(1, 11);
		d.tapLevel("h_1");
		d.tap(d.dialog().buttons.get(3)); // Elemental
		d.tap(d.dialog().buttons.get(0)); // Fight
		d.reachDrawn("h_1");
		d.frames(300);
		// what casting the first ultimate and three kills leave behind
		SpellsCooldownManager.instance.addCooldown(1, 11);
		GameLoader.currentLevel.stat.monstersKilled = 3;
		d.frame();
		// Only the creeps alive now enter the fingerprint. world(creeps) compares this many
		// leading creeps, so creeps spawned later in the restored fight do not change it.
		int creeps = WorldModel.getInstance().creeps.size();
		String world = world(creeps);
		int cooldown = SpellsCooldownManager.instance.getCooldown(1, 11);
		float mana = WorldModel.getInstance().manaCM.availableMana;
		d.failures();
		d.leave();

		GameDriver again = relaunchAndContinue();
		OkCancelDialog ask = (OkCancelDialog) again.dialog();
		// The first button of the Continue prompt must carry the localized Fight text; tapping it
		// resumes the battle.
		assertEquals(WDUtils.getLocString(R.string.fight), ask.buttons.get(0).text);
		again.tap(ask.buttons.get(0));
		again.reachDrawn("h_1");
		assertEquals(GameLevel.GameMode.ELEMENTAL, GameLoader.currentLevel.mode);
		assertEquals(world, world(creeps));
		int restored = SpellsCooldownManager.instance.getCooldown(1, 11);
		// The restored cooldown must be lower than the saved one, but by fewer than 5 ticks. For
		// example, with 1800 saved, only 1796 to 1799 pass.
		assertTrue(restored + " of " + cooldown, restored < cooldown && restored > cooldown - 5);
		// A 0.05 tolerance covers the mana regenerated around save and restore.
		assertEquals(mana, WorldModel.getInstance().manaCM.availableMana, 0.05f);

		// The restored battle gets up to 20000 frames to reach its summary. OK then returns to the
		// map, and the slot must no longer be marked as in battle.
		again.drawUntil("the battle's end", 20000, () -> again.dialog() instanceof SummaryDialog);
		again.tap(again.dialog().buttons.get(0));
		again.reachDrawn("MAP");
		assertFalse(PersistanceManager.getInstance().currentSlotInfo.isInBattle);
		assertEquals("", again.failures());
	}

	@Test
	public void aBattleLeftAtItsSummaryIsNotFoughtAndPaidAgain() {
		GameDriver d = mapWithTutorialsSeen();
		d.tapLevel("h_1");
		d.tap(d.dialog().buttons.get(0)); // Fight
		d.reachDrawn("h_1");
		// The debug menu item wins the level at once, so the summary is up before the test leaves.
		OpenGLActivity.instance.onOptionsItemSelected(new RoboMenuItem(R.id.id_winLvl));
		d.frame();
		assertTrue(d.dialog() instanceof SummaryDialog);
		// Progress toward the next hero level is read at the summary. If Continue paid the win
		// again, this value or the hero level would change.
		float progress = GameProgressManager.getInstance().getNextLevelPercent();
		d.leave();

		GameDriver again = relaunchAndContinue();
		again.reachDrawn("MAP");
		// Hero level 0 and an unchanged percent show the win was paid only once, while h_1 stays
		// completed.
		assertEquals(0, GameProgressManager.getInstance().getHeroLevel());
		assertEquals(progress, GameProgressManager.getInstance().getNextLevelPercent(), 0);
		assertTrue(LevelInfoManager.getInstance().compleatedLevels.contains("h_1"));
	}

	@Test
	public void continueWithItsSaveFileGoneSaysSoAndOkReturnsToTheMainMenu() {
		mapWithTutorialsSeen().leave();
		// Slot 0's save file is removed while the app is away. The delete must succeed, or the
		// test would not exercise the missing-file path.
		assertTrue(new File(WDUtils.getExtStorageDir(), "save_0.dat").delete());

		GameDriver again = relaunchAndContinue();
		// Waits until the OkDialog is shown and a dialog controller is set, so the tap is handled.
		// No slot info is loaded by then.
		again.drawUntil("the message", 3000, () -> again.dialog() instanceof OkDialog && InputController.instance.dialogController != null);
		assertNull(PersistanceManager.getInstance().currentSlotInfo);
		again.tap(again.dialog().buttons.get(0));
		again.reach("MAIN_MENU");
		again.leave();
	}

	private static GameDriver mapWithTutorialsSeen() {
		GameDriver d = new GameDriver();
		d.newGameToMap();
		// Marks help topics 1 to 13 as shown, so tutorial dialogs do not cover the dialogs the
		// tests tap.
		for (int id = 1; id <= 13; id++) {
			HelpManager.getInstance().shownTopics.put(id, true);
		}
		return d;
	}

	/**
	 * A new activity, as after the app was left, and a tap on its Continue.
	 */
	private static GameDriver relaunchAndContinue() {
		GameDriver again = new GameDriver();
		again.launchBehindCheck();
		again.reach("MAIN_MENU");
		// Button 1 is Continue. The tap waits up to 300 frames, until the button's x is at most
		// half its width.
		ImgButton cont = ((MainMenuScreen) ScreenManager.instance.screen).buttons.get(1);
		again.drawUntil("Continue in place", 300, () -> cont.x <= cont.w / 2);
		again.tap(cont);
		return again;
	}

	/**
	 * The level, its mode's waves, the houses, the statistics and the first creeps.
	 */
	private static String world(int creeps) {
		WorldModel w = WorldModel.getInstance();
		// The fingerprint joins, with spaces: the level id, the monster creator's class name and
		// wave index, the house count and the kills. It then adds class:maxHp for each of the
		// first creeps.
		StringBuilder s = new StringBuilder(GameLoader.currentLevel.info.levelId + " " + w.monsterCreator.getClass().getSimpleName()
				+ " " + w.monsterCreator.getWaveIdx() + " " + w.targetHouses.size() + " " + GameLoader.currentLevel.stat.monstersKilled);
		for (CreepModel c : w.creeps.subList(0, creeps)) {
			s.append(' ').append(c.getClass().getSimpleName()).append(':').append(c.maxHp);
		}
		return s.toString();
	}
}
