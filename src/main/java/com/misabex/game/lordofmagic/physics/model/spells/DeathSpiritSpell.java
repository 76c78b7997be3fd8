/*
 * Plays a one-shot death demon animation at the center of the view. When the animation ends, it
 * spawns a death explosion and a bloom at the center, plays a sound and removes itself from the
 * physics shot list.
 */
package com.misabex.game.lordofmagic.physics.model.spells;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOLS;
import com.misabex.game.lordofmagic.MusicManager;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.AnimatedModel;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;
import com.misabex.game.lordofmagic.ui.particle.ParticleEffectsFactory;

public class DeathSpiritSpell extends AnimatedModel {

	public DeathSpiritSpell(boolean isClone) {
		super(ELEMENT_TYPE.DEFAULT, isClone);
		// Clones made by createClone skip this resource and geometry setup.
		if(!isClone){
			x=0.5f;
			y=0.5f;
			height=213;
			width=213;
			setResource(R.drawable.death_demon);
			animPlayType=ANIM_TYPE_LAST_FRAME;
		}
	}

	@Override
	protected DeathSpiritSpell createClone() {
		return new DeathSpiritSpell(true);
	}

	@Override
	protected void onEndAnimation() {
		super.onEndAnimation();
		// The particle effect takes screen units while the bloom takes view fractions; both name
		// the view center.
		float xc=0.5f*Camera.viewWidth;
		float yc=0.5f*Camera.viewHeight;
		float zc=0;
		EffectsProcessor.addParticleEffect(ParticleEffectsFactory.getDeathExpl(xc, yc, zc),false);	
		EffectsProcessor.addBloomEffect(0.5f, 0.5f, 5f, MAGIC_SCHOOLS.DEATH);
		MusicManager.getInstance().play(R.raw.fire_ult_expl);
		PhysicProcessor.postPhysics.removeShoot(this);
	}

}
