/*
 * Gives each particle an X and Y speed and adds them to its position on every updatePosition call.
 */
package com.misabex.game.lordofmagic.ui.particle;

public class Velocity2DParticles extends Base2DParticles {

	public float[] speedX;
	public float[] speedY;

	public Velocity2DParticles() {
	}

	public Velocity2DParticles(int part) {
		super(part);
		speedX = new float[part];
		speedY = new float[part];
	}

	@Override
	public void updatePosition(int i) {
		// Coordinates hold interleaved x,y pairs, so particle i sits at 2i and 2i+1.
		coordinates[i * 2] += speedX[i];
		coordinates[i * 2 + 1] += speedY[i];
	}

}
