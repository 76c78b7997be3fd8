/*
 * Flies a burst of mana particles from around (x, y) to one end of the magic field, then credits
 * the mana. init scatters count particles within ±20 px of (x, y) and aims each one at the target
 * with a fixed step of SPEED. Each updatePhysics moves every particle that has not yet arrived,
 * and the effect stays alive while any particle is still moving. When the effect is recycled, the
 * callback receives manaToRestore.
 */
package com.misabex.game.lordofmagic.ui.particle;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.utils.MathUtils;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ManaRestoreParticleEffect extends AbstractEffect{

	public interface Callback{
		void onRestoreMana(float mana);
	}
	
	public static final int SPEED = 20;
	/**
	 * Read when each instance builds its arrays below, so every loop assumes it keeps the same
	 * value for that instance's lifetime.
	 */
	public static int count = 10;
	/**
	 * Particle i keeps its position in coordinates[i * 2] and coordinates[i * 2 + 1].
	 */
	Base2DParticles p = new Base2DParticles(count * 2);
	public FloatBuffer coordBuffer = WDUtils.floatBuffer(count * 2 * 4);
	public float x, y;
	public float ex, ey;
	float[] speedX = new float[count];
	float[] speedY = new float[count];
	public float manaToRestore;
	public Callback callback;
	
	@Override
	public void init() {
		super.init();
		// The target is the right end when the start lies in the right half of the view, otherwise
		// the left end.
		if(x > Camera.viewWidth / 2){
			ex = MagicField.endxr;
		}else {
			ex = MagicField.endxl;
		}
		ey = MagicField.y;
		for(int i = 0 ; i < count ; i++){
			p.coordinates[i * 2] = x + MathUtils.random.nextFloat() * 40 - 20;
			p.coordinates[i * 2 + 1] = y + MathUtils.random.nextFloat() * 40 - 20;
			// Aim is fixed once at spawn; the angle is converted to radians for cos/sin, giving a
			// velocity of length SPEED toward (ex, ey).
			float angle = (float)Math.toRadians(MathUtils.calculateAngle(p.coordinates[i * 2], p.coordinates[i * 2 + 1], ex, ey));
			speedX[i] = (float)(Math.cos(angle) * SPEED);
			speedY[i] = (float)(Math.sin(angle) * SPEED);
		}
	}
	@Override
	public boolean updatePhysics() {
		boolean isAlive = false; 
		for(int i = 0 ; i < count ; i++){
			// A particle stops once it is within SPEED of the target, because one more step could
			// only overshoot; stopped particles keep isAlive false, so the effect ends when all
			// have arrived.
			if(!MathUtils.isInRangeCircle(p.coordinates[i * 2], p.coordinates[i * 2 + 1], SPEED, ex, ey)){
				p.coordinates[i * 2] += speedX[i];
				p.coordinates[i * 2 + 1] += speedY[i];
				isAlive = true; 
			}
		}
		return isAlive;
	}

	@Override
	public void prepareBuffers() {
		((Buffer) coordBuffer).position(0);
		// Copies just the count x,y pairs that are drawn; the buffer is rewound so GL reads from
		// the start.
		coordBuffer.put(p.coordinates, 0, count * 2);
		((Buffer) coordBuffer).position(0);
	}

	@Override
	public void recycle() {
		super.recycle();
		// Called after the base recycle, so callback must be set before the effect is recycled.
		callback.onRestoreMana(manaToRestore);
	}
	@Override
	public void draw(GL10 gl) {
		gl.glPointSize(GameConfig.msm * 16 / 1.5f);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuffer);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, WorldModel.getInstance().spellControllerModel.res.getTexGLid());
		// Draws count points from vertex 0, all with the spell controller texture.
		gl.glDrawArrays(GL10.GL_POINTS, 0, count);
		GLDrawUtils.init();
	}
}
