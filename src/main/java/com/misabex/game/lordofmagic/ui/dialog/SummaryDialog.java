/*
 * Shows the end-of-level summary dialog: a victory or defeat header, a monster and a tower icon
 * with kills and towers lost, the experience gained, and a map button that closes the dialog and
 * ends the level. The constructor picks textures by result and level type and turns the stats into
 * strings once. doDrawContent draws the body inside the panel that BaseDialog sets up. doAfterDraw
 * runs after the base drawing, so the header banner sits over the top border. Positions are taken
 * from fx, fy, fw and fh, with fx and fy used as the panel centre.
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.res.MonsterAnimationResource;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.FontDrawer;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class SummaryDialog extends BaseDialog {
	/**
	 * The textures come from the shared GLTextures registry, so a frame or flip set on them here
	 * also applies to anyone else drawing the same resource.
	 */
	private GameTexResource resHeader, resTower, resPaper, resExpIcon;
	private MonsterAnimationResource resMonster;
	private ImgButton btnMap;
	/**
	 * These are built once in the constructor, so they hold the stats as they were when the dialog
	 * opened and drawing does not create new strings.
	 */
	private String killedCreeps, towersLost, expGain;
	public boolean isWin;

	public SummaryDialog(boolean isWin, float expGain) {
		// The panel is 90% of the view width and 50% of the view height, divided by
		// GameConfig.msm.
		super(0.5f, 0.5f, Camera.viewWidth * 0.90f / GameConfig.msm, Camera.viewHeight
				* 0.5f / GameConfig.msm);
		this.isWin = isWin;
		if (isWin) {
			resHeader = GLTextures.getInstance().findTexResource(
					R.drawable.header_victory);
		} else {
			resHeader = GLTextures.getInstance().findTexResource(
					R.drawable.header_defeat);
		}
		// Each of the three level types picks a matching monster animation and tower icon; any
		// other level type throws, so adding a level type means adding a branch here.
		if (GameLoader.currentLevel.isHuman()) {
			resMonster = (MonsterAnimationResource) GLTextures.getInstance()
					.findTexResource("orc_h");
			resTower = GLTextures.getInstance().findTexResource(
					R.drawable.h_tower);
		} else if (GameLoader.currentLevel.isAsia()) {
			resMonster = (MonsterAnimationResource) GLTextures.getInstance()
					.findTexResource("scorpion_a");
			resTower = GLTextures.getInstance().findTexResource(
					R.drawable.a_tower_small);
		} else if (GameLoader.currentLevel.isVolcano()) {
			resMonster = (MonsterAnimationResource) GLTextures.getInstance()
					.findTexResource("simple_v");
			resTower = GLTextures.getInstance().findTexResource(
					R.drawable.v_tower_small);
		} else {
			throw new RuntimeException("Unexpected logic");
		}
		resPaper = GLTextures.getInstance().findTexResource(
				R.drawable.summary_paper);
		resExpIcon = GLTextures.getInstance().findTexResource(
				R.drawable.icon_btn_skill);

		// Vertical inset from the panel's bottom edge, scaled from the border width; doAfterDraw
		// uses the same formula for the header.
		float ydiff = 12.f * BORDER_W / 64f;

		// With msm 1.5 this gives w = 512/3 × 1.5 × 1.4 ≈ 358.4, h = 128/3 × 1.5 × 1.5 = 96 and
		// xDiff = 15 × 358.4 / 256 = 21.
		float w = 512f / 3f * GameConfig.msm * 1.4f;
		float xDiff = 1f * 15f * w / 256f;
		float h = 128f / 3f * GameConfig.msm * 1.5f;
		float btnX = fx + xDiff;
		float btnY = fy - fh / 2f + ydiff;
		btnMap = new ImgButton(btnX, btnY, w, h);
		btnMap.text = WDUtils.getLocString(R.string.map);
		btnMap.fontSizeMultp = 0.5f;
		// Closes the dialog through the ScreenManager first and then tells GameLoader to finish
		// the level.
		btnMap.action = new ImgButton.TouchAction() {
			@Override
			public void onTouch() {
				ScreenManager.instance.releaseDialog();
				GameLoader.finishLevel();
			}
		};
		buttons.add(btnMap);

		setFadeIn(true);
		killedCreeps = String.valueOf(GameLoader.currentLevel.stat.monstersKilled);
		towersLost = String.valueOf(GameLoader.currentLevel.stat.towersLost);
		// String concatenation of the float gives text such as "+25.0" for an expGain of 25.
		this.expGain = "+" + expGain;
	}

	@Override
	public void doDrawContent(GL10 gl) {
		super.doDrawContent(gl);
		// Icon edge is 64 at msm 1.5. Icons are drawn one icon width in from the panel's left edge
		// (fx - fw/2), and the monster row sits at 24% of the height above centre.
		float icSize = 64f * GameConfig.msm / 1.5f;
		float x = fx - fw / 2 + icSize;
		float y = fy + fh * 0.24f;
		// The monster animation is a shared resource, so the front-facing move animation and frame
		// 0 are set on every draw to show a fixed pose.
		resMonster.setAnimType(Constants.ANIM_TYPE.MOVE_FRONT);
		resMonster.setFrameNumber(0);
		GLDrawUtils.drawGameElement(gl, x, y, 0, icSize, icSize, 0, resMonster);
		y = fy + fh * 0.11f;
		resTower.setFrameNumber(0);
		GLDrawUtils.drawGameElement(gl, x, y, 0, icSize, icSize, 0, resTower);

		float paperw = 480f * GameConfig.msm / 1.5f;
		float paperh = 128f * GameConfig.msm / 1.5f;
		float icExpSize = 128f * GameConfig.msm / 1.5f;
		// The paper strip starts to the right of the experience icon, and the icon is drawn over
		// its left end; both sit 20% of the height below centre, with the icon raised by 14/128 of
		// its own size.
		x = fx - fw / 2 + paperw / 2 + 0.65f * icExpSize;
		y = fy - fh * 0.2f;
		GLDrawUtils.drawGameElement(gl, x, y, 0, paperw, paperh, 0, resPaper);
		x = fx - fw / 2 + 0.60f * icExpSize;
		y = fy - fh * 0.2f + 14f * icExpSize / 128f;
		GLDrawUtils.drawGameElement(gl, x, y, 0, icExpSize, icExpSize, 0,
				resExpIcon);

		GLDrawConstants.setHTextColor(gl);
		x = fx;
		y = fy + fh * 0.34f;
		FontDrawer.getInstance().drawTextCenterX(gl,
				WDUtils.getLocString(R.string.summary), x, y, 0.5f, true);

		x = fx - fw / 2 + 1.5f * icSize;
		// Values line up in a column at 80% of the panel width from the left edge, and their
		// labels start 1.5 icon widths in.
		float displx = fx - fw / 2 + fw * 0.80f;
		y = fy + fh * 0.195f;

		FontDrawer.getInstance().drawTextLeftX(gl,
				WDUtils.getLocString(R.string.monstersKilled), x, y, 0.5f,
				false);
		FontDrawer.getInstance().drawTextLeftX(gl, killedCreeps, displx, y,
				0.5f, false);
		x = fx - fw / 2 + 1.5f * icSize;
		y = fy + fh * 0.06f;
		FontDrawer.getInstance().drawTextLeftX(gl,
				WDUtils.getLocString(R.string.towersLost), x, y, 0.5f, false);
		FontDrawer.getInstance().drawTextLeftX(gl, towersLost, displx, y, 0.5f,
				false);

		x = fx - fw / 2 + 1.2f * icExpSize;
		y = fy - fh * 0.23f;
		GLDrawConstants.setH2TextColor(gl);
		FontDrawer.getInstance().drawTextLeftX(gl,
				WDUtils.getLocString(R.string.Exp), x, y, 0.5f, true);
		// The experience value is centred at 92% of the absolute x of the value column, not
		// aligned with the other values.
		FontDrawer.getInstance().drawTextCenterX(gl, expGain, displx * 0.92f,
				y, 0.5f, true);
		// Puts the colour back after the header colours set above so later drawing is not tinted.
		GLDrawConstants.restoreColor(gl);
	}

	@Override
	public void doAfterDraw(GL10 gl) {
		super.doAfterDraw(gl);
		// Half the header's height sticks up above the panel's top edge (fy + fh/2), pulled down
		// by ydiff so it overlaps the border.
		float ydiff = 12.f * BORDER_W / 64f;
		float w = 512f * GameConfig.msm / 1.5f;
		float h = 256f * GameConfig.msm / 1.5f;
		float y = fy + fh / 2 + h / 2 - ydiff;
		GLDrawUtils.drawGameElement(gl, fx, y, 0, w, h, 0, resHeader);

		String headerText = null;
		if (isWin) {
			headerText = WDUtils.getLocString(R.string.victory);
		} else {
			headerText = WDUtils.getLocString(R.string.defeat);
		}
		// Near-white text whose alpha follows alphaMultipl, so the header text fades in together
		// with the dialog.
		gl.glColor4f(1, 0.99215686f, 0.99607843f, 1 * alphaMultipl);
		y = fy + fh / 2 - ydiff + 3 * h / 128f;
		FontDrawer.getInstance().drawTextCenterX(gl, headerText, fx, y, 0.5f,
				true);
		GLDrawConstants.restoreColor(gl);
	}
}
