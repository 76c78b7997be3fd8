/*
 * A flipped "menu" button mirroring the help button at the right of the view. Its icon sits left
 * of centre, and right-aligned text becomes left-aligned from x − alignXFix because flipX is set.
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class ImgButtonMenu extends ImgButton {

	public ImgButtonMenu() {
		// Passes zero sizes, then sets the real ones once w and h are computed.
		super(0, 0, 0, 0);

		float w = 128f * 4 / 3f * GameConfig.msm;
		float h = 32f * 4 / 3 * GameConfig.msm * 1.4f;
		// The right edge sits at viewWidth + w/5, mirroring the help button's left edge at −w/5.
		float x = Camera.viewWidth - w / 2 + 1 * w / 5f;
		float y = h / 2 * 1.5f;
		setCoordinates(x, y, w, h);
		flipX = true;
		icon = GLTextures.getInstance().findTexResource(R.drawable.icon_btn_menu);

		iy = y;
		// The icon sits 40% of the width left of centre, the mirror of ImgAndIconButton's
		// placement.
		ix = x - w / 2 * 0.8f;

		this.text = WDUtils.getLocString(R.string.menu);
		this.textAlign = TEXT_ALIGN_RIGHT;
		this.alignXFix = w / 20;
		this.fontSizeMultp = 0.5f;
	}

	/**
	 * These fields are separate from ImgAndIconButton's, since this class extends ImgButton
	 * directly.
	 */
	GameTexResource icon;

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);

		// The icon size is recalculated on each draw from the texture size and msm.
		float iw = icon.getWidth() * GameConfig.msm / 1.5f;
		float ih = icon.getHeight() * GameConfig.msm / 1.5f;

		GLDrawUtils.drawGameElement(gl, ix, iy, 0, iw, ih, 0, icon);
	}

	float ix;
	float iy;

}
