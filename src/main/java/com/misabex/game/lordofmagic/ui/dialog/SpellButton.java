/*
 * A button for one spell, drawn by its owner through drawAt rather than by the automatic button
 * pass. setInfo sets the icon and picks a small or large square size. A touch reports the spell to
 * the owning skills dialog, so both dialog and info must be set before it is touched or drawn.
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.model.spells.info.BaseSpellInfo;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

public class SpellButton extends ImgButton {
	/**
	 * With msm = 1 a normal icon is 64 / 1.5 ≈ 42.7 units across and the large one twice that, ≈
	 * 85.3.
	 */
	public static final float SPELL_SIZE = 64 / 1.5f * GameConfig.msm;
	public static final float SPELL_U_SIZE = 128 / 1.5f * GameConfig.msm;
	public SkillsDialog dialog;
	private BaseSpellInfo info;

	private final GameTexResource resHighlight = GLTextures.getInstance().findTexResource(R.drawable.bloom);

	public SpellButton(float _x, float _y, float _w, float _h) {
		super(_x, _y, _w, _h);
		canBeDrawnAutomatically = false;
		action = new TouchAction() {

			@Override
			public void onTouch() {
				// Reads info at touch time, so it reports whatever spell setInfo last gave this
				// button.
				SpellButton.this.dialog.selectSpell(info);
			}
		};
	}

	public BaseSpellInfo getInfo() {
		return info;
	}

	public void setInfo(BaseSpellInfo info) {
		this.info = info;
		res = info.icon;

		// ultimate spells and school 4 use the large icon size
		if (!info.isUlti && info.school != Constants.MAGIC_SCHOOLS.OTHER) {
			// Every other spell gets the small size.
			w = h = SPELL_SIZE;
		} else {
			w = h = SPELL_U_SIZE;
		}
	}

	public void drawAt(GL10 gl, float dx, float dy, boolean selected) {
		if (selected) {
			// The highlight is drawn first so the icon is painted over it.
			drawHighLight(gl, dx, dy);
		}
		drawNormal(gl, dx, dy);
	}

	private void drawHighLight(GL10 gl, float dx, float dy) {
		// The factors give glows of similar size: a large icon at 85.3 * 2 ≈ 170.7 and a small one
		// at 42.7 * 2.8 ≈ 119.5, with msm = 1.
		if (info.isUlti || info.school == Constants.MAGIC_SCHOOLS.OTHER) {
			GLDrawUtils.drawGameElement(gl, dx, dy, 0, w * 2f, h * 2f, 0, resHighlight);
		} else {
			GLDrawUtils.drawGameElement(gl, dx, dy, 0, w * 2.8f, h * 2.8f, 0, resHighlight);
		}
	}

}
