/*
 * Draws two HUD overlays: the wave banner fading at the top centre of the screen, and a column of
 * spell icons with cooldown sweeps near the left edge. Fading and tinting go through
 * GLDrawConstants colours, and each method resets them before returning.
 */
package com.misabex.game.lordofmagic.ui.models;

import com.misabex.game.lordofmagic.physics.infodisplay.SpellCooldownDisplay;
import com.misabex.game.lordofmagic.physics.infodisplay.WavesDisplay;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.FontDrawer;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

public class BaseInfoDisplayUI {

	public static void draw(GL10 gl, WavesDisplay wd) {

		// A fully faded banner is skipped.
		if (wd.alpha > 0) {
			float x = 0.5f * Camera.viewWidth;
			float y = Camera.viewHeight - WavesDisplay.HEIGHT / 2f;
			// restoreColor picks up this alpha, so the banner background fades with wd.alpha;
			// setting it back to 1 afterwards stops the fade from reaching later drawing.
			GLDrawConstants.restoreColorAlpha = wd.alpha;
			GLDrawConstants.restoreColor(gl);
			GLDrawUtils.drawGameElement(gl, x, y, 0, WavesDisplay.WIDTH,
					WavesDisplay.HEIGHT, 0, WavesDisplay.RES_BG);
			GLDrawConstants.setH2TextColor(gl);
			FontDrawer.getInstance().drawTextCenterX(gl, wd.text, x,
					y - WavesDisplay.HEIGHT / 4f, 0.5f, true);
			GLDrawConstants.restoreColorAlpha = 1f;
			GLDrawConstants.restoreColor(gl);
		}
	}
	

	public static void draw(GL10 gl, SpellCooldownDisplay elem) {

		float x = SpellCooldownDisplay.OVERLAY_R * 0.90f;
		float y = Camera.viewHeight * 0.20f;
		float size = SpellCooldownDisplay.OVERLAY_R * 2f;

		gl.glColor4f(1, 1, 1, 0.6f);
		int countSize = elem.spellInfoList.size();
		// Only spells on cooldown get an icon, stacked upward by 1.5 × OVERLAY_R each, so the
		// column has no gaps.
		for (int i = 0; i < countSize; i++) {
			SpellCooldownDisplay.SpellDisplayInfo info = elem.spellInfoList.get(i);
			if (info.isOnCooldown) {
				GLDrawUtils.drawGameElement(gl, x, y, 0, size, size, 0,
						info.info.baseInfo.icon);
				y += SpellCooldownDisplay.OVERLAY_R * 1.5f;
			}
		}
		// Second pass: the cooldown fans use the same filter and step as the icons, so each fan
		// lands on its icon. The positions come from matrix translation, not from y.
		gl.glColor4f(1, 1, 1, 0.5f);
		y = Camera.viewHeight * 0.2f;
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		// Texturing is off while the plain-coloured fans are drawn, then turned back on after the
		// matrix is popped.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		for (int i = 0; i < countSize; i++) {
			SpellCooldownDisplay.SpellDisplayInfo info =elem.spellInfoList.get(i);
			if (info.isOnCooldown) {
				GLDrawUtils.drawTrianglFan(gl, info.buff, info.activeCoordsCount);
				y += SpellCooldownDisplay.OVERLAY_R * 1.5f;
				gl.glTranslatef(0, SpellCooldownDisplay.OVERLAY_R * 1.5f, 0);
			}
		}
		gl.glPopMatrix();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		GLDrawConstants.restoreColor(gl);
	}
}
