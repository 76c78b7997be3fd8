package com.misabex.game.lordofmagic.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import android.view.KeyEvent;

import com.misabex.game.lordofmagic.GameDriver;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.ai.AIProcessor;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.persistance.PersistanceManager;
import com.misabex.game.lordofmagic.persistance.SavedGameInfo;
import com.misabex.game.lordofmagic.physics.controls.waves.ElementalWavesManager;
import com.misabex.game.lordofmagic.physics.controls.waves.MonsterEnterPoint;
import com.misabex.game.lordofmagic.physics.controls.waves.PossiblePortalPosition;
import com.misabex.game.lordofmagic.physics.controls.waves.WavesManager;
import com.misabex.game.lordofmagic.physics.infodisplay.WavesDisplay;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.PortalModel;
import com.misabex.game.lordofmagic.physics.model.TargetHouseModel;
import com.misabex.game.lordofmagic.physics.model.WhispGroup;
import com.misabex.game.lordofmagic.physics.model.WhispModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.screen.MapScreen;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.dialog.HelpTopicDialog;
import com.misabex.game.lordofmagic.ui.dialog.LocationDetailsDialog;
import com.misabex.game.lordofmagic.ui.dialog.SummaryDialog;
import com.misabex.game.lordofmagic.utils.MathUtils;
import com.misabex.game.lordofmagic.utils.WDUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Fights entered from the map as its level details dialog's Fight does: won, lost, on a portal
 * level and in Elemental mode, every level loading, and the rules a level's end rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class FightTest {

	private final GameDriver driver = new GameDriver();

	@After
	public void leave() {
		driver.leave();
	}

	@Test
	public void aLevelWonFromTheMapIsCompletedAndSaved() throws Exception {
		newGameOnMap();
		driver.tapLevel("h_1");
		driver.tap(((LocationDetailsDialog) driver.dialog()).buttons.get(0));
		assertEquals("h_1", driver.screen());
		assertFalse("the level loads behind the loading screen", GameLoader.loaded);
		driver.drawUntil("h_1 built", 3000, () -> GameLoader.loaded);
		WorldModel world = WorldModel.getInstance();
		assertEquals(2, world.targetHouses.size());
		MonsterEnterPoint enter = world.enterPoints.get(0);
		play("the first monster", () -> world.creeps.size() > 0);
		assertEquals(enter.x, world.creeps.get(0).x, 0f);
		assertEquals(enter.y, world.creeps.get(0).y, 0f);
		assertEquals(WDUtils.getLocString(R.string.wave) + " 1/5", ((WavesDisplay) world.baseInfoDisplays.get(0)).text);

		driver.game.get().onOptionsItemSelected(new RoboMenuItem(R.id.id_winLvl));
		SummaryDialog summary = (SummaryDialog) driver.dialog();
		assertTrue(summary.isWin);
		assertEquals(Arrays.asList("0", "0", "+20.0"), texts(summary));
		driver.tap(summary.buttons.get(0));
		driver.reach("MAP");
		assertEquals(Collections.singletonList("h_1"), LevelInfoManager.getInstance().compleatedLevels);
		assertEquals(20f / 30f, GameProgressManager.getInstance().getNextLevelPercent(), 1e-6f);
		File save = new File(WDUtils.getExtStorageDir(), "save_" + PersistanceManager.getInstance().currentSlotInfo.id + ".dat");
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(save))) {
			SavedGameInfo saved = (SavedGameInfo) in.readObject();
			assertEquals("MAP", saved.screenName);
			assertEquals(Collections.singletonList("h_1"), saved.compleatedLevels);
			assertEquals(20f / 30f, saved.gpm.getNextLevelPercent(), 1e-6f);
		}
	}

	@Test
	public void undefendedHousesFallAndTheLevelIsLostOnce() throws Exception {
		newGameOnMap();
		fight("h_1", GameLevel.GameMode.NORMAL);
		WorldModel world = WorldModel.getInstance();
		// Monsters come to a stop on one spot at a house; a hit that kills one takes only that one.
		CreepModel[] twins = new CreepModel[2];
		play("two monsters on one spot", () -> findTwins(world.creeps, twins));
		twins[1].onDamage(twins[1].hp, -1, null);
		driver.frames(2);
		assertTrue(world.creeps.stream().anyMatch(c -> c == twins[0]));
		assertFalse(world.creeps.stream().anyMatch(c -> c == twins[1]));
		assertEquals(1, GameLoader.currentLevel.stat.monstersKilled);

		play("the defeat", () -> driver.dialog() instanceof SummaryDialog);
		SummaryDialog summary = (SummaryDialog) driver.dialog();
		assertFalse(summary.isWin);
		assertEquals(0, world.targetHouses.size());
		assertEquals(Arrays.asList("1", "2", "+1.0"), texts(summary));
		// Back resumes the fight behind the summary, which must not end it a second time.
		driver.key(KeyEvent.KEYCODE_BACK);
		driver.frames(100);
		assertSame(summary, driver.dialog());
		driver.tap(summary.buttons.get(0));
		driver.reach("MAP");
		assertTrue(LevelInfoManager.getInstance().compleatedLevels.isEmpty());
		assertEquals(1f / 30f, GameProgressManager.getInstance().getNextLevelPercent(), 1e-6f);
	}

	@Test
	public void aFieldClearedDuringAWaitSkipsItAndPaysItBackInMana() throws Exception {
		newGameOnMap();
		fight("h_1", GameLevel.GameMode.NORMAL);
		WorldModel world = WorldModel.getInstance();
		play("the first monster", () -> world.creeps.size() > 0);
		MonsterEnterPoint enter = world.enterPoints.get(0);
		int wait = -enter.counter;
		float mana = world.manaCM.availableMana;
		world.creeps.get(0).onDamage(world.creeps.get(0).hp, -1, null);
		// The kill is taken out in the first step; the second finds the field clear.
		driver.frames(2);
		assertEquals(0, enter.counter);
		assertEquals(mana + wait - 2, world.manaCM.availableMana, 0.1f);
	}

	@Test
	public void destroyingEveryPortalWinsAPortalLevel() throws Exception {
		newGameOnMap();
		fight("h_4", GameLevel.GameMode.NORMAL);
		WorldModel world = WorldModel.getInstance();
		assertEquals(3, world.possiblePortals.size());
		for (PossiblePortalPosition spot : world.possiblePortals) {
			assertTrue(spot.hasPortal && world.buildings.contains(spot.portal));
		}
		play("the first monster", () -> world.creeps.size() > 0);
		CreepModel first = world.creeps.get(0);
		assertTrue("it comes out of a portal", world.possiblePortals.stream()
				.anyMatch(p -> p.x == first.x && p.y - p.portal.height / 5f / Camera.viewHeight == first.y));
		assertEquals(WDUtils.getLocString(R.string.wave) + " 1/--", ((WavesDisplay) world.baseInfoDisplays.get(0)).text);

		// Fireballs flung from the magic field at each portal in turn.
		for (int shots = 0; shots < 300 && !(driver.dialog() instanceof SummaryDialog); shots++) {
			PossiblePortalPosition spot = world.possiblePortals.stream().filter(p -> p.hasPortal).findFirst().orElse(null);
			if (spot != null) {
				// The mana that regeneration and kills bring in over a longer fight.
				world.manaCM.availableMana = world.manaCM.maxMana;
				fling(spot.x * Camera.viewWidth, spot.y * Camera.viewHeight);
			}
			for (int i = 0; i < 5; i++) {
				step();
			}
		}
		SummaryDialog summary = (SummaryDialog) driver.dialog();
		assertTrue(summary.isWin);
		assertFalse(world.buildings.stream().anyMatch(b -> b instanceof PortalModel));
		assertTrue(world.targetHouses.size() > 0);
		driver.tap(summary.buttons.get(0));
		driver.reach("MAP");
		assertEquals(Collections.singletonList("h_4"), LevelInfoManager.getInstance().compleatedLevels);
	}

	@Test
	public void elementalModeSendsWhispsUntilItsWavesAreSpent() throws Exception {
		newGameOnMap();
		driver.tapLevel("h_1");
		LocationDetailsDialog details = (LocationDetailsDialog) driver.dialog();
		driver.tap(details.buttons.get(3));
		driver.tap(details.buttons.get(0));
		driver.drawUntil("h_1 built", 3000, () -> GameLoader.loaded);
		WorldModel world = WorldModel.getInstance();
		assertEquals(GameLevel.GameMode.ELEMENTAL, GameLoader.currentLevel.mode);
		assertTrue(world.monsterCreator instanceof ElementalWavesManager);
		play("the first whisps", () -> world.creeps.size() > 0);
		assertEquals(world.enterPoints.get(0).x, world.creeps.get(0).x, 0f);
		for (CreepModel c : world.creeps) {
			assertTrue(c instanceof WhispModel || c instanceof WhispGroup);
		}
		assertEquals(WDUtils.getLocString(R.string.wave) + " 1/5", ((WavesDisplay) world.baseInfoDisplays.get(0)).text);

		// Every whisp that shows is hit as a spell would hit it, until the five waves are spent.
		play("the victory", () -> {
			for (CreepModel c : new ArrayList<>(world.creeps)) {
				if (c.isActive && !(c instanceof WhispGroup)) {
					c.onDamage(c.hp + c.shieldHP, -1, null);
				}
			}
			return driver.dialog() instanceof SummaryDialog;
		});
		SummaryDialog summary = (SummaryDialog) driver.dialog();
		assertTrue(summary.isWin && world.monsterCreator.isFinished() && world.creeps.isEmpty());
		int kills = GameLoader.currentLevel.stat.monstersKilled;
		assertTrue(kills > 20);
		assertEquals(Arrays.asList(kills + "", "0", "+" + (20f + kills)), texts(summary));
		GameProgressManager progress = GameProgressManager.getInstance();
		assertTrue(progress.getHeroLevel() > 0);
		assertEquals(progress.getHeroLevel(), progress.getFreeSkillPoints());
	}

	@Test
	public void aLevelEndsOnceAndPaysExperienceByItsRules() throws Exception {
		newGameOnMap();
		fight("h_1", GameLevel.GameMode.NORMAL);
		WorldModel world = WorldModel.getInstance();
		// In one step every wave is spent with no monster left, and every house falls, each hit once
		// more after falling.
		((WavesManager) world.monsterCreator).finished = true;
		for (TargetHouseModel house : new ArrayList<>(world.targetHouses)) {
			house.onDamage(house.hp, -1, null);
			house.onDamage(5, -1, null);
		}
		driver.frame();
		SummaryDialog summary = (SummaryDialog) driver.dialog();
		assertTrue("the win is checked before the defeat", summary.isWin);
		assertEquals(2, GameLoader.currentLevel.stat.towersLost);
		// A win pays complexity x 2, less a quarter of it for each house lost, plus the kills.
		assertEquals(Arrays.asList("0", "2", "+10.0"), texts(summary));
		// The debug win item on an ended level ends nothing more.
		driver.game.get().onOptionsItemSelected(new RoboMenuItem(R.id.id_winLvl));
		driver.frames(30);
		assertSame(summary, driver.dialog());
		assertEquals(10f / 30f, GameProgressManager.getInstance().getNextLevelPercent(), 1e-6f);

		GameProgressManager progress = new GameProgressManager();
		LevelStatistics stat = new LevelStatistics();
		stat.towersLost = 1;
		stat.monstersKilled = 3;
		BaseLevelInfo h3 = LevelInfoManager.getInstance().get("h_3");
		assertEquals(40 - 10 + 3, progress.levelFinished(stat, h3, true), 0f);
		assertTrue(LevelInfoManager.getInstance().compleatedLevels.contains("h_3"));
		assertEquals(1, progress.getHeroLevel());
		// A loss pays the kills alone.
		assertEquals(3, progress.levelFinished(stat, h3, false), 0f);
		// Levels come at 30, 64, 103, 147, 197, 254 (each step 15 % longer), one skill point each.
		progress.addExp(200);
		assertEquals(5, progress.getHeroLevel());
		assertEquals(5, progress.getFreeSkillPoints());
		assertEquals((236f - 197f) / 57f, progress.getNextLevelPercent(), 1e-6f);
	}

	@Test
	public void everyLevelLoadsAndSpawnsInEitherModeWithoutALoggedFailure() throws Exception {
		newGameOnMap();
		for (String id : new String[] { "h_1", "h_2", "h_3", "h_4", "h_5", "h_6", "a_1", "a_2", "a_3", "a_4", "a_5", "a_6",
				"a_7", "v_1", "v_2", "v_3", "v_4", "v_5", "v_6" }) {
			for (GameLevel.GameMode mode : GameLevel.GameMode.values()) {
				String what = id + " " + mode;
				int logs = ShadowLog.getLogs().size();
				fight(id, mode);
				WorldModel world = WorldModel.getInstance();
				assertTrue(what, world.targetHouses.size() > 0 && world.enterPoints.size() > 0);
				if (GameLoader.currentLevel.isGoalPortals()) {
					assertTrue(what, world.possiblePortals.size() > 0 && world.possiblePortals.stream().allMatch(p -> p.hasPortal));
				}
				// The paths the level cached, for monsters that break buildings and for those that don't,
				// are the ones each kind would find afresh (no monster moves yet to share the finder).
				for (MonsterEnterPoint p : GameLoader.currentLevel.isGoalPortals() ? world.possiblePortals : world.enterPoints) {
					for (TargetHouseModel h : world.targetHouses) {
						for (boolean breaks : new boolean[] { false, true }) {
							float sx = p.x * Camera.viewWidth, sy = p.y * Camera.viewHeight, tx = h.x * Camera.viewWidth, ty = h.y * Camera.viewHeight;
							assertEquals(what + " " + breaks, AIProcessor.instance.calculatePath(sx, sy, tx, ty, false, breaks, false),
									AIProcessor.instance.calculatePath(sx, sy, tx, ty, false, breaks, true));
						}
					}
				}
				play(what + " first monster", () -> world.creeps.size() > 0);
				int waves = GameLoader.currentLevel.info.waves;
				assertEquals(what, WDUtils.getLocString(R.string.wave) + " 1/" + (waves == 0 ? "--" : waves),
						((WavesDisplay) world.baseInfoDisplays.get(0)).text);
				for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(logs, ShadowLog.getLogs().size())) {
					assertTrue(what + ": " + item.msg + " " + item.throwable, item.type < Log.ERROR);
				}
				// What the fight menu's Map does.
				ScreenManager.instance.goTo("MAP");
				driver.reach("MAP");
				driver.drawUntil("map drawn", 200, () -> ((MapScreen) ScreenManager.instance.screen).w > 0);
			}
		}
	}

	/**
	 * New game on the first slot, through the main menu, to the drawn map; one frame more, then
	 * the fixed seed the fights here are played with.
	 */
	private void newGameOnMap() {
		driver.newGameToMap();
		driver.frame();
		MathUtils.random.setSeed(7);
	}

	/**
	 * What the level details dialog's Fight does, then frames until the level is built.
	 */
	private void fight(String id, GameLevel.GameMode mode) {
		ScreenManager.instance.goTo(id);
		GameLoader.currentLevel.mode = mode;
		driver.drawUntil(id + " built", 3000, () -> GameLoader.loaded);
	}

	/**
	 * Frames (one physics step each) until the condition holds; tutorials are closed with OK.
	 */
	private void play(String what, BooleanSupplier until) {
		for (int i = 0; i < 20000 && !until.getAsBoolean(); i++) {
			step();
		}
		assertTrue(what, until.getAsBoolean());
	}

	private void step() {
		driver.frame();
		if (driver.dialog() instanceof HelpTopicDialog) {
			driver.tap(driver.dialog().buttons.get(0));
		}
	}

	/**
	 * A fling up from the magic field towards a point (GL pixels), never straight up.
	 */
	private void fling(float x, float y) {
		float sx = Camera.viewWidth * 0.4f, sy = 40f, len = (float) Math.hypot(x - sx, y - sy);
		driver.drag(sx, Camera.viewHeight - sy, sx + (x - sx) * 60f / len, Camera.viewHeight - (sy + (y - sy) * 60f / len), 4);
	}

	private static boolean findTwins(ArrayList<CreepModel> creeps, CreepModel[] twins) {
		for (CreepModel a : creeps) {
			for (CreepModel b : creeps) {
				if (a != b && a.type == b.type && a.x == b.x && a.y == b.y) {
					twins[0] = a;
					twins[1] = b;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The summary's kills, houses lost and experience, as it shows them.
	 */
	private static java.util.List<Object> texts(SummaryDialog d) {
		return Arrays.asList(field(SummaryDialog.class, d, "killedCreeps"), field(SummaryDialog.class, d, "towersLost"),
				field(SummaryDialog.class, d, "expGain"));
	}

	private static Object field(Class<?> c, Object o, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
