/*
 * Player mana pool whose capacity, regeneration and starting mana are all scaled by the power
 * mastery multiplier at construction. updatePhysics adds regeneration each tick up to the cap,
 * getManaForSpell pays costs, and particle callbacks add mana through restoreMana.
 */
package com.misabex.game.lordofmagic.physics.controls;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.ui.particle.MagicField;
import com.misabex.game.lordofmagic.ui.particle.ManaRestoreParticleEffect;

public class ManaCM extends ClonableElement implements ManaRestoreParticleEffect.Callback{
	
	private float manaRegen;
	public int maxMana;
	public float availableMana;

	public MagicField eff;
	
	public ManaCM(boolean clone) {
		super(ELEMENT_TYPE.MANA_CM, clone);
		float powerMultpl = SpellInfoCalculator.getPowerMasteryMultiplier();
		maxMana = (int) (Constants.MAX_MANA * powerMultpl);
		manaRegen = powerMultpl * Constants.MANA_RESTORE_POINTS;
		// Starting mana is 10 times the multiplier, e.g. 1.5 gives 15.
		availableMana = powerMultpl * 10;
	}
	
	@Override
	protected void doCopy(ClonableElement clone) {
		super.doCopy(clone);
		// manaRegen is not copied; the clone's constructor recomputes it from the current
		// multiplier.
		ManaCM cloneElem = (ManaCM) clone;
		cloneElem.availableMana = availableMana;
		cloneElem.maxMana = maxMana;
		cloneElem.eff = eff;
	}

	public void updatePhysics() {
		availableMana += manaRegen;
		if(availableMana > maxMana) availableMana = maxMana;

	}

	@Override
	protected ManaCM createClone() {
		return new ManaCM(true);
	}
	
	 /** @return есть ли ещё достаточно маны для применения заклинания */
	public boolean getManaForSpell(float spellcost) {
		// Strictly greater: a cost equal to the pool is refused, and nothing is deducted on
		// refusal.
		if(availableMana > spellcost) {
			availableMana -= spellcost;
			return true;
		}else return false;
	}
	
	public void restoreMana(float mana) {
		availableMana += mana;
		if(availableMana > maxMana) availableMana = maxMana;
	}
	
	public boolean hasMinimumMana(int minMana) {
		// Also strict: with exactly minMana available this returns false.
		return availableMana > minMana;
	}

	@Override
	public void onRestoreMana(float mana) {
		restoreMana(mana);
	}
}
