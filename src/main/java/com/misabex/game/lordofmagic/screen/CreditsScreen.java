/*
 * Shows the credits: a dimmed menu background, a back button and two pairs of localized lines that
 * slide in from opposite sides and meet at the centre. longLoad builds the button and registers it
 * for input, and doDraw draws each frame and advances the slide.
 */
package com.misabex.game.lordofmagic.screen;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.input.ButtonInputController;
import com.misabex.game.lordofmagic.input.InputController;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.Drawer;
import com.misabex.game.lordofmagic.ui.FontDrawer;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.ui.dialog.ImgButton;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class CreditsScreen extends GameScreen
{
	public ArrayList<ImgButton> buttons = new ArrayList<ImgButton>();

	public CreditsScreen()
	{
		super("CREDITS");
	}
	
	/**
	 * Slide position as a fraction of view width. The development lines sit at xMultipl and the
	 * art lines at 1 - xMultipl, so they start at 1.3 and -0.3 and both end at 0.5.
	 */
	float xMultipl = 1.3f;
	float xEnd = 0.5f;
	/**
	 * Step per frame is (1.3 - 0.5) / 60 ≈ 0.0133, so the slide takes about 60 frames.
	 */
	float xSpeed = (xMultipl - xEnd) / 60;
	
	@Override
	protected void doDraw(GL10 gl)
	{
		gl.glColor4f(0.6f, 0.6f, 0.6f, 1);
		GLDrawUtils.drawGameElement(gl, 0.5f * Camera.viewWidth,0.5f * Camera.viewHeight, 0.0f, Camera.viewWidth, 
				Camera.viewHeight, 0.0f, GLTextures.getInstance().findTexResource(R.drawable.menu_bg));
		
		// Resets the 0.6 grey tint so the buttons are not dimmed like the background.
		GLDrawConstants.restoreColor(gl);

		int size = buttons.size();
		for(int i=0; i < size; i++)
		{
			final ImgButton btn = buttons.get(i);
			btn.draw(gl);
		}
		
		GLDrawConstants.setHTextColor(gl);
		
		float x = xMultipl * Camera.viewWidth;
		float y = 0.8f * Camera.viewHeight; 
		FontDrawer.getInstance().drawTextCenterX(gl, WDUtils.getLocString(R.string.gameDevelopment), x, y, 0.6f, false);
		y = 0.75f * Camera.viewHeight; 
		FontDrawer.getInstance().drawTextCenterX(gl, WDUtils.getLocString(R.string.YM), x, y, 0.6f, true);

		x = (1-xMultipl) * Camera.viewWidth;
		y = 0.65f * Camera.viewHeight; 
		FontDrawer.getInstance().drawTextCenterX(gl, WDUtils.getLocString(R.string.gameArt), x, y, 0.6f, false);
		y = 0.6f * Camera.viewHeight; 
		FontDrawer.getInstance().drawTextCenterX(gl, WDUtils.getLocString(R.string.RK), x, y, 0.6f, true);
		
		GLDrawConstants.restoreColor(gl);
		
		// Once xMultipl reaches or passes xEnd it is pinned there, which keeps the text centred.
		if(xMultipl > xEnd) xMultipl -= xSpeed;
		else xMultipl = xEnd;
	}
	
	@Override
	public void preload(GL10 gl)
	{
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	@Override
	public void longLoad()
	{
		new InputController();
		Drawer.init();

		ButtonInputController cntr = new ButtonInputController();
		// The controller shares this list, so input still sees the button added below.
		cntr.buttons = buttons;
		InputController.instance.controllers.add(cntr);

		float w = 170.66667f * GameConfig.msm * 1.4f;
		float h = 42.666668f * GameConfig.msm * 1.5f;
		float y = Camera.viewHeight * 0.2f; 
		
		// Places the button right of centre by w * 15 / 256 * 1.4. With msm 1, w ≈ 238.9 and the
		// offset ≈ 19.6.
		float x = Camera.viewWidth * 0.5f + w*15 / 256 * 1.4f;
		
		ImgButton btn = new ImgButton(x, y, w, h);
		
		btn.fontSizeMultp = 0.5f;
		btn.textAlign = ImgButton.TEXT_ALIGN_CENTER;
		btn.text = WDUtils.getLocString(R.string.back);
		
		btn.action = new ImgButton.TouchAction()
		{
			@Override
			public void onTouch()
			{
				ScreenManager.instance.goTo("MAIN_MENU");
			}
		};
		buttons.add(btn);
		
		// Runs last because it marks the screen loaded, and draw switches to doDraw only after
		// that.
		super.longLoad();
	}
	
}
