/*
 * Each public method takes a PostAction from the pool, tags it with an action id and its
 * arguments, and appends it to a list. doPostProcess later drains that list in insertion order.
 * For each action it dispatches on the id to a private processor, which edits WorldModel's shoots,
 * creeps, buildings or summoners, and then returns the action to the pool. PhysicProcessor keeps
 * two instances and drains one before and one after the world update.
 */
package com.misabex.game.lordofmagic.physics;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.MusicManager;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.RecycledObjFactory;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.CristalBorderModel;
import com.misabex.game.lordofmagic.physics.model.IceTowerModel;
import com.misabex.game.lordofmagic.physics.model.LichModel;
import com.misabex.game.lordofmagic.physics.model.MageShootModel;
import com.misabex.game.lordofmagic.physics.model.PreparedSpellModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.physics.model.buffs.CreepBuff;
import com.misabex.game.lordofmagic.physics.model.buffs.CreepBuffBurn;
import com.misabex.game.lordofmagic.physics.model.components.MovableComponent;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;
import com.misabex.game.lordofmagic.ui.particle.ManaRestoreParticleEffect;

import java.util.ArrayList;

public class PostPhysics {

	/**
	 * Action ids written by the enqueue methods and matched in doPostProcess; each enqueue method
	 * sets exactly one of them.
	 */
	private static final byte ACTION_SHOOT_HIT = 1;
	private static final byte ACTION_CREATE_BORDER = 2;
	private static final byte ACTION_CREATE_MAGE_SHOOT = 3;
	private static final byte ACTION_FIRE_PREPARED_SPELL = 5;
	private static final byte ACTION_REMOVE_SHOOT = 6;
	private static final byte ACTION_ADD_SHOOT = 7;
	private static final byte ACTION_KILL_CREEP = 8;
	private static final byte ACTION_CREATE_ICE_TOWER = 9;
	private static final byte ACTION_REMOVE_BUILDING = 10;
	private static final byte ACTION_ADD_BURN = 11;
	private static final byte ACTION_SPAWN_LICHES = 12;
	private static final byte ACTION_ENABLE_LICH_POWER_BUFF = 13;
	private static final byte ACTION_KILL_SUMMONER = 14;
	private static final byte ACTION_REMOVE_CREEP = 15;
	private static final byte ACTION_ADD_CREEP = 16;

	/**
	 * Pending actions in the order they were queued; the constructor argument is only the initial
	 * capacity.
	 */
	private ArrayList<PostAction> actions;

	public ArrayList<PostAction> getActions() {
		return actions;
	}

	/**
	 * The given list becomes the live queue, so later enqueues and drains act on it directly.
	 */
	public void setActions(ArrayList<PostAction> actions) {
		this.actions = actions;
	}

	public PostPhysics(int cache) {
		actions = new ArrayList<PostAction>(cache);
	}

	protected void doPostProcess() {
		// Size is read once, so an action appended while draining stays queued for the next drain
		// instead of running now.
		final int size = actions.size();
		for (int i = 0; i < size; i++) {
			// Removing index 0 keeps first-in, first-out order.
			PostAction action = actions.remove(0);
			switch (action.actionId) {
			case ACTION_CREATE_BORDER: {
				processCreateBorder(action.model);
				break;
			}
			case ACTION_SHOOT_HIT:
				// dmgType travels in the float param2 and is cast back to int here.
				processShootHitAction(action.model, action.model2,
						action.param1, (int) action.param2);
				break;
			case ACTION_FIRE_PREPARED_SPELL:
				processFirePreparedSpellAction(
						((PreparedSpellModel) action.model), action.param1,
						action.param2);
				break;
			case ACTION_REMOVE_SHOOT:
				processRemoveShootAction(action.model);
				break;
			case ACTION_CREATE_MAGE_SHOOT:
				processCreateMageShoot(action.param1, action.param2,
						action.param3);
				break;
			case ACTION_ADD_SHOOT:
				processAddShoot(action.model);
				break;
			case ACTION_KILL_CREEP:
				processKillCreep((CreepModel) action.model);
				break;
			case ACTION_CREATE_ICE_TOWER:
				processCreateIceTower();
				break;
			case ACTION_REMOVE_BUILDING:
				processRemoveBuilding(action.model);
				break;
			case ACTION_ADD_BURN:
				processAddBurn();
				break;
			case ACTION_SPAWN_LICHES:
				processSpawnLiches((int) action.param1, (int) action.param2);
				break;
			case ACTION_ENABLE_LICH_POWER_BUFF:
				processSetLichPowerBuff(action.param1 != 0);
				break;
			case ACTION_KILL_SUMMONER:
				processKillSummoner(action.model);
				break;
			case ACTION_REMOVE_CREEP:
				processRemoveCreep(action.model);
				break;
			case ACTION_ADD_CREEP:
				processAddCreep((CreepModel) action.model);
				break;
			}
			// Every action returns to the pool after dispatch, including one whose id matched no
			// case, so callers must not keep a PostAction after queuing it.
			RecycledObjFactory.recyclePostAction(action);
		}
	}

