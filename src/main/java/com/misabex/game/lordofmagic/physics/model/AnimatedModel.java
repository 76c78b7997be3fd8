package com.misabex.game.lordofmagic.physics.model;

public abstract class AnimatedModel extends BaseModel {
	
	/** Kept as it was before clear() was added, so saved battles stay readable. */
	static final long serialVersionUID = 8265959118536626120L;
	
	public static final int ANIM_TYPE_DINAMIC = 1;
	public static final int ANIM_TYPE_LAST_FRAME = 2;

	/**
	 * Type of animation
	 * possible values: ANIM_TYPE_DINAMIC, ANIM_TYPE_LAST_FRAME
	 */
	public int animPlayType = ANIM_TYPE_DINAMIC;
	
	/**
	 * speed of animation: number of updates per frame. greater - slower. greater then 0
	 */
	public float animSpeed = 4.0f;
	
	protected float counter = 0;
	
	boolean wasLastFrame = false;
	
	public AnimatedModel(byte type, boolean clone) {
		super(type, clone);
	}
	
	@Override
	public void clear() {
		super.clear();
		counter = 0;
		wasLastFrame = false;
	}
	
	/**
	 * Steps one frame forward and stops on the last one; returns false when already on the last
	 * frame, so a caller can tell it had nothing to advance.
	 */
	public boolean showNextState() {
		if (animIndex < resource.getFramesCount() - 1) {
			animIndex++;
			return true;
		}
		return false;
	}
	
	@Override
	public void updatePhysics() {
		super.updatePhysics();
		switch (animPlayType) {
		case ANIM_TYPE_DINAMIC:
			counter++;
			// The counter keeps its remainder, so fractional speeds average out. With animSpeed 4
			// the first frame step comes on update 5, when counter goes from 5 back to 1, then
			// every 4 updates.
			if (counter > animSpeed) {
				animIndex++;
				onNextAnimFrame();
				counter -= animSpeed;
			}
			// Wraps back into range and reports one finished loop. The wrap happens in the same
			// update, so an out-of-range index is never drawn.
			if (animIndex >= resource.getFramesCount()) {
				animIndex -= resource.getFramesCount();
				onEndAnimation();
			}
			break;
		case ANIM_TYPE_LAST_FRAME:
			counter++;
			if (counter > animSpeed) {
				counter -= animSpeed;
				
				if (animIndex < resource.getFramesCount() - 1) {
					animIndex++;
					onNextAnimFrame();
				} else if (!wasLastFrame) {
					onEndAnimation();
					wasLastFrame = true;
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Calls every time on next state of animation.
	 */
	public void onNextAnimFrame() {
		
	}
	
	/**
	 * Calls when reaches end of animation
	 */
	protected void onEndAnimation() {
		
	}

}
