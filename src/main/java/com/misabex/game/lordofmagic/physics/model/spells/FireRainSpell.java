/*
 * Rains meteors for a limited lifetime. Each physics step advances a spawn counter and launches a
 * meteor at a random point when the counter passes SPAWN_DELAY. life counts down from 90, and once
 * it drops below zero the spell removes itself and asks for the fire rain light to be turned off.
 * The light is turned on when the spell is added to the screen.
 */
package com.misabex.game.lordofmagic.physics.model.spells;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.MusicManager;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.utils.MathUtils;

public class FireRainSpell extends BaseModel{
	int counter=0;
	int life=90;
	/**
	 * The multiplier scales the spawn interval, and the cast truncates the result: a multiplier of
	 * 1.5 gives 9.
	 */
	public int SPAWN_DELAY=(int)(6f*SpellInfoCalculator.getFireRainCountMultiplier());

	public FireRainSpell() {
		super(ELEMENT_TYPE.FIRERAIN_SPELL, false);
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		// The post-increment check means that with a delay of 6, a meteor spawns when counter
		// reaches 7, that is, once every 8 steps.
		if(counter++>SPAWN_DELAY){
			counter=0;
			createNewMeteor();
		}
		// The check first passes when life is -1, on the 92nd call.
		if(life--<0){
			PhysicProcessor.postPhysics.removeShoot(this);
			GLDrawConstants.needFireRainLightTurnOff=true;
		}
		
	}
	
	public void createNewMeteor(){
		MeteorSpellModel meteor=new MeteorSpellModel(false,MeteorSpellModel.SPELL_FIRE_RAIN);
		// Impact points fall in 0.1 to 0.9 across and 0.3 to 0.9 down the view.
		float tx=MathUtils.random.nextFloat()*0.8f+0.1f;
		float ty=MathUtils.random.nextFloat()*0.6f+0.3f;
		meteor.initMovCmp(tx, ty);
		MusicManager.getInstance().play(R.raw.fire_meteor);
		PhysicProcessor.postPhysics.addShoot(meteor);
	}

	@Override
	protected FireRainSpell createClone() {
		// Cloning returns this same instance, not a copy.
		return this;
	}

	@Override
	public void onAddedToScreen() {
		super.onAddedToScreen();
		GLDrawConstants.needFireRainLightTurnOn=true;
	}
	
	
}
