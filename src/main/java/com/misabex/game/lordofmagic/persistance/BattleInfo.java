/*
 * Snapshot of a running battle that can be written with Java serialization. The static factory
 * fills it from the world singleton, the spell cooldown manager, the physics action queues and the
 * current level.
 */
package com.misabex.game.lordofmagic.persistance;

import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.level.GameLevel;
import com.misabex.game.lordofmagic.level.LevelStatistics;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.PostAction;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellsCooldownManager;

import java.io.Serializable;
import java.util.ArrayList;

public class BattleInfo implements Serializable {
	/**
	 * Writing a BattleInfo also writes every field, so each referenced type must itself be
	 * serializable or writing fails.
	 */
	private static final long serialVersionUID = 1L;
	public WorldModel model;
	public SpellsCooldownManager spellsCooldown;
	public ArrayList<PostAction> postActions;
	public ArrayList<PostAction> preActions;
	public LevelStatistics stats;
	public GameLevel.GameMode mode;

	/**
	 * Gathers the world, cooldowns, action queues, level statistics and mode of the running game
	 * into one saveable object.
	 */
	public static BattleInfo getInfoForCurrentGame() {
		BattleInfo info = new BattleInfo();
		// model (all game elements)
		info.model = WorldModel.getInstance();

		info.spellsCooldown = SpellsCooldownManager.instance;
		// The queues of actions run after and before the physics step are taken from the two
		// processors in PhysicProcessor.
		info.postActions = PhysicProcessor.postPhysics.getActions();
		info.preActions = PhysicProcessor.prePhysics.getActions();
		// GameLoader.currentLevel must be set, or this line throws a NullPointerException before
		// anything is returned.
		info.stats = GameLoader.currentLevel.stat;
		info.mode = GameLoader.currentLevel.mode;
		return info;
	}
}
