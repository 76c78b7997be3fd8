/*
 * Casts fire's three ultimates by drawing the V, O and Z signs in a fight entered through
 * SpellsFight with those three spells learned, after checking that a tap and a straight stroke
 * cast nothing.
 */
package com.misabex.game.lordofmagic.input;

import static com.misabex.game.lordofmagic.physics.controls.SpellsFight.O;
import static com.misabex.game.lordofmagic.physics.controls.SpellsFight.V;
import static com.misabex.game.lordofmagic.physics.controls.SpellsFight.Z;
import static com.misabex.game.lordofmagic.physics.controls.SpellsFight.cooldown;
import static org.junit.Assert.assertEquals;

import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.controls.SpellsFight;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.physics.model.spells.FireRainSpell;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The three signs of the gesture library, drawn by hand above the magic field in a fight.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureControllerTest {

	private final SpellsFight f = new SpellsFight();

	@After
	public void noFailureLoggedAndLeave() {
		f.leave();
	}

	@Test
	public void eachSignCastsItsUltimateAndATapOrAStraightStrokeNone() {
		WorldModel w = f.enter(1, 11, 1, 12, 1, 13);
		f.menuItem(R.id.id_addMana);
		f.driver.tap(240, 400);
		f.stroke(100, 300, 380, 600);
		// Mana, filled by the debug item, is still 100 after the tap and the stroke, so neither
		// cast.
		assertEquals(100, f.mana(), 0);
		float[][] signs = { V, O, Z };
		for (int i = 0; i < 3; i++) {
			f.menuItem(R.id.id_addMana);
			f.stroke(signs[i]);
			for (int u = 0; u < 3; u++) {
				// After sign i exactly ultimates 1 to i are cooling down; e.g. after O, the second
				// sign, the first two are and the third is not.
				assertEquals("ulti" + (u + 1) + " after sign " + (i + 1), u <= i, cooldown(1, 11 + u) > 0);
			}
		}
		assertEquals(1, f.count(w.shoots, FireRainSpell.class));
	}
}
