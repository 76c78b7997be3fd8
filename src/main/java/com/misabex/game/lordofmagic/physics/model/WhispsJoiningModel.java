/*
 * A creep that stands in for three joined whisps while its hp fills. It starts at 30% of a
 * level-dependent maxHp and gains maxHp / JOIN_TIME each tick. When hp is full, breakJoin resets
 * the members and removes this model, and any member still active is added back. A bloom effect
 * then plays, and a shot is fired at a randomly chosen target house.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;
import com.misabex.game.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

public class WhispsJoiningModel extends CreepModel {

	public static final int JOIN_TIME = 400;
	
	public WhispModel m1;
	
	public WhispModel m2;
	
	public WhispModel m3;
	
	protected WhispsJoiningModel(boolean isClone, WhispModel m1, WhispModel m2, WhispModel m3) {
		super(ELEMENT_TYPE.WHISP_JOINING, isClone);
		this.m1 = m1;
		this.m2 = m2;
		this.m3 = m3;
		if (!isClone) {
			setResource(R.drawable.whisp_joining);
			height = (int) (height * 1.5f);
			width = (int) (width * 1.5f);
			if (GameLoader.currentLevel.isHuman()) {
				maxHp = Constants.H_JOINING_WHISP_HP;
			} else if (GameLoader.currentLevel.isAsia()) {
				maxHp = Constants.A_JOINING_WHISP_HP;
			} else if (GameLoader.currentLevel.isVolcano()) {
				maxHp = Constants.V_JOINING_WHISP_HP;
			} else {
				throw new RuntimeException("Unexpected logic");
			}
			// Starting at 0.3 * maxHp and gaining 1/400 of maxHp per tick, hp is full after 280
			// ticks.
			hp = maxHp * 0.3f;
		}
	}

	/**
	 * This depends only on the three members being active, not on this model's own hp.
	 */
	public boolean isAlive() {
		return m1.isActive 
				&& m2.isActive
				&& m3.isActive;
	}
	
	public void updatePhysics() {
		super.updatePhysics();
		hp += (maxHp * 1f) / JOIN_TIME;
		if (hp >= maxHp) {
			breakJoin();
			if (m1.isActive) {
				PhysicProcessor.postPhysics.addCreep(m1);
			}
			if (m2.isActive) {
				PhysicProcessor.postPhysics.addCreep(m2);
			}
			if (m3.isActive) {
				PhysicProcessor.postPhysics.addCreep(m3);
			}
			EffectsProcessor.addBloomEffect(x, y, 2f, 2);
			ArrayList<TargetHouseModel> targets = WorldModel.getInstance().targetHouses;
			// nextInt needs at least one target house in the world.
			BaseModel target = targets.get(MathUtils.random.nextInt(targets.size()));
			TargetShootModel shoot = new TargetShootModel(false, R.drawable.whisp_shoot, R.drawable.whisp_expl, target, x, y);
			shoot.height = (int) (shoot.height * 1.5f);
			shoot.width = (int) (shoot.width * 0.75f);
			PhysicProcessor.postPhysics.addShoot(shoot);
		}
	}
	
	protected void createComponents() {
		
	}
	
	@Override
	protected WhispsJoiningModel createClone() {
		return new WhispsJoiningModel(true, null, null, null);
	}

	/**
	 * Members go back to COUNTDOWN with no host and no joining model, but this method does not
	 * re-add them to the screen.
	 */
	public void breakJoin() {
		m1.resetAllState();
		m2.resetAllState();
		m3.resetAllState();
		removeBuffs();
		PhysicProcessor.postPhysics.removeCreep(this);
	}
	
}
