/*
 * A button with the buy textures in place of the default normal and clicked textures.
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.res.GLTextures;

public class ImgButtonBuy extends ImgButton {

	public ImgButtonBuy(float x, float y, float w, float h) {
		super(x, y, w, h);
		// Replaces the textures after super, so both default lookups still run first.
		res = GLTextures.getInstance().findTexResource(R.drawable.buy_button);
		resClicked = GLTextures.getInstance().findTexResource(
				R.drawable.buy_button_click);
	}

}
