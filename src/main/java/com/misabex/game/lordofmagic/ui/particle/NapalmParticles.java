/*
 * Holds per-particle state for flame particles as parallel arrays, in addition to the coordinates
 * and speeds held by the parent. Speeds and RGBA colours (four floats per particle) are
 * interpolated linearly from their start to their end values. The rate is 1 - life / maxLifetime,
 * so a particle moves from 0 at spawn toward 1 as its life runs out. maxLifetime must be set
 * before any update. shift keeps every array aligned when the live window moves.
 */
package com.misabex.game.lordofmagic.ui.particle;

public class NapalmParticles extends Velocity2DParticles{
	public float[] endSpeedX, endSpeedY, startSpeedX, startSpeedY, stColor, endColor, color;
	public int[] life;
	public int[] dmgHitCount;
	public int maxLifetime;
	
	public NapalmParticles(int count) {
		super(count);
		endSpeedX = new float[count];
		endSpeedY = new float[count];
		startSpeedX = new float[count];
		startSpeedY = new float[count];
		life = new int[count];
		dmgHitCount = new int[count];
		stColor = new float[count * 4];
		endColor = new float[count * 4];
		color = new float[count * 4];
	}
	public void shift(int stPoint, int count){
		// Overlapping arraycopy acts as if it went through a temporary array, so moving the window
		// down is sound. Every per-particle array must be shifted here, or indices fall out of
		// step.
		System.arraycopy(coordinates, stPoint * 2, coordinates, 0, count * 2);
		System.arraycopy(speedX, stPoint, speedX, 0, count);
		System.arraycopy(speedY, stPoint, speedY, 0, count);
		System.arraycopy(startSpeedX, stPoint, startSpeedX, 0, count);
		System.arraycopy(startSpeedY, stPoint, startSpeedY, 0, count);
		System.arraycopy(endSpeedX, stPoint, endSpeedX, 0, count);
		System.arraycopy(endSpeedY, stPoint, endSpeedY, 0, count);
		System.arraycopy(life, stPoint, life, 0, count);
		System.arraycopy(dmgHitCount, stPoint, dmgHitCount, 0, count);
		System.arraycopy(stColor, stPoint * 4, stColor, 0, count * 4);
		System.arraycopy(endColor, stPoint * 4, endColor, 0, count * 4);
		System.arraycopy(color, stPoint * 4, color, 0, count * 4);
	}
	public void updateSpeedAndPosition(int idx) {
		// With maxLifetime 37, life 37 gives rate 0 (start speed), life 10 gives about 0.73, and
		// life 0 gives 1 (end speed).
		float rate = 1f - (float) life[idx] / maxLifetime;
		speedX[idx] = (endSpeedX[idx] - startSpeedX[idx]) * rate + startSpeedX[idx];
		speedY[idx] = (endSpeedY[idx] - startSpeedY[idx]) * rate + startSpeedY[idx];
		super.updatePosition(idx);
	}	
	public void updateColor(int idx){
		int i = idx * 4;
		float rate = 1f - (float) life[idx] / maxLifetime;
		for (int ii = 0; ii < 4; ii++) {
			// Each channel is interpolated on its own, so the alpha can fade while the hue shifts.
			color[i + ii] = (endColor[i + ii] - stColor[i + ii]) * rate + stColor[i + ii];
		}
	}
	public void setStartColor(int newPos, float r, float g, float b, float a) {
		stColor[newPos * 4] = r;
		stColor[newPos * 4 + 1] = g;
		stColor[newPos * 4 + 2] = b;
		stColor[newPos * 4 + 3] = a;
	}
	
	public void setEndColor(int newPos, float r, float g, float b, float a) {
		endColor[newPos * 4] = r;
		endColor[newPos * 4 + 1] = g;
		endColor[newPos * 4 + 2] = b;
		endColor[newPos * 4 + 3] = a;
	}
	/**
	 * Zeroes only the alpha at both ends, so the interpolated alpha stays 0 for the rest of the
	 * particle's life.
	 */
	public void clearColorFor(int pi){
		stColor[pi * 4 + 3] = 0;
		endColor[pi * 4 + 3] = 0;
	}
}