	/**
	 * Damage is applied only at drain time; if target is null then, the hit does nothing.
	 */
	public void shootHitAction(BaseModel model, BaseModel target, float dmg,
			int dmgType) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_SHOOT_HIT;
		action.model = model;
		action.model2 = target;
		action.param1 = dmg;
		action.param2 = dmgType;
		actions.add(action);
	}

	/**
	 * Uses Constants.SHOOT_SPEED as the launch speed.
	 */
	public void firePreparedSpell(PreparedSpellModel spell, float angel) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_FIRE_PREPARED_SPELL;
		action.param1 = angel;
		action.param2 = Constants.SHOOT_SPEED;
		action.model = spell;
		actions.add(action);
	}

	public void firePreparedSpell(PreparedSpellModel spell, float angel,
			float speed) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_FIRE_PREPARED_SPELL;
		action.param1 = angel;
		action.param2 = speed;
		action.model = spell;
		actions.add(action);
	}

	/**
	 * The shoot is recycled at drain time, so it must not be used after that drain.
	 */
	public void removeShoot(BaseModel model) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_REMOVE_SHOOT;
		action.model = model;
		actions.add(action);
	}

	/**
	 * Same as removeShoot but for the creeps list; the creep is recycled when drained.
	 */
	public void removeCreep(CreepModel m) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_REMOVE_CREEP;
		action.model = m;
		actions.add(action);
	}

	/**
	 * Queues turning this shoot into a crystal border at its position.
	 */
	public void creatBorder(MageShootModel model) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_CREATE_BORDER;
		action.model = model;
		actions.add(action);
	}

	/**
	 * x, y and type ride in param1, param2 and param3.
	 */
	public void creatMageShoot(float x, float y, int type) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_CREATE_MAGE_SHOOT;
		action.param1 = x;
		action.param2 = y;
		action.param3 = type;
		actions.add(action);
	}

	public void addShoot(BaseModel shoot) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_ADD_SHOOT;
		action.model = shoot;
		actions.add(action);
	}

	public void addCreep(CreepModel m) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_ADD_CREEP;
		action.model = m;
		actions.add(action);
	}

	/**
	 * Stats and rewards only apply if the creep is still in the creeps list at drain time, so a
	 * second kill for the same creep does nothing.
	 */
	public void killCreep(CreepModel m) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_KILL_CREEP;
		action.model = m;
		actions.add(action);
	}

	public void killSummoner(BaseModel m) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_KILL_SUMMONER;
		action.model = m;
		actions.add(action);
	}

	public void createIceTower() {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_CREATE_ICE_TOWER;
		actions.add(action);
	}

	/**
	 * Fields are filled after the add; this works because the action is only read at drain time.
	 */
	public void removeBuilding(BaseModel m) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_REMOVE_BUILDING;
		actions.add(action);
		action.model = m;
	}

	public void addBurn() {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_ADD_BURN;
		actions.add(action);
	}

	/**
	 * count and type are stored as floats and truncated back to int when processed.
	 */
	public void spawnLiches(int count, int type) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_SPAWN_LICHES;
		actions.add(action);
		action.param1 = count;
		action.param2 = type;
	}

	/**
	 * The flag is encoded as 1 or 0 in param1 and decoded with != 0.
	 */
	public void setLichPowerBuffEnabled(boolean isEnabled) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_ENABLE_LICH_POWER_BUFF;
		actions.add(action);
		action.param1 = isEnabled ? 1 : 0;
	}

	/* ACTION PROCESSORS */

	private void processShootHitAction(BaseModel baseModel, BaseModel target,
			float dmg, int dmgType) {
		// The attacker's two hooks run around target.onDamage, in this order.
		if (target != null) {
			baseModel.onDealingDamage(target);
			target.onDamage(dmg, dmgType, baseModel);
			baseModel.afterDealingDamage(target);
		}
	}

	private void processFirePreparedSpellAction(PreparedSpellModel ps,
			float angel, float speed) {
		// Speed and angle are set on the movement component before the spell is announced and
		// added to shoots.
		MovableComponent cmp = ps.getMovableComponent();
		cmp.speed = speed;
		cmp.angle = angel;
		ps.onAddedToScreen();
		WorldModel.getInstance().shoots.add(ps);
	}

	private void processRemoveShootAction(BaseModel model) {
		// Recycling follows whether or not remove found the model.
		WorldModel.getInstance().shoots.remove(model);
		RecycledObjFactory.recycle(model);
	}

	private void processCreateBorder(BaseModel model) {
		// The shoot's position is copied into a pooled border first. Only then is the shoot
		// removed and recycled, and the border added to buildings.
		CristalBorderModel m = RecycledObjFactory.getCristalBorder();
		m.x = model.x;
		m.y = model.y;
		WorldModel.getInstance().shoots.remove(model);
		RecycledObjFactory.recycle(model);
		WorldModel.getInstance().buildings.add(m);
	}

	private void processCreateMageShoot(float x, float y, int type) {
		// The pooled mage shoot gets its position and type, then init() runs before it enters
		// shoots.
		MageShootModel m = (MageShootModel) RecycledObjFactory
				.get(ELEMENT_TYPE.MAGE_SHOOT);
		m.x = x;
		m.y = y;
		m.type = type;
		m.init();
		WorldModel.getInstance().shoots.add(m);
	}

	private void processAddShoot(BaseModel model) {
		model.onAddedToScreen();
		WorldModel.getInstance().shoots.add(model);
	}

	private void processKillCreep(CreepModel creep) {
		// A true result from remove gates everything, so the kill stat and mana reward count once
		// per creep.
		if (WorldModel.getInstance().creeps.remove(creep)) {
			GameLoader.currentLevel.stat.monstersKilled++;
			creep.removeBuffs();
			EffectsProcessor.addBloodEffect(creep.x, creep.y);
			RecycledObjFactory.recycle(creep);
			ManaRestoreParticleEffect eff = new ManaRestoreParticleEffect();
			// Creep coordinates are scaled by the view size, e.g. x 0.25 with viewWidth 800 gives
			// 200.
			eff.x = creep.x * Camera.viewWidth;
			eff.y = creep.y * Camera.viewHeight;

			MusicManager.getInstance().play(R.raw.die);
			// The mana reward depends on creep type. Types not listed leave manaToRestore as the
			// new effect had it, and the joining whisp uses a literal 9.
			switch (creep.type) {
			case ELEMENT_TYPE.SIMPLE_MONSTER:
				eff.manaToRestore = Constants.H_SIMPLE_CREEP_MANA;
				break;
			case ELEMENT_TYPE.DESTROYER_MONSTER:
				eff.manaToRestore = Constants.H_HEAVY_CREEP_MANA;
				break;
			case ELEMENT_TYPE.FLY_MONSTER:
				eff.manaToRestore = Constants.H_FLY_CREEP_MANA;
				break;
			case ELEMENT_TYPE.MAGE_MONSTER:
				eff.manaToRestore = Constants.H_MAGE_CREEP_MANA;
				break;
			case ELEMENT_TYPE.WHISP:
				eff.manaToRestore = Constants.H_WHISP_MANA;
				break;
			case ELEMENT_TYPE.WHISP_JOINING:
				eff.manaToRestore = 9;
				break;
			}
			// The reward is scaled by the power mastery multiplier, and manaCM is set as the
			// effect's callback.
			eff.manaToRestore *= SpellInfoCalculator.getPowerMasteryMultiplier();
			eff.callback = WorldModel.getInstance().manaCM;
			EffectsProcessor.addParticleEffect(eff, false);
		}
	}

	private void processKillSummoner(BaseModel summoner) {
		WorldModel.getInstance().summoners.remove(summoner);
	}

	private void processCreateIceTower() {
		// A new IceTowerModel is created directly rather than taken from the pool.
		IceTowerModel m = new IceTowerModel(false);
		WorldModel.getInstance().buildings.add(m);
	}

	private void processRemoveBuilding(BaseModel model) {
		WorldModel.getInstance().buildings.remove(model);
	}

	private void processAddBurn() {
		// Every creep present at drain time gets its own new burn buff.
		ArrayList<CreepModel> creeps = WorldModel.getInstance().creeps;
		final int size = creeps.size();
		for (int i = 0; i < size; i++) {
			CreepModel m = creeps.get(i);
			CreepBuff b = new CreepBuffBurn(false);
			m.applyBuff(b);
		}
	}

	private void processSpawnLiches(int count, int type) {
		// Each lich is a new instance; a count of zero or less spawns none.
		for (int i = 0; i < count; i++) {
			LichModel m = new LichModel(false, type, true);
			WorldModel.getInstance().summoners.add(m);
		}
	}

	private void processSetLichPowerBuff(boolean isEnabled) {
		ArrayList<BaseModel> summoners = WorldModel.getInstance().summoners;
		final int size = summoners.size();
		for (int i = 0; i < size; i++) {
			// Every summoner is cast to LichModel, so the summoners list must hold only liches
			// when this runs.
			LichModel m = (LichModel) summoners.get(i);
			m.isBuffEnabled = isEnabled;
		}
		// Also sets the global flag read by spell calculations.
		SpellInfoCalculator.setLichPowerBuffEnabled(isEnabled);
	}

	private void processRemoveCreep(BaseModel model) {
		// Recycled whether or not it was in creeps.
		WorldModel.getInstance().creeps.remove(model);
		RecycledObjFactory.recycle(model);
	}

	private void processAddCreep(CreepModel model) {
		WorldModel.getInstance().creeps.add(model);
	}
}
