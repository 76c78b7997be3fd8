/*
 * Runs an ice shield owned by one TargetHouseModel, which calls updatePhysics on it while
 * isShieldApplied is set. Each tick the shield heals the house by hpRegen while hp is below maxHp
 * and counts its lifetime down. When the lifetime runs out it asks the house to remove it.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;

public class TargetHouseIceShieldModel extends AnimatedModel {

	public TargetHouseModel model;
	public float hpRegen;
	public float lifetime;

	public TargetHouseIceShieldModel(boolean isClone) {
		super(ELEMENT_TYPE.DEFAULT, isClone);
		if (!isClone) {
			setResource(R.drawable.tower_ice_shiled);
			animPlayType = ANIM_TYPE_LAST_FRAME;
			this.width = 85;
			this.height = 170;
			// A spell lifetime value of 1 gives 3000 ticks here.
			lifetime = (SpellInfoCalculator.getIceShieldLifetime()*60)*50f;
			// Dividing by 3000 spreads the regen value over 3000 ticks; a value of 30 heals 0.01
			// per tick.
			hpRegen = SpellInfoCalculator.getIceShieldLifeRegen() / 3000;
		}
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		// The check comes before the addition, so hp can end up to one hpRegen above maxHp.
		if(model.hp < model.maxHp){
			model.hp += hpRegen;
		}
		// The post-decrement compares the old value, so a lifetime of 2 sees 2, 1, 0, −1 and is
		// removed on the fourth tick.
		if(lifetime-- < 0){
			model.removeTowerShield();
		}
	}

	@Override
	protected TargetHouseIceShieldModel createClone() {
		return new TargetHouseIceShieldModel(true);
	}

}
