package com.misabex.game.lordofmagic.ui.particle;

import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractParticleEffect<T extends Particles> extends AbstractEffect{

	/**
	 * Particle storage for the effect. Subclasses assign it in their constructors.
	 */
	public T p;
	
	@Override
	public void init() {
		
		
	}
	
	@Override
	public abstract boolean updatePhysics() ;

	@Override
	public abstract void prepareBuffers() ;

	@Override
	public abstract void draw(GL10 gl) ;

	@Override
	public void recycle() {		
	}
	
	
}
