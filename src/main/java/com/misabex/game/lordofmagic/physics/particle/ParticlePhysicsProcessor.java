/*
 * Base class for per-particle forces. Subclasses change shared coordinate arrays (x, y pairs at 2i
 * and 2i+1) and speed arrays; particles are skipped while enabled is false.
 */
package com.misabex.game.lordofmagic.physics.particle;

public abstract class ParticlePhysicsProcessor {

	public float[] pCoord;
	public float[] pSpeedX;
	public float[] pSpeedY;

	public boolean enabled = true;

	public abstract void prepare();

	public abstract void update();

	public final void updateParticle(int i) {
		if (enabled) {
			doUpdateParticle(i);
		}
	}

	public abstract void doUpdateParticle(int i);

}
