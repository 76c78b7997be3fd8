/*
 * Checks the free-point rule for learning spells. A new game already has fire spell 1 at level 1,
 * and learning without a free point throws and changes nothing. Gained hero levels supply the
 * points that learning spends.
 */
package com.misabex.game.lordofmagic.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class GameProgressManagerTest {

	@Test
	public void learningSpendsAFreePointAndWithoutOneIsRefused() {
		GameProgressManager gpm = new GameProgressManager();
		assertEquals(1, gpm.getSpellLevel(1, 1)); // the first fire spell comes free
		assertEquals(-1, gpm.getSpellLevel(2, 1));
		assertThrows(RuntimeException.class, () -> gpm.learnSpell(2, 1));
		assertEquals(-1, gpm.getSpellLevel(2, 1));

		gpm.addExp(64); // two levels up: 30, then 64
		assertEquals(2, gpm.getHeroLevel());
		assertEquals(2, gpm.getFreeSkillPoints());
		// Each learn spends one of the two points. Learning (1, 1) again raises it from 1 to 2
		// rather than restarting it.
		gpm.learnSpell(2, 1);
		gpm.learnSpell(1, 1);
		assertEquals(1, gpm.getSpellLevel(2, 1));
		assertEquals(2, gpm.getSpellLevel(1, 1));
		assertEquals(0, gpm.getFreeSkillPoints());
		// With both points spent, a further learn is refused and the level stays at 2.
		assertThrows(RuntimeException.class, () -> gpm.learnSpell(1, 1));
		assertEquals(2, gpm.getSpellLevel(1, 1));
	}
}
