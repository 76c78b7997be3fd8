/*
 * Fires at creeps on a timer. attackCounter counts updates, and once it exceeds attackSpeed a
 * creep is picked through RandomIterate, filtered by check for range and controller.canAttack, and
 * a recycled SlowShootModel is launched at it. The counter resets only when a target is found, so
 * an idle shooter fires on the first update a valid target appears.
 */
package com.misabex.game.lordofmagic.physics.model.components;

import com.misabex.game.lordofmagic.Constants.CMP_TYPE;
import com.misabex.game.lordofmagic.RecycledObjFactory;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.SlowShootModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.utils.MathUtils;
import com.misabex.game.lordofmagic.utils.RandomIterate;

import java.util.ArrayList;

public class GeneralAttackingComponent extends AbstractModelComponent implements RandomIterate.Callback {
	protected int attackCounter;
	public byte shootType;
	public float range;
	public int attackSpeed;
	public AttackingController controller;
	BaseModel parent;

	public GeneralAttackingComponent() {
		super(CMP_TYPE.ATTACKING);
	}

	@Override
	public void updatePhysics(BaseModel p) {
		// With attackSpeed 10, the first shot can come on the 12th update, when a counter of 11
		// exceeds 10.
		if ((attackCounter++) > attackSpeed) {
			// check reads parent, so parent must be set before iterating.
			parent = p;
			ArrayList<CreepModel> creeps = WorldModel.getInstance().creeps;
			int result = RandomIterate.iterate(creeps, this);
			if (result != -1) {
				CreepModel target = creeps.get(result);
				attackCounter = 0;
				doFire(target, p);
			}
		}
	}

	protected void doFire(BaseModel t, BaseModel p) {
		// shootType has to name a factory type that yields a SlowShootModel, or this cast fails.
		SlowShootModel shoot = (SlowShootModel) RecycledObjFactory.get(shootType);
		shoot.x = p.x;
		shoot.y = p.y;
		shoot.setTarget((CreepModel) t);
		shoot.controller = controller;
		PhysicProcessor.postPhysics.addShoot(shoot);
	}

	@Override
	public boolean check(ArrayList<?> models, int idx) {
		BaseModel t = (BaseModel) models.get(idx);
		return MathUtils.isInRangeCircle(parent.x, parent.y, range, t.x, t.y, 1f) && controller.canAttack(t);
	}
}
