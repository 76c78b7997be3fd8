/*
 * Hosts a fight. preload picks the texture set that matches the current level's kind and queues it
 * with a listener that runs GameLoader.load, and the base class keeps showing the loading screen
 * until those textures are in and longLoad has run. Each frame then draws the model supplied by
 * ThreadManager and fades out a full-screen background overlay. It adds the menu and help buttons
 * when they are toggled on, and a paused caption while the game is paused. release frees the
 * level's texture set.
 */
package com.misabex.game.lordofmagic.screen;

import com.misabex.game.lordofmagic.Logger;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.ThreadManager;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.res.AfterTexturesLoadedListener;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.Drawer;
import com.misabex.game.lordofmagic.ui.FontDrawer;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.ui.dialog.HelpTopicsDialog;
import com.misabex.game.lordofmagic.ui.dialog.ImgButton;
import com.misabex.game.lordofmagic.ui.dialog.ImgButtonHelp;
import com.misabex.game.lordofmagic.ui.dialog.ImgButtonMenu;
import com.misabex.game.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class GameFightScreen extends GameScreen
{
	public GLTextures.DynamicTexturesSet resSet;
	public float transAlpha = 1.0f;

	public GameFightScreen(String name)
	{
		super(name);
		
		// btnMenu is already built here, because field initializers run before the constructor
		// body.
		btnMenu.action = new ImgButton.TouchAction()
		{
			@Override
			public void onTouch()
			{
				// Toggles the shown buttons off and makes them untouchable again before leaving
				// for the map.
				showHideMenu();
				ScreenManager.instance.goTo("MAP");
			}
		};
		btnMenu.text = WDUtils.getLocString(R.string.map);
		// Both buttons start hidden and untouchable. showHideMenu and hideMenu keep canBeTouched
		// equal to showMenu.
		btnMenu.canBeTouched = false;
		
		btnHelp = new ImgButtonHelp();
		btnHelp.action = new ImgButton.TouchAction()
		{
			@Override
			public void onTouch()
			{
				showHideMenu();
				ScreenManager.instance.showDialog(new HelpTopicsDialog());
			}
		};
		btnHelp.canBeTouched = false;
		if("en".equals(WDUtils.getGameLocale()))
		{
			btnHelp.fontSizeMultp = 0.5f;
			btnMenu.fontSizeMultp = 0.5f;
		}
		else
		{
			btnHelp.fontSizeMultp = 0.45f;
			btnMenu.fontSizeMultp = 0.45f;
		}
		
	}

	public boolean showMenu = false;
	boolean firstEnter = true;
	public ImgButton btnMenu = new ImgButtonMenu();
	public ImgButton btnHelp;
	
	@Override
	public void preload(GL10 gl)
	{
		Camera.restore();

		// If the level is none of the three kinds, resSet keeps its previous value, which is null
		// on first entry.
		if(GameLoader.currentLevel.isHuman())
			resSet = GLTextures.DynamicTexturesSet.FIGHT_H;
		else if(GameLoader.currentLevel.isAsia())
			resSet = GLTextures.DynamicTexturesSet.FIGHT_A;
		else if(GameLoader.currentLevel.isVolcano())
			resSet = GLTextures.DynamicTexturesSet.FIGHT_V;
		
		
		this.setDynamicTextureToLoad(resSet, new AfterTexturesLoadedListener()
		{
			@Override
			public void doAfter()
			{
				GameLoader.load();
			}
		});
	}

	@Override
	public void longLoad()
	{
		// Set before super.longLoad marks the screen loaded, so the caption is ready before doDraw
		// runs.
		sPaused = WDUtils.getLocString(R.string.paused);
		super.longLoad();
	}
	
	
	@Override
	public void doDraw(GL10 gl)
	{
		BaseModel drawModel = ThreadManager.instance.getDrawModel();
		// With no model yet, nothing is drawn this frame, including the logger frame bracket.
		if(drawModel != null)
		{

			Logger.instance.startFrame();

			Drawer.draw(gl, drawModel);
			if(transAlpha > 0.0f)
			{
				gl.glColor4f(1f, 1f, 1f, transAlpha);
				GLDrawUtils.drawGameElement(gl, 0.5f * Camera.viewWidth, 0.5f * Camera.viewHeight, 
						0.0f, Camera.viewWidth, Camera.viewHeight, 0.0f, GLTextures.getInstance().findTexResource(R.drawable.menu_bg));
				GLDrawConstants.restoreColor(gl);
				// Drops by 0.02 per frame, so the overlay fades from opaque to clear in about 50
				// frames.
				transAlpha -= 0.02f;
			}

			if(showMenu)
			{
				btnMenu.draw(gl);
				btnHelp.draw(gl);
			}
		
			if(ThreadManager.instance.isPaused)
			{
				GLDrawConstants.setHTextColor(gl);
				FontDrawer.getInstance().drawTextCenterX(gl, sPaused, 0.5f * Camera.viewWidth, 0.5f * Camera.viewHeight, 0.7f, true);
				GLDrawConstants.restoreColor(gl);
			}

			Logger.instance.endFrame();
			Logger.instance.doFps();
		}
	}

	public String sPaused;

	
	@Override
	public void release(GL10 gl)
	{
		super.release(gl);
		
		// Textures are freed only when a GL context is passed in.
		if(gl != null)
			GLTextures.getInstance().releaseDynamicRes(gl, resSet);
	}
	
	public void showHideMenu()
	{
		showMenu = !showMenu;
		
		btnMenu.canBeTouched = showMenu;
		btnHelp.canBeTouched = showMenu;
	}

	public void hideMenu()
	{
		showMenu = false;
		
		btnMenu.canBeTouched = showMenu;
		btnHelp.canBeTouched = showMenu;
	}

}
