/*
 * Drives a melee creep's attack against one target: each update checks the target, and once the
 * creep overlaps it, movement is halted and the animation turns toward it, after which doAttack
 * posts the hit and re-arms the state. When the target is destroyed, movement resumes and the
 * creep is asked to find a new target.
 */
package com.misabex.game.lordofmagic.physics.model.components;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.CMP_TYPE;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.utils.MathUtils;

public class AttackingComponent extends AbstractModelComponent {
	private static final int STATE_NONE = -1;
	private static final int STATE_ATTACKING = 1;
	public int state = STATE_NONE;
	public BaseModel target;


	public AttackingComponent() {
		super(CMP_TYPE.ATTACKING);
	}

	@Override
	public void updatePhysics(BaseModel parent) {
		// Nothing happens without a target, and while state is STATE_ATTACKING the overlap branch
		// is skipped, so the stop and animation turn run once per attack until doAttack resets
		// state.
		if (target != null) {
			if (target.isDestroyed) {
				target = null;
				parent.getMovableComponent().setStopped(false);
				((CreepModel) parent).findNewTarget();
			} else if (state != STATE_ATTACKING && MathUtils.intersect(parent, target, 0.75f)) {
				state = STATE_ATTACKING;
				parent.getMovableComponent().setStopped(true);
				float angle = MathUtils.calculateAngle(parent.x, parent.y, target.x, target.y);
				int attackDirection = MathUtils.getAnimAttackDirection(angle);
				((CreepModel) parent).changeAnim(attackDirection);
			}
		}

	}

	public void onDealingDamage(BaseModel target, BaseModel attacker) {
	}

	public void doAttack(BaseModel parent) {
		PhysicProcessor.postPhysics.shootHitAction(parent, target, Constants.MONSTER_HIT_DMG, -1);
		state = STATE_NONE;
	}

	@Override
	public void clear() {
		super.clear();
		target = null;
	}
}
