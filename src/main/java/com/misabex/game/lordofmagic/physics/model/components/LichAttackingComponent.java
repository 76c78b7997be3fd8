/*
 * Runs the lich attack in two steps: updatePhysics picks a target and starts the attack animation,
 * and attack(p) later fires a LichShootModel. A new target is searched for only when no shot has
 * been kept yet or the kept shot is inactive. Creeps that pass the range and controller check come
 * first, and if there are none, an active portal from the possible portal positions is used. check
 * serves both lists by telling element kinds apart by type.
 */
package com.misabex.game.lordofmagic.physics.model.components;

import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.controls.waves.PossiblePortalPosition;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.LichModel;
import com.misabex.game.lordofmagic.physics.model.LichShootModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.utils.RandomIterate;

import java.util.ArrayList;

public class LichAttackingComponent extends GeneralAttackingComponent {
	static final long serialVersionUID = -3873069197423448965L;
	public static final transient int STATE_WAITING_FOR_ATTACK = 1;
	public static final transient int STATE_WAITING_ATTACK_DELAY = 2;
	public transient BaseModel attackTarget;
	/**
	 * These fields are transient, so after deserialization state reads 0, which updatePhysics
	 * treats as ready to pick a target.
	 */
	private transient int state = STATE_WAITING_ATTACK_DELAY;
	private transient LichShootModel currentShoot;

	@Override
	public void updatePhysics(BaseModel p) {
		if (state == 0 || ((state == STATE_WAITING_ATTACK_DELAY) && (currentShoot == null || !currentShoot.isActive))) {
			parent = p;
			ArrayList<CreepModel> creeps = WorldModel.getInstance().creeps;
			final int result = RandomIterate.iterate(creeps, this);
			if (result != -1) {
				attackTarget = creeps.get(result);
				state = STATE_WAITING_FOR_ATTACK;
				((LichModel) p).playAttackAnim(attackTarget);
			} else {
				ArrayList<PossiblePortalPosition> list = WorldModel.getInstance().possiblePortals;
				int portalResult = RandomIterate.iterate(list, this);
				if (portalResult != -1) {
					attackTarget = list.get(portalResult).portal;
					state = STATE_WAITING_FOR_ATTACK;
					((LichModel) p).playAttackAnim(attackTarget);

				}
			}
		}
	}

	public void attack(BaseModel p) {
		if (attackTarget != null) {
			doFire(attackTarget, p);
		} else currentShoot = null;
		state = STATE_WAITING_ATTACK_DELAY;

	}

	@Override
	protected void doFire(BaseModel t, BaseModel p) {
		// A new shot is built instead of the factory one used by the parent class, and it is kept
		// so its isActive can gate the next target search.
		currentShoot = new LichShootModel(false, ((LichModel) p).getShootDmg());
		currentShoot.x = p.x;
		currentShoot.y = p.y;
		currentShoot.setTarget(t);
		currentShoot.controller = controller;
		PhysicProcessor.postPhysics.addShoot(currentShoot);

	}

	@Override
	public boolean check(ArrayList<?> models, int idx) {
		final boolean check;
		final Object o = models.get(idx);
		if (o instanceof CreepModel) {
			check = super.check(models, idx);
		}
		else if (o instanceof PossiblePortalPosition) {
			check = ((PossiblePortalPosition) o).hasPortal && ((PossiblePortalPosition) o).portal.isActive;
		} else throw new RuntimeException("Unexpected logic");
		return check;
	}
}
