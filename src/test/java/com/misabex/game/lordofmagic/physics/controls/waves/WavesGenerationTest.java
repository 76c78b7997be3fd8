package com.misabex.game.lordofmagic.physics.controls.waves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.misabex.game.lordofmagic.GameDriver;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.level.GameLevel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.WhispGroup;
import com.misabex.game.lordofmagic.screen.ScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Wave generation: a generated wave spends a budget that rises each wave by complexity / 10 (5 less
 * on Asian levels, 10 less on volcano ones; complexity / 7 in Elemental mode), and a level's custom
 * waves take the place of the generated ones at their numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class WavesGenerationTest {

	/**
	 * What a monster costs the budget: by type (11 simple, 12 destroyer, 13 flyer, 14 mage) and boss
	 * type 0, 1, 2, as GeneratorWavesManager prices them.
	 */
	private static final int[][] COST = { { 1, 6, 10 }, { 3, 18, 30 }, { 3, 18, 30 }, { 10, 60, 100 } };

	private final GameDriver driver = new GameDriver();

	@Test
	public void eachWaveSpendsABudgetRisingWithComplexity() {
		driver.launchBehindCheck();
		driver.reach("MAIN_MENU");
		// Complexity 10: 1 + 1 a wave; wave 5 is the file's ten monsters.
		assertCosts("h_1", false, 2, 3, 4, 5, 10);
		// In Elemental mode 1 + 10 / 7 a wave, spent after the four whisps that open every wave.
		assertCosts("h_1", true, 2, 3, 5, 6, 8);
		// Complexity 20: 2 + 2 a wave; waves 4 and 7 are the file's.
		assertCosts("h_3", false, 4, 6, 8, 18, 12, 14, 45);
		// Asia, 65: 1 + 1.5 a wave; wave 6 is the file's.
		assertCosts("a_2", false, 2, 4, 5, 7, 8, 42, 11, 13, 14, 16, 17);
		// Volcano, 110: 1 + 1 a wave; wave 5 is the file's.
		assertCosts("v_1", false, 2, 3, 4, 5, 48, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16);
		driver.leave();
	}

	/**
	 * Builds the level (its monsters need the fight's textures and pools), then drains a new
	 * manager's waves one by one and prices them.
	 */
	private void assertCosts(String id, boolean elemental, int... costs) {
		if (!id.equals(driver.screen())) {
			ScreenManager.instance.goTo(id);
			GameLoader.currentLevel.mode = GameLevel.GameMode.NORMAL;
			driver.drawUntil(id + " built", 3000, () -> GameLoader.loaded);
		}
		WavesManager waves = elemental ? new ElementalWavesManager() : new GeneratorWavesManager();
		for (int i = 0; i < costs.length; i++) {
			assertTrue(id + " wave " + (i + 1), !waves.isFinished());
			int cost = elemental ? -4 : 0;
			while (waves.currentWave.getCount() > 0) {
				CreepModel m = waves.currentWave.removeFirst();
				if (elemental) {
					cost += m instanceof WhispGroup ? ((WhispGroup) m).whisps.size() + 2 : 1;
				} else {
					cost += COST[m.type - 11][m.typeBoss];
				}
			}
			assertEquals(id + " wave " + (i + 1), costs[i], cost);
			waves.setUpNewWave();
		}
		assertTrue(id + " has " + costs.length + " waves", waves.isFinished());
	}
}
