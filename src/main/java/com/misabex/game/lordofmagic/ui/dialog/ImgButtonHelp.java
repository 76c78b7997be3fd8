/*
 * The localised "help" button with an icon, at the bottom left of the view, with right-aligned
 * text nudged by a locale-dependent offset.
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.utils.WDUtils;

public class ImgButtonHelp extends ImgAndIconButton {

	public ImgButtonHelp() {
		float w = 128f * 4 / 3f * GameConfig.msm;
		float h = 32f * 4 / 3 * GameConfig.msm * 1.4f;
		// x = 0.3w, so the left edge sits at −w/5.
		float x = w / 2 - 1 * w / 5f;
		float y = h / 2 * 1.5f;
		// The icon is set before setCoordinates, which throws on a null icon.
		icon = GLTextures.getInstance().findTexResource(R.drawable.icon_btn_help);
		setCoordinates(x, y, w, h);
		text = WDUtils.getLocString(R.string.help);
		fontSizeMultp = 0.5f;
		textAlign = TEXT_ALIGN_RIGHT;
		// English uses a smaller text shift (w/20) than other locales (w/9).
		if(WDUtils.getGameLocale().equals("en")){
			alignXFix = w /20;
		}else{
			alignXFix = w /9;
		}
	}

}
