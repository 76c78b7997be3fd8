/*
 * Runs a homing projectile fired from a given normalized point toward any BaseModel and moved by a
 * TargetMovableComponent at the whisp shot speed. When it overlaps the target it reports 5 damage
 * with type −1 through shootHitAction. It then shows its explosion texture at its own position and
 * queues its removal.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.components.TargetMovableComponent;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;
import com.misabex.game.lordofmagic.utils.MathUtils;

public class TargetShootModel extends AnimatedModel {

	BaseModel target;
	GameTexResource expl;

	public TargetShootModel(boolean isCLOne, int ridShoot, int ridExpl, BaseModel target, float x, float y) {
		super(ELEMENT_TYPE.DEFAULT, isCLOne);
		if (!isCLOne) {
			setResource(ridShoot);
			expl = GLTextures.getInstance().findTexResource(ridExpl);
			this.target = target;
			components.add(new TargetMovableComponent(target));
			getMovableComponent().speed = Constants.WHISP_SHOOT_SPEED;
			// The angle is computed in screen pixels so a non-square view does not skew the
			// direction.
			rotation = -90f + MathUtils.calculateAngle(Camera.viewWidth * x, Camera.viewHeight * y, target.x * Camera.viewWidth, target.y
					* Camera.viewHeight);
			this.x = x;
			this.y = y;
		}

	}

	@Override
	protected TargetShootModel createClone() {
		// The clone branch of the constructor ignores every argument, so these placeholder values
		// are never read.
		return new TargetShootModel(true, -1, -1, null, 0, 0);
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		// Uses an intersect multiplier of 1, unlike the spell shots, which use the shared shoot
		// constant.
		if (MathUtils.intersect(this, target, 1f)) {
			PhysicProcessor.postPhysics.shootHitAction(this, target, 5, -1);
			EffectsProcessor.addHitEffect(x, y, expl);
			PhysicProcessor.postPhysics.removeShoot(this);
		}
	}
}
