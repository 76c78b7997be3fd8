/*
 * Shows a message with one centred OK button, which closes the dialog and then runs an optional
 * callback. Text layout matches the two-button dialog: wrapped to the frame width, starting near
 * the top.
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.FontDrawer;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class OkDialog extends BaseDialog {
	private static final float DIALOG_W = 286.66666f;
	private static final float DIALOG_H = 200f;
	private String text;
	private ImgButton.TouchAction okAction;

	public OkDialog(String message, ImgButton.TouchAction okAction) {
		super(0.5f, 0.5f, DIALOG_W, DIALOG_H);
		text = message;
		this.okAction = okAction;

		float bw = 256 / 1.5f * GameConfig.msm * 0.8f;
		float bh = 64 / 1.5f * GameConfig.msm * 1.2f;
		// The only button goes at the dialog's x centre, not in the left or right slot that the
		// two-button dialogs use.
		float bx = fx;
		float by = fy - fh / 2 + 60 / 1.5f * GameConfig.msm;
		ImgButton btnOk = new ImgButton(bx, by, bw, bh);
		btnOk.text = WDUtils.getLocString(R.string.ok);
		btnOk.fontSizeMultp = 0.5f;
		btnOk.action = new ImgButton.TouchAction() {

			@Override
			public void onTouch() {
				ScreenManager.instance.releaseDialog();
				// The field is named through OkDialog.this, not through the constructor parameter
				// of the same name. A null callback only closes the dialog.
				if (OkDialog.this.okAction != null) {
					OkDialog.this.okAction.onTouch();
				}
			}
		};
		buttons.add(btnOk);
	}

	@Override
	public void doDrawContent(GL10 gl) {
		super.doDrawContent(gl);
		float border = BORDER_W * 12 / 64;

		float tw = fw - border * 2 - fw * 0.1f;
		// Left inset is border + 7% of the width and the text width leaves border + 3% on the
		// right. The first line sits 50 * msm below the top edge, offset by the border.
		float tx = fx - fw / 2 + border + fw * 0.07f;
		float ty = fy + fh / 2 + border - (75) * GameConfig.msm / 1.5f;
		GLDrawConstants.setHTextColor(gl);
		FontDrawer.getInstance().drawMultipleLinesLeftX(gl, text, tx, ty, tw, 0.4f, false);

		GLDrawConstants.restoreColor(gl);
	}
}
