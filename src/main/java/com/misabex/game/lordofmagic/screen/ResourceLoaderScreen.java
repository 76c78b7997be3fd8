/*
 * Loading screen that draws a background and a progress bar while the GENERAL texture set loads a
 * little at a time, with a budget of about 25 ms per frame. If GLTextures is already loaded,
 * preload skips all setup and the first draw goes straight to the main menu. Otherwise each frame
 * draws progress from the counts of the frame before, then loads more textures, and it finishes
 * the load and switches screens once nothing is left.
 */
package com.misabex.game.lordofmagic.screen;

import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameResourcesLoader;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ResourceLoaderScreen extends GameScreen {

	GameTexResource resBg, resProgress;

	private int resLoaded;

	private int resCount;

	private boolean needTexLoad = false;

	private boolean needInit = true;

	private GameResourcesLoader resLoader;

	private static final long maxTexLoadTime = 25;// ms

	private FloatBuffer texCoordBuff;

	public ResourceLoaderScreen() {
		super("RES_LOADING");
	}

	@Override
	public void preload(GL10 gl) {
		if (!GLTextures.getInstance().isLoaded()) {
			resLoader = GLTextures.getInstance().resLoader;
			needTexLoad = true;

			// The pre-resources are loaded first because the background and progress textures
			// looked up next must already be available.
			resLoader.populateAndLoadPreResources(gl);
			resBg = GLTextures.getInstance().findTexResource(R.drawable.resource_loader_bg);
			resProgress = GLTextures.getInstance().findTexResource(R.drawable.resource_loader_progress);
			texCoordBuff = WDUtils.floatBuffer(8 * 4);
		}
		super.preload(gl);
	}

	/**
	 * The empty body means the screen's own drawing comes only from doDraw.
	 */
	@Override
	public void drawLoading(GL10 gl) {
	}

	@Override
	protected void doDraw(GL10 gl) {
		if (needTexLoad) {
			drawLoadingProgress(gl);
			loadTextures(gl);
		} else {
			ScreenManager.instance.goTo("MAIN_MENU");
		}
	}

	private void drawLoadingProgress(GL10 gl) {
		GLDrawUtils.init();

		float x = 0.5f * Camera.viewWidth;
		float y = 0.5f * Camera.viewHeight;

		GLDrawUtils.drawGameElement(gl, x, y, 0, Camera.viewWidth, Camera.viewHeight, 0, resBg);

		// On the first frame resCount is still 0, because loadTextures sets it after this draw;
		// the guard skips the bar until at least one texture is loaded and so avoids a division by
		// zero.
		if (resLoaded > 0) {
			GLDrawConstants.generateTexCoord(resLoaded, 1, resCount, 1, texCoordBuff);

			// The bar is laid out in a 480x800 reference frame: its left edge stays at 73, and its
			// width grows up to 349 with loaded / total. Example: with a view width of 480 and 10
			// of 20 loaded, w is 174.5 and x is 160.25.
			float w = (float) Camera.viewWidth / 480 * 349 * resLoaded / resCount;
			float h = (float) Camera.viewHeight / 800 * 177;
			x = (float) Camera.viewWidth / 480 * 73 + w / 2;
			y = (float) Camera.viewHeight / 800 * 661 - h / 2;

			GLDrawUtils.drawTexElement(gl, x, y, 0, w, h, 0, resProgress.getTexGLid(), texCoordBuff);
		}
	}

	private void loadTextures(GL10 gl) {
		long startTime = System.currentTimeMillis();

		// Filling the set, starting the load and taking the total happen once, on the first frame.
		if (needInit) {
			resLoader.populateDynamicSet(GLTextures.DynamicTexturesSet.GENERAL);
			resLoader.startLoad();
			resCount = resLoader.getToLoadCount();
			needInit = false;
		}

		// load textures until the per-frame time budget is used up
		while (resLoader.hasNextToLoad()) {
			resLoader.loadNext(gl);
			resLoaded++;
			long endTime = System.currentTimeMillis();
			// The budget is checked after each load, so every frame loads at least one texture,
			// and one slow texture can run over 25 ms.
			if (endTime - startTime > maxTexLoadTime) {
				return;
			}
		}

		resLoader.finishLoad();
		ScreenManager.instance.goTo("MAIN_MENU");
	}
}
