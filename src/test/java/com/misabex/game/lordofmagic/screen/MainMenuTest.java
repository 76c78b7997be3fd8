/*
 * Drives the main menu through its buttons from a launched game and checks where each one leads,
 * what the slot and options screens show, and what persists across a restart. Every test starts
 * with start(), taps buttons only after they stop sliding, and reaches screens through the shared
 * GameDriver, which the @After method closes. The same method then scans the whole log, so a
 * logged failure anywhere in a test fails it.
 */
package com.misabex.game.lordofmagic.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;
import android.view.KeyEvent;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.GameDriver;
import com.misabex.game.lordofmagic.LauncherActivity;
import com.misabex.game.lordofmagic.MusicManager;
import com.misabex.game.lordofmagic.OpenGLActivity;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.level.LevelInfoManager;
import com.misabex.game.lordofmagic.persistance.BaseSlotInfo;
import com.misabex.game.lordofmagic.persistance.PersistanceManager;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.ui.FontDrawer;
import com.misabex.game.lordofmagic.ui.dialog.HelpTopicDialog;
import com.misabex.game.lordofmagic.ui.dialog.ImgButton;
import com.misabex.game.lordofmagic.ui.dialog.OkCancelDialog;
import com.misabex.game.lordofmagic.utils.WDUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

