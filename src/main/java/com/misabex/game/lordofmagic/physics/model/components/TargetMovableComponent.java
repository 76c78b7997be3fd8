/*
 * Chases a target model: each update aims the movement angle from the model to the target's
 * current position and then runs the base movement. With no target set, the model stays still.
 */
package com.misabex.game.lordofmagic.physics.model.components;

import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.utils.MathUtils;

/**
 * Преследователь
 *
 */
public class TargetMovableComponent extends MovableComponent{
	public BaseModel target;
	
	public TargetMovableComponent(BaseModel target){
		super();
		this.target=target;
	}
	
	public TargetMovableComponent(){
		super();
	}
	
	@Override
	public void updatePhysics(BaseModel model) {
		if(target!=null){
			angle=MathUtils.calculateAngle(model.x, model.y, target.x, target.y);
			super.updatePhysics(model);
		}
	}

}
