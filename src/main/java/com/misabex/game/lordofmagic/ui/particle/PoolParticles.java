/*
 * Velocity-driven 2D particle set that adds only a constructor taking the particle count.
 */
package com.misabex.game.lordofmagic.ui.particle;

public class PoolParticles extends Velocity2DParticles {

	public PoolParticles(int part) {
		super(part);
	}
}
