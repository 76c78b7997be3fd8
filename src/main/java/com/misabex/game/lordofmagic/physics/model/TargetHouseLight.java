/*
 * Draws a 21×21 tower-light sprite that a TargetHouseModel creates for "h_tower" houses; the house
 * updates it and sets its position.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.R;

public class TargetHouseLight extends AnimatedModel {

	public TargetHouseLight(boolean isCloned) {
		super(ELEMENT_TYPE.DEFAULT, isCloned);
		if (!isCloned) {
			setResource(R.drawable.tower_light);
			height = 21;
			width = 21;
		}
	}

	@Override
	protected TargetHouseLight createClone() {
		return new TargetHouseLight(true);
	}

}
