/*
 * Tiles a texture across the whole view as a triangle fan. It fades in, holds, then fades out over
 * a lifetime taken from SpellInfoCalculator. Only one runs at a time through the static instance:
 * a second construction hands its lifetime to the running one and sets its own life to -1, so it
 * finishes at once. Only the instance that became active turns the spell state on, and only it
 * turns the state off in recycle.
 */
package com.misabex.game.lordofmagic.ui;

import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class DeadLandEffect extends BaseEffect {
	private static final float TILE_SIZE = 256;

	private static GameTexResource res = GLTextures.getInstance().findTexResource(
			R.drawable.dead_land_tile);

	/**
	 * Built once when the class loads, from the Camera size at that moment. The fan has its centre
	 * at (W/2, H/2), then (0,H), (W,H), (W,0), (0,0) and (0,H) again to close the ring: 6
	 * vertices.
	 */
	private static FloatBuffer vertCoords = WDUtils.floatBuffer(new float[] { 
		Camera.viewWidth * 0.5f, Camera.viewHeight * 0.5f, 0, 
		Camera.viewHeight, Camera.viewWidth, Camera.viewHeight, Camera.viewWidth, 0, 0, 0, 0, Camera.viewHeight });

	/**
	 * The same points divided by TILE_SIZE, so one texture unit spans 256 pixels of view.
	 */
	private static FloatBuffer texCoords = WDUtils.floatBuffer(new float[] { 
		Camera.viewWidth * 0.5f /TILE_SIZE, Camera.viewHeight * 0.5f / TILE_SIZE,0, 
		Camera.viewHeight  /TILE_SIZE, Camera.viewWidth / TILE_SIZE, Camera.viewHeight / TILE_SIZE, 
		Camera.viewWidth / TILE_SIZE, 0, 0, 0, 0, Camera.viewHeight / TILE_SIZE });

	private float alpha = 0;

	private int life;

	/**
	 * About 0.0133 per tick, so alpha moves by 2 over 150 ticks, matching ANIM_TIME.
	 */
	private float aDiff = 0.02f * 2 / 3;

	/**
	 * Holds 96 floats, but updateColor writes only the first 24 (6 vertices × RGBA).
	 */
	private FloatBuffer colorBuff = WDUtils.floatBuffer(96);

	private static final int ANIM_TIME = 150;

	public static DeadLandEffect instance;

	public DeadLandEffect() {
		updateColor();
		this.life = (int) SpellInfoCalculator.getDeathUlti2Lifetime();
		// only one effect is active; a new one extends the running one
		if (instance != null) {
			instance.life = life;
			this.life = -1;
		} else {
			SpellInfoCalculator.setDeathUlti2Active(true);
			instance = this;
		}
	}

	private void updateColor() {
		((Buffer) colorBuff).position(0);
		colorBuff.put(1);
		colorBuff.put(1);
		colorBuff.put(1);
		colorBuff.put(alpha);
		for (int i = 0; i < 5; i++) {
			colorBuff.put(1);
			colorBuff.put(1);
			colorBuff.put(1);
			// Outer vertices lag the centre by 1 in alpha, so the centre shows first and the edges
			// follow as alpha climbs toward 2.
			colorBuff.put(alpha - 1);
		}
		((Buffer) colorBuff).position(0);

	}

	@Override
	public boolean isFinished() {
		return life < 0;
	}

	@Override
	public void next() {
		// Fades in while alpha is under 2 and more than ANIM_TIME ticks of life remain.
		if (alpha < 2 && life > ANIM_TIME) {
			alpha += aDiff;
			updateColor();
		}
		// The post-decrement compares the old value, so fade-out covers life 149 down to 0. That
		// is 150 steps removing about 2 of alpha, after which life is -1 and the effect is
		// finished.
		if (life-- < ANIM_TIME) {
			alpha -= aDiff;
			updateColor();
		}
	}

	@Override
	public void process(GL10 gl) {
		GLDrawUtils.drawTexColorTrianglFan(gl, vertCoords, texCoords, colorBuff, res.getTexGLid());
	}

	@Override
	public void recycle() {
		if (instance == this) {
			SpellInfoCalculator.setDeathUlti2Active(false);
			instance = null;
		}
	}

}
