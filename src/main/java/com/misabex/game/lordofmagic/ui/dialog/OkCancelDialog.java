/*
 * Shows a message with two buttons that both close the dialog and then run an optional callback.
 * The short constructor passes a null cancel action and the standard OK and Cancel labels.
 * doDrawContent wraps the message inside the frame that BaseDialog draws.
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.FontDrawer;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class OkCancelDialog extends BaseDialog {
	private static final float DIALOG_W = 286.66666f;
	private static final float DIALOG_H = 200f;
	private String text;
	private ImgButton.TouchAction okAction;
	private ImgButton.TouchAction cancelAction;

	public OkCancelDialog(String message, ImgButton.TouchAction newOkAction) {
		// No cancel callback here, so Cancel only closes the dialog.
		this(message, newOkAction, null, R.string.ok, R.string.cancel);
	}

	public OkCancelDialog(String message, ImgButton.TouchAction newOkAction, ImgButton.TouchAction newCancelAction, int okTextId, int cancelTextId) {
		super(0.5f, 0.5f, DIALOG_W, DIALOG_H);
		text = message;
		okAction = newOkAction;
		cancelAction = newCancelAction;

		float bw = 256 / 1.5f * GameConfig.msm * 0.8f;
		float bh = 64 / 1.5f * GameConfig.msm * 1.2f;
		float bx = fx - fw / 2 + 130 / 1.5f * GameConfig.msm;
		float by = fy - fh / 2 + 60 / 1.5f * GameConfig.msm;
		ImgButton btnOk = new ImgButton(bx, by, bw, bh);
		btnOk.text = WDUtils.getLocString(okTextId);
		btnOk.fontSizeMultp = 0.5f;
		btnOk.action = new ImgButton.TouchAction() {

			@Override
			public void onTouch() {
				// The dialog is released before the callback runs, so the callback runs with this
				// dialog already dismissed. okAction has no null check, so it must be non-null.
				ScreenManager.instance.releaseDialog();
				okAction.onTouch();
			}
		};
		buttons.add(btnOk);

		bx = fx - fw / 2 + 300 / 1.5f * GameConfig.msm;
		by = fy - fh / 2 + 60 / 1.5f * GameConfig.msm;
		ImgButton btnBack = new ImgButton(bx, by, bw, bh);
		btnBack.flipX = true;
		btnBack.text = WDUtils.getLocString(cancelTextId);
		btnBack.fontSizeMultp = 0.5f;
		btnBack.action = new ImgButton.TouchAction() {

			@Override
			public void onTouch() {
				ScreenManager.instance.releaseDialog();
				// The cancel callback is optional, and null only closes the dialog.
				if (cancelAction != null) {
					cancelAction.onTouch();
				}
			}
		};
		buttons.add(btnBack);

	}

	@Override
	public void doDrawContent(GL10 gl) {
		super.doDrawContent(gl);
		// The text box is inset by this border on both sides plus 10% of the width. Left inset is
		// border + 7% and right inset is border + 3%. The top line starts 75 / 1.5 = 50 * msm
		// below the top edge, offset by the border.
		float border = BORDER_W * 12 / 64;

		float tw = fw - border * 2 - fw * 0.1f;
		float tx = fx - fw / 2 + border + fw * 0.07f;
		float ty = fy + fh / 2 + border - (75) * GameConfig.msm / 1.5f;
		GLDrawConstants.setHTextColor(gl);
		FontDrawer.getInstance().drawMultipleLinesLeftX(gl, text, tx, ty, tw, 0.4f, false);

		GLDrawConstants.restoreColor(gl);
	}
}
