package com.misabex.game.lordofmagic.ui.particle;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base for a drawable effect. Subclasses shown here draw from buffers that their prepareBuffers
 * fills.
 */
public abstract class AbstractEffect {

	/*
	 * Initialization of vars & gl
	 */
	public void init(){
		
	}
	/*
	 * returns true if have to draw effect
	 */
	public abstract boolean updatePhysics();

	/*
	 * fill buffers with actual data
	 * update objects
	 */
	public abstract void prepareBuffers();

	public abstract void draw(GL10 gl);
	
	/*
	 * return objects into ObjPools
	 */
	public void recycle() {
		
	}

}
