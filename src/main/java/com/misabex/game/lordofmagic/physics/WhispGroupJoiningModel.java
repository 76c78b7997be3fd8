/*
 * A creep that stands in for a whisp group while it rejoins. Its maximum hp scales with the
 * level's region and the group size, it starts at 30% of that, and it regains 1/400 of the maximum
 * each tick. At full hp it restores the group, queues its own removal through postPhysics, and
 * queues a whisp shoot at a random target house.
 */
package com.misabex.game.lordofmagic.physics;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.TargetHouseModel;
import com.misabex.game.lordofmagic.physics.model.TargetShootModel;
import com.misabex.game.lordofmagic.physics.model.WhispGroup;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;
import com.misabex.game.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

public class WhispGroupJoiningModel extends CreepModel {

	public WhispGroup m;

	/**
	 * Clones skip all setup, and createClone passes a null group.
	 */
	public WhispGroupJoiningModel(boolean isClone, WhispGroup m) {
		super(ELEMENT_TYPE.WHISP_JOINING, isClone);
		this.m = m;
		if (!isClone) {
			setResource(R.drawable.whisp_joining);
			height *= 1.5f;
			width *= 1.5f;
			if (GameLoader.currentLevel.isHuman()) {
				maxHp = Constants.H_JOINING_WHISP_HP;
			} else if (GameLoader.currentLevel.isAsia()) {
				maxHp = Constants.A_JOINING_WHISP_HP;
			} else if (GameLoader.currentLevel.isVolcano()) {
				maxHp = Constants.V_JOINING_WHISP_HP;
			} else {
				// A level that is none of the three regions fails construction.
				throw new RuntimeException("Unexpected logic");
			}
			// Integer division: 7 whisps give 7/3 = 2 times the region hp, while fewer than 3 give
			// maxHp 0.
			maxHp = (m.whisps.size() / 3) * maxHp;
			hp = maxHp * 0.3f;
		}
	}

	@Override
	protected void createComponents() {
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		// Starting from 30%, full hp comes after 280 ticks (0.7 × 400). With maxHp 0 the check
		// below passes on the first tick.
		hp += maxHp * 1 / 400F;
		if (hp >= maxHp) {
			restoreGroup();
			EffectsProcessor.addBloomEffect(x, y, 2f, 2);
			ArrayList<TargetHouseModel> targets = WorldModel.getInstance().targetHouses;
			BaseModel target = targets.get(MathUtils.random.nextInt(targets
					.size()));
			TargetShootModel shoot = new TargetShootModel(false,
					R.drawable.whisp_shoot, R.drawable.whisp_expl, target, x, y);
			shoot.height *= 1.5f;
			shoot.width *= 0.75f;
			PhysicProcessor.postPhysics.addShoot(shoot);
		}
	}

	@Override
	protected WhispGroupJoiningModel createClone() {
		return new WhispGroupJoiningModel(true, null);
	}

	/**
	 * Buffs are cleared now; removal from creeps and recycling happen when postPhysics drains.
	 */
	public void restoreGroup() {
		m.restoreAfterJoin();
		removeBuffs();
		PhysicProcessor.postPhysics.removeCreep(this);
	}

}
