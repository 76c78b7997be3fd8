/*
 * Loads monster waves from a raw text resource and spawns them through the world's spawn points,
 * one wave at a time. load parses each line into a MonstersWave of pooled monster models, then
 * picks the first wave. On each physics tick, updatePhysics lets every ready point take a monster
 * from the current wave, holds back the points of that list, and moves to the next wave once the
 * current one is empty. The spawn points share a counter that holdSpawn, setWaitTime and
 * fasterSpawn push below zero or reset to zero. When no waves remain, finished stops all further
 * spawning.
 */
package com.misabex.game.lordofmagic.physics.controls.waves;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.Constants.MONSTER_TYPE;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.Logger;
import com.misabex.game.lordofmagic.OpenGLActivity;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.RecycledObjFactory;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.DestroyerMonsterModel;
import com.misabex.game.lordofmagic.physics.model.FlyMonsterModel;
import com.misabex.game.lordofmagic.physics.model.MageMonsterModel;
import com.misabex.game.lordofmagic.physics.model.SimpleMonsterModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;

public class WavesManager implements Serializable, IWavesManager {
	private static final String WAVES_MANAGER = "WavesManager";

	static final long serialVersionUID = -411851847290980983L;

	/**
	 * Waves still to be played, in file order; the wave being spawned is always at index 0 and is
	 * removed when it runs out.
	 */
	ArrayList<MonstersWave> waves = new ArrayList<MonstersWave>();

	/**
	 * Null until the first setUpNewWave, and stays null if the resource yields no waves.
	 */
	protected MonstersWave currentWave;

	public boolean finished = false;

	/**
	 * Raised only by the listener handed to every wave in processLine.
	 */
	public int currentWaveIdx = 0;

	public WavesManager() {
		// The listener field is already set here, because field initializers run before the
		// constructor body, so processLine can hand it to each wave.
		load();
	}