/**
 * The main menu's jobs, each from MAIN_MENU by taps where the screens draw their buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * One driver per test; restart tests call leave() and start() on it several times.
	 */
	private final GameDriver driver = new GameDriver();

	/**
	 * Runs after every test, including the ones that already left the game, hence the isDestroyed
	 * check.
	 */
	@After
	public void nothingFailedOnTheWay() {
		if (!driver.game.get().isDestroyed()) {
			driver.leave();
		}
		// && binds tighter than ||, so an entry fails the test when it is a Logger error whose
		// throwable does not mention RES_VERSION_FILE, or, under any tag and level, when its
		// message starts with a save or load failure.
		for (ShadowLog.LogItem i : ShadowLog.getLogs()) {
			assertFalse(i.tag + ": " + i.msg, i.tag.equals("Logger") && i.type == Log.ERROR
					&& !String.valueOf(i.throwable).contains(LauncherActivity.RES_VERSION_FILE)
					|| i.msg.matches("can not (save|load|read save).*"));
		}
	}

	private MainMenuScreen start() {
		driver.launchBehindCheck();
		return at(ScreenManager.MAIN_MENU);
	}

	/**
	 * The cast is unchecked, so a wrong screen type only shows up as a ClassCastException where
	 * the caller assigns the result.
	 */
	@SuppressWarnings("unchecked")
	private <T extends GameScreen> T at(String name) {
		driver.reach(name);
		return (T) ScreenManager.instance.screen;
	}

	/** Taps a button once its slide-in has stopped. */
	private void tap(ImgButton b) {
		// The first comparison is against NaN, which equals nothing, so at least two frames are
		// drawn and the button counts as still only once x is unchanged between two frames.
		float[] last = {Float.NaN};
		driver.drawUntil(b.text + " in place", 100, () -> {
			boolean still = b.x == last[0];
			last[0] = b.x;
			return still;
		});
		driver.tap(b);
	}

	/**
	 * Polls up to 100 frames until a dialog exists with more than i buttons, since dialogs get
	 * their buttons after they appear.
	 */
	private ImgButton dialogButton(int i) {
		driver.drawUntil("dialog buttons", 100, () -> driver.dialog() != null && driver.dialog().buttons.size() > i);
		return driver.dialog().buttons.get(i);
	}

	/** New game on the given free slot, then Back to the menu, which saves the game. */
	private MainMenuScreen playNewGame(MainMenuScreen menu, int slot) {
		// The slot must be unused: on a used slot an overwrite dialog comes up instead of the map.
		tap(menu.buttons.get(0));
		tap(this.<SavedSlotsScreen>at(ScreenManager.SLOTS).buttons.get(slot));
		driver.reachDrawn(ScreenManager.MAP);
		// Back on the map returns to the main menu; tests that follow rely on the slot then being
		// saved as used.
		driver.key(KeyEvent.KEYCODE_BACK);
		return at(ScreenManager.MAIN_MENU);
	}

	private BaseSlotInfo slot(int id) {
		return PersistanceManager.getInstance().getBaseInfo(id);
	}

	/**
	 * getDeclaredField looks only at the object's own runtime class, not its superclasses, so the
	 * field must be declared there.
	 */
	private static Object field(Object o, String name) throws ReflectiveOperationException {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void newGameOnAFreeSlotOpensTheMap() {
		MainMenuScreen menu = start();
		// With no saved slot yet, Continue (button 1) starts disabled.
		assertTrue(menu.buttons.get(1).isDisabled);
		tap(menu.buttons.get(0));
		SavedSlotsScreen slots = at(ScreenManager.SLOTS);
		assertEquals(SavedSlotsScreen.TYPE_NEW_GAME, slots.type);
		assertEquals(WDUtils.getLocString(R.string.slot) + " 0", slots.buttons.get(0).text);
		tap(slots.buttons.get(0));
		driver.reachDrawn(ScreenManager.MAP);
		assertNull(driver.dialog());
		// The slot being played must be the very object the manager keeps for slot 0, not a copy.
		assertSame(slot(0), PersistanceManager.getInstance().currentSlotInfo);
		assertTrue(LevelInfoManager.getInstance().compleatedLevels.isEmpty());
	}

	@Test
	public void newGameOnAUsedSlotAsksBeforeStartingOver() throws Exception {
		MainMenuScreen menu = playNewGame(start(), 0);
		assertTrue(slot(0).isUsed);
		tap(menu.buttons.get(0));
		SavedSlotsScreen slots = at(ScreenManager.SLOTS);
		tap(slots.buttons.get(0));
		assertTrue(driver.dialog() instanceof OkCancelDialog);
		assertEquals(WDUtils.getLocString(R.string.overide_warning), field(driver.dialog(), "text"));
		assertEquals(WDUtils.getLocString(R.string.cancel), dialogButton(1).text);
		// Cancel (button 1) must leave the player on the slot list with the dialog closed; OK
		// (button 0) then starts over on the same slot.
		tap(dialogButton(1));
		assertEquals(ScreenManager.SLOTS, driver.screen());
		assertNull(driver.dialog());

		tap(slots.buttons.get(0));
		assertEquals(WDUtils.getLocString(R.string.ok), dialogButton(0).text);
		tap(dialogButton(0));
		driver.reachDrawn(ScreenManager.MAP);
		assertNull(driver.dialog());
		assertSame(slot(0), PersistanceManager.getInstance().currentSlotInfo);
	}

	@Test
	public void continueOpensTheOnlySavedGame() {
		// With exactly one used slot, Continue skips the slot list and loads through
		// GAME_SAVE_LOAD straight to the map.
		MainMenuScreen menu = playNewGame(start(), 1);
		assertFalse(menu.buttons.get(1).isDisabled);
		tap(menu.buttons.get(1));
		assertEquals(ScreenManager.GAME_SAVE_LOAD, driver.screen());
		driver.reachDrawn(ScreenManager.MAP);
		assertSame(slot(1), PersistanceManager.getInstance().currentSlotInfo);
	}

	@Test
	public void continueLetsThePlayerChooseAUsedSlotButNotAFreeOne() {
		// Slots 0 and 2 are used and slot 1 is free, so the list shows a mage label for 0 and a
		// plain slot label for 1.
		MainMenuScreen menu = playNewGame(playNewGame(start(), 0), 2);
		tap(menu.buttons.get(1));
		SavedSlotsScreen slots = at(ScreenManager.SLOTS);
		assertEquals(SavedSlotsScreen.TYPE_CONTINUE, slots.type);
		assertEquals(WDUtils.getLocString(R.string.Mage) + " 0 " + WDUtils.getLocString(R.string.lvl), slots.buttons.get(0).text);
		assertEquals(WDUtils.getLocString(R.string.slot) + " 1", slots.buttons.get(1).text);
		tap(slots.buttons.get(1));
		// Thirty frames give a tap on the free slot time to act; the screen must still be SLOTS.
		driver.frames(30);
		assertEquals(ScreenManager.SLOTS, driver.screen());
		tap(slots.buttons.get(0));
		driver.reachDrawn(ScreenManager.MAP);
		assertNull(driver.dialog());
		assertSame(slot(0), PersistanceManager.getInstance().currentSlotInfo);
		driver.leave();

		// After a restart the slots read back from storage must match: 0 and 2 used, 1 free.
		start();
		assertFalse(slot(1).isUsed);
		assertTrue(slot(0).isUsed && slot(2).isUsed);
	}

	@Test
	public void continueASavedBattleRestoresItOrOpensTheMap() throws Exception {
		driver.newGameToMap();
		String level = LevelInfoManager.getInstance().getAvailableLevel().levelId;
		driver.tapLevel(level);
		tap(dialogButton(0));
		at(level);
		// 150 frames of the fight, tapping OK on every tutorial that pops up so the battle keeps
		// running and saves its state.
		for (int i = 0; i < 150; i++) {
			if (driver.dialog() instanceof HelpTopicDialog) {
				tap(dialogButton(0));
			}
			driver.frame();
		}
		float mana = WorldModel.getInstance().manaCM.availableMana;
		driver.leave();
		assertTrue(slot(0).isInBattle);

		MainMenuScreen menu = start();
		tap(menu.buttons.get(1));
		assertEquals(WDUtils.getLocString(R.string.continueToBattle), field(driver.dialog(), "text"));
		assertEquals(WDUtils.getLocString(R.string.fight), dialogButton(0).text);
		tap(dialogButton(0));
		assertEquals(ScreenManager.GAME_SAVE_LOAD, driver.screen());
		at(level);
		driver.frames(60);
		// Mana only grows during a fight, so a restored battle has at least the mana recorded
		// before leaving; a fresh battle could have less.
		assertTrue(WorldModel.getInstance().manaCM.availableMana >= mana);
		driver.leave();

		// The battle is still saved, so Continue asks again; this time Map (button 1) goes to the
		// map with no dialog left open.
		menu = start();
		tap(menu.buttons.get(1));
		assertEquals(WDUtils.getLocString(R.string.map), dialogButton(1).text);
		tap(dialogButton(1));
		driver.reachDrawn(ScreenManager.MAP);
		assertNull(driver.dialog());
		assertSame(slot(0), PersistanceManager.getInstance().currentSlotInfo);
	}

	@Test
	public void optionsToggleMusicAndCycleTheLanguage() throws Exception {
		tap(start().buttons.get(2));
		OptionsScreen options = at(ScreenManager.OPTIONS);
		MusicManager music = MusicManager.getInstance();
		// Private fields are read by reflection: mp is the music player and soundPool the effects
		// pool.
		SoundPool effects = (SoundPool) field(music, "soundPool");
		assertEquals(R.raw.slayer, shadowOf((MediaPlayer) field(music, "mp")).getSourceResId());
		assertTrue(((MediaPlayer) field(music, "mp")).isPlaying());

		tap(options.buttons.get(0));
		// Music off releases the player (mp becomes null) and also silences effects, so DIE is not
		// played.
		assertFalse(music.isMusicEnabled());
		assertNull(field(music, "mp"));
		music.play(MusicManager.DIE);
		assertFalse(shadowOf(effects).wasResourcePlayed(MusicManager.DIE));
		assertEquals(WDUtils.getLocString(R.string.music) + ": " + WDUtils.getLocString(R.string.off), options.buttons.get(0).text);
		tap(options.buttons.get(0));
		assertTrue(((MediaPlayer) field(music, "mp")).isPlaying());
		music.play(MusicManager.DIE);
		assertTrue(shadowOf(effects).wasResourcePlayed(MusicManager.DIE));

		String[] locales = {Locale.getDefault().getLanguage(), "en", "ru", "de", "fr", "it", "ko"};
		for (int i = 0; i < 7; i++) {
			// The type cycles 1 to 7 and wraps: type 7 gives 1, type 3 gives 4; seven taps bring
			// it back to where it began.
			int next = GameConfig.languageType % 7 + 1;
			tap(options.buttons.get(1));
			assertEquals(next, GameConfig.languageType);
			// Type 1 maps to the device's default language, types 2 to 7 to en, ru, de, fr, it and
			// ko.
			assertEquals(locales[next - 1], WDUtils.getGameLocale());
			String label = options.buttons.get(1).text;
			assertTrue(label, label.startsWith(WDUtils.getLocString(R.string.lang) + ": "));
			// Every non-space character of the label must have a glyph in the bold font, or the
			// label could not be drawn.
			for (char ch : label.replace(" ", "").toCharArray()) {
				assertNotNull(label + " in the font", FontDrawer.getInstance().get(ch, true));
			}
		}
		tap(options.buttons.get(2));
		assertEquals(WDUtils.getLocString(R.string.new_game), this.<MainMenuScreen>at(ScreenManager.MAIN_MENU).buttons.get(0).text);
	}

	@Test
	public void creditsShowsItsTextAndBackReturns() {
		MainMenuScreen menu = start();
		tap(menu.buttons.get(4));
		CreditsScreen credits = at(ScreenManager.CREDITS);
		driver.frames(70);
		// After 70 frames the credits' slide has settled at 0.5.
		assertEquals(0.5f, credits.xMultipl, 0f);
		int[][] lines = {{R.string.gameDevelopment, R.string.gameArt}, {R.string.YM, R.string.RK}};
		// The first row of strings is checked in the regular font, the second in the bold one
		// (bold == 1).
		for (int bold = 0; bold < 2; bold++) {
			for (int line : lines[bold]) {
				String text = WDUtils.getLocString(line);
				assertFalse(text.isEmpty());
				for (char ch : text.replace(" ", "").toCharArray()) {
					assertNotNull(text + " in the font", FontDrawer.getInstance().get(ch, bold == 1));
				}
			}
		}
		tap(credits.buttons.get(0));
		at(ScreenManager.MAIN_MENU);
	}

	@Test
	public void introMovieSendsTheVideoLinkAndExitFinishes() {
		MainMenuScreen menu = start();
		assertEquals(WDUtils.getLocString(R.string.intro_movie), menu.buttons.get(3).text);
		tap(menu.buttons.get(3));
		// The intro button starts a VIEW intent on a YouTube link rather than playing anything in
		// the game.
		Intent video = shadowOf(OpenGLActivity.instance).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("www.youtube.com", video.getData().getHost());
		assertFalse(OpenGLActivity.instance.isFinishing());
		// Exit (button 5) finishes the activity.
		tap(menu.buttons.get(5));
		assertTrue(OpenGLActivity.instance.isFinishing());
	}

	@Test
	public void backKeyReturnsToTheMainMenu() {
		MainMenuScreen menu = start();
		// New game, Options and Credits; each must consume the back key and land on the main menu
		// again.
		int[] buttons = {0, 2, 4};
		for (int b : buttons) {
			tap(menu.buttons.get(b));
			driver.drawUntil("next screen", 200, () -> !ScreenManager.MAIN_MENU.equals(driver.screen()));
			assertTrue(driver.key(KeyEvent.KEYCODE_BACK));
			menu = at(ScreenManager.MAIN_MENU);
		}
		tap(menu.buttons.get(0));
		SavedSlotsScreen slots = at(ScreenManager.SLOTS);
		// The slot list's last button returns to the menu; a new game on slot 0 afterwards proves
		// the menu still works.
		tap(slots.buttons.get(slots.buttons.size() - 1));
		playNewGame(at(ScreenManager.MAIN_MENU), 0);
	}

	@Test
	public void slotsMusicAndLanguageSurviveARestart() {
		// The field keeps its value between tests in one JVM, so it is reset to what a new process
		// would start with.
		GameConfig.languageType = GameConfig.LANGUAGE_TYPE_SYSTEM; // as in a fresh process
		tap(start().buttons.get(2));
		OptionsScreen options = at(ScreenManager.OPTIONS);
		tap(options.buttons.get(0));
		// Two language taps from the system setting end on Russian, which the restart below
		// expects.
		tap(options.buttons.get(1));
		tap(options.buttons.get(1));
		tap(options.buttons.get(2));
		MainMenuScreen menu = at(ScreenManager.MAIN_MENU);
		tap(menu.buttons.get(0));
		tap(this.<SavedSlotsScreen>at(ScreenManager.SLOTS).buttons.get(1));
		driver.reachDrawn(ScreenManager.MAP);
		driver.leave();
		// The slot index lives in the app's files dir; the slot's own save, named by its number,
		// on external storage.
		assertTrue(new File(WDUtils.getContext().getFilesDir(), "SlotBaseInfos.dat").isFile());
		assertTrue(new File(WDUtils.getExtStorageDir(), "save_1.dat").isFile());

		// Reset again so the Russian asserted below can only come from the saved options.
		GameConfig.languageType = GameConfig.LANGUAGE_TYPE_SYSTEM;
		menu = start();
		assertTrue(slot(1).isUsed);
		assertFalse(slot(0).isUsed);
		assertFalse(MusicManager.getInstance().isMusicEnabled());
		assertEquals(GameConfig.LANGUAGE_TYPE_RUS, GameConfig.languageType);
		assertEquals("ru", WDUtils.getGameLocale());
		assertEquals(WDUtils.getLocString(R.string.continue_), menu.buttons.get(1).text);
		assertFalse(menu.buttons.get(1).isDisabled);
	}
}
