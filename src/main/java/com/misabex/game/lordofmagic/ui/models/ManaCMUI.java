/*
 * Draws nothing itself; it passes the mana, cut down to an int, on to the effect.
 */
package com.misabex.game.lordofmagic.ui.models;

import com.misabex.game.lordofmagic.physics.controls.ManaCM;

import javax.microedition.khronos.opengles.GL10;

public class ManaCMUI {

	public static void draw(GL10 gl, ManaCM model) {
		model.eff.setMana((int) model.availableMana);
	}
}
