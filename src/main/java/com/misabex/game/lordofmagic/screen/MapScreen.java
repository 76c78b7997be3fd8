/*
 * Shows the world map as one large texture that the camera pans and zooms over, with a marker on
 * each completed level, a fog layer and fixed menu and skills buttons. preload asks for the MAP
 * texture set, and its callback works out the map's size (w, h), the smallest zoom, a starting
 * zoom of 0.75 and a starting position on the current level. longLoad builds the buttons, the two
 * input controllers, the fog and the marker points. doDraw keeps the camera offset inside the map
 * edges each frame, then draws the map, markers, fog and buttons in that order. release undoes the
 * camera state and frees the MAP textures.
 */
package com.misabex.game.lordofmagic.screen;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.help.HelpManager;
import com.misabex.game.lordofmagic.input.ButtonInputController;
import com.misabex.game.lordofmagic.input.InputController;
import com.misabex.game.lordofmagic.input.MapInputController;
import com.misabex.game.lordofmagic.level.BaseLevelInfo;
import com.misabex.game.lordofmagic.level.LevelInfoManager;
import com.misabex.game.lordofmagic.physics.map.MapData;
import com.misabex.game.lordofmagic.res.AfterTexturesLoadedListener;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.Drawer;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.ui.MapFog;
import com.misabex.game.lordofmagic.ui.dialog.ImgButton;
import com.misabex.game.lordofmagic.ui.dialog.ImgButtonMenu;
import com.misabex.game.lordofmagic.ui.dialog.ImgButtonSkills;
import com.misabex.game.lordofmagic.ui.dialog.SkillsDialog;
import com.misabex.game.lordofmagic.utils.Point;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class MapScreen extends GameScreen {

	/**
	 * Set in the texture callback so that at this zoom the map's height equals the view height.
	 */
	public static float minScale;

	public static float maxScale = 4;

	public float w, h;

	/**
	 * Filled only in the texture callback, so doDraw relies on that callback having run first.
	 */
	GameTexResource resMap;
	GameTexResource resLvlCompl;

	MapData mapData;

	public ImgButtonMenu btnMenu;
	public ImgButtonSkills btnSkills;

	int fadeA = 2;
	int fadeSpeed = 0;

	MapInputController cntr;

	public MapScreen() {
		super("MAP");

		new InputController();
	}

	@Override
	public void preload(GL10 gl) {

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		setDynamicTextureToLoad(GLTextures.DynamicTexturesSet.MAP, new AfterTexturesLoadedListener() {
			@Override
			public void doAfter() {
				mapData = MapData.getInstance();
				resMap = GLTextures.getInstance().findTexResource(R.drawable.map_full);
				// Map size in the same units convertMapToScreen gives at zoom 1: texture pixels
				// times msm divided by 1.5.
				w = resMap.getWidth() * GameConfig.msm / 1.5f;
				h = resMap.getHeight() * GameConfig.msm / 1.5f;

				// Example: a view height of 800 and h of 1600 give minScale 0.5.
				minScale = Camera.viewHeight / h;

				resLvlCompl = GLTextures.getInstance().findTexResource(R.drawable.map_lvl_done);

				Camera.scale = 0.75f;
				// Runs after the zoom is set, because centerAt turns map points into screen points
				// using Camera.scale.
				centerMapAtLevel();
			}
		});

	}

	@Override
	public void longLoad() {
		Drawer.init();

		btnMenu = new ImgButtonMenu();
		btnMenu.action = new ImgButton.TouchAction() {
			@Override
			public void onTouch() {
				ScreenManager.instance.goTo("MAIN_MENU");
			}
		};

		btnSkills = new ImgButtonSkills();
		btnSkills.action = new ImgButton.TouchAction() {
			@Override
			public void onTouch() {
				ScreenManager.instance.showDialog(new SkillsDialog());
			}
		};

		ButtonInputController bc = new ButtonInputController();
		bc.buttons.add(btnMenu);
		bc.buttons.add(btnSkills);
		InputController.instance.controllers.add(bc);

		cntr = new MapInputController();
		InputController.instance.controllers.add(cntr);

		mapFog = new MapFog();

		// The marker points are the centres of each completed level's polygon, kept in map units
		// and converted when drawn.
		ArrayList<String> list = LevelInfoManager.getInstance().compleatedLevels;
		if (list != null && list.size() > 0) {
			for (String lid : list) {
				levelCompleatedIconCoords.add(MapData.getInstance().getLevelPoly(lid).getCenterPoint());
			}
		}

		super.longLoad();
	}

	/**
	 * Does nothing if LevelInfoManager reports no available level, which leaves the camera where
	 * Camera.scale alone puts it.
	 */
	private void centerMapAtLevel() {
		BaseLevelInfo info = LevelInfoManager.getInstance().getAvailableLevel();
		if (info != null) {
			Point pc = MapData.getInstance().getLevelPoly(info.levelId).getCenterPoint();
			centerAt(pc.x, pc.y);
		}
	}

	/**
	 * Moves the camera so that map point (x, y) sits at the centre of the view; for example, a
	 * scaled point of (900, 500) in an 800x480 view gives offsets of 500 and 260, and the camera
	 * is then shifted by (-500, -260) from the state Camera.restoreXY leaves.
	 */
	public static void centerAt(float x, float y) {
		Point screenCoords = convertMapToScreen(x, y);

		float xoff = (screenCoords.x - Camera.viewWidth / 2);

		float yoff = (screenCoords.y - Camera.viewHeight / 2);

		Camera.restoreXY();
		Camera.change(-xoff, -yoff);
	}

	/**
	 * Scales by msm / 1.5 and by the current zoom; convertScreenToMap is its exact inverse, so
	 * both assume msm and Camera.scale are non-zero.
	 */
	public static Point convertMapToScreen(float x, float y) {
		Point p = new Point();
		p.x = x * GameConfig.msm / 1.5f * Camera.scale;
		p.y = y * GameConfig.msm / 1.5f * Camera.scale;

		return p;
	}

	public static Point convertScreenToMap(float x, float y) {
		Point p = new Point();
		p.x = (x * 1.5f / GameConfig.msm / Camera.scale);
		p.y = (y * 1.5f / GameConfig.msm / Camera.scale);

		return p;
	}

	private MapFog mapFog;

	private ArrayList<Point> levelCompleatedIconCoords = new ArrayList<Point>();

	@Override
	public void doDraw(GL10 gl) {

		// The help check runs on every frame, before anything is drawn.
		HelpManager.getInstance().checkOrShowMapDialog();

		// diffUpY is how far the top of the scaled map has moved below the top of the view, and
		// diffDownY is how far the bottom has moved above the bottom of the view; the X pair does
		// the same for the right and left edges.
		float diffUpY = (Camera.viewHeight / 2 + (-Camera.yOffset) - h * Camera.scale);
		float diffDownY = Camera.viewHeight / 2 - (-Camera.yOffset);
		float diffRightX = (Camera.viewWidth / 2 + (-Camera.xOffset) - w * Camera.scale);
		float diffLeftX = Camera.viewWidth / 2 - (-Camera.xOffset);

		// Only one edge is corrected, and only when the opposite edge still reaches past the view.
		// For example, view height 800, h*scale 1000 and yOffset -700 give diffUpY 100 and
		// diffDownY -300, so yOffset becomes -600 and the top edge sits flush. If the map is
		// smaller than the view, both diffs are positive and nothing is changed.
		if (diffUpY > 0 && diffDownY <= 0) {
			Camera.yOffset += diffUpY;

			// Resets the matrix and calls Camera.setUpGL again so that this frame's drawing uses
			// the corrected offset.
			gl.glLoadIdentity();
			Camera.setUpGL(gl);
		} else if (diffDownY > 0 && diffUpY <= 0) {
			Camera.yOffset -= diffDownY;

			gl.glLoadIdentity();
			Camera.setUpGL(gl);
		}

		if (diffRightX > 0 && diffLeftX <= 0) {
			Camera.xOffset += diffRightX;

			gl.glLoadIdentity();
			Camera.setUpGL(gl);
		} else if (diffLeftX > 0 && diffRightX <= 0) {
			Camera.xOffset -= diffLeftX;

			gl.glLoadIdentity();
			Camera.setUpGL(gl);
		}

		// The map quad is centred at (w/2, h/2), so in camera space it spans from 0 to w and from
		// 0 to h.
		GLDrawUtils.drawTexElement(gl, w / 2f, h / 2f, 0, w, h, 0, resMap.getTexGLid(), GLDrawConstants.commonBuffTex);

		// Markers come after the map so they appear on top of it, and the fog comes after both.
		drawLevelCompleatedIcons(gl);

		mapFog.draw(gl);

		// Switches back to the default GL setup so the buttons are drawn outside the camera's map
		// transform.
		Camera.setUpDefaultGL(gl);

		btnMenu.draw(gl);
		btnSkills.draw(gl);

	}

	private void drawLevelCompleatedIcons(GL10 gl) {
		int size = levelCompleatedIconCoords.size();

		// Marker size and position use the same msm / 1.5 factor as w and h and leave out
		// Camera.scale, so they line up with the map quad drawn under the camera transform.
		float iw = resLvlCompl.getWidth() * GameConfig.msm / 1.5f;
		float ih = resLvlCompl.getHeight() * GameConfig.msm / 1.5f;

		for (int i = 0; i < size; i++) {
			Point p = levelCompleatedIconCoords.get(i);

			GLDrawUtils.drawGameElement(gl, p.x * GameConfig.msm / 1.5f, p.y * GameConfig.msm / 1.5f, 0, iw, ih, 0, resLvlCompl);
		}
	}

	private void drawLeftGlow(GL10 gl, float diff) {
		float we = (diff / 4);
		float xe = we / 2;
		GLDrawUtils.drawMapOverscroll(gl, xe, h / 2f, h, we, 90);
		if (!cntr.isInDrag) {
			fadeSpeed += fadeA;
			Camera.xOffset -= fadeSpeed;
			if ((Camera.viewWidth / 2 - (-Camera.xOffset)) <= 0) {
				Camera.xOffset = -Camera.viewWidth / 2;
				fadeSpeed = 0;
			}
		}
	}

	private void drawRightGlow(GL10 gl, float diff) {
		float we = (diff / 4);
		float xe = w - we / 2;
		GLDrawUtils.drawMapOverscroll(gl, xe, h / 2f, h, we, -90);
		if (!cntr.isInDrag) {
			fadeSpeed += fadeA;
			Camera.xOffset += fadeSpeed;
			if ((Camera.viewWidth / 2 + (-Camera.xOffset) - w) <= 0) {
				Camera.xOffset = (Camera.viewWidth / 2) - w;
				fadeSpeed = 0;
			}
		}
	}

	private void drawDownGlow(GL10 gl, float diff) {
		float he = (diff / 4);
		float ye = he / 2;
		GLDrawUtils.drawMapOverscroll(gl, w / 2f, ye, w, he, 180);
		if (!cntr.isInDrag) {
			fadeSpeed += fadeA;
			Camera.yOffset -= fadeSpeed;
			if ((Camera.viewHeight / 2 - (-Camera.yOffset)) <= 0) {
				Camera.yOffset = -Camera.viewHeight / 2;
				fadeSpeed = 0;
			}
		}
	}

	private void drawUpGlow(GL10 gl, float diff) {
		float he = (diff / 4);
		float ye = h - he / 2;
		GLDrawUtils.drawMapOverscroll(gl, w / 2f, ye, w, he, 0);
		if (!cntr.isInDrag) {
			fadeSpeed += fadeA;
			Camera.yOffset += fadeSpeed;
			if ((Camera.viewHeight / 2 + (-Camera.yOffset) - h * Camera.scale) <= 0) {
				Camera.yOffset = (Camera.viewHeight / 2 - h * Camera.scale);
				fadeSpeed = 0;
			}
		}
	}

	@Override
	public void release(GL10 gl) {
		super.release(gl);
		Camera.restore();
		// With a null gl, only the superclass release and Camera.restore run; the controllers stay
		// registered and the MAP textures are kept.
		if (gl != null) {
			Camera.setUpDefaultGL(gl);

			InputController.instance.controllers

			.clear();
			GLTextures.getInstance().releaseDynamicRes(gl, GLTextures.DynamicTexturesSet.MAP);
		}
	}

}
