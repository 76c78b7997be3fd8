/*
 * Per-particle arrays for an explosion: 2D position and velocity, plus current, start and end RGBA
 * colors, with slot i using indices 2i and 4i.
 */
package com.misabex.game.lordofmagic.ui.particle;

public class ExplosingParticles extends Particles{
	
	public float[] coordinates;
	public float[] speed;
	/**
	 * RGBA
	 */
	public float[] color;
	/**
	 * RGBA
	 */
	public float[] stColor;
	/**
	 * RGBA
	 */
	public float[] endColor;
	/**
	 * array of particles's lives
	 */
	public float[] life;
	public float maxLifetime;

	public ExplosingParticles(int count) {
		coordinates = new float[count * 2];
		speed = new float[count * 2];
		color = new float[count * 4];
		stColor = new float[count * 4];
		endColor = new float[count * 4];
		life = new float[count];
	}

	public boolean update(int idx) {
		coordinates[idx << 1] += speed[idx << 1];
		coordinates[(idx << 1) + 1] += speed[(idx << 1) + 1];

		int i = idx << 2;
		// rate runs from 0 at full life to 1 at zero life. For example, maxLifetime 20 and life 5
		// give 0.75, so the color is three quarters of the way to endColor.
		float rate = 1 - life[idx] / maxLifetime;
		for (int ii = 0; ii < 4; ii++) {
			color[i + ii] = stColor[i + ii] + (endColor[i + ii] - stColor[i + ii])
					* rate;
		}

		// Returns true once the life before the decrement is zero or less; life keeps falling
		// after that.
		return (life[idx]-- <= 0);
	}

	public void setStartColor(int newPos, float r, float g, float b, float a) {
		stColor[newPos << 2] = r;
		stColor[(newPos << 2) + 1] = g;
		stColor[(newPos << 2) + 2] = b;
		stColor[(newPos << 2) + 3] = a;
	}
	
	public void setEndColor(int newPos, float r, float g, float b, float a) {
		endColor[newPos << 2] = r;
		endColor[(newPos << 2) + 1] = g;
		endColor[(newPos << 2) + 2] = b;
		endColor[(newPos << 2) + 3] = a;
	}


}
