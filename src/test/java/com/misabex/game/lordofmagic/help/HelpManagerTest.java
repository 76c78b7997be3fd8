package com.misabex.game.lordofmagic.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.misabex.game.lordofmagic.GameDriver;
import com.misabex.game.lordofmagic.ThreadManager;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.level.GameLevel;
import com.misabex.game.lordofmagic.level.GameProgressManager;
import com.misabex.game.lordofmagic.screen.GameFightScreen;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.dialog.HelpTopicDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

/**
 * The tutorials: each topic once, when its moment comes; OK closes it and the fight goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpManagerTest {

	@Test
	public void eachTutorialShowsOnceWhenItsMomentComes() {
		GameDriver d = new GameDriver();
		d.newGameToMap();
		fight(d, "h_1");
		d.failures();
		ok(d, HelpManager.ID_WELCOME, true);
		ok(d, HelpManager.ID_DEF_TOWERS, true);
		ok(d, HelpManager.ID_FIRST_SPELL, true);
		d.frames(60);
		assertNull(d.dialog());

		d.menuKey();
		d.tap(((GameFightScreen) ScreenManager.instance.screen).btnMenu);
		d.reachDrawn("MAP");
		GameProgressManager.getInstance().addExp(1000f);
		ok(d, HelpManager.ID_LEVEL_UP, false);
		// what the skills dialog learns: fire's second spell, death's first two, fire's ultimates
		int[][] spells = { { 1, 2 }, { 3, 1 }, { 3, 2 }, { 1, 11 }, { 1, 12 }, { 1, 13 } };
		for (int[] s : spells) {
			GameProgressManager.getInstance().learnSpell(s[0], s[1]);
		}
		fight(d, "h_4");
		for (int id : new int[] { HelpManager.ID_FIRE_NAPALM, HelpManager.ID_DEATH2, HelpManager.ID_CHANGE_SCHOOL, HelpManager.ID_U1,
				HelpManager.ID_COOLDOWN, HelpManager.ID_U2, HelpManager.ID_U3, HelpManager.ID_PORTALS }) {
			ok(d, id, true);
		}
		fight(d, "h_4");
		d.frames(100);
		assertNull(d.dialog());
		assertEquals("", d.failures());
	}

	/**
	 * What the Fight button of the map's level dialog does.
	 */
	private static void fight(GameDriver d, String levelId) {
		ScreenManager.instance.goTo(levelId);
		GameLoader.currentLevel.mode = GameLevel.GameMode.NORMAL;
		d.reachDrawn(levelId);
	}

	/**
	 * Waits for the topic to show (a new one, the one given), taps its OK and sees the dialog
	 * closed and, in a fight, the fight going on.
	 */
	private static void ok(GameDriver d, int id, boolean inFight) {
		HashSet<Integer> seen = new HashSet<>(HelpManager.getInstance().shownTopics.keySet());
		d.drawUntil("topic " + id, 300, () -> d.dialog() != null);
		assertTrue(d.dialog() instanceof HelpTopicDialog);
		seen.add(id);
		assertEquals(seen, HelpManager.getInstance().shownTopics.keySet());
		assertTrue(!inFight || ThreadManager.instance.isPaused);
		d.frame();
		d.tap(d.dialog().buttons.get(0));
		d.frame();
		assertNull(d.dialog());
		assertFalse(inFight && ThreadManager.instance.isPaused);
	}
}
