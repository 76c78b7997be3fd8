/*
 * The localised "skills" button with an icon. While the player has free skill points, it pulses by
 * drawing the clicked texture over the normal one with an alpha that rises and falls.
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.level.GameProgressManager;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class ImgButtonSkills extends ImgAndIconButton {

	public ImgButtonSkills() {
		float w = 128f * 4 / 3f * GameConfig.msm;
		float h = 32f * 4 / 3 * GameConfig.msm * 1.4f;
		float x = w / 2 - 1 * w / 5f;
		float y = h / 2 * 1.5f;
		icon = GLTextures.getInstance()
				.findTexResource(R.drawable.icon_btn_skill);
		setCoordinates(x, y, w, h);

		text = WDUtils.getLocString(R.string.skills);
		fontSizeMultp = 0.5f;
		textAlign = TEXT_ALIGN_RIGHT;
		if (WDUtils.getGameLocale().equals("en")) {
			alignXFix = w / 20;
		} else {
			alignXFix = w / 9;
		}
	}

	/**
	 * Blink state; blinkAlpha keeps its value when blinking stops and continues from there.
	 */
	boolean enableBlinking;
	float blinkAlpha = 0f;
	float aDiff = 0.02f;
	int mod = 1;

	@Override
	public void drawNormal(GL10 gl, float dx, float dy) {
		super.drawNormal(gl, dx, dy);

		// Checked on every normal draw, so the pulse starts or stops as soon as the skill-point
		// count changes.
		enableBlinking = GameProgressManager.getInstance()
				.getFreeSkillPoints() > 0;

		if (enableBlinking) {
			gl.glColor4f(1f, 1f, 1f, blinkAlpha);
			// The clicked texture is drawn with the current alpha over the normal one to make the
			// glow.
			drawClicked(gl, dx, dy);
			GLDrawConstants.restoreColor(gl);

			// Alpha changes by 0.02 on each normal-state draw and reverses once it leaves 0..1,
			// about 50 draws each way.
			blinkAlpha += mod * aDiff;
			if (blinkAlpha < 0) {
				mod = 1;
			}
			if (blinkAlpha > 1) {
				mod = -1;
			}
		}
	}
}
