package com.misabex.game.lordofmagic.physics.controls;

import static org.junit.Assert.assertNull;

import com.misabex.game.lordofmagic.GameDriver;
import com.misabex.game.lordofmagic.OpenGLActivity;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.level.GameProgressManager;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellsCooldownManager;
import com.misabex.game.lordofmagic.ui.dialog.HelpTopicDialog;
import com.misabex.game.lordofmagic.ui.dialog.LocationDetailsDialog;

import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The fight on h_1 entered as the game does, with spells learned on the points of the debug
 * experience item, and the touches that cast them (screen pixels, y down).
 */
public class SpellsFight {

	/** Hand-drawn ultimate signs: a V, a ring from its top clockwise, a Z. */
	public static final float[] V = { 140, 250, 250, 550, 330, 280 };
	public static final float[] Z = { 120, 320, 360, 310, 110, 580, 370, 600 };
	public static final float[] O = new float[50];
	static {
		for (int i = 0; i <= 24; i++) {
			O[2 * i] = (float) (250 + 100 * Math.sin(i * Math.PI / 12));
			O[2 * i + 1] = (float) (440 - 130 * Math.cos(i * Math.PI / 12));
		}
	}

	public final GameDriver driver = new GameDriver();
	public WorldModel w;
	private int logsBefore;

	/**
	 * New game in slot 0, +1000 experience, the (school, type) pairs learned, Fight on h_1, its
	 * tutorials closed with OK, and a monster on screen.
	 */
	public WorldModel enter(int... spells) {
		driver.newGameToMap();
		logsBefore = ShadowLog.getLogsForTag("Logger").size();
		menuItem(com.misabex.game.lordofmagic.R.id.id_addExp);
		for (int i = 0; i < spells.length; i += 2) {
			GameProgressManager.getInstance().learnSpell(spells[i], spells[i + 1]);
		}
		closeTutorials();
		driver.tapLevel("h_1");
		driver.tap(((LocationDetailsDialog) driver.dialog()).buttons.get(0)); // Fight
		driver.reach("h_1");
		driver.drawUntil("the fight", 600, () -> GameLoader.loaded);
		closeTutorials();
		w = WorldModel.getInstance();
		monster();
		return w;
	}

	/** Taps OK on each tutorial until none has come for 60 frames. */
	private void closeTutorials() {
		for (int quiet = 0; quiet < 60; quiet++) {
			if (driver.dialog() instanceof HelpTopicDialog) {
				driver.frame();
				driver.tap(((HelpTopicDialog) driver.dialog()).buttons.get(0));
				driver.frame();
				quiet = 0;
			}
			driver.frame();
		}
	}

	public void menuItem(int id) {
		OpenGLActivity.instance.onOptionsItemSelected(new RoboMenuItem(id));
	}

	/** The first monster once it walks on screen. */
	public CreepModel monster() {
		driver.drawUntil("a monster on screen", 3000, () -> w.creeps.size() > 0 && w.creeps.get(0).y < 0.8f);
		return w.creeps.get(0);
	}

	/** A quick stroke straight up from the magic field below the target. */
	public void flingAt(BaseModel target) {
		fling(target.x * 480, target.x * 480, 800 - target.y * 800);
	}

	/** A quick stroke from (x0, 700) on the magic field towards (x, y), released on the way. */
	public void fling(float x0, float x, float y) {
		driver.down(x0, 700);
		for (int i = 1; i <= 3; i++) {
			driver.move(x0 + (x - x0) * i / 6, 700 + (y - 700) * i / 6);
		}
		driver.up(x0 + (x - x0) * 4 / 6, 700 + (y - 700) * 4 / 6);
	}

	/** A quick sideways stroke along the magic field. */
	public void flingSideways(boolean right) {
		int d = right ? 1 : -1;
		driver.down(240 - 100 * d, 700);
		driver.move(240, 705);
		driver.up(240 + 100 * d, 710);
	}

	/** A finger put on the field at x and dragged down; it stays there until driver.up. */
	public void dragDown(float x) {
		driver.down(x, 660);
		for (int i = 1; i <= 5; i++) {
			driver.move(x, 660 + 20 * i);
		}
	}

	/** One stroke through the corners, ten moves a side. */
	public void stroke(float... xy) {
		driver.down(xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			for (int s = 1; s <= 10; s++) {
				driver.move(xy[i - 2] + (xy[i] - xy[i - 2]) * s / 10, xy[i - 1] + (xy[i + 1] - xy[i - 1]) * s / 10);
			}
		}
		driver.up(xy[xy.length - 2], xy[xy.length - 1]);
	}

	public float mana() {
		return w.manaCM.availableMana;
	}

	public static int cooldown(int school, int spell) {
		return SpellsCooldownManager.instance.getCooldown(school, spell);
	}

	public int count(List<?> list, Class<?> c) {
		int n = 0;
		for (Object o : list) {
			n += c.isInstance(o) ? 1 : 0;
		}
		return n;
	}

	/** No failure logged since the map was shown; then the app is left. */
	public void leave() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Logger");
		for (ShadowLog.LogItem l : logs.subList(Math.min(logsBefore, logs.size()), logs.size())) {
			assertNull(l.msg, l.throwable);
		}
		driver.leave();
	}
}
