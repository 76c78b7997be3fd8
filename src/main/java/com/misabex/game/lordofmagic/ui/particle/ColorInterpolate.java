/*
 * Holds start and end RGBA components and a reference to a particle set; the methods take a
 * particle index.
 */
package com.misabex.game.lordofmagic.ui.particle;

public class ColorInterpolate {
	public float cStartR;
	public float cStartG;
	public float cStartB;
	public float cStartA;

	public float cEndR;
	public float cEndG;
	public float cEndB;
	public float cEndA;

	public Particles p;

	public ColorInterpolate() {

	}

	public void update(int i, float ratio) {

	}

	public void init(int i) {

	}

}
