/*
 * Mana-field spell display. Two swords slide apart from mid-screen to the field edges and play
 * their frame animation; after that the field background and one glowing point per mana point
 * appear. init sets shared static layout values from the view size, and setMaxMana must run before
 * setMana because it allocates the points and the buffer. Each frame, the points bounce
 * horizontally, prepareBuffers copies count points, and draw renders everything using textures
 * from the world's spell controller model.
 */
package com.misabex.game.lordofmagic.ui.particle;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.physics.controls.MagicFieledCM;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.utils.MathUtils;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class MagicField extends AbstractEffect implements Serializable {

	public static float fx;
	public static float fy;

	public static float fw;
	public static float fh;

	public static float w;
	public static float h;
	public static float endxl;
	public static float endxr;
	public static float y;
	private static final int ANIM_TIC_LENGTH = 35;
	public int swordAnimIdx = 0;
	public int animIndexCounter = 0;

	public float xl;
	public float xr;
	public float xdiff;
	public boolean isInAnim;
	public transient FloatBuffer coordBuffer;
	public int count = 0;
	public int toDrawCount = 0;
	Velocity2DParticles particles;

	/**
	 * Points bounce between endxl + diff and endxr - diff, which is 17.5% to 82.5% of the view
	 * width.
	 */
	float diff = 0.075f * Camera.viewWidth;

	@Override
	public void init() {

		super.init();
		endxl = 0.1f * Camera.viewWidth;
		endxr = 0.9f * Camera.viewWidth;

		y = 0.125f * Camera.viewHeight;
		w = 43 * GameConfig.density;
		h = 2 * w;

		fw = endxr - endxl;
		fh = 20 * 3 * GameConfig.density;

		fx = endxl + (endxr - endxl) / 2;
		fy = y - 2 * 3 * GameConfig.density;

		xl = 0.45f * Camera.viewWidth;
		xr = 0.55f * Camera.viewWidth;

		// Each sword moves 0.01 of the view width per tick, covering 45% to 10% in about 35 ticks.
		xdiff = (xl - endxl) / ANIM_TIC_LENGTH;

		isInAnim = true;

	}

	public void setUpPoints(int start, int end) {
		for (int i = start; i < end; i++) {

			particles.coordinates[i << 1] = MathUtils.random.nextFloat()
					* (endxr - endxl - diff * 2) + endxl + diff;

			// Points start within the middle half of the field height around fy, with horizontal
			// speed in [-3, 3) and no vertical motion.
			particles.coordinates[(i << 1) + 1] = MathUtils.random
					.nextFloat() * fh * 0.5f + fy - fh / 2 * 0.5f;
			particles.speedY[i] = 0;
			particles.speedX[i] = MathUtils.random.nextFloat() * 6 - 3;
		}

	}

	@Override
	public void recycle() {
		super.recycle();
	}

	@Override
	public boolean updatePhysics() {
		// Iterates over toDrawCount, which is set in prepareBuffers, so points added by setMana
		// start moving after the next buffer preparation.
		for (int i = 0; i < toDrawCount; i++) {
			particles.coordinates[i << 1] += particles.speedX[i];
			if (particles.coordinates[i << 1] > endxr - diff
					|| particles.coordinates[i << 1] < endxl + diff) {
				particles.speedX[i] = -particles.speedX[i];
			}
		}

		if (isInAnim) {
			if (xl <= endxl) {
				xl = endxl;
				xr = endxr;

				// Once the swords are fully open, the frame index advances every 5 ticks, and the
				// animation ends at frame 7, about 35 ticks later.
				animIndexCounter++;
				if (animIndexCounter >= 5) {
					animIndexCounter = 0;
					swordAnimIdx++;
				}

				if (swordAnimIdx >= 7) {
					isInAnim = false;
					swordAnimIdx = 7;
				}

			} else {
				xl -= xdiff;
				xr += xdiff;
			}
		}

		// Always returns true, so this effect never ends on its own.
		return true;
	}

	@Override
	public void prepareBuffers() {
		// coordBuffer is transient, so it is null after deserialization and is rebuilt here.
		if (coordBuffer == null) {
			initBuffer();
		}

		toDrawCount = count;

		((Buffer) coordBuffer).position(0);
		coordBuffer.put(particles.coordinates, 0, toDrawCount << 1);
		((Buffer) coordBuffer).position(0);
	}

	@Override
	public void draw(GL10 gl) {
		MagicFieledCM scm = WorldModel.getInstance().spellControllerModel;

		GameTexResource resSword = scm.resSword;

		if (resSword.getFramesCount() > 1) {
			resSword.setFrameNumber(swordAnimIdx);
		}

		// The field and its points appear only after the sword animation has finished.
		if (!isInAnim) {
			GLDrawUtils.drawGameElement(gl, fx, fy, 0, fw, fh, 0, scm.resField);

			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			gl.glPointSize(16 * GameConfig.msm / 1.5f);

			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuffer);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, scm.res.getTexGLid());

			gl.glDrawArrays(GL10.GL_POINTS, 0, toDrawCount);

			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			GLDrawUtils.init();
		}

		// The same sword resource is drawn mirrored at xl and unmirrored at xr, and flipX is left
		// false afterwards.
		resSword.flipX = true;
		GLDrawUtils.drawGameElement(gl, xl, y, 0, w, h, 0, resSword);
		resSword.flipX = false;
		GLDrawUtils.drawGameElement(gl, xr, y, 0, w, h, 0, resSword);
	}

	public void setMana(int availableMana) {
		// Only slots added by a rise in mana are re-seeded; a drop just lowers count and leaves
		// the old slots in place.
		if (availableMana >= count) {
			if (availableMana > count) {
				setUpPoints(count, availableMana);
			}
		}

		count = availableMana;
	}

	public void setMaxMana(int maxMana) {
		particles = new Velocity2DParticles(maxMana);
		initBuffer();
	}

	private void initBuffer() {
		coordBuffer = WDUtils
				.floatBuffer((particles.count << 1) * 4);
	}

}
