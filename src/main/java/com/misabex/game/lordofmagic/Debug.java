/*
 * Draws a debug outline over a game element: when GameConfig.DEBUG.SHOW_REAL_SIZE is on and a
 * RealSizeManager exists, the texture's real-size box is computed and traced with four lines.
 */
package com.misabex.game.lordofmagic;

import com.misabex.game.lordofmagic.physics.realsize.RealSizeManager;
import com.misabex.game.lordofmagic.physics.realsize.SizeConfig;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Debug drawing over game elements, switched by GameConfig.DEBUG.
 */
public class Debug {

	/**
	 * With SHOW_REAL_SIZE, outlines the real size that size_config gives the drawn texture.
	 */
	public static void onDrawGameElement(GL10 gl, float x, float y, float width, float height, float rotation, GameTexResource res) {
		if (!GameConfig.DEBUG.SHOW_REAL_SIZE || RealSizeManager.instance == null) {
			return;
		}
		float[] r = RealSizeManager.instance.get(res.name).getCalculated(x, y, width, height);
		// r holds centre x, centre y, width and height with y up; e.g. {100, 50, 20, 10} gives l
		// 90, rt 110, t 55, b 45.
		float l = r[0] - r[2] / 2, t = r[1] + r[3] / 2, rt = r[0] + r[2] / 2, b = r[1] - r[3] / 2;
		GLDrawUtils.drawLine(gl, l, t, rt, t, 1);
		GLDrawUtils.drawLine(gl, rt, t, rt, b, 1);
		GLDrawUtils.drawLine(gl, rt, b, l, b, 1);
		GLDrawUtils.drawLine(gl, l, b, l, t, 1);
		SizeConfig.recycle(r);
	}
}
