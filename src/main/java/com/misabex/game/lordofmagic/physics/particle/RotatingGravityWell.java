package com.misabex.game.lordofmagic.physics.particle;

public class RotatingGravityWell extends GravityWell {

	// rx / ry relative to particle layout and screen
	// Example, in range 0 .. 1, bigger means bigger radius
	public float rx;
	public float ry;

	public double aRad;

	public float xc;
	public float yc;

	// angles in radians

	// angular speed
	public static final double aDiff = 0.03490658476948738d;

	private float drx;
	private float dry;

	private float tempRX = 0;
	private float tempRY = 0;

	public float direction = 1;

	@Override
	public void prepare() {
		super.prepare();
		// The radius grows from 0 to rx over 600 update calls, and can end up one step past rx.
		drx = rx / 600;
		dry = ry / 600;
	}

	@Override
	public void update() {
		super.update();
		// aDiff is about 2 degrees, so one full turn takes 180 update calls. direction sets the
		// sign of the rotation.
		aRad += aDiff * direction;

		if (tempRX < rx) {
			tempRX += drx;
		}
		if (tempRY < ry) {
			tempRY += dry;
		}

		this.x = xc + (float) (tempRX * Math.cos(aRad));
		this.y = yc + (float) (tempRY * Math.sin(aRad));
	}

	@Override
	public void doUpdateParticle(int i) {
		super.doUpdateParticle(i);
	}

}
