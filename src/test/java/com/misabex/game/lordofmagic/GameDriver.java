package com.misabex.game.lordofmagic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.misabex.game.lordofmagic.host.StandInGL;
import com.misabex.game.lordofmagic.physics.map.MapData;
import com.misabex.game.lordofmagic.res.DynamicTexturesSetLoader;
import com.misabex.game.lordofmagic.screen.GameScreen;
import com.misabex.game.lordofmagic.screen.MainMenuScreen;
import com.misabex.game.lordofmagic.screen.MapScreen;
import com.misabex.game.lordofmagic.screen.SavedSlotsScreen;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.dialog.BaseDialog;
import com.misabex.game.lordofmagic.ui.dialog.ImgButton;
import com.misabex.game.lordofmagic.utils.Point;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * Does what Android does for the game and no more: launches it from the icon, hosts its GL
 * surface with the GL stand-in, draws frames while the main looper and the calculation thread
 * run, and delivers touches, keys and menu calls.
 */
public class GameDriver {

	public final GL10 gl = StandInGL.create();
	public ActivityController<OpenGLActivity> game;
	private GLSurfaceView.Renderer renderer;
	private long downTime;

	public GameDriver() {
		// The host's part of playing the raw sounds: every data source is a one-second clip.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Starts LauncherActivity as the icon does and follows it into OpenGLActivity.
	 */
	public OpenGLActivity launch() {
		ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
		Intent next = null;
		for (long end = System.currentTimeMillis() + 120000; next == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				sleep(5);
			}
		}
		assertNotNull("the launcher never opened the game", next);
		launcher.pause().stop().destroy();
		game = Robolectric.buildActivity(OpenGLActivity.class, next).setup();
		return game.get();
	}

	/**
	 * Launches, then takes the step that the licence callback's allow() takes, and gives the
	 * renderer its surface.
	 */
	public OpenGLActivity launchBehindCheck() {
		launch();
		OpenGLActivity.instance.initSurface();
		try {
			Field f = GLSurfaceView.class.getDeclaredField("mRenderer");
			f.setAccessible(true);
			renderer = (GLSurfaceView.Renderer) f.get(OpenGLActivity.instance.surf);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 480, 800);
		return game.get();
	}

	/**
	 * The surface given a new size, as after a rotation.
	 */
	public void surface(int width, int height) {
		renderer.onSurfaceChanged(gl, width, height);
	}

	public void frame() {
		renderer.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/**
	 * Draws frames until the condition holds; fails after maxFrames.
	 */
	public void drawUntil(String what, int maxFrames, BooleanSupplier condition) {
		for (int i = 0; i < maxFrames; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			frame();
			sleep(1);
		}
		assertTrue(what + " not reached; screen " + screen(), condition.getAsBoolean());
	}

	public void reach(String screenName) {
		drawUntil(screenName, 3000, () -> screenName.equals(screen()) && loaded());
	}

	public String screen() {
		return ScreenManager.instance == null || ScreenManager.instance.screen == null ? null : ScreenManager.instance.screen.name;
	}

	private boolean loaded() {
		try {
			Field f = com.misabex.game.lordofmagic.screen.GameScreen.class.getDeclaredField("isLoaded");
			f.setAccessible(true);
			return f.getBoolean(ScreenManager.instance.screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public void tap(float x, float y) {
		down(x, y);
		up(x, y);
	}

	public void down(float x, float y) {
		downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void move(float x, float y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public void up(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * A finger moved from one point to another in steps, a frame between each.
	 */
	public void drag(float x1, float y1, float x2, float y2, int steps) {
		down(x1, y1);
		for (int i = 1; i <= steps; i++) {
			frame();
			move(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		}
		up(x2, y2);
	}

	private void touch(int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		OpenGLActivity.instance.surf.onTouchEvent(e);
		e.recycle();
		SystemClock.sleep(16);
		frame();
	}

	public boolean key(int keyCode) {
		return game.get().onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	public void menuKey() {
		game.get().onCreateOptionsMenu(new RoboMenu(game.get()));
	}

	/**
	 * Leaves the app as Android does when the user switches away.
	 */
	public void leave() {
		game.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Two fingers on a level line through (cx, cy), each r0 from it, moved to r1 in steps (apart
	 * to zoom in, together to zoom out), a frame between each; then both lifted.
	 */
	public void pinch(float cx, float cy, float r0, float r1, int steps) {
		downTime = SystemClock.uptimeMillis();
		touch2(MotionEvent.ACTION_DOWN, 1, cx, cy, r0);
		touch2(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, cx, cy, r0);
		for (int i = 1; i <= steps; i++) {
			touch2(MotionEvent.ACTION_MOVE, 2, cx, cy, r0 + (r1 - r0) * i / steps);
		}
		touch2(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, cx, cy, r1);
		touch2(MotionEvent.ACTION_UP, 1, cx, cy, r1);
	}

	private void touch2(int action, int fingers, float cx, float cy, float r) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? cx - r : cx + r;
			coords[i].y = cy;
		}
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, fingers, props, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
		OpenGLActivity.instance.surf.onTouchEvent(e);
		e.recycle();
		SystemClock.sleep(16);
		frame();
	}

	/**
	 * Taps a button where it is drawn (its game coordinates have y up).
	 */
	public void tap(ImgButton b) {
		tap(b.x, 800 - b.y);
	}

	/**
	 * The critical failures the game logged since the last call, one a line.
	 */
	public String failures() {
		StringBuilder s = new StringBuilder();
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Logger")) {
			if (l.type == Log.ERROR) {
				s.append(l.msg).append(' ').append(Log.getStackTraceString(l.throwable)).append('\n');
			}
		}
		ShadowLog.clear();
		return s.toString();
	}

	/**
	 * From the icon to the map of a new game in the first slot: New game, then the slot.
	 */
	public void newGameToMap() {
		launchBehindCheck();
		reach("MAIN_MENU");
		ImgButton newGame = ((MainMenuScreen) ScreenManager.instance.screen).buttons.get(0);
		drawUntil("New game in place", 300, () -> newGame.x <= newGame.w / 2);
		tap(newGame);
		reach("SLOTS");
		ImgButton slot = ((SavedSlotsScreen) ScreenManager.instance.screen).buttons.get(0);
		drawUntil("slot in place", 300, () -> slot.x <= slot.w / 2);
		tap(slot);
		reachDrawn("MAP");
	}

	/**
	 * Like reach, then until the screen's texture set is loaded (a fight's level is built then),
	 * and one frame more, which the screen draws itself.
	 */
	public void reachDrawn(String screenName) {
		reach(screenName);
		drawUntil(screenName + " drawn", 3000, () -> {
			DynamicTexturesSetLoader t = (DynamicTexturesSetLoader) screenField("texLoader");
			return t == null || t.isFinished();
		});
		frame();
	}

	/**
	 * The dialog the current screen shows, or null.
	 */
	public BaseDialog dialog() {
		return (BaseDialog) screenField("dialog");
	}

	/**
	 * Taps the centre of a level's area on the map, where it is drawn.
	 */
	public void tapLevel(String levelId) {
		Point c = MapData.getInstance().getLevelPoly(levelId).getCenterPoint();
		Point p = MapScreen.convertMapToScreen(c.x, c.y);
		tap(p.x + Camera.xOffset - Camera.xcOffset, 800 - (p.y + Camera.yOffset - Camera.ycOffset));
	}

	private static Object screenField(String name) {
		try {
			Field f = GameScreen.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(ScreenManager.instance.screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
