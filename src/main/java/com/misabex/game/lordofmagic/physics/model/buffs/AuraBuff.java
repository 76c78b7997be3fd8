/*
 * Draws an aura sprite under a creep for as long as the buff stays attached, without changing any
 * creep stats, so applyFirst, restore and restoreLifetime do nothing and lifetime is set to
 * LIFETIME_UNLIMITED. The non-clone constructor picks the texture from the aura type and works out
 * the draw size once. Clones skip that setup and receive the size in doCopy. beforeCreepDraw
 * places the sprite by the creep's half height, adds a world- and type-specific lift, and draws it
 * between a tint set and a color restore.
 */
package com.misabex.game.lordofmagic.physics.model.buffs;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

public class AuraBuff extends CreepBuff {

	int auraBuffType = 0;

	float w;
	float h;

	public AuraBuff(boolean clone, int auraBuffType) {
		super(TYPE_AURA, clone);
		if (!clone) {
			lifetime = LIFETIME_UNLIMITED;
			this.auraBuffType = auraBuffType;
			// auraBuffType must be TYPE_1 or TYPE_2; any other value leaves resource null, and
			// reading its width below then fails.
			if (auraBuffType == CreepModel.TYPE_1) {
				setResource(R.drawable.aura_1);
			}
			if (auraBuffType == CreepModel.TYPE_2) {
				setResource(R.drawable.aura_2);
			}

			// Size is two thirds of the texture, scaled by msm; a 120-pixel-wide texture with msm
			// 1 gives w = 80.
			w = resource.getWidth() / 1.5f * GameConfig.msm;
			h = resource.getHeight() / 1.5f * GameConfig.msm;
		}
	}

	@Override
	public void applyFirst() {
	}

	@Override
	public void restore() {
	}

	@Override
	public void beforeCreepDraw(GL10 gl, BaseModel m) {
		super.beforeCreepDraw(gl, m);

		float x = m.x;
		// Starts half the creep's height below its y, then lifts by a third of the sprite height;
		// with height 60 and h 33, y = m.y - 30 + 10 = m.y - 20.
		float y = m.y - m.height / 2 + h / 3.3f;

		// per-world vertical offsets for specific creep types
		if (GameLoader.currentLevel.isHuman()) {
			// Only simple, destroyer and fly monsters get a lift, as a fraction of creep height;
			// other types, and worlds that are not human, asia or volcano, keep the base y.
			if (m.type == ELEMENT_TYPE.SIMPLE_MONSTER) {
				y += m.height / 6;
			}
			if (m.type == ELEMENT_TYPE.DESTROYER_MONSTER) {
				y += m.height / 8;
			}
			if (m.type == ELEMENT_TYPE.FLY_MONSTER) {
				y += m.height / 7;
			}
		} else if (GameLoader.currentLevel.isAsia()) {
			// Asia has no fly-monster case, and its destroyer lift is smaller (height / 10).
			if (m.type == ELEMENT_TYPE.SIMPLE_MONSTER) {
				y += m.height / 6;
			}
			if (m.type == ELEMENT_TYPE.DESTROYER_MONSTER) {
				y += m.height / 10;
			}
		} else if (GameLoader.currentLevel.isVolcano()) {
			if (m.type == ELEMENT_TYPE.SIMPLE_MONSTER) {
				y += m.height / 6;
			}
			if (m.type == ELEMENT_TYPE.DESTROYER_MONSTER) {
				y += m.height / 8;
			}
			if (m.type == ELEMENT_TYPE.FLY_MONSTER) {
				y += m.height / 7;
			}
		}

		// The tint is restored right after drawing, so it does not carry over to whatever is drawn
		// next.
		GLDrawConstants.setAura2Color(gl);
		GLDrawUtils.drawGameElement(gl, x, y, 0, w, h, 0, getDrawResource());
		GLDrawConstants.restoreColor(gl);
	}

	@Override
	protected void doCopy(ClonableElement el) {
		super.doCopy(el);
		AuraBuff c = (AuraBuff) el;
		c.h = h;
		c.w = w;
	}

	@Override
	public void afterCreepDraw(GL10 gl, BaseModel m) {
		super.afterCreepDraw(gl, m);
	}

	@Override
	public void restoreLifetime() {
	}

	@Override
	protected AuraBuff createClone() {
		// A clone-mode instance skips the texture lookup; ClonableElement's copy path is expected
		// to fill resource, w and h via doCopy.
		return new AuraBuff(true, auraBuffType);
	}

}
