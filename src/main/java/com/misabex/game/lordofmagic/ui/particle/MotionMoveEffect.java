/*
 * Draws a cluster of POINTS_COUNT head points that drift in a straight line, each with a fading
 * trail of earlier positions. Coordinates hold the heads first, followed by MOTION_POINTS_COUNT
 * blocks of trail points, 140 points in all (20 × (6 + 1)). Every second update shifts the whole
 * array forward by one block before the heads move. After six shifts, block k holds every head's
 * position from k snapshots earlier. The effect runs until the public isAlive flag is cleared.
 */
package com.misabex.game.lordofmagic.ui.particle;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.utils.MathUtils;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class MotionMoveEffect extends AbstractParticleEffect<Base2DParticles>{
	public static final int POINTS_COUNT = 20;
	public static final int MOTION_POINTS_COUNT = 6;
	public static final int TOTAL_POINTS_COUNT = POINTS_COUNT * (MOTION_POINTS_COUNT + 1);
	public float totalSpeed, angel, x, y;
	public FloatBuffer coordBuffer;
	float speedX, speedY;
	
	public boolean isAlive = true;
	int counter;
	@Override
	public void init() {
		p = new Base2DParticles(TOTAL_POINTS_COUNT);
		coordBuffer = WDUtils.floatBuffer(TOTAL_POINTS_COUNT * 2 * 4);
		// Heads start inside a square of half-width r around (x, y); at density 4 this gives r =
		// 43.
		float r = 43 * GameConfig.density / 4;
		for(int i = 0 ; i < POINTS_COUNT ; i++){
			p.coordinates[i * 2] = x + MathUtils.random.nextFloat() * 2 * r - r;
			p.coordinates[i * 2 + 1] = y + MathUtils.random.nextFloat() * 2 * r - r;
			for(int j = 0 ; j < MOTION_POINTS_COUNT ; j++){
				// Each head's trail slots start at its own position, so nothing is drawn at the
				// origin before the first shifts fill the history.
				p.coordinates[j * 2 + (i * 2 * MOTION_POINTS_COUNT + POINTS_COUNT * 2)] = p.coordinates[i * 2];
				p.coordinates[i * 2 * MOTION_POINTS_COUNT + POINTS_COUNT * 2 + j * 2 + 1] = p.coordinates[i * 2 + 1];
			}
		}
		double  aRad = Math.toRadians(angel);
		speedX = (float)(totalSpeed * Math.cos(aRad));
		// Vertical speed is scaled by the view ratio, so the same angle gives a different
		// on-screen direction on screens with different ratios.
		speedY = (float)(totalSpeed * Math.sin(aRad) * Camera.viewRatio);
	}
	@Override
	public boolean updatePhysics() {
		if(counter++ % 2 == 0){
			// Overlapping arraycopy behaves as if it copied through a temporary array, so block 0
			// (heads) becomes block 1 and the oldest block falls off the end.
			System.arraycopy(p.coordinates, 0, p.coordinates, POINTS_COUNT *2, MOTION_POINTS_COUNT * POINTS_COUNT * 2);
		}
		for(int i = 0 ; i < POINTS_COUNT ; i++){
			p.coordinates[i*2] += speedX;
			p.coordinates[i*2 + 1] += speedY;
		}
		return isAlive;
	}

	@Override
	public void prepareBuffers() {
		((Buffer) coordBuffer).position(0);
		coordBuffer.put(p.coordinates, 0, TOTAL_POINTS_COUNT * 2);
		((Buffer) coordBuffer).position(0);
	}

	@Override
	public void draw(GL10 gl) {
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuffer);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glPointSize(8 * GameConfig.density);
		gl.glColor4f(1.0f, 0.6039216f, 0.0f, 0.10f);
		// Trails are drawn as large, faint orange, untextured points from vertex POINTS_COUNT on.
		gl.glDrawArrays(GL10.GL_POINTS, POINTS_COUNT, POINTS_COUNT * MOTION_POINTS_COUNT);

		gl.glPointSize(2.5f * GameConfig.density);
		gl.glColor4f(1.0f, 0.9254902f, 0.8117647f, 1);
		// Heads are drawn on top as small, nearly white points.
		gl.glDrawArrays(GL10.GL_POINTS, 0, POINTS_COUNT);

		// Restores white colour and texturing for later drawing.
		gl.glColor4f(1f, 1f, 1, 1);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		GLDrawUtils.init();
	}
}
