/*
 * Shows a "wave N/M" label that flashes at full opacity whenever the wave index or count changes.
 * The label holds for SHOW_TIME ticks, then fades out over FADE_TIME ticks. Clones receive only
 * the text and the alpha.
 */
package com.misabex.game.lordofmagic.physics.infodisplay;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.utils.WDUtils;

public class WavesDisplay extends BaseInfoDisplayModel {
	public static GameTexResource RES_BG = GLTextures.getInstance().findTexResource(R.drawable.waves_display_bg);

	public static float HEIGHT = 64 * GameConfig.msm / 1.5f;
	public static float WIDTH = 196 * GameConfig.msm / 1.5f;

	public static int SHOW_TIME = 120;
	public static int FADE_TIME = 90;

	public String text;
	public float alpha;

	private int waveNum;
	private int waveCount;
	private int counterShow;

	public WavesDisplay(boolean isClone) {
		super(ELEMENT_TYPE.WAVES_DISPLAY, isClone);
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		int idx = WorldModel.getInstance().monsterCreator.getWaveIdx();
		// A count of Integer.MAX_VALUE is shown as "--".
		int count = WorldModel.getInstance().monsterCreator.getWaveCount();

		// waveNum and waveCount start at 0, so text stays null until either value differs from
		// zero.
		if (idx != waveNum || count != waveCount) {
			waveNum = idx;
			waveCount = count;
			text = WDUtils.getLocString(R.string.wave) + " " + idx + "/" + (count == Integer.MAX_VALUE ? "--" : count);
			alpha = 1f;
			counterShow = SHOW_TIME;
		}
		if (alpha > 0f) {
			// The fade starts only once counterShow drops below zero, 121 ticks after a change.
			// Alpha then loses 1/90 per tick, so about 90 more ticks pass, and it may end slightly
			// below zero.
			if (counterShow < 0) {
				alpha -= (1f / FADE_TIME);
			} else {
				counterShow--;
			}
		}
	}

	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		WavesDisplay clone = (WavesDisplay) cloneElem;
		clone.text = text;
		clone.alpha = alpha;
	}

	@Override
	protected WavesDisplay createClone() {
		return new WavesDisplay(true);
	}
}
