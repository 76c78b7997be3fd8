/*
 * Moves a whisp. While its state is MOVING_TO_JOIN, it heads straight for the point given to
 * setTargetPoint; in every other state it wanders on random paths.
 */
package com.misabex.game.lordofmagic.physics.model.components;

import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.WhispModel;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.utils.MathUtils;

public class WhispMovableComponent extends RandomMovableComponent {
	public float tx;
	public float ty;

	public WhispMovableComponent(BaseModel parent) {
		super(parent);
	}
	
	@Override
	public void updatePhysics(BaseModel parent) {
		if(((WhispModel)parent).whispState==WhispModel.WhispState.MOVING_TO_JOIN){
			// Positions are fractions of the view, so they are scaled to screen units before the
			// 1-unit arrival radius and the angle are computed.
			float px=parent.x*Camera.viewWidth;
			float py=parent.y*Camera.viewHeight;
			
			float ftx=tx*Camera.viewWidth;
			float fty=ty*Camera.viewHeight;
			// Once within 1 unit of the target, the whisp simply stops.
			if(!MathUtils.isInRangeCircle(px, py, 1f, ftx, fty)){
				angle=MathUtils.calculateAngle(px, py, ftx, fty);
				doBaseMove(parent);
			}
		}else
			super.updatePhysics(parent);
	}

	public void setTargetPoint(float tx,float ty){
		this.tx=tx;
		this.ty=ty;
	}
}
