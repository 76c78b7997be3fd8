/*
 * Snow-storm spell effect that keeps three separate flake sets and draws them as textured points
 * of three sizes. Each frame, updatePhysics moves the flakes and, while spawning is allowed, adds
 * new ones at a fixed rate. prepareBuffers then copies the used part of each coordinate array into
 * its FloatBuffer, and draw renders the three layers. setInitData sets the vertical speed before
 * spawning starts. After endSpawn, the effect ends once p has no live flakes left.
 */
package com.misabex.game.lordofmagic.ui.particle;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.utils.MathUtils;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class BlizzardEffect extends Spell2PE<BlizzardParticles> {

	static GameTexResource res = GLTextures.getInstance().findTexResource(
			R.drawable.snow);

	/**
	 * Spawned life: update kills a flake only when its old life is zero, and counting down from -1
	 * does not reach zero, so a flake ends only when it leaves the view.
	 */
	public static final int LIFE = -1;

	public static final float SPAWN_BG_RATE = 0.5f;

	public static final int COUNT = 1000;
	BlizzardParticles particles2;
	BlizzardParticles particles3;
	public static final float SPAWN_X1 = 0.3f;
	public static final float SPAWN_X2 = 0.6f;
	public static final float SPAWN_Y1 = 0.1f;
	public static final float SPAWN_Y2 = 0.2f;

	public static final float SPAWN_SNOW_RATE = 0.5f;

	public static final float SX_MIN = -0.0002f;
	public static final float SX_MAX = 0.0002f;
	public static final float SY_DIFF = 0.2f;

	public boolean canSpawn = true;

	public float speedY;

	public FloatBuffer coordBuffer1;
	public FloatBuffer coordBuffer2;
	public FloatBuffer coordBuffer3;
	public int counter = 0;
	public int counter2 = 0;
	int toDrawCount1;
	int toDrawCount2;
	int toDrawCount3;

	public BlizzardEffect() {
		p = new BlizzardParticles(COUNT);
		particles2 = new BlizzardParticles(COUNT);
		particles3 = new BlizzardParticles(COUNT);
		coordBuffer1 = WDUtils.floatBuffer(p.coordinates);
		coordBuffer2 = WDUtils.floatBuffer(particles2.coordinates);
		coordBuffer3 = WDUtils.floatBuffer(particles3.coordinates);
	}

	@Override
	public void init() {
	}

	@Override
	public boolean updatePhysics() {

		p.update();
		particles2.update();
		particles3.update();

		int toSpawn;

		if (canSpawn) {
			// The first two blocks share counter, and the int counter takes an implicit cast on
			// -=, so p gets nothing on the first tick. After that each set gets two flakes per
			// tick: counter++ yields 1 and leaves 2, toSpawn = (int)(1 / 0.5) = 2, and counter -=
			// 1.0 brings it back to 1.
			toSpawn = (int) (counter++ / SPAWN_BG_RATE);
			if (toSpawn > 0) {
				counter -= toSpawn * SPAWN_BG_RATE;
				for (int i = 0; i < toSpawn; i++) {
					doSpawn(p);
				}
			}

			toSpawn = (int) (counter++ / SPAWN_BG_RATE);
			if (toSpawn > 0) {
				counter -= toSpawn * SPAWN_BG_RATE;
				for (int i = 0; i < toSpawn; i++) {
					doSpawn(particles2);
				}
			}

			// counter2 drives the third set the same way, giving two flakes per tick from the
			// second tick on.
			toSpawn = (int) (counter2++ / SPAWN_SNOW_RATE);
			if (toSpawn > 0) {
				counter2 -= toSpawn * SPAWN_SNOW_RATE;
				for (int i = 0; i < toSpawn; i++) {
					doSpawn(particles3);
				}
			}
		}

		// Once endSpawn is called, only p's live flakes keep the effect alive.
		return canSpawn || p.liveCount > 0;
	}

	/**
	 * Places one flake at a random point between 30% and 60% of the view width and between 10% and
	 * 20% of the view height.
	 */
	private void doSpawn(BlizzardParticles part) {
		float x = MathUtils.random.nextFloat() * (SPAWN_X2 - SPAWN_X1)
				+ SPAWN_X1;
		float y = MathUtils.random.nextFloat() * (SPAWN_Y2 - SPAWN_Y1)
				+ SPAWN_Y1;
		// sx lies in [SX_MIN, SX_MAX) and is scaled by the view width. sy is speedY plus or minus
		// 20% and is not scaled; for example, speedY 10 gives sy in [8, 12).
		float sx = 0.0004f * MathUtils.random.nextFloat() + SX_MIN;
		float yDiff = speedY * SY_DIFF;

		float sy = 2 * yDiff * MathUtils.random.nextFloat() - yDiff + speedY;

		part.spawnParticle(x * Camera.viewWidth, y * Camera.viewHeight, sx
				* Camera.viewWidth, sy, LIFE);
	}

	@Override
	public void prepareBuffers() {
		// Only slots below activeCount are copied and drawn, and dead slots that have not been
		// reused are among them.
		toDrawCount1 = p.activeCount;
		toDrawCount2 = particles2.activeCount;
		toDrawCount3 = particles3.activeCount;

		((Buffer) coordBuffer1).position(0);
		// Position is reset before the put so the data starts at index 0, and again after it so GL
		// reads from the start.
		coordBuffer1.put(p.coordinates, 0, toDrawCount1 * 2);
		((Buffer) coordBuffer1).position(0);

		((Buffer) coordBuffer2).position(0);
		coordBuffer2.put(particles2.coordinates, 0, toDrawCount2 * 2);
		((Buffer) coordBuffer2).position(0);

		((Buffer) coordBuffer3).position(0);
		coordBuffer3.put(particles3.coordinates, 0, toDrawCount3 * 2);
		((Buffer) coordBuffer3).position(0);
	}

	@Override
	public void draw(GL10 gl) {

		// Layers are drawn in the order third set, then p, then particles2, at point sizes 8, 10
		// and 6 scaled by msm / 1.5.
		gl.glPointSize(8f * GameConfig.msm / 1.5f);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuffer3);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, res.getTexGLid());
		gl.glDrawArrays(GL10.GL_POINTS, 0, toDrawCount3);

		gl.glPointSize(10f * GameConfig.msm / 1.5f);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuffer1);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, res.getTexGLid());
		gl.glDrawArrays(GL10.GL_POINTS, 0, toDrawCount1);

		gl.glPointSize(6f * GameConfig.msm / 1.5f);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuffer2);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, res.getTexGLid());
		gl.glDrawArrays(GL10.GL_POINTS, 0, toDrawCount2);

		GLDrawUtils.init();
	}

	@Override
	public void setInitData(float speed, float angle) {
		// Vertical speed is the square root of speed, capped at 30: 400 gives 20, and 1600 gives
		// 40, which is clipped to 30. The angle is not used.
		speedY = (float) Math.sqrt(speed);
		if (speedY > 30f) {
			speedY = 30f;
		}
	}

	@Override
	public void endSpawn() {
		canSpawn = false;
	}

	@Override
	public void recycle() {
	}

}
