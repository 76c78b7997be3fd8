/*
 * Draws a mage shot as its model plus a sprite at a projected screen point.
 */
package com.misabex.game.lordofmagic.ui.models;

import com.misabex.game.lordofmagic.physics.model.MageShootModel;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

public class MageShootUI {

	public static void draw(GL10 gl, MageShootModel m) {
		GLDrawUtils.drawModel(gl, m);
		// The projection values are fractions of the view, so 0.5 gives the screen centre.
		float x = m.xProection * Camera.viewWidth;
		float y = m.yProection * Camera.viewHeight;
		float w = m.width * m.sizeMult;
		float h = m.height * m.sizeMult;
		GLDrawUtils.drawGameElement(gl, x, y, 0, w, h,
				m.rotation, m.shootRes);
		
	}

}
