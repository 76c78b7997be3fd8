/*
 * Draws creeps, liches and whisps with their health or shield bars. Buff hooks run before and
 * after the model is drawn, so a buff can change GL state for the model or draw over it. Health
 * bars are drawn through WorldUI.drawLife, except when a shield is up, in which case the shield
 * amount is shown instead.
 */
package com.misabex.game.lordofmagic.ui.models;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.LichModel;
import com.misabex.game.lordofmagic.physics.model.WhispModel;
import com.misabex.game.lordofmagic.physics.model.buffs.CreepBuff;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

public class CreepUI {
	public static void drawCreep(GL10 gl, CreepModel m) {
		int size = m.buffs.size();
		// Every buff's beforeCreepDraw runs before the model and its afterCreepDraw runs after it,
		// in list order both times.
		for (int i = 0; i < size; i++) {
			CreepBuff b = m.buffs.get(i);
			b.beforeCreepDraw(gl, m);
		}
		GLDrawUtils.drawModel(gl, m);
		for (int i = 0; i < size; i++) {
			CreepBuff b = m.buffs.get(i);
			b.afterCreepDraw(gl, m);
		}
		CreepUI.drawMonstersHP(gl, m);
		// An active shield is drawn as a sprite 10% larger than the creep, over the model and the
		// bar.
		if (m.shieldHP > 0) {
			GLDrawUtils.drawGameElement(gl, m.x, m.y, 0, m.width * 1.1f,
					m.height * 1.1f, m.rotation, CreepModel.getShieldRes());

		}

	}

	public static void drawMonstersHP(GL10 gl, CreepModel m) {
		// The bar appears only when the creep is damaged or its shield is partly used up; an
		// unhurt creep with a full or absent shield shows no bar.
		if (m.hp < m.maxHp || (m.shieldHP > 0 && m.shieldHP < Constants.SHIELD_POWER)) {
			if (m.shieldHP > 0) {
				float y = m.y + (m.height / 2) * 1.2f;
				gl.glColor4f(1, 0, 0, 0.9f);
				gl.glDisable(GL10.GL_TEXTURE_2D);

				GLDrawUtils.drawElement(gl, m.x, y, 0, m.width / 2, m.width
						/ 15, 0);
				gl.glColor4f(0, 0, 1, 0.9f);
				// Blue shield fill over a red background: a shield at half of SHIELD_POWER gives a
				// width of m.width/4 against a background of m.width/2.
				GLDrawUtils.drawElement(gl, m.x, y, 0, m.shieldHP / Constants.SHIELD_POWER
						* m.width / 2f, m.width / 15, 0);
				GLDrawConstants.restoreColor(gl);
				gl.glEnable(GL10.GL_TEXTURE_2D);
			} else {
				WorldUI.drawLife(gl, m, m.hp / m.maxHp);
			}
		}
	}

	public static void drawLich(GL10 gl, LichModel m) {
		// The lich only gets its power buff hooks while the buff is enabled; its life bar is drawn
		// before afterCreepDraw runs.
		if (m.isBuffEnabled) {
			m.powerBuff.beforeCreepDraw(gl, m);
		}
		GLDrawUtils.drawModel(gl, m);
		WorldUI.drawLife(gl,m);
		
		if (m.isBuffEnabled) {
			m.powerBuff.afterCreepDraw(gl, m);
		}

	}

	public static void drawWhisp(GL10 gl, WhispModel m) {
		GLDrawConstants.setColorForMagicType(gl, m.whispType);
		GLDrawUtils.drawModel(gl, m);
		// The colour is reset before the HP bar so the bar is not tinted by the whisp's magic
		// type.
		GLDrawConstants.restoreColor(gl);
		CreepUI.drawMonstersHP(gl, m);
	}

}
