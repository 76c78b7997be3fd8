/*
 * Draws spell visuals. A meteor is drawn as its shadow at the landing point and then its model, so
 * the meteor appears above its shadow.
 */
package com.misabex.game.lordofmagic.ui.models;

import com.misabex.game.lordofmagic.physics.model.spells.FireRainSpell;
import com.misabex.game.lordofmagic.physics.model.spells.MeteorSpellModel;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

public class SpellsUI {

	public static void draw(GL10 gl, MeteorSpellModel m) {
		GLDrawUtils.drawGameElement(gl, m.endX, m.endY, 0, m.sw, m.sh, 0, m.resShadow);
		GLDrawUtils.drawModel(gl, m);
	}

	public static void draw(GL10 gl, FireRainSpell model) {
		
	}
}
