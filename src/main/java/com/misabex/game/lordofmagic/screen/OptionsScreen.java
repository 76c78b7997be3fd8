/*
 * Options menu with three buttons: one toggles music, one changes the language and one goes back
 * to the main menu. The buttons slide in from the right edge when the screen loads and slide back
 * out to the right before the screen switch. A small state field (A_IN, A_OUT, A_NONE) picks which
 * animation step doDraw runs after drawing each frame. The buttons list is shared with the
 * ButtonInputController, so touches reach every button added to it.
 */
package com.misabex.game.lordofmagic.screen;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.MusicManager;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.input.ButtonInputController;
import com.misabex.game.lordofmagic.input.InputController;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.Drawer;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.ui.dialog.ImgButton;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class OptionsScreen extends GameScreen {

	private static final int A_IN = 1;
	private static final int A_OUT = 2;
	private static final int A_NONE = 3;

	/**
	 * Starts at A_NONE; longLoad sets A_IN, and the back button sets A_OUT.
	 */
	private int animationPlay = A_NONE;

	public OptionsScreen() {
		super("OPTIONS");
	}

	@Override
	protected void doDraw(GL10 gl) {

		GLDrawUtils.drawGameElement(gl, 0.5f * Camera.viewWidth, 0.5f * Camera.viewHeight, 0, Camera.viewWidth, Camera.viewHeight, 0, GLTextures.getInstance()
				.findTexResource(R.drawable.menu_bg));

		int size = buttons.size();
		for (int i = 0; i < size; i++) {
			ImgButton btn = buttons.get(i);
			btn.draw(gl);
		}

		// Positions are moved after drawing, so a change shows up on the next frame.
		updateBtnPosition();
	}

	private void updateBtnPosition() {
		if (animationPlay == A_IN) {
			doAIn();
		}

		if (animationPlay == A_OUT) {
			doAOut();
		}
	}

	/**
	 * Each button moves right by speed, but only once the button before it has pulled at least
	 * xOutDelay ahead; the break then holds every later button still for that frame, which makes
	 * them leave one after another. The screen changes only on a frame where every button has
	 * moved and is at least one button width past the right edge of the view.
	 */
	private void doAOut() {

		int size = buttons.size();

		boolean isFinished = true;

		for (int i = 0; i < size; i++) {
			ImgButton btn = buttons.get(i);
			if (i != 0) {
				ImgButton prevBtn = buttons.get(i - 1);
				float diff = prevBtn.x - btn.x;

				if (diff < xOutDelay) {
					isFinished = false;
					break;
				}
			}

			btn.x += speed;

			if (btn.x < Camera.viewWidth + btn.w) {
				isFinished = false;
			}
		}

		if (isFinished) {
			animationPlay = A_NONE;
			ScreenManager.instance.goTo(nextScreen);
		}
	}

	/**
	 * Each button moves left by speed until it reaches endX and is clamped there. Because their
	 * start points are staggered by xOutDelay, they arrive on different frames. The frame on which
	 * the last button snaps into place still counts as unfinished, so A_NONE is set one frame
	 * later.
	 */
	private void doAIn() {

		int size = buttons.size();

		boolean isFinished = true;

		for (int i = 0; i < size; i++) {
			ImgButton btn = buttons.get(i);
			if (btn.x > endX) {
				btn.x -= speed;
				isFinished = false;
			}
			if (btn.x < endX) {
				btn.x = endX;
			}
		}

		if (isFinished) {
			animationPlay = A_NONE;
		}
	}

	@Override
	public void preload(GL10 gl) {
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public ArrayList<ImgButton> buttons = new ArrayList<ImgButton>();

	ImgButton btnMusic, btnLanguage, btnBack;

	float endX;

	float xOutDelay;

	String nextScreen;

	@Override
	public void longLoad() {

		new InputController();

		Drawer.init();

		ButtonInputController cntr = new ButtonInputController();
		// The controller uses this same list object, so buttons added below are picked up without
		// registering them again.
		cntr.buttons = buttons;
		InputController.instance.controllers.add(cntr);

		// Button size is based on a 256x64 image scaled by msm / 1.5, then widened 1.4 times and
		// made 1.5 times taller.
		float w = 256f / 1.5f * GameConfig.msm;
		w *= 1.4f;

		float h = 64f / 1.5f * GameConfig.msm;
		h *= 1.5f;

		float startX = Camera.viewWidth;
		float y = Camera.viewHeight / 1.2f;

		// On views taller than 600, the column starts lower by 50 scaled units.
		if (Camera.viewHeight > 600) {
			y -= 50f * GameConfig.msm / 1.5f;
		}

		// Buttons come to rest with their centre half a width from the left edge. Example with msm
		// 1.5 and a view width of 480: w is 358.4 and endX is 179.2, so the buttons start at
		// 659.2, 838.4 and 1017.6.
		endX = w / 2;

		xOutDelay = w / 2;

		startX += xOutDelay;
		btnMusic = new ImgButton(startX, y, w, h);
		btnMusic.fontSizeMultp = 0.5f;
		btnMusic.textAlign = ImgButton.TEXT_ALIGN_LEFT;
		btnMusic.action = new ImgButton.TouchAction() {
			@Override
			public void onTouch() {
				boolean value = MusicManager.getInstance().isMusicEnabled();
				MusicManager.getInstance().setMusicEnabled(!value);

				updateText();
			}
		};
		buttons.add(btnMusic);

		// Rows are 0.9 of a button height apart, so neighbouring buttons overlap a little.
		y -= h * 0.9f;

		startX += xOutDelay;
		btnLanguage = new ImgButton(startX, y, w, h);
		btnLanguage.fontSizeMultp = 0.5f;
		btnLanguage.textAlign = ImgButton.TEXT_ALIGN_LEFT;
		btnLanguage.action = new ImgButton.TouchAction() {
			@Override
			public void onTouch() {
				WDUtils.changeLanguage();

				updateText();
			}
		};
		buttons.add(btnLanguage);

		y -= h * 0.9f;

		// The second step leaves one empty row between the language button and the back button.
		y -= h * 0.9f;
		startX += xOutDelay;
		btnBack = new ImgButton(startX, y, w, h);
		btnBack.fontSizeMultp = 0.5f;
		btnBack.textAlign = ImgButton.TEXT_ALIGN_LEFT;
		btnBack.action = new ImgButton.TouchAction() {
			@Override
			public void onTouch() {
				nextScreen = "MAIN_MENU";
				animationPlay = A_OUT;
			}
		};
		buttons.add(btnBack);

		y -= h * 0.9f;

		updateText();

		animationPlay = A_IN;

		super.longLoad();
	}

	/**
	 * Rebuilds every label from the current localized strings, so the touch actions call it after
	 * a music or language change. A languageType that matches no case leaves the language label
	 * ending in ": ".
	 */
	public void updateText() {

		btnMusic.text = WDUtils.getLocString(R.string.music) + ": "
				+ (MusicManager.getInstance().isMusicEnabled() ? WDUtils.getLocString(R.string.on) : WDUtils.getLocString(R.string.off));

		btnBack.text = WDUtils.getLocString(R.string.back);

		btnLanguage.text = WDUtils.getLocString(R.string.lang) + ": ";

		switch (GameConfig.languageType) {
		case GameConfig.LANGUAGE_TYPE_ENG:
			btnLanguage.text += "Eng";
			break;
		case GameConfig.LANGUAGE_TYPE_RUS:
			btnLanguage.text += WDUtils.getLocString(R.string.rus);
			break;
		case GameConfig.LANGUAGE_TYPE_SYSTEM:
			btnLanguage.text += WDUtils.getLocString(R.string.sys);
			break;
		case GameConfig.LANGUAGE_TYPE_DE:
			btnLanguage.text += "De";
			break;
		case GameConfig.LANGUAGE_TYPE_FR:
			btnLanguage.text += "Fra";

			break;
		case GameConfig.LANGUAGE_TYPE_IT:
			btnLanguage.text += "It";

			break;
		case GameConfig.LANGUAGE_TYPE_KR:
			btnLanguage.text += "\uc120\uae09";
			break;

		}
	}

	/**
	 * Computed once, when the screen object is created, from msm at that moment; it is the
	 * distance a button moves per frame in both animations.
	 */
	float speed = 1000f / 30 * GameConfig.msm;

}
