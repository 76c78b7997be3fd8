package com.misabex.game.lordofmagic.physics.particle;

import com.misabex.game.lordofmagic.utils.MathUtils;

public class GrabbingPoint extends ParticlePhysicsProcessor {

	// time step (do not use real time)
	public static final int T = 1;

	public float x;
	public float y;

	@Override
	public void prepare() {
	}

	@Override
	public void update() {
	}

	@Override
	public void doUpdateParticle(int i) {
		// accelerate the particle towards the grabbing point
		int j = 2 * i;
		// X
		float Sx = x - pCoord[j];
		// Positions are interleaved x,y, so particle i uses pCoord[2i] and pCoord[2i+1], while
		// speeds are indexed by i. T stays 1 instead of frame time.
		float ax = MathUtils.getAcc(Sx, pSpeedX[i], T);
		// Y
		float Sy = y - pCoord[j + 1];
		float ay = MathUtils.getAcc(Sy, pSpeedY[i], T);

		pSpeedX[i] += ax;
		pSpeedY[i] += ay;
	}
}
