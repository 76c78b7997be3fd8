/*
 * Walks the campaign's level chain. A fresh manager offers only h_1, and completing a level opens
 * the one after it. Completing whatever is offered, in turn, finishes all 19 levels with v_6 last.
 * clearForNewGame then starts over at h_1.
 */
package com.misabex.game.lordofmagic.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.misabex.game.lordofmagic.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelInfoManagerTest {

	@Test
	public void aLevelOpensOnceTheLevelItDependsOnIsCompleted() {
		// The static launcher context is set to a Robolectric-built activity before the manager is
		// first obtained.
		LauncherActivity.context = Robolectric.buildActivity(LauncherActivity.class).get();
		LevelInfoManager levels = LevelInfoManager.getInstance();
		assertEquals("h_1", levels.getAvailableLevel().levelId);
		assertFalse(levels.isLevelAvailable("h_2"));
		// 18 of the 19 levels start closed, and each completion opens one more, so 17 remain after
		// h_1.
		assertEquals(18, levels.getNotAvailableLevels().size());

		levels.levelCompleated("h_1");
		assertTrue(levels.isLevelAvailable("h_1"));
		assertTrue(levels.isLevelAvailable("h_2"));
		assertFalse(levels.isLevelAvailable("h_3"));
		assertEquals("h_2", levels.getAvailableLevel().levelId);
		assertEquals(17, levels.getNotAvailableLevels().size());

		// the chain opens every level in turn and ends with the last volcano level
		String last = null;
		// The loop stops once no level is offered. The update part sets last after each body, so
		// it holds the id of the final level completed.
		for (BaseLevelInfo next; (next = levels.getAvailableLevel()) != null; last = next.levelId) {
			levels.levelCompleated(next.levelId);
		}
		assertEquals("v_6", last);
		assertEquals(19, levels.compleatedLevels.size());
		assertTrue(levels.getNotAvailableLevels().isEmpty());

		levels.clearForNewGame();
		assertEquals("h_1", levels.getAvailableLevel().levelId);
	}
}
