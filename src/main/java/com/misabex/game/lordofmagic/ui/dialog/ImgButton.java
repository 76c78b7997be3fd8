/*
 * A textured button with a centre point (x, y) and size (w, h). It draws the normal or clicked
 * texture depending on isPressed, then optional text placed by textAlign, colour type, alignXFix
 * and flipX. Subclasses override the drawNormal, drawClicked and drawText hooks, and the owner
 * runs action when the button is touched.
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.FontDrawer;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

public class ImgButton {

	public float x;
	public float y;
	public float w;
	public float h;

	/**
	 * Default textures; subclasses replace these after the super constructor returns.
	 */
	public GameTexResource res = GLTextures.getInstance().findTexResource(
			R.drawable.button_normal);

	public GameTexResource resClicked = GLTextures.getInstance()
			.findTexResource(R.drawable.button_click);

	public boolean isPressed = false;

	public String text;
	public TouchAction action;
	public float fontSizeMultp = 1f;
	public boolean flipX = false;

	public static final int TEXT_ALIGN_LEFT = 0;
	public static final int TEXT_ALIGN_RIGHT = 1;
	public static final int TEXT_ALIGN_CENTER = 2;

	public static final int TEXT_COLOR_H = 1;
	public static final int TEXT_COLOR_H2 = 2;

	public int textAlign = ImgButton.TEXT_ALIGN_CENTER;
	public int textColorType = TEXT_COLOR_H;

	public float alignXFix = 0;
	public float textXFix = 0;

	/**
	 * When false, the owner draws the button itself, as HelpTopicsDialog does for its scrolled
	 * buttons.
	 */
	public boolean canBeDrawnAutomatically = true;
	public boolean canBeTouched = true;

	public boolean isDisabled = false;
	public boolean drawAsDiabled = false;

	public BtnType btnType = BtnType.NORMAL;

	public ImgButton() {
	}

	public ImgButton(float x, float y, float w, float h) {
		setCoordinates(x, y, w, h);
	}

	public void setCoordinates(float x, float y, float w, float h) {
		this.w = w;
		this.h = h;
		this.x = x;
		this.y = y;
		// Default inset for centred text. For example, w = 200 gives 25, so centred text is drawn
		// 25 units left of x.
		textXFix = w / 8f;
	}

	public void draw(GL10 gl) {
		if (!isPressed) {
			drawNormal(gl, x, y);
		} else {
			drawClicked(gl, x, y);
		}

		if (text != null)
			drawText(gl);
	}

	public void drawNormal(GL10 gl, float dx, float dy) {
		res.flipX = flipX;
		// The disabled tint applies only to the normal texture; drawClicked draws untinted.
		if (isDisabled || drawAsDiabled) {
			GLDrawConstants.setDisabledColor(gl);
		}
		GLDrawUtils.drawGameElement(gl, dx, dy, 0, w, h, 0, res);
		if (isDisabled || drawAsDiabled) {
			GLDrawConstants.restoreColor(gl);
		}
	}

	public void drawClicked(GL10 gl, float dx, float dy) {
		resClicked.flipX = flipX;
		GLDrawUtils.drawGameElement(gl, dx, dy, 0, w, h, 0, resClicked);
	}

	protected void drawText(GL10 gl) {
		if (isDisabled || drawAsDiabled) {
			GLDrawConstants.setHDisabledTextColor(gl);
		} else {
			if (textColorType == TEXT_COLOR_H) {
				GLDrawConstants.setHTextColor(gl);
			} else if (textColorType == TEXT_COLOR_H2) {
				GLDrawConstants.setH2TextColor(gl);
			} else {
				// Only TEXT_COLOR_H and TEXT_COLOR_H2 are accepted when the button is enabled.
				throw new RuntimeException("Unexpected logic");
			}
		}

		float xText = 0;
		switch (textAlign) {
		case TEXT_ALIGN_LEFT:
			// Left-aligned text begins a fixed msm-scaled distance inside the left edge and cannot
			// be used with flipX.
			xText = x - w / 2 + 100 * 1 / 3f * GameConfig.msm + alignXFix;
			if (flipX) {
				throw new RuntimeException("Unexpected logic");
			}
			FontDrawer.getInstance().drawTextLeftX(gl, text, xText,
					y - fontSizeMultp * 30f * GameConfig.msm / 1.5f,
					fontSizeMultp, true);
			break;
		case TEXT_ALIGN_RIGHT:
			xText = x + alignXFix;
			if (flipX) {
				// When flipped, right-aligned text is mirrored: it is drawn left-aligned, starting
				// alignXFix left of centre.
				xText = x - alignXFix;
				FontDrawer.getInstance().drawTextLeftX(gl, text, xText,
						y - fontSizeMultp * 30f * GameConfig.msm / 1.5f,
						fontSizeMultp, true);
			} else {
				FontDrawer.getInstance().drawTextRightX(gl, text, xText,
						y - fontSizeMultp * 30f * GameConfig.msm / 1.5f,
						fontSizeMultp, true);
			}
			break;
		case TEXT_ALIGN_CENTER:
			xText = x - textXFix + alignXFix;
			if (flipX) {
				xText = x + textXFix - alignXFix;
			}
			FontDrawer.getInstance().drawTextCenterX(gl, text, xText,
					y - fontSizeMultp * 30f * GameConfig.msm / 1.5f,
					fontSizeMultp, true);
			break;

		default:
			break;
		}

		// Resets the colour to opaque white so later drawing is not tinted by the text colour.
		gl.glColor4f(1, 1, 1, 1);
	}

	public interface TouchAction {
		void onTouch();
	}

	public enum BtnType {
		NORMAL, STATE_MANUAL
	}
}
