/*
 * Contract for effects in EffectsProcessor: process() draws, next() advances a tick, and finished
 * effects get onRemove() then recycle().
 */
package com.misabex.game.lordofmagic.ui;

import javax.microedition.khronos.opengles.GL10;

public abstract class BaseEffect {
	public float x, y;

	public abstract boolean isFinished();

	public abstract void next();

	public abstract void process(GL10 gl);

	/** release memory */
	public abstract void recycle();

	public void onRemove() {
	}
}
