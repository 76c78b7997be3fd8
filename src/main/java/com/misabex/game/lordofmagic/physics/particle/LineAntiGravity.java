/*
 * Gravity well with negated power, so particles are pushed away. Setting w or h zeroes that axis's
 * distance, which turns the source into a line. Only particles within 30 units are affected.
 */
package com.misabex.game.lordofmagic.physics.particle;

public class LineAntiGravity extends GravityWell {

	public boolean w; // preserve width
	public boolean h; // preserve height

	public LineAntiGravity(boolean w, boolean h) {
		super();
		this.w = w;
		this.h = h;
		epsilonSq = 100;
	}

	@Override
	public void setPower(float power) {
		super.setPower(-power);
	}

	@Override
	public void doUpdateParticle(int i) {
		float dx = 0;
		float dy = 0;
		if (!h) {
			dy = y - pCoord[i * 2 + 1];
		}
		if (!w) {
			dx = x - pCoord[i * 2];
		}

		float dSq = dx * dx + dy * dy;
		if (dSq == 0) {
			return;
		}
		// Only particles within 30 units (dSq at most 900) are pushed; the rest are left
		// unchanged.
		if (dSq > 30 * 30) {
			return;
		}

		if (dSq < epsilonSq) {
			dSq = epsilonSq;
		}
		float mod = (float) (power / (dSq * Math.sqrt(dSq)));
		pSpeedX[i] += dx * mod;
		pSpeedY[i] += dy * mod;
	}

}
