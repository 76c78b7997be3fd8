/*
 * Adds an icon to the button, drawn on top of the button's texture right of its centre, scaled by
 * msm/1.5. The icon position is recomputed on every setCoordinates, which throws if no icon has
 * been set yet.
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

public class ImgAndIconButton extends ImgButton {

	/**
	 * Leaves icon null; subclasses must set icon before calling setCoordinates.
	 */
	public ImgAndIconButton() {
	}

	public ImgAndIconButton(float x, float y, float w, float h,
			GameTexResource icon) {
		// icon must be set before setCoordinates, whose override throws when icon is null.
		this.icon = icon;
		setCoordinates(x, y, w, h);
	}

	public GameTexResource icon;

	float ix;
	float iy;
	float iw;
	float ih;

	public void updateIconPos() {
		iy = y;
		// Centres the icon at 40% of the width right of the button centre, at the same height.
		ix = x + w / 2 * 0.8f;
		iw = icon.getWidth() * GameConfig.msm / 1.5f;
		ih = icon.getHeight() * GameConfig.msm / 1.5f;
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		GLDrawUtils.drawGameElement(gl, ix, iy, 0, iw, ih, 0, icon);
	}

	@Override
	public void setCoordinates(float x, float y, float w, float h) {
		super.setCoordinates(x, y, w, h);
		if (icon == null) {
			throw new RuntimeException("Unexpected logic");
		}
		updateIconPos();
	}

}
