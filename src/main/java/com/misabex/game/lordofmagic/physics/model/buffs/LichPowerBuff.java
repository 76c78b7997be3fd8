/*
 * Draws a translucent power sprite above a lich. The sprite is scaled up for medium and strong
 * liches, and its alpha comes from the current lich power multiplier. The buff changes no lich
 * stats, so applyFirst, restore and restoreLifetime are empty. The texture and base size are set
 * only for non-clone instances, and doCopy passes the size on to clones.
 */
package com.misabex.game.lordofmagic.physics.model.buffs;

import com.misabex.game.lordofmagic.Constants.LICH_TYPES;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.LichModel;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Power buff drawn over a lich
 * 
 */
public class LichPowerBuff extends CreepBuff {

	float w;
	float h;

	public LichPowerBuff(boolean clone) {
		super(TYPE_LICH_POWER, clone);
		if (!clone) {
			setResource(R.drawable.lich_power_buff);

			w = resource.getWidth() / 1.5f * GameConfig.msm;
			h = resource.getHeight() / 1.5f * GameConfig.msm;
		}
	}

	@Override
	public void applyFirst() {
	}

	@Override
	public boolean update() {
		return super.update();
	}

	@Override
	public void beforeCreepDraw(GL10 gl, BaseModel m) {
		super.beforeCreepDraw(gl, m);

		// Precondition: the buff must be drawn on a LichModel, or this cast throws
		// ClassCastException.
		LichModel l = (LichModel) m;

		// bigger liches get a bigger buff sprite
		float texW = w;
		float texH = h;
		// Other lich types keep the base size; with w = 40, MEDIUM draws 60 wide and STRONG draws
		// 80.
		switch (l.lichType) {
		case LICH_TYPES.MEDIUM:
			texW = w * 1.5f;
			texH = h * 1.5f;
			break;
		case LICH_TYPES.STRONG:
			texW = w * 2f;
			texH = h * 2f;
			break;
		}

		// The sprite sits a quarter of the lich's height above its y; height 80 puts it 20 higher.
		float yPlus = m.height / 4;
		float x = m.x;
		float y = m.y + yPlus;
		float z = 0;

		// The multiplier is used directly as alpha, and OpenGL ES clamps colors, so values above 1
		// draw fully opaque.
		float alpha = SpellInfoCalculator.getLichPowerBuffMultipl();

		gl.glColor4f(1, 1, 1, alpha);
		GLDrawUtils.drawGameElement(gl, x, y, z, texW, texH, 0,
				getDrawResource());
		// The color is reset so the alpha does not affect later draws.
		GLDrawConstants.restoreColor(gl);
	}

	@Override
	public void afterCreepDraw(GL10 gl, BaseModel m) {
		super.afterCreepDraw(gl, m);
	}

	@Override
	protected LichPowerBuff createClone() {
		return new LichPowerBuff(true);
	}

	@Override
	public void restoreLifetime() {
	}

	@Override
	protected void doCopy(ClonableElement el) {
		super.doCopy(el);
		// Clone-mode construction skips the size setup, so the size is copied here.
		LichPowerBuff c = (LichPowerBuff) el;
		c.w = w;
		c.h = h;
	}

	@Override
	public void restore() {
	}

}
