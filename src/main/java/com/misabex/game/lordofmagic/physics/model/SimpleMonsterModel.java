/*
 * Runs the basic creep of every level theme, taking its hp from a constant for the human, Asia or
 * volcano theme. Movement comes from an AIMovableComponent at a fixed speed, and attacks come from
 * an AttackingComponent, both added in createComponents. When the monster appears on screen it
 * chooses a target at once, so the movement component has a destination from the first tick.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.model.components.AIMovableComponent;
import com.misabex.game.lordofmagic.physics.model.components.AttackingComponent;

public class SimpleMonsterModel extends CreepModel {

	public SimpleMonsterModel(boolean isCLone) {
		super(ELEMENT_TYPE.SIMPLE_MONSTER, isCLone);
		// The theme is checked for clones too, so any other level theme makes even cloning throw.
		if (GameLoader.currentLevel.isHuman()) {
			hp = Constants.H_SIMPLE_CREEP_HP;
			maxHp = Constants.H_SIMPLE_CREEP_HP;
		} else if (GameLoader.currentLevel.isAsia()) {
			hp = Constants.A_SIMPLE_CREEP_HP;
			maxHp = Constants.A_SIMPLE_CREEP_HP;
		} else if (GameLoader.currentLevel.isVolcano()) {
			hp = Constants.V_SIMPLE_CREEP_HP;
			maxHp = Constants.V_SIMPLE_CREEP_HP;
		} else
			throw new RuntimeException("Unexpected logic");
	}

	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
	}

	@Override
	protected SimpleMonsterModel createClone() {
		return new SimpleMonsterModel(true);
	}

	@Override
	public void onAddedOnScreen() {
		super.onAddedOnScreen();
		// Runs after the base setup so the monster picks its first target as soon as it is placed.
		findNewTarget();
	}

	@Override
	protected void createComponents() {
		AIMovableComponent cmp = new AIMovableComponent(this);
		// Speed is in normalized units per tick, so 0.0006 crosses the full field in about 1667
		// ticks.
		cmp.speed = 0.0006f;
		components.add(cmp);
		components.add(new AttackingComponent());
	}
}