	/**
	 * Lines starting with # are skipped as comments; every other line must be a wave definition in
	 * the processLine format.
	 */
	protected void load() {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				OpenGLActivity.instance.getResources().openRawResource(getWavesResRID())))) {

			String line;
			while (true) {
				line = reader.readLine();
				if (line == null) {
					break;
				}

				if (!line.startsWith("#")) {
					processLine(line);
				}
			}

		} catch (Exception ex) {
			// A bad line ends reading at that point: the waves parsed so far are kept and the rest
			// are lost.
			Logger.logExToFile(ex);
		}

		// Runs even after a failure, so the manager either has a current wave or is already
		// finished.
		setUpNewWave();
	}

	@Override
	public void renewTextures() {
		currentWave.renewTextures();
		for (MonstersWave wave : waves) {
			wave.renewTextures();
		}
	}

	@Override
	public int getWaveIdx() {
		return currentWaveIdx;
	}

	@Override
	public int getWaveCount() {
		throw new RuntimeException("Unexpected logic");
	}

	protected int getWavesResRID() {
		return R.raw.monsters;
	}

	/**
	 * The format is second;type:count;type:count, so "10;1:3;2:1" gives a wave with second 10
	 * holding three monsters of type 1 and one of type 2; a missing or non-numeric field throws
	 * and is caught in load.
	 */
	protected void processLine(String line) {
		String[] full = line.split(";");
		MonstersWave wave = new MonstersWave();
		wave.listener = listener;
		wave.second = Integer.parseInt(full[0]);
		int size = full.length;
		for (int i = 1; i < size; i++) {
			String[] pair = full[i].split(":");
			int type = Integer.parseInt(pair[0]);
			int count = Integer.parseInt(pair[1]);
			for (int j = 0; j < count; j++) {
				wave.addMonster(getMonster(type));
			}
		}

		waves.add(wave);
	}

	/**
	 * Takes a recycled model for the monster type and gives it a sprite set that depends on the
	 * current level's theme; an unknown type or theme throws.
	 */
	protected CreepModel getMonster(int type) {
		switch (type) {
		case MONSTER_TYPE.MELEE_WEAK:
			SimpleMonsterModel c = (SimpleMonsterModel) RecycledObjFactory.get(ELEMENT_TYPE.SIMPLE_MONSTER);
			if (GameLoader.currentLevel.isHuman()) {
				c.setResource("orc_h");
			} else if (GameLoader.currentLevel.isAsia()) {
				c.setResource("scorpion_a");
			} else if (GameLoader.currentLevel.isVolcano()) {
				c.setResource("simple_v");
			} else {
				throw new RuntimeException("Unexpected logic");
			}
			return c;
		case MONSTER_TYPE.MELEE_STRONG:
			DestroyerMonsterModel d = (DestroyerMonsterModel) RecycledObjFactory.get(ELEMENT_TYPE.DESTROYER_MONSTER);
			if (GameLoader.currentLevel.isHuman()) {
				d.setResource("heavy_h");
			} else if (GameLoader.currentLevel.isAsia()) {
				d.setResource("heavy_a");
			} else if (GameLoader.currentLevel.isVolcano()) {
				d.setResource("heavy_v");
			} else {
				throw new RuntimeException("Unexpected logic");
			}
			return d;
		case MONSTER_TYPE.FLY:
			FlyMonsterModel f = (FlyMonsterModel) RecycledObjFactory.get(ELEMENT_TYPE.FLY_MONSTER);
			if (GameLoader.currentLevel.isHuman()) {
				f.setResource("fly_h");
			} else if (GameLoader.currentLevel.isAsia()) {
				f.setResource("fly_a");
			} else if (GameLoader.currentLevel.isVolcano()) {
				f.setResource("fly_v");
			} else {
				throw new RuntimeException("Unexpected logic");
			}
			return f;
		case MONSTER_TYPE.MAGE:
			MageMonsterModel mage = (MageMonsterModel) RecycledObjFactory.get(ELEMENT_TYPE.MAGE_MONSTER);
			if (GameLoader.currentLevel.isHuman()) {
				mage.setResource("mage_h");
			} else if (GameLoader.currentLevel.isAsia()) {
				mage.setResource("mage_a");
			} else if (GameLoader.currentLevel.isVolcano()) {
				mage.setResource("mage_a");
			} else {
				throw new RuntimeException("Unexpected logic");
			}
			return mage;
		}
			
		throw new RuntimeException("Unexpected logic");
	}

	@Override
	public void updatePhysics() {
		if (finished) {
			return;
		}

		// On wave-goal levels the enter points get the first chance at each tick's spawns, and the
		// portals come after them.
		if (GameLoader.currentLevel.isGoalWaves()) {
			spawnFromPoints(WorldModel.getInstance().enterPoints);
			// The enter points may have spent the last wave.
			if (!finished) {
				spawnFromPoints(WorldModel.getInstance().possiblePortals);
			}
		} else if (GameLoader.currentLevel.isGoalPortals()) {
			spawnFromPoints(WorldModel.getInstance().possiblePortals);
		} else {
			throw new RuntimeException("Unexpected logic");
		}

		// With the field empty, pending waits are cut short, so the player does not sit through an
		// idle countdown.
		if (WorldModel.getInstance().creeps.size() == 0) {
			fasterSpawn();
		}
	}

	/**
	 * Points are visited in list order, and each one is updated before it is asked whether it can
	 * spawn.
	 */
	protected void spawnFromPoints(ArrayList<? extends MonsterEnterPoint> enterPoints) {
		int size = enterPoints.size();
		for (int i = 0; i < size; i++) {
			MonsterEnterPoint point = enterPoints.get(i);
			point.update();
			if (point.canSpawn()) {
				point.spawn(currentWave);
				// Each spawn pushes every point in this list back by midFps, so spawns from the
				// same list are spread over time.
				holdSpawn(GameConfig.midFps, enterPoints);
				if (currentWave.getCount() == 0) {
					setUpNewWave();
					// The wait overwrites the hold just applied; break leaves the remaining points
					// un-updated for this tick, so no point draws from the new wave right away.
					setWaitTime(GameConfig.midFps * 30, enterPoints);
					break;
				}
			}
		}
	}

	/**
	 * Safe to call repeatedly after the end, because finished short-circuits it.
	 */
	protected void setUpNewWave() {
		if (finished) {
			return;
		}

		if (currentWave != null) {
			waves.remove(currentWave);
		}
		if (waves.size() == 0) {
			finished = true;
			return;
		}

		currentWave = waves.get(0);
	}

	/**
	 * Когда не осталось ни одного монстра, то переносим текущий счетчик каждой
	 * точки спавна до 0, а также копим ману.
	 */
	protected void fasterSpawn() {
		int size;
		ArrayList<? extends MonsterEnterPoint> enterPoints;
		MonsterEnterPoint point;
		int manaToRestore = 0;

		enterPoints = WorldModel.getInstance().enterPoints;
		size = enterPoints.size();
		for (int i = 0; i < size; i++) {
			point = enterPoints.get(i);
			if (point.counter < 0) {
				if (-point.counter > manaToRestore) {
					manaToRestore = -point.counter;
				}
				point.counter = 0;
			}
		}
		enterPoints = WorldModel.getInstance().possiblePortals;
		size = enterPoints.size();
		for (int i = 0; i < size; i++) {
			point = enterPoints.get(i);
			if (point.counter < 0) {
				if (-point.counter > manaToRestore) {
					manaToRestore = -point.counter;
				}
				point.counter = 0;
			}
		}
		// For counters of -40, -900 and 5, the two negative ones become 0 and 900 mana is
		// restored: the single longest wait skipped, not the sum.
		WorldModel.getInstance().manaCM.restoreMana(manaToRestore);
	}

	/**
	 * Subtracts rather than sets, so two spawns from one list in the same tick leave a hold of 2 *
	 * time.
	 */
	protected void holdSpawn(int time, ArrayList<? extends MonsterEnterPoint> enterPoints) {
		int size = enterPoints.size();
		for (int i = 0; i < size; i++) {
			MonsterEnterPoint point = enterPoints.get(i);
			point.counter -= time;
		}
	}

	/**
	 * Sets every counter to the same negative value, whatever holds were pending before.
	 */
	protected void setWaitTime(int time, ArrayList<? extends MonsterEnterPoint> enterPoints) {
		int size = enterPoints.size();
		for (int i = 0; i < size; i++) {
			MonsterEnterPoint point = enterPoints.get(i);
			point.counter = -time;
		}
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	/**
	 * A non-static anonymous class, so it keeps a reference to this manager and is serialized
	 * along with it.
	 */
	public MonsterWaveListener listener = new MonsterWaveListener() {

		@Override
		public void onStartWave() {
			currentWaveIdx++;
		}
	};

	abstract class MonsterWaveListener implements Serializable {

		public abstract void onStartWave();
	}
}
