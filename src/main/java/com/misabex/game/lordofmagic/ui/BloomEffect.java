/*
 * Draws a glow sprite tinted for a magic type. It shrinks and fades by 4% per tick until its size
 * drops below 20. Instances are pooled, and recycle restores the default size and alpha.
 */
package com.misabex.game.lordofmagic.ui;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.RecycledObjFactory;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;

import javax.microedition.khronos.opengles.GL10;

public class BloomEffect extends BaseEffect {
	public float size = 80;
	public float alfa = 1;
	public GameTexResource res = GLTextures.getInstance().findTexResource(R.drawable.bloom);
	public int type;

	@Override
	public boolean isFinished() {
		return size < 20;
	}

	@Override
	public void next() {
		// From the default 80 at scale 1, size first falls below 20 after 34 ticks (80 × 0.96^34 ≈
		// 19.97).
		size *= 0.96f;
		alfa *= 0.96f;
	}

	@Override
	public void process(GL10 gl) {
		// alfa is handed over through restoreColorAlpha for this draw only and is set back to 1
		// before restoreColor.
		GLDrawConstants.restoreColorAlpha = alfa;
		GLDrawConstants.setColorForMagicType(gl, type);
		float s = size * GameConfig.density;
		GLDrawUtils.drawGameElement(gl, x * Camera.viewWidth, y * Camera.viewHeight, 0, s, s, 0,
				res);
		GLDrawConstants.restoreColorAlpha = 1;
		GLDrawConstants.restoreColor(gl);
	}

	@Override
	public void recycle() {
		// type, x and y are not reset; addBloomEffect sets them on every reuse.
		size = 80;
		alfa = 1;
		RecycledObjFactory.recycleBloomEffect(this);
	}
}
