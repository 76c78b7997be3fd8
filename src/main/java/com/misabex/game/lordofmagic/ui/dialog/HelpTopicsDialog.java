/*
 * Shows a scrollable list of help topics, each with a "Read" button, over a frame and a back
 * button, and opens the chosen topic as a nested dialog. The constructor and doDrawContent share
 * one layout pass, iterateTopics, so each button sits on the same row as its label. Scrolling
 * shifts the text by a GL translate and moves the button y values by the same amount. onShow
 * pauses the ThreadManager and installs a HelpDialogBtnIC; onDismiss resumes it, and a sub-dialog
 * swaps the input controller in and out.
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.ThreadManager;
import com.misabex.game.lordofmagic.help.HelpManager;
import com.misabex.game.lordofmagic.help.HelpTopic;
import com.misabex.game.lordofmagic.input.AbstractTouchController;
import com.misabex.game.lordofmagic.input.HelpDialogBtnIC;
import com.misabex.game.lordofmagic.input.InputController;
import com.misabex.game.lordofmagic.screen.GameScreen;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.FontDrawer;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class HelpTopicsDialog extends BaseHelpDialog {

	/**
	 * Frame size as a share of the camera view, divided by msm because BaseHelpDialog receives it
	 * in unscaled units.
	 */
	private static final float w = Camera.viewWidth * 0.9f / GameConfig.msm;
	private static final float h = Camera.viewHeight * 0.75f / GameConfig.msm;
	private static float lineH = 64 * GameConfig.msm / 1.5f;
	private static float btnW = 128 * GameConfig.msm / 1.5f;
	private static float btnH = 64 * GameConfig.msm / 1.5f;

	/**
	 * Vertical scroll offset, kept within overscrollMin..overscrollMax (0..280) by fixOverscroll.
	 */
	private float overscroll = 0;
	private float overscrollMin = 0;
	private float overscrollMax = 280;

	private ArrayList<HelpTopicButton> helpButtons = new ArrayList<HelpTopicButton>();

	private ArrayList<HelpTopic> helpTopics = HelpManager.getInstance()
			.getHelpTopics();

	private BaseDialog subDialog;
	HelpDialogBtnIC dialogIC;
	AbstractTouchController prevDialogController;

	private float btnX;

	private float textLeftX;

	private float textRightX;

	/**
	 * Draws one topic label. It strips "{next_line}" markers and uses a single line, lowered
	 * slightly to line up with the button, when the text fits between textLeftX and textRightX,
	 * and wraps it otherwise.
	 */
	private TopicsCoordinatesIterator drawerIterator = new TopicsCoordinatesIterator() {
		@Override
		public void onItem(GL10 gl, HelpTopic t, float y) {
			String topic = t.getTopic();
			topic = topic.replace("{next_line}","");
			float tw = FontDrawer.getInstance().calculateTextWidth(topic, 0.4f, false);
			float lineW = textRightX - textLeftX;
			if (tw <= lineW) {
				float cy = y - 11.2f * GameConfig.msm / 1.5f;
				FontDrawer.getInstance().drawTextLeftX(gl, topic, textLeftX, cy , 0.4f,
						false);
			} else {
				FontDrawer.getInstance().drawMultipleLinesLeftX(gl, topic, textLeftX, y,
						lineW , 0.4f, false);
			}
		}
	};

	public HelpTopicsDialog() {
		super(0.5f, 0.5f, w, h);

		float borderDiff = BORDER_W * 12f / 64f;

		// These locals hide the static w and h and size only the back button.
		float w = 128f * 4 / 3f * GameConfig.msm * 1.4f;
		float xDiff = 15f * w / 256f;
		float h = 32f * 4 / 3 * GameConfig.msm * 1.5f;

		float backX = fx + xDiff;
		// Places the back button near the bottom border of the frame, treating fx, fy as its
		// centre and fw, fh as its size.
		float backY = fy - fh / 2 + borderDiff;

		ImgButton btnBack = new ImgButton(backX, backY, w, h);
		buttons.add(btnBack);

		btnBack.text = WDUtils.getLocString(R.string.back);
		btnBack.fontSizeMultp = 0.5f;

		btnBack.action = new ImgButton.TouchAction() {
			@Override
			public void onTouch() {
				ScreenManager.instance.releaseDialog();
			}
		};

		// The button column starts 10% of the width in from the left edge, and the text starts
		// just past the button's width.
		btnX = fx - fw / 2 + fw * 0.1f;
		textLeftX = btnX + btnW * 1.1f;
		textRightX = fx + fw / 2 - borderDiff - fw * 0.05f;

		// gl is null here because this pass only builds buttons, one per visible topic, in the
		// same order the drawer later uses.
		iterateTopics(null, new TopicsCoordinatesIterator() {
			@Override
			public void onItem(GL10 gl, HelpTopic t, float y) {
				float x = HelpTopicsDialog.this.btnX + btnW / 2;
				HelpTopicButton btn = new HelpTopicButton(x, y, btnW, btnH);
				btn.topic = t;
				btn.text = WDUtils.getLocString(R.string.Read);
				btn.textAlign = ImgButton.TEXT_ALIGN_CENTER;
				btn.fontSizeMultp = 0.5f;
				btn.textColorType = ImgButton.TEXT_COLOR_H2;
				// The buttons are drawn in doDrawContent, after the scrolled text, not by the base
				// dialog's automatic pass.
				btn.canBeDrawnAutomatically = false;
				btn.action = new BtnTouchAction(t);
				buttons.add(btn);
				helpButtons.add(btn);
			}
		});
	}

	@Override
	public void doDrawContent(GL10 gl) {
		super.doDrawContent(gl);
		gl.glPushMatrix();
		// Only the text is translated; the buttons already carry the scroll in their own y, so
		// they are drawn after the pop.
		gl.glTranslatef(0, overscroll, 0);
		enableScissorForDialog(gl);

		GLDrawConstants.setHTextColor(gl);
		iterateTopics(gl, drawerIterator);
		GLDrawConstants.restoreColor(gl);

		gl.glPopMatrix();

		int size = helpButtons.size();
		for (int i = 0; i < size; i++) {
			HelpTopicButton btn = helpButtons.get(i);
			btn.draw(gl);
		}

		// Scissoring stays on until the buttons are drawn, so buttons scrolled past the frame are
		// clipped too.
		disableScissorForDialog(gl);
	}

	@Override
	public void doAfterDraw(GL10 gl) {
		super.doAfterDraw(gl);
		// A sub-dialog is drawn over a darkened screen after this dialog's own drawing.
		if (subDialog != null) {
			GameScreen.drawScreenDarkMask(gl);
			subDialog.draw(gl);
		}
	}

	public void iterateTopics(GL10 gl, TopicsCoordinatesIterator it) {
		float ydiff = BORDER_W * 12f / 64f;
		// Starts just below the top border, and y drops by lineH before each item, so the first
		// row is lineH lower than this start.
		float y = fy + fh / 2 - ydiff - lineH / 3;

		int size = helpTopics.size();
		for (int i = 0; i < size; i++) {
			HelpTopic t = helpTopics.get(i);
			// Completed topics are skipped and leave no gap, so rows and buttons stay in step.
			if(t.id == HelpManager.ID_COMPLETED){
				continue;
			}
			y -= lineH;
			it.onItem(gl, t, y);
		}
	}

	@Override
	public void onDismiss() {
		super.onDismiss();
		ThreadManager.instance.resume();
	}

	class BtnTouchAction implements ImgButton.TouchAction {

		HelpTopic topic;

		public BtnTouchAction(HelpTopic topic) {
			this.topic = topic;
		}

		@Override
		public void onTouch() {
			HelpTopicDialog d = new HelpTopicDialog(topic);

			d.setOnReleaseAction(new ImgButton.TouchAction() {

				@Override
				public void onTouch() {
					releaseSubDialog();
				}
			});

			showSubDialog(d);
		}
	}

	/**
	 * Clamps the offset by scrolling back by the excess. For example, with overscroll 270,
	 * scroll(20) gives 290, then scroll(-10) brings it to 280, so the buttons move +10 net.
	 */
	public void fixOverscroll() {
		if (overscroll < overscrollMin) {
			scroll(overscrollMin - overscroll);
		}
		if (overscroll > overscrollMax) {
			scroll(overscrollMax - overscroll);
		}
	}

	public void fixHelpButtons(float scroll) {
		for (HelpTopicButton btn : helpButtons) {
			btn.y += scroll;
		}
	}

	public void scroll(float scroll) {
		overscroll += scroll;
		fixHelpButtons(scroll);
		fixOverscroll();
	}

	public void showSubDialog(BaseDialog d) {
		subDialog = d;
		// Keeps the current controller so releaseSubDialog can put it back once the topic dialog
		// closes.
		prevDialogController = InputController.instance.dialogController;
		d.onShow();
	}

	public void releaseSubDialog() {
		subDialog = null;
		InputController.instance.dialogController = prevDialogController;
	}

	@Override
	public void onShow() {
		// Game threads stay paused while the list is open and resume in onDismiss.
		ThreadManager.instance.pause();
		dialogIC = new HelpDialogBtnIC(this, fx, fy, fw, fh);
		InputController.instance.dialogController = dialogIC;
		// The input controller shares this dialog's button list, including the back and "Read"
		// buttons.
		dialogIC.buttons = this.buttons;
	}

	interface TopicsCoordinatesIterator {
		void onItem(GL10 gl, HelpTopic t, float y);
	}

}
