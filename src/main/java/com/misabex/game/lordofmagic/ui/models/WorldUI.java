/*
 * Draws the world in layers from back to front and provides the shared health bar. draw orders
 * effects around the background and the model draw list. drawLife gives a red bar with green fill
 * whose width follows the life fraction.
 */
package com.misabex.game.lordofmagic.ui.models;

import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.PortalModel;
import com.misabex.game.lordofmagic.physics.model.TargetHouseModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.ui.Drawer;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.ui.Lifeable;

import javax.microedition.khronos.opengles.GL10;

public class WorldUI {

	public static void draw(GL10 gl, WorldModel model) {
		// The order sets the layering: pre effects, background, ground effects, models, other
		// effects, then the overlay.
		EffectsProcessor.drawPreEffects(gl);
		
		Drawer.draw(gl, model.bgModel);
		EffectsProcessor.drawGroundEffects(gl);
		Drawer.draw(gl, model.drawList);
		EffectsProcessor.drawOtherEffects(gl);
		// overlay on top of everything
		EffectsProcessor.drawOverlay(gl);
	}


	public static void drawHouse(GL10 gl, TargetHouseModel elem) {
		GLDrawUtils.drawModel(gl, elem);
		if(elem.light != null){
			GLDrawUtils.drawModel(gl, elem.light);
		}
		if(elem.isShieldApplied){
			GLDrawUtils.drawModel(gl, elem.shield);
		}
	}

	public static void drawLife(GL10 gl, Lifeable lifeable) {
		// Anything passed in as Lifeable must also be a BaseModel, or the cast throws.
		drawLife(gl, (BaseModel) lifeable, lifeable.getLifePercent());
	}

	public static void drawLife(GL10 gl, BaseModel m, float life) {
		// Full health (1 or more) draws no bar. At 0.25 the green fill is m.width/8 wide against a
		// background of m.width/2.
		if (life < 1) {
			float y = m.y + (m.height / 2) + 0.01f;

			// Asia portals get their life bar drawn lower
			if (GameLoader.currentLevel.isAsia() && m instanceof PortalModel) {
				y -= (m.height / 5);
			}
			gl.glColor4f(0.8f, 0, 0, 0.8f);
			gl.glDisable(GL10.GL_TEXTURE_2D);
			GLDrawUtils.drawElement(gl, m.x, y, 0, m.width / 2, m.width / 15, 0);

			gl.glColor4f(0, 1, 0, 0.8f);
			GLDrawUtils.drawElement(gl, m.x, y, 0, m.width * life / 2f,
					m.width / 15, 0);

			GLDrawConstants.restoreColor(gl);
			// Texturing, turned off for the plain bars, is turned back on for later sprites.
			gl.glEnable(GL10.GL_TEXTURE_2D);

		}
	}
	

}
