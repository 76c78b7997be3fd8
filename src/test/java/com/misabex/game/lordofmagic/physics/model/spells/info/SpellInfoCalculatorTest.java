/*
 * Enters a fight with school 4's passive spells learned and checks that the mana, house hit point
 * and damage bonuses reach the world model and a fireball's hit on a monster.
 */
package com.misabex.game.lordofmagic.physics.model.spells.info;

import static org.junit.Assert.assertEquals;

import com.misabex.game.lordofmagic.physics.controls.SpellsFight;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.TargetHouseModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * School 4: passive bonuses learned on the map and felt in the fight.
 */
@RunWith(RobolectricTestRunner.class)
public class SpellInfoCalculatorTest {

	private final SpellsFight f = new SpellsFight();

	@After
	public void noFailureLoggedAndLeave() {
		f.leave();
	}

	@Test
	public void passivesRaiseManaHouseHpAndDamage() {
		// The expected values follow the bonuses: 110 is 100 raised by 10%, 36 is 30 raised by
		// 20%, and the 6.6 hit is 6 raised by 10%.
		WorldModel w = f.enter(4, 3, 4, 4, 4, 6); // mana +10%, all damage +10%, house hp +20%
		assertEquals(110, w.manaCM.maxMana);
		for (TargetHouseModel h : w.targetHouses) {
			assertEquals(36, h.hp, 0.001f);
		}
		CreepModel m = f.monster();
		f.flingAt(m);
		// Draws up to 60 frames until the monster's hp drops below its starting 12.
		f.driver.drawUntil("the fireball's hit", 60, () -> m.hp < 12);
		assertEquals(12 - 6.6f, m.hp, 0.001f);
	}
}
