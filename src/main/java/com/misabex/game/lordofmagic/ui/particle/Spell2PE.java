/*
 * Abstract particle effect that must accept start coordinates and be able to end its spawning.
 */
package com.misabex.game.lordofmagic.ui.particle;

public abstract class Spell2PE<T extends Particles> extends AbstractParticleEffect<T> {
	public abstract void setInitData(float x, float y);

	public abstract void endSpawn();
}
