/*
 * Particle processor that lowers, for each particle, the third of its three speed slots by a fixed
 * step derived from the configured deceleration and the game tick.
 */
package com.misabex.game.lordofmagic.physics.particle;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.ui.Camera;

public class EarthGravity extends ParticlePhysicsProcessor {

	public static float hRelDec = GameConfig.deceleration / Camera.viewHeight;

	// time step
	static float t = Constants.GAME_TIC;

	@Override
	public void prepare() {
	}

	public float[] speed;

	@Override
	public void update() {
	}

	@Override
	public void doUpdateParticle(int i) {
		// The speed array holds three floats per particle, so slot j+2 belongs to particle i.
		int j = i * 3;
		speed[j + 2] -= hRelDec * t * t / 2;
	}

}
