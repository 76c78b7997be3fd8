/*
 * A square mode-select button drawn with two centred text lines, a "mode" label and its own text
 * beneath it. When pressed it adds a highlight and a selection icon under the normal texture, and
 * its text is brighter.
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.FontDrawer;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class ImgButtonMode extends ImgButton {

	public static final float SIZE = 128 * GameConfig.msm / 1.5f;

	private GameTexResource resHighlight = GLTextures.getInstance()
			.findTexResource(R.drawable.mode_icon_highlight);
	private GameTexResource resSelectionSwords = GLTextures.getInstance()
			.findTexResource(R.drawable.mode_check_icon);

	private String textMode = WDUtils.getLocString(R.string.mode);

	public ImgButtonMode(float bx, float by, float sizeMultipl) {
		// sizeMultipl scales only w and h, which the base drawNormal uses; the pressed extras in
		// drawClicked use the unscaled SIZE.
		super(bx, by, SIZE * sizeMultipl, SIZE * sizeMultipl);
	}

	@Override
	public void drawClicked(GL10 gl, float dx, float dy) {
		// The highlight is twice SIZE tall, centred SIZE/2 below the button, and the selection
		// icon is centred SIZE/2 above it.
		GLDrawUtils.drawGameElement(gl, dx, dy - SIZE / 2, 0, SIZE, SIZE * 2,
				0, resHighlight);
		GLDrawUtils.drawGameElement(gl, dx, dy + SIZE / 2, 0, SIZE / 2, SIZE,
				0, resSelectionSwords);
		// The normal texture is drawn last, on top of both extras.
		super.drawNormal(gl, dx, dy);
	}

	@Override
	protected void drawText(GL10 gl) {
		if (isPressed) {
			GLDrawConstants.setHTextColor(gl);
		} else {
			// Text is grey when not pressed.
			gl.glColor4f(0.74509805f, 0.74509805f, 0.74509805f, 1);
		}
		FontDrawer.getInstance().drawTextCenterX(gl, textMode, x, y - SIZE*0.6f,
				0.5f, true);
		// The second line is drawn 29·msm/1.5 below the "mode" label.
		FontDrawer.getInstance().drawTextCenterX(gl, text, x, y - SIZE*0.6f - 29f
				* GameConfig.msm / 1.5f, 0.5f, true);
		
		GLDrawConstants.restoreColor(gl);
	}

}
