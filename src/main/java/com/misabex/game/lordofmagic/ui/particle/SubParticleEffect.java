/*
 * Sends every per-particle update, update and prepare call to the processor field, which must be
 * set before use; sIdx and eIdx are only stored.
 */
package com.misabex.game.lordofmagic.ui.particle;

import com.misabex.game.lordofmagic.physics.particle.ParticlePhysicsProcessor;

public class SubParticleEffect extends ParticlePhysicsProcessor {

	public ParticlePhysicsProcessor processor;

	public int sIdx;
	public int eIdx;

	@Override
	public void doUpdateParticle(int idx) {
		processor.doUpdateParticle(idx);
	}

	@Override
	public void update() {
		processor.update();
	}

	@Override
	public void prepare() {
		processor.prepare();
	}
}
