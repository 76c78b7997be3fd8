/*
 * Pulls each particle's speed toward the point (x, y) with an inverse-square strength. Near
 * distances are clamped to epsilonSq, so particles close to the centre get bounded kicks.
 */
package com.misabex.game.lordofmagic.physics.particle;

public class GravityWell extends ParticlePhysicsProcessor {

	public float x;
	public float y;
	public float epsilonSq;
	protected float power;

	public float maxEpsilonSq = 20000;

	public GravityWell() {
		epsilonSq = 10000;
	}

	public void setPower(float power) {
		// setPower(1) stores 1 * 10000 * 0.02 = 200.
		power *= 10000;
		this.power = power * 0.02f;
	}

	@Override
	public void prepare() {

	}

	@Override
	public void update() {
	}

	@Override
	public void doUpdateParticle(int i) {
		float dx = x - pCoord[i * 2];
		float dy = y - pCoord[i * 2 + 1];
		float dSq = dx * dx + dy * dy;
		if (dSq == 0) {
			return;
		}
		if (dSq < epsilonSq) {
			dSq = epsilonSq;
		}
		// mod is power/d³, so the pull dx*mod has magnitude power/d²; with d = 100 (dSq = 10000)
		// and power 200, mod = 0.0002.
		float mod = (float) (power / (dSq * Math.sqrt(dSq)));
		pSpeedX[i] += dx * mod;
		pSpeedY[i] += dy * mod;
	}

}
