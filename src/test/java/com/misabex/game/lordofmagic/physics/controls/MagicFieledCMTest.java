/*
 * Plays real fights on h_1 through SpellsFight. SpellsFight learns the given (school, spell)
 * pairs, enters the fight and turns flings, drags and drawn signs into touch events. Each test
 * then checks what the casts leave in the world model: shots, effects, buffs, mana, cooldowns and
 * the selected school. Mana is compared against a regeneration of 0.004 per drawn frame, so each
 * expected amount counts the frames that a gesture or wait takes. After each test,
 * SpellsFight.leave asserts that no failure was logged since the map and leaves the app.
 */
package com.misabex.game.lordofmagic.physics.controls;

import static com.misabex.game.lordofmagic.physics.controls.SpellsFight.O;
import static com.misabex.game.lordofmagic.physics.controls.SpellsFight.V;
import static com.misabex.game.lordofmagic.physics.controls.SpellsFight.cooldown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.misabex.game.lordofmagic.OpenGLActivity;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.DeathShootModel;
import com.misabex.game.lordofmagic.physics.model.FireBallModel;
import com.misabex.game.lordofmagic.physics.model.IceBallModel;
import com.misabex.game.lordofmagic.physics.model.LichModel;
import com.misabex.game.lordofmagic.physics.model.TargetHouseModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.physics.model.buffs.CreepBuffSlow;
import com.misabex.game.lordofmagic.physics.model.spells.MeteorSpellModel;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellsCooldownManager;
import com.misabex.game.lordofmagic.ui.AnimEffect;
import com.misabex.game.lordofmagic.ui.particle.NapalmEffect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Spells cast through touches in a fight: a fling up from the magic field, a drag down held on
 * it, sideways flings, and signs drawn above it.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicFieledCMTest {

	private final SpellsFight f = new SpellsFight();

	@After
	public void noFailureLoggedAndLeave() {
		f.leave();
	}

	/** Mana changes other than the regeneration of the given frames (0.004 each). */
	private float spent(float before, int frames) {
		// For example, before 10 and mana 9 after 35 frames: 10 + 0.14 - 9 = 1.14 spent.
		return before + frames * 0.004f - f.mana();
	}

	@Test
	public void fireSchoolCastsFireballNapalmAndMeteor() {
		// Learns fire spells 2 and 11; fire spell 1 comes free, so a fling up shoots a fireball.
		WorldModel w = f.enter(1, 2, 1, 11);
		CreepModel m = f.monster();
		float mana = f.mana();
		f.flingAt(m);
		assertEquals(1, f.count(w.shoots, FireBallModel.class));
		// A fireball costs 1 mana. The 0.03 tolerance covers the few frames of regeneration the
		// fling takes.
		assertEquals(mana - 1, f.mana(), 0.03f);
		// The first hit leaves 6 hp. The second fireball kills the monster, and the kill returns
		// nearly 3 mana within 100 frames.
		f.driver.drawUntil("the fireball's hit", 60, () -> m.hp == 6);
		f.flingAt(m);
		float afterShot = f.mana();
		f.driver.drawUntil("a kill", 60, () -> GameLoader.currentLevel.stat.monstersKilled == 1);
		f.driver.drawUntil("mana back from the kill", 100, () -> f.mana() > afterShot + 2.9f);

		f.menuItem(R.id.id_addMana);
		CreepModel n = f.monster();
		float hp = n.hp;
		mana = f.mana();
		// Screen x is world x times 480, so the napalm drag lands under the monster.
		f.dragDown(n.x * 480);
		assertTrue(w.spellControllerModel.secondEff instanceof NapalmEffect);
		f.driver.frames(30);
		assertTrue(n.hp < hp);
		// The 35 frames are the drag's 5 moves plus the 30 frames of waiting. Beyond their
		// regeneration, more than 0.5 mana went to flames.
		assertTrue(spent(mana, 35) > 0.5f);
		// Lifting the finger ends the napalm effect; from then on, mana changes only by
		// regeneration.
		f.driver.up(n.x * 480, 760);
		assertNull(w.spellControllerModel.secondEff);
		mana = f.mana();
		f.driver.frames(20);
		assertEquals(0, spent(mana, 20), 0.001f);

		f.menuItem(R.id.id_addMana);
		int killed = GameLoader.currentLevel.stat.monstersKilled;
		f.stroke(V);
		assertEquals(1, f.count(w.shoots, MeteorSpellModel.class));
		// The meteor leaves 65 mana and starts a cooldown above 1790 frames.
		assertEquals(65, f.mana(), 0.01f);
		assertTrue(cooldown(1, 11) > 1790);
		f.driver.drawUntil("the meteor's kills", 200, () -> GameLoader.currentLevel.stat.monstersKilled > killed);
	}

	@Test
	public void iceSchoolCastsIceballFrostAndHouseShields() throws Exception {
		// Learns ice spells 1, 2 and 12. A sideways fling right moves the selection from fire to
		// ice, school 2.
		WorldModel w = f.enter(2, 1, 2, 2, 2, 12);
		f.menuItem(R.id.id_addMana);
		f.flingSideways(true);
		assertEquals(2, w.spellControllerModel.type);
		CreepModel m = f.monster();
		f.flingAt(m);
		assertEquals(1, f.count(w.shoots, IceBallModel.class));
		// The iceball leaves 7 hp and puts a slow buff on the monster.
		f.driver.drawUntil("the iceball's hit", 60, () -> m.hp == 7);
		assertEquals(1, f.count(m.buffs, CreepBuffSlow.class));
		// The frost under the slowed monster, its lasting part come while the menu pauses the fight.
		Field frost = CreepBuffSlow.class.getDeclaredField("slowEffect");
		frost.setAccessible(true);
		Object slow = m.buffs.stream().filter(b -> b instanceof CreepBuffSlow).findFirst().get();
		// The menu key pauses the fight; the second press resumes it.
		f.driver.menuKey();
		f.driver.drawUntil("the lasting frost", 200, () -> {
			try {
				return ((AnimEffect) frost.get(slow)).func == AnimEffect.FUNC.FINISH_NEVER;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		AnimEffect lasting = (AnimEffect) frost.get(slow);
		assertEquals(m.x, lasting.x, 0f);
		// The lasting frost sits at the monster's x, and below its y by half its width divided by
		// 800.
		assertEquals(m.y - m.width / 800f / 2, lasting.y, 1e-6f);
		f.driver.menuKey();

		float mana = f.mana();
		f.dragDown(m.x * 480);
		assertTrue(w.spellControllerModel.secondEff instanceof NapalmEffect);
		f.driver.frames(30);
		assertTrue(m.hp < 7);
		assertTrue(spent(mana, 35) > 0.5f);
		f.driver.up(m.x * 480, 760);
		assertNull(w.spellControllerModel.secondEff);

		f.menuItem(R.id.id_addMana);
		// The ring sign casts the ice ultimate: 70 mana left, a cooldown above 2390, and a shield
		// on every house.
		f.stroke(O);
		assertEquals(70, f.mana(), 0.01f);
		assertTrue(cooldown(2, 12) > 2390);
		for (TargetHouseModel h : w.targetHouses) {
			assertTrue(h.isShieldApplied);
		}
	}

	@Test
	public void deathSchoolCastsDeathShotLichesAndLichPower() {
		WorldModel w = f.enter(3, 1, 3, 2, 3, 11);
		f.menuItem(R.id.id_addMana);
		f.flingSideways(true);
		assertEquals(3, w.spellControllerModel.type);
		CreepModel m = f.monster();
		f.flingAt(m);
		assertEquals(1, f.count(w.shoots, DeathShootModel.class));
		f.driver.drawUntil("the death shot's hit", 60, () -> m.hp == 7);

		f.menuItem(R.id.id_addMana);
		f.stroke(V);
		assertEquals(65, f.mana(), 0.01f);
		assertTrue(cooldown(3, 11) > 1790);
		// The death ultimate summons liches; up to 200 frames are allowed for two to appear.
		f.driver.drawUntil("two liches", 200, () -> f.count(w.summoners, LichModel.class) == 2);

		float mana = f.mana();
		// A drag held at the screen centre turns on the lich power buff on every lich and costs
		// mana while the finger stays.
		f.dragDown(240);
		f.driver.frames(20);
		assertTrue(spent(mana, 25) > 0.5f);
		for (Object l : w.summoners) {
			assertTrue(((LichModel) l).isBuffEnabled);
		}
		f.driver.up(240, 760);
		// Two frames after the lift, the buff is off on every lich and mana only regenerates.
		f.driver.frames(2);
		for (Object l : w.summoners) {
			assertFalse(((LichModel) l).isBuffEnabled);
		}
		mana = f.mana();
		f.driver.frames(20);
		assertEquals(0, spent(mana, 20), 0.001f);
	}

	/**
	 * Napalm held until the mana runs out: each flame costs 0.02 and burns 38 frames, and only
	 * flames paid for burn.
	 */
	@Test
	public void napalmHeldUntilTheManaRunsOutBurnsOnlyFlamesPaidFor() {
		WorldModel w = f.enter(1, 2);
		f.dragDown(40);
		NapalmEffect n = (NapalmEffect) w.spellControllerModel.secondEff;
		int[] paid = new int[1000];
		float mana = f.mana();
		for (int t = 0; t < 50 || n.count > 0; t++) {
			f.driver.frame();
			// Flames bought this frame: the mana drop, with one frame's regeneration added back,
			// divided by 0.02.
			paid[t] = Math.round((mana + 0.004f - f.mana()) / 0.02f);
			mana = f.mana();
			int burning = 0;
			// A flame bought at frame k burns through frame k + 37, so the flames alive at t are
			// those paid in the last 38 frames. For example, at t = 40, frames 3 to 40 are summed.
			for (int k = Math.max(0, t - 37); k <= t; k++) {
				burning += paid[k];
			}
			// The check starts at t = 38. Flames bought during dragDown, before paid was filled,
			// burn until then.
			assertTrue("frame " + t + ": " + n.count + " flames, " + burning + " paid", t < 38 || n.count == burning);
		}
		assertTrue(mana < 1);
		f.driver.up(40, 760);
	}

	@Test
	public void lichPowerEndsWhenItsManaRunsOutAfterASchoolChange() {
		// Only death spell 2 is learned besides the free fire spell, so a fling left from fire
		// reaches school 3.
		MagicFieledCM s = f.enter(3, 2).spellControllerModel;
		f.flingSideways(false);
		assertEquals(3, s.type);
		f.dragDown(240);
		// The drag is held until the lich power buff turns off for lack of mana.
		f.driver.drawUntil("the mana spent", 1000, () -> !SpellInfoCalculator.isLichPowerBuffActive());
		// The finger pulls on and is lifted, then flings to the fire school, before the next frame.
		long down = SystemClock.uptimeMillis();
		// These touches draw no frame between them, so the school changes to fire before the game
		// runs again.
		touch(down, MotionEvent.ACTION_MOVE, 240, 795);
		touch(down, MotionEvent.ACTION_UP, 240, 795);
		down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, 340, 700);
		touch(down, MotionEvent.ACTION_MOVE, 240, 705);
		touch(down, MotionEvent.ACTION_UP, 140, 710);
		assertEquals(1, s.type);
		f.driver.frames(2);
		// Even with the school changed before any frame, the buff stays off two frames later.
		assertFalse(SpellInfoCalculator.isLichPowerBuffActive());
	}

	/** A touch as the device delivers it, with no frame drawn after it. */
	private static void touch(long down, int action, float x, float y) {
		// Each event is 16 ms later than the last and shares the gesture's down time, so the view
		// sees a timed gesture.
		SystemClock.sleep(16);
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		OpenGLActivity.instance.surf.onTouchEvent(e);
		e.recycle();
	}

	@Test
	public void lackOfManaOrACooldownStopsACast() {
		// With no top-up, mana starts below 35, so the V is refused: no meteor and no cooldown.
		WorldModel w = f.enter(1, 11);
		float mana = f.mana();
		assertTrue(mana < 35);
		f.stroke(V);
		assertEquals(0, f.count(w.shoots, MeteorSpellModel.class));
		assertEquals(0, cooldown(1, 11));
		assertEquals(mana, f.mana(), 0.1f);

		// Up to 12 fireballs at 1 mana each drain the mana below 1. They are aimed at y 300, where
		// no monster walks yet, so no kill refills it.
		for (int i = 0; i < 12 && f.mana() >= 1; i++) {
			f.fling(240, 40, 300); // where no monster walks yet
		}
		mana = f.mana();
		assertTrue(mana < 1);
		f.fling(240, 40, 300);
		// With under 1 mana, the fling casts nothing. Its 5 events each draw a frame, adding only
		// 0.02.
		assertEquals(mana + 5 * 0.004f, f.mana(), 0.001f);

		f.menuItem(R.id.id_addMana);
		f.stroke(V);
		assertEquals(65, f.mana(), 0.01f);
		mana = f.mana();
		f.stroke(V);
		// A V during the cooldown is refused. Mana gains only the 22 frames of the stroke (down,
		// 20 moves, up), and a single meteor remains.
		assertEquals(mana + 22 * 0.004f, f.mana(), 0.001f);
		assertEquals(1, f.count(w.shoots, MeteorSpellModel.class));

		// Up to 1801 frames are allowed for the cooldown to end; after that, a topped-up V casts
		// again.
		f.driver.drawUntil("the cooldown's end", 1801, () -> !SpellsCooldownManager.instance.isOnCooldown(1, 11));
		f.menuItem(R.id.id_addMana);
		f.stroke(V);
		assertEquals(65, f.mana(), 0.01f);
	}

	@Test
	public void sidewaysFlingsSkipSchoolsWithNothingLearned() {
		// With the ice school empty, sideways flings in either direction alternate between schools
		// 1 and 3.
		MagicFieledCM s = f.enter(3, 1).spellControllerModel;
		f.flingSideways(true);
		assertEquals(3, s.type);
		f.flingSideways(true);
		assertEquals(1, s.type);
		f.flingSideways(false);
		assertEquals(3, s.type);
		f.flingSideways(false);
		assertEquals(1, s.type);
	}
}
