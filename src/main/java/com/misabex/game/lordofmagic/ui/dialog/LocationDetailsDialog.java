/*
 * Shows the details of one level before it starts: its icon, name, wave count, complexity, goal
 * text and a title over a contract background. Two buttons start or close the dialog, and a pair
 * of mode buttons picks NORMAL or ELEMENTAL. setLevel loads the level info and texts first, the
 * buttons are built next, and doDrawContent reads that state each frame. The mode buttons share
 * selectedMode, and the fight button copies it onto the loaded level.
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.level.BaseLevelInfo;
import com.misabex.game.lordofmagic.level.GameLevel;
import com.misabex.game.lordofmagic.level.LevelInfoManager;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.FontDrawer;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class LocationDetailsDialog extends BaseDialog {
	private static final float DIALOG_W = 293.33334f;
	private static final float DIALOG_H = 240f;

	private ImgButton btnModeNormal, btnModeElemental;
	/**
	 * Starts as NORMAL, matching the normal button being pressed in the constructor, so the
	 * highlight and the chosen mode agree before any touch.
	 */
	private GameLevel.GameMode selectedMode = GameLevel.GameMode.NORMAL;

	private String levelName, goalDesc;

	public GameTexResource levelImg;
	public GameTexResource contractBg = GLTextures.getInstance().findTexResource(R.drawable.contract_bg);

	/**
	 * Read when the fight button is touched, not when it is built, so a later setLevel call
	 * changes which level is started.
	 */
	private BaseLevelInfo info;
	public String nextLevelName;

	public LocationDetailsDialog(String id) {
		super(0.5f, 0.5f, DIALOG_W, DIALOG_H);

		// Runs before any button is made, because the draw code and the fight action both read the
		// fields it fills.
		setLevel(id);
		// Button size in design units divided by 1.5 and scaled by msm: width 256 / 1.5 * 0.8 ≈
		// 136.5 * msm and height 64 / 1.5 * 1.2 = 51.2 * msm, the same for both buttons.
		float bw = 256 / 1.5f * GameConfig.msm * 0.8f;
		float bh = 64 / 1.5f * GameConfig.msm * 1.2f;
		// Positions are offsets from (fx - fw / 2, fy - fh / 2). Fight sits 130 / 1.5 ≈ 86.7 * msm
		// and Back 300 / 1.5 = 200 * msm from that x, both 40 * msm up.
		float bx = fx - fw / 2 + 130 / 1.5f * GameConfig.msm;
		float by = fy - fh / 2 + 60 / 1.5f * GameConfig.msm;
		ImgButton btnFight = new ImgButton(bx, by, bw, bh);
		btnFight.text = WDUtils.getLocString(R.string.fight);
		btnFight.fontSizeMultp = 0.5f;
		btnFight.action = new ImgButton.TouchAction() {

			@Override
			public void onTouch() {

				ScreenManager.instance.goTo(info.levelId);
				// The mode is written after goTo, onto whatever level object
				// GameLoader.currentLevel holds once goTo returns.
				GameLoader.currentLevel.mode = selectedMode;

			}
		};
		buttons.add(btnFight);

		bx = fx - fw / 2 + 300 / 1.5f * GameConfig.msm;
		by = fy - fh / 2 + 60 / 1.5f * GameConfig.msm;
		ImgButton btnBack = new ImgButton(bx, by, bw, bh);
		btnBack.flipX = true;
		btnBack.text = WDUtils.getLocString(R.string.back);
		btnBack.fontSizeMultp = 0.5f;
		btnBack.action = new ImgButton.TouchAction() {

			@Override
			public void onTouch() {
				ScreenManager.instance.releaseDialog();
			}
		};
		buttons.add(btnBack);

		bx = 0.3f * Camera.viewWidth;
		by = 0.85f * Camera.viewHeight;
		btnModeNormal = new ImgButtonMode(bx, by, 0.8f);
		// With STATE_MANUAL the two actions below set isPressed themselves, so exactly one mode
		// button shows pressed.
		btnModeNormal.btnType = ImgButton.BtnType.STATE_MANUAL;
		btnModeNormal.res = GLTextures.getInstance().findTexResource(R.drawable.icon_btn_skill);
		btnModeNormal.text = WDUtils.getLocString(R.string.normal);
		btnModeNormal.action = new ImgButton.TouchAction() {

			@Override
			public void onTouch() {
				// Touching the mode that is already chosen does nothing, so the button stays
				// pressed instead of toggling off.
				if (selectedMode == GameLevel.GameMode.NORMAL) {
					return;
				}

				selectedMode = GameLevel.GameMode.NORMAL;
				btnModeNormal.isPressed = true;
				btnModeElemental.isPressed = false;

			}
		};
		btnModeNormal.isPressed = true;
		buttons.add(btnModeNormal);

		bx = 0.7f * Camera.viewWidth;
		btnModeElemental = new ImgButtonMode(bx, by, 1f);
		btnModeElemental.btnType = ImgButton.BtnType.STATE_MANUAL;
		btnModeElemental.res = GLTextures.getInstance().findTexResource(R.drawable.mode_elemental);
		btnModeElemental.text = WDUtils.getLocString(R.string.elemental);
		btnModeElemental.action = new ImgButton.TouchAction() {

			@Override
			public void onTouch() {
				if (selectedMode == GameLevel.GameMode.ELEMENTAL) {
					return;
				}

				selectedMode = GameLevel.GameMode.ELEMENTAL;
				btnModeNormal.isPressed = false;
				btnModeElemental.isPressed = true;

			}
		};
		buttons.add(btnModeElemental);

	}

	@Override
	public void doDrawContent(GL10 gl) {
		super.doDrawContent(gl);
		// draw
		float x0, y0, size;

		x0 = fx - fw / 2 + 260 / 1.5f * GameConfig.msm;
		y0 = fy - fh / 2 + 180 / 1.5f * GameConfig.msm;
		size = 280 / 1.5f * GameConfig.msm;
		// Coordinates use the same design units: 260 / 1.5 ≈ 173.3 * msm right of the reference x
		// is the column centre for the background, the name and both separator lines.
		GLDrawUtils.drawGameElement(gl, x0, y0, 0, size, size, 0, contractBg);

		x0 = fx - fw / 2 + 100 / 1.5f * GameConfig.msm;
		y0 = fy - fh / 2 + 180 / 1.5f * GameConfig.msm;
		// The icon is drawn square, with its side taken from the texture height, so a non-square
		// icon is stretched to square.
		size = levelImg.getHeight() / 1.5f * GameConfig.msm;
		GLDrawUtils.drawGameElement(gl, x0, y0, 0, size, size, 0, levelImg);

		GLDrawConstants.setH2TextColor(gl);
		x0 = fx - fw / 2 + 260 / 1.5f * GameConfig.msm;
		y0 = fy - fh / 2 + 220 / 1.5f * GameConfig.msm;
		FontDrawer.getInstance().drawTextCenterX(gl, levelName, x0, y0, 0.5f, true);

		x0 = fx - fw / 2 + 260 / 1.5f * GameConfig.msm;
		y0 = fy - fh / 2 + 215 / 1.5f * GameConfig.msm;
		size = contractBg.getHeight() / 1.5f * GameConfig.msm * 1f;
		// The separator is as wide as the scaled contract texture height and is centred on x0. It
		// sits 5 design units under the name, as the second line sits under the complexity row.
		GLDrawUtils.drawLine(gl, x0 - size / 2, y0, x0 + size / 2, y0, 2f);

		x0 = fx - fw / 2 + 170 / 1.5f * GameConfig.msm;
		y0 = fy - fh / 2 + 180 / 1.5f * GameConfig.msm;
		FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.waves), x0, y0, 0.4f, false);

		x0 = fx - fw / 2 + 315 / 1.5f * GameConfig.msm;
		y0 = fy - fh / 2 + 180 / 1.5f * GameConfig.msm;
		// A wave count of 0 shows the localized dashes string instead of the number.
		if (info.waves != 0) {
			FontDrawer.getInstance().drawTextLeftX(gl, info.waves + "", x0, y0, 0.4f, true);
		} else {
			FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.dashes_), x0, y0, 0.4f, true);
		}

		x0 = fx - fw / 2 + 170 / 1.5f * GameConfig.msm;
		y0 = fy - fh / 2 + 155 / 1.5f * GameConfig.msm;
		FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.complexity), x0, y0, 0.4f, false);

		x0 = fx - fw / 2 + 315 / 1.5f * GameConfig.msm;
		y0 = fy - fh / 2 + 155 / 1.5f * GameConfig.msm;
		FontDrawer.getInstance().drawTextLeftX(gl, info.compleaxity + "%", x0, y0, 0.4f, true);

		x0 = fx - fw / 2 + 260 / 1.5f * GameConfig.msm;
		y0 = fy - fh / 2 + 150 / 1.5f * GameConfig.msm;
		size = contractBg.getHeight() / 1.5f * GameConfig.msm * 1f;
		GLDrawUtils.drawLine(gl, x0 - size / 2, y0, x0 + size / 2, y0, 2f);

		// For the "en" locale the goal text starts at 170; for any other locale it starts at 145,
		// 25 / 1.5 ≈ 16.7 * msm further left.
		x0 = WDUtils.getGameLocale().equals("en") ? fx - fw / 2 + 170 / 1.5f * GameConfig.msm : fx - fw / 2 + 145 / 1.5f * GameConfig.msm;
		y0 = fy - fh / 2 + 115 / 1.5f * GameConfig.msm;
		FontDrawer.getInstance().drawTextLeftX(gl, goalDesc, x0, y0, 0.4f, true);

		GLDrawConstants.setHTextColor(gl);
		y0 = fy - fh / 2 + 290 / 1.5f * GameConfig.msm;
		FontDrawer.getInstance().drawTextCenterX(gl, WDUtils.getLocString(R.string.contractDetails), fx, y0, 0.6f, true);

		// Restores the colour changed by the two text-colour calls above, so later drawing is not
		// tinted.
		GLDrawConstants.restoreColor(gl);
	}

	public void setLevel(String id) {
		this.info = LevelInfoManager.getInstance().get(id);

		// The icon texture is looked up by the level id with "_icon" appended, so id "a" needs a
		// texture resource named "a_icon".
		levelImg = GLTextures.getInstance().findTexResource(id + "_icon");
		goalDesc = WDUtils.getLocString(info.goalDesc);
		levelName = WDUtils.getLocString(info.name);
	}

}
