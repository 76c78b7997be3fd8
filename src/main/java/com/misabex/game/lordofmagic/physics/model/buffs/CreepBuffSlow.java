/*
 * Slows the attached creep. applyFirst sets SLOWED, multiplies animSpeed by the slow multiplier,
 * scales movement speed down and starts an appearing ground effect. restore divides both back and
 * stops the effect, so it must follow applyFirst with the same multiplier value. Each update moves
 * the effect under the creep. When the appearing effect finishes, its callback swaps in a
 * permanent effect.
 */
package com.misabex.game.lordofmagic.physics.model.buffs;

import com.misabex.game.lordofmagic.Constants.PROPERTIES;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.components.MovableComponent;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.ui.AnimEffect;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;

import javax.microedition.khronos.opengles.GL10;

/**
 * Slows down the attached creep's movement and animation
 * 
 */
public class CreepBuffSlow extends CreepBuff implements AnimEffect.Callback {

	int counter = DELAY;
	static final int DELAY = 10;

	transient AnimEffect slowEffect;

	public CreepBuffSlow(boolean clone) {
		super(TYPE_SLOW, clone);
		if (!clone) {
			restoreLifetime();
		}
	}

	@Override
	public void restoreLifetime() {
		// With midFps 30 and multiplier 1.5 this gives 30 * 5 * 1.5 = 225 ticks.
		lifetime = (int) (GameConfig.midFps * 5 * SpellInfoCalculator.getSlowMultiplier());
	}

	@Override
	public void applyFirst() {
		MovableComponent mc = t.getMovableComponent();
		t.setProperty(PROPERTIES.SLOWED);
		slowEffect = EffectsProcessor
				.addCreepGroundSlowAppear(t.x, t.y - (float) t.width
						/ Camera.viewHeight / 2, this);

		updateEffectPosition(t);

		t.animSpeed *= SpellInfoCalculator.getSlowMultiplier();
		if (mc != null) {
			// Speed factor is 2 - multiplier; a multiplier of 1.3 scales speed by 0.7 while
			// animSpeed grows by 1.3.
			mc.speed *= 1f - (SpellInfoCalculator.getSlowMultiplier() - 1f);
		}
	}

	private void updateEffectPosition(CreepModel t) {
		// If there is no effect yet, for instance on a buff whose applyFirst has not run, an
		// appearing effect is started with this buff as callback.
		if (slowEffect == null) {
			slowEffect = EffectsProcessor
					.addCreepGroundSlowAppear(t.x, t.y - (float) t.width
							/ Camera.viewHeight / 2, this);
		}
		slowEffect.x = t.x;
		// Places the effect half of width / viewHeight below the creep's y.
		slowEffect.y = t.y - (float) t.width / Camera.viewHeight / 2;
	}

	@Override
	public boolean update() {
		updateEffectPosition(t);

		return super.update();
	}

	@Override
	public void restore() {
		MovableComponent mc = t.getMovableComponent();
		t.removeProperty(PROPERTIES.SLOWED);
		t.animSpeed /= SpellInfoCalculator.getSlowMultiplier();
		// The callback is cleared, so the stopped effect no longer refers back to this buff.
		slowEffect.forceStop = true;
		slowEffect.callback = null;
		slowEffect = null;
		if (mc != null) {
			// Divides by the same factor used in applyFirst to undo it exactly.
			mc.speed /= 1f - (SpellInfoCalculator.getSlowMultiplier() - 1f);
		}
	}

	@Override
	protected CreepBuffSlow createClone() {
		return new CreepBuffSlow(true);
	}

	@Override
	public void beforeCreepDraw(GL10 gl, BaseModel m) {
		super.beforeCreepDraw(gl, m);
	}

	@Override
	public void afterCreepDraw(GL10 gl, BaseModel m) {
		super.afterCreepDraw(gl, m);
	}

	@Override
	public void onEffectFinished() {
		// The permanent effect is created without a callback, and later updates keep moving it
		// under the creep.
		slowEffect = EffectsProcessor
				.addCreepGroundSlowPermanent(t.x, t.y - (float) t.width
						/ Camera.viewHeight / 2);
	}

}
