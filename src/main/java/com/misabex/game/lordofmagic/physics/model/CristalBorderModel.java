package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;

/**
 * Ice wall that grows frame by frame after placement, then takes damage in fixed-size chunks,
 * cracking one frame per chunk until it is removed as a building.
 */
public class CristalBorderModel extends SimpleGameElement {
	
	boolean growedUp = false;
	boolean switchedAnimation = false;
	public float stateHp = Constants.CRISTAL_BORDER_STATE_HP;
	
	public CristalBorderModel(boolean isClone) {
		super(isClone, "ice_border");
		this.type = ELEMENT_TYPE.CRISTAL_BORDER;
		// -1 matches no case in AnimatedModel.updatePhysics, so frames move only through
		// showNextState here and in onDamage.
		this.animPlayType = -1;
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		// counter is tested before its increment: values 0, 4 through 36 show ten growth frames,
		// and at 40 the division gives 10, ending growth.
		if (!growedUp && (counter++) % 4.f == 0) {
			int anim = (int) (counter / 4.f);
			if (anim == 10) {
				isActive = true;
				growedUp = true;
				stateHp = Constants.CRISTAL_BORDER_STATE_HP;
			} else {
				showNextState();
			}
		}
	}
	
	@Override
	public void onDamage(float dmgValue, int dmgType, BaseModel dealer) {
		stateHp -= dmgValue;
		while (stateHp < 0 && isActive) {
			if (growedUp) {
				if (stateHp <= 0 ) {
					stateHp += Constants.CRISTAL_BORDER_STATE_HP;
					// Each lost chunk advances one crack frame; once the second-to-last frame is
					// reached, the next chunk removes the wall.
					if (animIndex < resource.getFramesCount() - 2) {
						this.showNextState();
					} else {
						PhysicProcessor.postPhysics.removeBuilding(this);
						isActive = false;
					}
				}
			}
		}
	}
	
	@Override
	public void clear() {
		super.clear();
		growedUp = false;
		counter = 0;
		stateHp = Constants.CRISTAL_BORDER_STATE_HP;
	}

	@Override
	protected CristalBorderModel createClone() {
		return new CristalBorderModel(true);
	}
}
