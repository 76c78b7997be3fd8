package com.misabex.game.lordofmagic.ui.particle;

public class Base2DParticles extends Particles{
	public float[] coordinates;
	public int count;
	
	public Base2DParticles() {
		
	}
	
	public Base2DParticles(int count) {
		this.count = count;
		// Two floats per particle, x then y, so count 1000 gives 2000 floats.
		coordinates = new float[count << 1];
	}
}
