/*
 * Base of every screen, running the load-then-draw lifecycle. On the first draw while unloaded,
 * draw runs preload on the GL thread and posts longLoad to the calculation handler. Until longLoad
 * sets isLoaded and any dynamic texture set is done, each frame shows drawLoading, which also
 * loads those textures a step at a time. After that each frame draws doDraw, then a dark mask and
 * the dialog if one is open.
 */
package com.misabex.game.lordofmagic.screen;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.ai.AIProcessor;
import com.misabex.game.lordofmagic.res.AfterTexturesLoadedListener;
import com.misabex.game.lordofmagic.res.DynamicTexturesSetLoader;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.Drawer;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.ui.dialog.BaseDialog;

import javax.microedition.khronos.opengles.GL10;

public abstract class GameScreen
{
	protected BaseDialog dialog;

	private DynamicTexturesSetLoader texLoader;
	
	protected boolean isLoaded = false;
	protected boolean isLoading = false;
	public String name;
	
	public GameScreen(String name)
	{
		this.name = name;
	}
	
	protected void setDynamicTextureToLoad(GLTextures.DynamicTexturesSet set, AfterTexturesLoadedListener listener)
	{
		this.texLoader = new DynamicTexturesSetLoader(set, listener);
	}
	
	public void preload(GL10 gl)
	{
		GLDrawUtils.init();
	}
	
	public void longLoad()
	{
		isLoaded = true;
	}

	int animIndex = 0;

	int LOADING_DELAY = 5;
	/**
	 * Starts above LOADING_DELAY so the spinner is drawn on the first call.
	 */
	int counter = LOADING_DELAY + 1;
	public void drawLoading(GL10 gl)
	{
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		GLDrawUtils.drawGameElement(gl, 0.5f * Camera.viewWidth,0.5f * Camera.viewHeight, 
				0.0f, Camera.viewWidth, Camera.viewHeight, 0.0f, GLTextures.getInstance().findTexResource(R.drawable.menu_bg));

		GameTexResource resLoader = GLTextures.getInstance().findTexResource(R.drawable.loader);
		
		if(counter++ > LOADING_DELAY)
		{
			animIndex++;
			
			// Each spinner frame is held for three calls. With 4 frames, animIndex runs from 0 to
			// 11 and returns to 0 at 12.
			if(animIndex / 3  >= resLoader.getFramesCount()) animIndex = 0;
			
			resLoader.setFrameNumber(animIndex/3);

			float size = 170.66667f * GameConfig.msm;

			float x = 0.37109375f; 
			float y = 0.5527344f;
			
			GLDrawUtils.drawGameElement(gl, x * Camera.viewWidth, y * Camera.viewHeight, 
					0.0f, size, size, 0.0f, resLoader);
		}
		
		if(texLoader != null && ! texLoader.isFinished()) 
		{ 
			texLoader.loadNext(gl);
			Drawer.init();
			// Loads one texture step per call, re-initialises Drawer after it, and raises counter
			// again so the spinner keeps drawing.
			counter = LOADING_DELAY + 1;
		}
	}
	
	protected abstract void doDraw(GL10 gl);
	
	/**
	 * Screen whose release runs at the start of the next draw, where a GL context is at hand.
	 */
	GameScreen toRelease;
	public void release(GL10 gl)
	{
		if(dialog != null) dialog.onDismiss();
	}

	public final void draw(GL10 gl)
	{
		if(toRelease != null)
		{
			toRelease.release(gl);
			toRelease = null;
		}
		
		if(!isLoaded || (texLoader != null && !texLoader.isFinished()))
		{
			drawLoading(gl);
			
			if(!isLoading)
			{
				// Set before preload so that preload and the posted longLoad happen once per load.
				isLoading = true;
			
				this.preload(gl);

				// Polls every 50 ms on the drawing thread until the calculation handler exists.
				while(AIProcessor.calculationHandler == null)
				{
					try
					{
						Thread.sleep(50);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				//longLoad runs on the calculation thread
				AIProcessor.calculationHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						longLoad();
					}
				});
			}

			return;
		}

		this.doDraw(gl);

		//draw dialog above
		if(dialog != null)
		{
			drawScreenDarkMask(gl);
			dialog.draw(gl);
		}
	}
	
	public static void drawScreenDarkMask(GL10 gl)
	{
		// Texturing is off for the flat black quad and is turned back on for the textured draws
		// that follow.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glColor4f(0f, 0f, 0f, 0.7f);
		GLDrawUtils.drawElement(gl, 0.5f * Camera.viewWidth, 0.5f * Camera.viewHeight, 0.0f, Camera.viewWidth, 
				Camera.viewHeight, 0.0f);
		GLDrawConstants.restoreColor(gl);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

}
