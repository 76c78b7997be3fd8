/*
 * Runs a homing projectile aimed at a creep, moved each tick by a TargetMovableComponent toward
 * the target. The caller must set controller and call setTarget before the first physics tick,
 * because updatePhysics dereferences the target at once. On contact the shot reports the hit to
 * its AttackingController, which applies the effect, then shows a blue shock-wave and queues its
 * own removal. If the target goes inactive first, the shot is removed without hitting.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.components.AttackingController;
import com.misabex.game.lordofmagic.physics.model.components.TargetMovableComponent;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;
import com.misabex.game.lordofmagic.utils.MathUtils;

public class SlowShootModel extends AnimatedModel {

	public CreepModel target;
	/**
	 * The shot deals no damage itself; onAttackReached on this controller decides what the hit
	 * does.
	 */
	public AttackingController controller;
	public GameTexResource hitEffect;

	public SlowShootModel(boolean isCLone) {
		super(ELEMENT_TYPE.SLOW_SHOOT, isCLone);

		if (!isCLone) {
			setResource(R.drawable.point_blue);
			hitEffect = GLTextures.getInstance().findTexResource("shock_wave_blue");
			TargetMovableComponent cmp = new TargetMovableComponent();
			components.add(cmp);
			width *= 0.75f;
			height *= 0.75f;
		}
	}

	/**
	 * Points both the shot and its movement component at the creep, faces it and sets the speed to
	 * 0.012. This speed replaces whatever the component had, so it must run after construction.
	 */
	public void setTarget(CreepModel t) {
		this.target = t;
		((TargetMovableComponent) getMovableComponent()).target = t;
		rotation = MathUtils.calculateAngle(this.x, this.y, t.x, t.y);
		getMovableComponent().speed = 0.012f;
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		// The return skips the contact test, so a creep that died before the shot arrived is never
		// reported to the controller.
		if (!target.isActive) {
			PhysicProcessor.postPhysics.removeShoot(this);
			return;
		}
		if (MathUtils.intersect(this, target, Constants.SHOOT_MODEL_INTERSECT_MULTIPLIER)) {
			controller.onAttackReached(target);
			onDealingDamage(target);
		}
	}

	@Override
	protected SlowShootModel createClone() {
		return new SlowShootModel(true);
	}

	@Override
	public void clear() {
		super.clear();
		// Drops references so a recycled shot does not keep a creep or controller alive or hit a
		// stale target.
		target = null;
		controller = null;
	}

	@Override
	public void onDealingDamage(BaseModel target) {
		float hitX = (target.x + this.x) / 2.f;
		float hitY = (target.y + this.y) / 2.f;
		EffectsProcessor.addHitEffect(hitX, hitY, hitEffect);
		PhysicProcessor.postPhysics.removeShoot(this);
	}

}
