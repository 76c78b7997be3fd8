/*
 * Animates a frame-based texture at a position given as fractions of the view. Each next() call
 * advances frameNumber by one tick, and process() turns that count into a texture frame or an
 * alpha value. The func mode decides whether the count runs up or down, whether it wraps, and what
 * makes isFinished() true. Instances are pooled: clear() resets the animation fields and takes a
 * fresh id, and recycle() returns the object to RecycledObjFactory. Equality and hashing use only
 * that id.
 */
package com.misabex.game.lordofmagic.ui;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.RecycledObjFactory;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.utils.IDGenerator;

import javax.microedition.khronos.opengles.GL10;

public class AnimEffect extends BaseEffect {

	public float w, h;

	public Callback callback;

	public int frameNumber;

	public int id;

	public boolean forceStop;

	public int lastFrame;

	/**
	 * Ticks spent on each texture frame. The shown frame is frameNumber / framesPerEffect, so with
	 * 5 ticks per frame, frameNumber 12 shows frame 2. It must be non-zero, because isFinished,
	 * next and process all divide by it.
	 */
	public int framesPerEffect;

	/** determines how effect become finished */
	public int func;

	public float scaleW = 1f;

	public float scaleH = 1f;

	public GameTexResource res;

	/**
	 * Tick count at which FINISH_FADE_OUT ends; it is also the alpha divisor in process, so that
	 * mode needs it positive.
	 */
	public int maxAnimTics;

	public static interface FUNC {
		public static final int FINISH_NEVER = 1;

		public static final int FINISH_LAST_FRAME = 2;

		public static final int FINISH_FADE_OUT = 3;

		public static final int PLAY_REVERTED = 4;
	}

	public static interface Callback {
		public void onEffectFinished();
	}

	public AnimEffect() {
		clear();
	}

	@Override
	public boolean isFinished() {
		if (forceStop) {
			return true;
		}

		switch (func) {
		case FUNC.FINISH_FADE_OUT:
			return frameNumber >= maxAnimTics;
		case FUNC.FINISH_LAST_FRAME:
			// With 4 frames and 5 ticks per frame, this becomes true once frameNumber reaches 20.
			return frameNumber / framesPerEffect >= res.getFramesCount();
		case FUNC.FINISH_NEVER:
			return false;
		case FUNC.PLAY_REVERTED:
			// Counts down from whatever frameNumber holds; setFrame(n) places it at the first tick
			// of frame n.
			return frameNumber < 0;
		default:
			throw new RuntimeException("Unexpected logic");
		}
	}

	@Override
	public void next() {
		if (func == FUNC.PLAY_REVERTED) {
			frameNumber--;
		} else {
			frameNumber++;
		}

		switch (func) {
		case FUNC.FINISH_NEVER:
			// FINISH_NEVER loops: with 4 frames of 5 ticks, frameNumber 20 wraps back to 0, so the
			// frame index stays in range.
			if (frameNumber / framesPerEffect >= res.getFramesCount()) {
				frameNumber -= res.getFramesCount() * framesPerEffect;
			}
			break;
		}
	}

	@Override
	public void process(GL10 gl) {
		switch (func) {
		case FUNC.FINISH_NEVER:
		case FUNC.FINISH_LAST_FRAME:
		case FUNC.PLAY_REVERTED:
			res.setFrameNumber((byte) (frameNumber / framesPerEffect));
			break;
		case FUNC.FINISH_FADE_OUT:
			// Alpha falls linearly; with maxAnimTics 180, tick 90 draws at 0.5.
			gl.glColor4f(1, 1, 1, 1 - ((float) frameNumber / maxAnimTics));
			break;
		}

		// x and y are fractions of the view, scaled here to pixels.
		GLDrawUtils.drawGameElement(gl, x * Camera.viewWidth, y * Camera.viewHeight, 0, w
				* scaleW, h * scaleH, 0, res);

		// Puts the color back to opaque white so later draws are not left faded.
		if (func == FUNC.FINISH_FADE_OUT) {
			gl.glColor4f(1, 1, 1, 1);
		}
	}

	public void setFrame(int n) {
		// Tick count at the start of frame n, e.g. n 3 with 5 ticks per frame gives 15.
		frameNumber = framesPerEffect * n;
	}

	@Override
	public void onRemove() {
		super.onRemove();
		// The callback runs once the effect has left its processor list, before recycle clears it.
		if (callback != null) {
			callback.onEffectFinished();
		}
	}

	public void clear() {
		// A new id on each reuse keeps a recycled object from equalling its earlier use.
		id = IDGenerator.getNext();
		lastFrame = -1;
		frameNumber = 0;
		framesPerEffect = Constants.FRAMES_PER_EFFECT;
		func = FUNC.FINISH_LAST_FRAME;
		scaleW = 1;
		scaleH = 1;
		maxAnimTics = 0;
		w = h = Constants.EFFECT_SIZE * GameConfig.msm;
		callback = null;
		forceStop = false;
		if (res != null) {
			res = null;
		}
	}

	@Override
	public void recycle() {
		clear();
		RecycledObjFactory.recycleAnimEffect(this);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AnimEffect other = (AnimEffect) obj;
		if (id != other.id)
			return false;
		return true;
	}

}
