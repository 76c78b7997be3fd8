/*
 * Provides straight-line movement: each update moves the model by speed along angle in degrees,
 * scaling y by Camera.viewRatio, unless it is stopped or the speed is not positive. setStopped
 * runs the onSuspend or onResume hook before storing the flag, and doCopy copies the motion state
 * to another component.
 */
package com.misabex.game.lordofmagic.physics.model.components;

import com.misabex.game.lordofmagic.Constants.CMP_TYPE;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.ui.Camera;

public class MovableComponent extends AbstractModelComponent {
	protected boolean isStoped = false;
	public float angle;
	public float speed;

	protected MovableComponent(byte type) {
		super(type);
	}

	public MovableComponent() {
		this(CMP_TYPE.MOVABLE);
	}

	@Override
	public void updatePhysics(BaseModel parent) {
		doBaseMove(parent);
	}

	public void doBaseMove(BaseModel parent) {
		if (!isStoped && speed > 0) {

			double da = Math.toRadians(angle);
			parent.x += speed * Math.cos(da);
			// For example, angle 90 with speed 0.01 moves y by 0.01 × viewRatio and leaves x
			// nearly unchanged.
			parent.y += speed * Math.sin(da) * Camera.viewRatio;
		}
	}

	@Override
	public void clear() {
		super.clear();
		isStoped = false;
		speed = 0;
	}

	public void setStopped(boolean b) {
		if (b) {
			// The hooks run before the flag is written, so inside them isStopped() still returns
			// the previous value.
			onSuspend();
		} else onResume();
		isStoped = b;
	}

	protected void onSuspend() {

	}

	protected void onResume() {

	}

	public boolean isStopped() {
		return isStoped;
	}

	public void doCopy(MovableComponent cmp) {
		cmp.angle = angle;
		cmp.speed = speed;
		cmp.isStoped = isStoped;
	}
}
