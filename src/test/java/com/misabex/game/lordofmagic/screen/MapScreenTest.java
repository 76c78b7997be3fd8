/*
 * Tests the world map reached through New game and a free slot: panning and zoom limits, the done
 * icons and fog, the level details dialog, the skills dialog and the map tutorials. Each test
 * opens the map through openNewGameMap() or shownMap(), which also marks where the log count
 * starts; the @After method checks only Logger entries logged after that point, then leaves the
 * game. Taps on map points go through tapMap(), which turns map_full coordinates into screen
 * touches with the Camera's current scale and offsets.
 */
package com.misabex.game.lordofmagic.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.misabex.game.lordofmagic.GameDriver;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.help.HelpManager;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.level.BaseLevelInfo;
import com.misabex.game.lordofmagic.level.GameLevel;
import com.misabex.game.lordofmagic.level.GameProgressManager;
import com.misabex.game.lordofmagic.level.LevelInfoManager;
import com.misabex.game.lordofmagic.physics.map.MapData;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.dialog.HelpTopicDialog;
import com.misabex.game.lordofmagic.ui.dialog.ImgButton;
import com.misabex.game.lordofmagic.ui.dialog.LocationDetailsDialog;
import com.misabex.game.lordofmagic.ui.dialog.SkillsDialog;
import com.misabex.game.lordofmagic.utils.Point;
import com.misabex.game.lordofmagic.utils.WDUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * The world map, reached from the main menu through New game and an unused slot.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

	private final GameDriver driver = new GameDriver();
	/**
	 * Set by shownMap(); edges() reads its width and height.
	 */
	private MapScreen map;
	/**
	 * Logger entries before this index, logged while launching and reaching the map, are not
	 * checked.
	 */
	private int logsBefore;

	private MapScreen openNewGameMap() {
		driver.newGameToMap();
		return shownMap();
	}

	private void tapWhenIn(ImgButton b) {
		// Waits up to 300 frames until the button's centre is at or inside half its width from the
		// left edge.
		driver.drawUntil("button in place", 300, () -> b.x <= b.w / 2);
		driver.tap(b);
	}

	/** The map the driver has drawn; failures count from here. */
	private MapScreen shownMap() {
		map = (MapScreen) ScreenManager.instance.screen;
		logsBefore = ShadowLog.getLogsForTag("Logger").size();
		return map;
	}

	@After
	public void noFailureLoggedAndLeave() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Logger");
		// Math.min keeps subList valid should the log hold fewer entries than were counted, for
		// example after it was cleared.
		for (ShadowLog.LogItem l : logs.subList(Math.min(logsBefore, logs.size()), logs.size())) {
			assertNull(l.msg, l.throwable);
		}
		driver.leave();
	}

	/** Taps the point of map_full that (x, y) names. */
	private void tapMap(float x, float y) {
		// Screen x is map x times scale plus the net offset; y is flipped against the 800-pixel
		// screen height. With scale 0.5 and zero net offsets, map (100, 200) lands on screen (50,
		// 700).
		driver.tap(x * Camera.scale + Camera.xOffset - Camera.xcOffset, 800 - (y * Camera.scale + Camera.yOffset - Camera.ycOffset));
	}

	/** Map edges on screen: left, bottom, right, top. */
	private float[] edges() {
		// Offsets minus their c-counterparts give the map's lower-left corner on screen; width and
		// height times scale give the other two edges.
		float l = Camera.xOffset - Camera.xcOffset, b = Camera.yOffset - Camera.ycOffset;
		return new float[] { l, b, l + map.w * Camera.scale, b + map.h * Camera.scale };
	}

	private static Object field(Object o, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void dragPansTheMapAndStopsAtItsEdges() {
		openNewGameMap();
		float x0 = Camera.xOffset, y0 = Camera.yOffset;
		// Dragging left and up by 100 screen pixels moves xOffset down by 100 and yOffset up by
		// 100, because screen y runs opposite to map y.
		driver.drag(240, 400, 140, 300, 4);
		driver.frame();
		assertEquals(x0 - 100, Camera.xOffset, 0.01f);
		assertEquals(y0 + 100, Camera.yOffset, 0.01f);

		// Three long drags toward the lower right exceed the map, so the offsets clamp with the
		// left edge at 0 and the top at 800.
		for (int i = 0; i < 3; i++) {
			driver.drag(40, 150, 440, 600, 6);
		}
		driver.frame();
		float[] e = edges();
		assertEquals(0, e[0], 0.01f);
		assertEquals(800, e[3], 0.01f);

		for (int i = 0; i < 3; i++) {
			driver.drag(440, 600, 40, 150, 6);
		}
		driver.frame();
		e = edges();
		// Drags the other way clamp the right edge at 480, the screen width, and the bottom at 0.
		assertEquals(480, e[2], 0.01f);
		assertEquals(0, e[1], 0.01f);
	}

	@Test
	public void pinchZoomsBetweenMinAndMaxScale() {
		openNewGameMap();
		float before = Camera.scale;
		// Spreading the fingers from 140 to 230 apart zooms in; repeated pinches must stop at
		// maxScale.
		driver.pinch(240, 400, 140, 230, 6);
		assertTrue(Camera.scale > before * 1.3f);
		for (int i = 0; i < 5; i++) {
			driver.pinch(240, 400, 140, 230, 6);
		}
		assertTrue(Camera.scale > 3 && Camera.scale <= MapScreen.maxScale);
		for (int i = 0; i < 8; i++) {
			driver.pinch(240, 400, 230, 140, 6);
		}
		// Pinching in eight times must stop at minScale, and even then the map still covers the
		// whole 480 by 800 screen.
		assertTrue(Camera.scale < 0.6f && Camera.scale >= MapScreen.minScale);
		driver.frame();
		float[] e = edges();
		assertTrue(e[0] <= 0 && e[1] <= 0 && e[2] >= 480 && e[3] >= 800);
		assertNull(driver.dialog());
	}

	@Test
	public void completedLevelsGetTheDoneIconAndLockedOnesTheFog() throws Exception {
		openNewGameMap();
		// what won fights leave behind
		LevelInfoManager.getInstance().levelCompleated("h_1");
		LevelInfoManager.getInstance().levelCompleated("h_2");
		driver.tap(map.btnMenu);
		driver.reach("MAIN_MENU");
		tapWhenIn(((MainMenuScreen) ScreenManager.instance.screen).buttons.get(1)); // Continue
		driver.reachDrawn("MAP");
		shownMap();

		TreeSet<String> done = new TreeSet<>();
		// Each done icon's coordinates must fall in its level's area; looking them up gives back
		// the completed ids.
		for (Point p : (ArrayList<Point>) field(map, "levelCompleatedIconCoords")) {
			done.add(MapData.getInstance().getLevelName(p.x, p.y));
		}
		assertEquals("[h_1, h_2]", done.toString());

		TreeSet<String> fogged = new TreeSet<>(), locked = new TreeSet<>();
		for (FloatBuffer fan : (ArrayList<FloatBuffer>) field(field(map, "mapFog"), "coordBuffers")) {
			// The first vertex of each fog fan is looked up to find which level it covers.
			fogged.add(MapData.getInstance().getLevelName(fan.get(0), fan.get(1)));
		}
		for (BaseLevelInfo info : LevelInfoManager.getInstance().getNotAvailableLevels()) {
			locked.add(info.levelId);
		}
		// Of 19 levels, h_1 and h_2 are done and h_3 became available, leaving 16 locked and
		// fogged.
		assertEquals(16, fogged.size());
		assertEquals(locked, fogged);
		assertFalse(fogged.contains("h_3"));
	}

	@Test
	public void tapOnAnAvailableLevelShowsItsDetailsAndBackClosesThem() throws Exception {
		openNewGameMap();
		driver.tapLevel("h_1");
		LocationDetailsDialog d = (LocationDetailsDialog) driver.dialog();
		BaseLevelInfo info = (BaseLevelInfo) field(d, "info");
		assertEquals("h_1", info.levelId);
		assertEquals(WDUtils.getLocString(R.string.S_FirstTaste), field(d, "levelName"));
		assertEquals(WDUtils.getLocString(R.string.s_survive_all_waves), field(d, "goalDesc"));
		// h_1 has 5 waves at complexity 10.
		assertEquals(Arrays.asList(5, 10), Arrays.asList(info.waves, info.compleaxity));
		assertEquals("h_1_icon", d.levelImg.name);
		driver.frames(2);

		// Button 1 is Back; two frames first let the dialog finish appearing.
		driver.tap(d.buttons.get(1)); // Back
		assertNull(driver.dialog());
		assertEquals("MAP", driver.screen());
	}

	@Test
	public void fightOpensTheLevelScreenInTheChosenMode() {
		openNewGameMap();
		driver.tapLevel("h_1");
		List<ImgButton> buttons = ((LocationDetailsDialog) driver.dialog()).buttons;
		driver.tap(buttons.get(3)); // Elemental
		// Mode buttons 2 and 3 exclude each other: pressing Elemental leaves button 2 unpressed.
		assertTrue(buttons.get(3).isPressed && !buttons.get(2).isPressed);
		driver.tap(buttons.get(0)); // Fight
		assertEquals("h_1", driver.screen());
		assertEquals("h_1", GameLoader.currentLevel.info.levelId);
		assertEquals(GameLevel.GameMode.ELEMENTAL, GameLoader.currentLevel.mode);
	}

	@Test
	public void tapsOnALockedLevelOrOutsideEveryAreaDoNothing() {
		openNewGameMap();
		// On a new game h_2 is locked, so tapping it opens no dialog.
		driver.tapLevel("h_2");
		assertNull(driver.dialog());
		tapMap(690, 1800); // between h_1 and h_2
		assertNull(driver.dialog());
		assertEquals("MAP", driver.screen());
	}

	@Test
	public void menuButtonReturnsToTheMainMenu() {
		openNewGameMap();
		driver.tap(map.btnMenu);
		driver.reach("MAIN_MENU");
	}

	@Test
	public void skillsDialogLearnsASpellWithAFreePointWhenTheHeroLevelAllows() {
		openNewGameMap();
		// The experience brings up the level-up tutorial, which must be closed before the Skills
		// button can be tapped.
		GameProgressManager.getInstance().addExp(30); // a won fight: hero level 1, one point
		driver.frames(2);
		driver.tap(((HelpTopicDialog) driver.dialog()).buttons.get(0)); // the level-up tutorial's OK
		driver.tap(map.btnSkills);
		SkillsDialog d = (SkillsDialog) driver.dialog();
		driver.frames(2);
		assertEquals(1, d.selectedSchool);
		driver.tap(d.btnIce);
		driver.frames(2);
		assertEquals(2, d.selectedSchool);
		// Selecting a spell the hero's level does not yet allow must leave Learn disabled.
		driver.tap(d.spellBtns.get(1)); // needs hero level 2
		driver.frame();
		assertEquals(2, d.selectedSpell.type);
		assertTrue(d.btnLearn.isDisabled);
		driver.tap(d.spellBtns.get(0));
		driver.frame();
		assertEquals(1, d.selectedSpell.type);
		assertEquals(WDUtils.getLocString(R.string.learn), d.btnLearn.text);
		assertFalse(d.btnLearn.isDisabled);

		driver.tap(d.btnLearn);
		driver.frame();
		// Learning spends the single point: spell 1 of school 2 reaches level 1, the button
		// switches to Upgrade and stays disabled until another point is earned.
		assertEquals(1, GameProgressManager.getInstance().getSpellLevel(2, 1));
		assertEquals(0, GameProgressManager.getInstance().getFreeSkillPoints());
		assertEquals(WDUtils.getLocString(R.string.upgrade), d.btnLearn.text);
		assertTrue(d.btnLearn.isDisabled); // no point left
		driver.tap(d.btnMap);
		assertNull(driver.dialog());
	}

	@Test
	public void mapTutorialsShowOnceAndOkClosesThem() {
		openNewGameMap();
		assertNull(driver.dialog());
		GameProgressManager.getInstance().addExp(30); // hero level 1
		driver.frames(2);
		assertTrue(HelpManager.getInstance().shownTopics.get(HelpManager.ID_LEVEL_UP));
		driver.tap(((HelpTopicDialog) driver.dialog()).buttons.get(0)); // OK
		driver.frames(3);
		assertNull(driver.dialog());

		LevelInfoManager levels = LevelInfoManager.getInstance();
		// Completing whatever level is available until none is left triggers the
		// all-levels-completed tutorial.
		for (BaseLevelInfo next; (next = levels.getAvailableLevel()) != null;) {
			levels.levelCompleated(next.levelId);
		}
		driver.frames(2);
		assertTrue(HelpManager.getInstance().shownTopics.get(HelpManager.ID_COMPLETED));
		driver.tap(((HelpTopicDialog) driver.dialog()).buttons.get(0));
		driver.frames(3);
		assertNull(driver.dialog());
	}
}
