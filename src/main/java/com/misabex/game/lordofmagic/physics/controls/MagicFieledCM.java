/*
 * Player spell controller that cycles among the fire, ice and death schools and casts each
 * school's spell slots. Switching with nextRight or nextLeft only lands on schools the spell
 * manager reports available, and the chosen school picks the textures and the branch each cast
 * takes. Every cast checks the spell's level, its cooldown and the mana pool held by the world
 * model's mana controller, and records a cooldown. The second spell is held: doFireSecondSpell
 * starts it, updateSecondEffectInitData steers it, endSecondEffect stops it, and updatePhysics
 * drains mana on each call while the death buff runs.
 */
package com.misabex.game.lordofmagic.physics.controls;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOLS;
import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOL_SPELLS;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.MusicManager;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.RecycledObjFactory;
import com.misabex.game.lordofmagic.level.GameProgressManager;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.PreparedSpellModel;
import com.misabex.game.lordofmagic.physics.model.TargetHouseModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.physics.model.spells.DeathSpiritSpell;
import com.misabex.game.lordofmagic.physics.model.spells.FireRainSpell;
import com.misabex.game.lordofmagic.physics.model.spells.MeteorSpellModel;
import com.misabex.game.lordofmagic.physics.model.spells.SoulOfIceSpell;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoManager;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellsCooldownManager;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;
import com.misabex.game.lordofmagic.ui.particle.MagicField;
import com.misabex.game.lordofmagic.ui.particle.ParticleEffectsFactory;
import com.misabex.game.lordofmagic.ui.particle.Spell2PE;

import java.util.ArrayList;

public class MagicFieledCM extends SpellCM {
	static final long serialVersionUID = 767977790401856777L;
	/**
	 * Selectable schools in cycling order; typeIdx indexes this array.
	 */
	public static final int[] types = { MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOLS.ICE, MAGIC_SCHOOLS.DEATH };
	/**
	 * Speed at which the death buff multiplier reaches its cap of 1; see
	 * updateSecondEffectInitData.
	 */
	private static final float MAX_DEATH_POWER_BUFF_SPEED = 60 * GameConfig.msm;

	public MagicField eff;
	/**
	 * Particle effect of the held fire or ice second spell; it is null after a failed start or
	 * when the death branch ran.
	 */
	public Spell2PE<?> secondEff;

	public int type;
	public GameTexResource res, resSword, resField;
	private int typeIdx = 0;
	private GameProgressManager gpm = GameProgressManager.getInstance();

	/**
	 * Per-tick mana drain of the death buff at multiplier 1, taken as one hundredth of the
	 * calculator's cost.
	 */
	float lichPowerManaCost = SpellInfoCalculator.getLichPowerBuffManaCost()
			/ 100.0f;

	public MagicFieledCM(boolean clone) {
		super(ELEMENT_TYPE.DEFAULT, clone);
		// Starts on index 0 (fire); if that school is unavailable, changeType returns false and
		// type and the textures keep their Java defaults.
		changeType(0);
	}

	@Override
	public void updatePhysics() {
		// While the buff is active the drain scales with the multiplier set by
		// updateSecondEffectInitData, e.g. multiplier 0.5 drains half of lichPowerManaCost per
		// tick.
		if (SpellInfoCalculator.isLichPowerBuffActive()) {
			float manaCost = lichPowerManaCost
					* SpellInfoCalculator.getLichPowerBuffMultipl();
			if (!WorldModel.getInstance().manaCM.getManaForSpell(manaCost)) {
				// The buff is ended as school 3's, whichever school is chosen now.
				MusicManager.getInstance().stopLoop(R.raw.lich_power);
				PhysicProcessor.postPhysics.setLichPowerBuffEnabled(false);
			}
		}
	}

	/**
	 * Moves to the next available school to the right, wrapping past the end.
	 */
	public void nextRight() {
		nextRight(typeIdx + 1);
	}

	/**
	 * Tries newIdx, wrapping by subtracting the array length, and recurses to the following index
	 * when that school is unavailable; coming back to the current index stops the search with no
	 * change. Example: typeIdx 2 gives newIdx 3, which wraps to 0; if fire is unavailable it tries
	 * 1.
	 */
	public void nextRight(int newIdx) {
		if (newIdx != typeIdx) {
			int size = types.length;
			if (newIdx >= size)
				newIdx = newIdx - size;
			if (!changeType(newIdx))
				nextRight(newIdx + 1);
		}
	}

	public void nextLeft() {
		nextLeft(typeIdx - 1);
	}

	/**
	 * Mirror of nextRight: an index below zero wraps by adding the length, e.g. from typeIdx 0,
	 * newIdx -1 becomes 2, and unavailable schools are skipped leftward.
	 */
	public void nextLeft(int newIdx) {
		if (newIdx != typeIdx) {
			int size = types.length;
			if (newIdx < 0)
				newIdx = newIdx + size;
			if (!changeType(newIdx))
				nextLeft(newIdx - 1);
		}
	}

	/**
	 * Commits the index and school only when available and loads that school's point, sword and
	 * field textures; returning false leaves all state unchanged so callers can try another index.
	 */
	private boolean changeType(int newIdx) {
		if (SpellInfoManager.getInstance().isSchoolAvailabel(types[newIdx])) {
			typeIdx = newIdx;
			type = types[typeIdx];
			switch (type) {
			case MAGIC_SCHOOLS.FIRE:
				res = GLTextures.getInstance().findTexResource(
						R.drawable.point_fire);
				resSword = GLTextures.getInstance().findTexResource(
						R.drawable.magic_sword_fire);
				resField = GLTextures.getInstance().findTexResource(
						R.drawable.light_beam);
				break;
			case MAGIC_SCHOOLS.ICE:
				res = GLTextures.getInstance().findTexResource(
						R.drawable.point_ice);
				resSword = GLTextures.getInstance().findTexResource(
						R.drawable.magic_sword_ice);
				resField = GLTextures.getInstance().findTexResource(
						R.drawable.light_beam_ice);
				break;
			case MAGIC_SCHOOLS.DEATH:
				res = GLTextures.getInstance().findTexResource(
						R.drawable.particle_death);
				resSword = GLTextures.getInstance().findTexResource(
						R.drawable.death_sword);
				resField = GLTextures.getInstance().findTexResource(
						R.drawable.light_beam_death);
			default:
				break;
			}
			return true;
		} else
			return false;
	}

	@Override
	protected MagicFieledCM createClone() {
		return new MagicFieledCM(true);
	}

	/**
	 * Level and cooldown are checked before mana, so mana is spent only when the spell can fire,
	 * and the cooldown is recorded only after mana was paid.
	 */
	public void doFireFirstSpell(float startX, float startY, float angel,
			float speed) {
		int spell = MAGIC_SCHOOL_SPELLS.S1;
		if (gpm.getSpellLevel(type, spell) > 0
				&& !SpellsCooldownManager.instance.isOnCooldown(type, spell)) {
			float manaCost = SpellInfoCalculator.getManaCost(type, spell);
			if (WorldModel.getInstance().manaCM.getManaForSpell(manaCost)) {
				switch (type) {
				case MAGIC_SCHOOLS.FIRE:
					doFireFireball(startX, startY, angel, speed);
					break;
				case MAGIC_SCHOOLS.ICE:
					doFireIceball(startX, startY, angel, speed);
					break;
				case MAGIC_SCHOOLS.DEATH:
					doFireDeathShoot(startX, startY, angel, speed);
				default:
					break;
				}
				SpellsCooldownManager.instance.addCooldown(type, spell);
			}
		}
	}

	/** true - изменить параметры воздействия */
	public boolean doFireSecondSpell(float startX, float startY) {
		// Cleared first so a failed start, or the death branch, leaves it null.
		secondEff = null;
		int spell = MAGIC_SCHOOL_SPELLS.S2;
		// Unlike the other slots, nothing is charged up front: more than 10 mana must be present,
		// and the cooldown starts as soon as the checks pass. Fire and ice start a particle effect
		// and a sound loop; death enables the buff whose cost updatePhysics drains.
		if (gpm.getSpellLevel(type, spell) > 0
				&& !SpellsCooldownManager.instance.isOnCooldown(type, spell)
				&& WorldModel.getInstance().manaCM.hasMinimumMana(10)) {
			SpellsCooldownManager.instance.addCooldown(type, spell);
			switch (type) {
			case MAGIC_SCHOOLS.FIRE:
				secondEff = ParticleEffectsFactory
						.getFireNapalm(startX, startY);
				EffectsProcessor.addParticleEffect(secondEff, false);
				MusicManager.getInstance().playLoop(R.raw.fireloop);
				return true;
			case MAGIC_SCHOOLS.ICE:
				secondEff = ParticleEffectsFactory
						.getIceNapalm(startX, startY);
				EffectsProcessor.addParticleEffect(secondEff, false);
				MusicManager.getInstance().playLoop(R.raw.frost_2);
				return true;
			case MAGIC_SCHOOLS.DEATH:
				MusicManager.getInstance().playLoop(R.raw.lich_power);
				PhysicProcessor.postPhysics.setLichPowerBuffEnabled(true);
				return true;
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * Works from the current type, so the school must be the same as when the effect started. For
	 * death it stops the loop and disables the buff; for fire and ice it stops the loop, ends the
	 * effect's spawning and drops the reference.
	 */
	public void endSecondEffect() {
		switch (type) {
		case MAGIC_SCHOOLS.FIRE:
			MusicManager.getInstance().stopLoop(R.raw.fireloop);
			break;
		case MAGIC_SCHOOLS.ICE:
			MusicManager.getInstance().stopLoop(R.raw.frost_2);
			break;
		}
		if (type == MAGIC_SCHOOLS.DEATH) {
			MusicManager.getInstance().stopLoop(R.raw.lich_power);
			PhysicProcessor.postPhysics.setLichPowerBuffEnabled(false);
		} else {
			secondEff.endSpawn();
			secondEff = null;
		}
	}

	/**
	 * For death, msm*speed/(60*msm) reduces to speed/60, capped at 1; e.g. speed 30 gives 0.5 and
	 * speed 90 gives 1. Other schools pass speed and angle to the running effect.
	 */
	public void updateSecondEffectInitData(float speed, float angle) {
		if (type == MAGIC_SCHOOLS.DEATH) {
			float spellPower = GameConfig.msm * speed / MAX_DEATH_POWER_BUFF_SPEED;
			if (spellPower > 1)
				spellPower = 1;
			SpellInfoCalculator.setLichPowerBuffMultipl(spellPower);
		} else {
			secondEff.setInitData(speed, angle);
		}
	}

	/**
	 * Same gate as the primary shot: level, cooldown, then mana, with the cooldown added only
	 * after payment.
	 */
	public void doFireUlti1() {
		int spell = MAGIC_SCHOOL_SPELLS.U1;
		if (gpm.getSpellLevel(type, spell) > 0
				&& !SpellsCooldownManager.instance.isOnCooldown(type,
						spell)) {
			float manaCost = SpellInfoCalculator.getManaCost(type, spell);
			if (WorldModel.getInstance().manaCM.getManaForSpell(manaCost)) {
				switch (type) {
				case MAGIC_SCHOOLS.FIRE:
					PhysicProcessor.postPhysics.addShoot(new MeteorSpellModel(
							false, MeteorSpellModel.SPELL_METEOR));
					MusicManager.getInstance().play(R.raw.fire_meteor);
					break;
				case MAGIC_SCHOOLS.ICE:
					PhysicProcessor.postPhysics.createIceTower();
					MusicManager.getInstance().play(R.raw.ice_tower);
					break;
				case MAGIC_SCHOOLS.DEATH:
					EffectsProcessor.addUlty1Death();
					MusicManager.getInstance().play(R.raw.death_ulty);
				default:
					break;
				}
				SpellsCooldownManager.instance.addCooldown(type, spell);
			}
		}
	}

	/**
	 * Same gate as doFireUlti1; the ice branch shields every target house.
	 */
	public void doFireUlti2() {
		int spell = MAGIC_SCHOOL_SPELLS.U2;
		if (gpm.getSpellLevel(type, spell) > 0
				&& !SpellsCooldownManager.instance.isOnCooldown(type, spell)) {
			float manaCost = SpellInfoCalculator.getManaCost(type, spell);
			if (WorldModel.getInstance().manaCM.getManaForSpell(manaCost)) {
				switch (type) {
				case MAGIC_SCHOOLS.FIRE:
					EffectsProcessor.addUlti2Fire();
					MusicManager.getInstance().play(R.raw.fire_burn);
					break;
				case MAGIC_SCHOOLS.ICE:
					doProcessTowerShiled();
					MusicManager.getInstance().play(R.raw.ice_shield);
					break;
				case MAGIC_SCHOOLS.DEATH:
					EffectsProcessor.addDeadLandEffect();
					MusicManager.getInstance().play(R.raw.death_land);
				default:
					break;
				}
				SpellsCooldownManager.instance.addCooldown(type, spell);
			}
		}
	}

	/**
	 * Same gate as doFireUlti1; the fire branch plays no sound here.
	 */
	public void doFireUlti3() {
		int spell = MAGIC_SCHOOL_SPELLS.U3;
		if (gpm.getSpellLevel(type, spell) > 0
				&& !SpellsCooldownManager.instance.isOnCooldown(type, spell)) {
			float manaCost = SpellInfoCalculator.getManaCost(type, spell);
			if (WorldModel.getInstance().manaCM.getManaForSpell(manaCost)) {
				switch (type) {
				case MAGIC_SCHOOLS.FIRE:
					PhysicProcessor.postPhysics.addShoot(new FireRainSpell());
					break;
				case MAGIC_SCHOOLS.ICE:
					PhysicProcessor.postPhysics
							.addShoot(new SoulOfIceSpell(false));
					MusicManager.getInstance().play(R.raw.ice_ulty_intro);
					break;
				case MAGIC_SCHOOLS.DEATH:
					PhysicProcessor.postPhysics.addShoot(new DeathSpiritSpell(
							false));
					MusicManager.getInstance().play(R.raw.death_ulty_intro);
				default:
					break;
				}
				SpellsCooldownManager.instance.addCooldown(type, spell);
			}
		}
	}

	/**
	 * Takes a pooled fireball model and sets its start in coordinates divided by the view size
	 * (e.g. x 540 on a 1080-wide view becomes 0.5). It then fires the model and adds a bloom flash
	 * at the same point.
	 */
	private void doFireFireball(float startX, float startY, float angel,
			float speed) {
		PreparedSpellModel m = (PreparedSpellModel) RecycledObjFactory
				.get(ELEMENT_TYPE.FIREBALL_SPELL);
		m.setStartFireCoord(startX / Camera.viewWidth, startY / Camera.viewHeight, angel);
		PhysicProcessor.postPhysics.firePreparedSpell(m, angel, speed);
		EffectsProcessor.addBloomEffect(startX / Camera.viewWidth, startY / Camera.viewHeight, 1f, MAGIC_SCHOOLS.FIRE);
		MusicManager.getInstance().play(R.raw.fireball_launch);
	}

	/**
	 * Same steps as doFireFireball with the death-shoot model, bloom school and sound.
	 */
	private void doFireDeathShoot(float startX, float startY, float angel,
			float speed) {
		PreparedSpellModel m = (PreparedSpellModel) RecycledObjFactory
				.get(ELEMENT_TYPE.DEATH_SHOOT_SPELL);
		m.setStartFireCoord(startX / Camera.viewWidth, startY / Camera.viewHeight, angel);
		PhysicProcessor.postPhysics.firePreparedSpell(m, angel, speed);
		EffectsProcessor.addBloomEffect(startX / Camera.viewWidth, startY / Camera.viewHeight, 1f, MAGIC_SCHOOLS.DEATH);
		MusicManager.getInstance().play(R.raw.death_launch);
	}

	/**
	 * Same steps as doFireFireball with the iceball model, bloom school and sound.
	 */
	private void doFireIceball(float startX, float startY, float angel,
			float speed) {
		PreparedSpellModel m = (PreparedSpellModel) RecycledObjFactory
				.get(ELEMENT_TYPE.ICEBALL_SPELL);
		m.setStartFireCoord(startX / Camera.viewWidth, startY / Camera.viewHeight, angel);
		PhysicProcessor.postPhysics.firePreparedSpell(m, angel, speed);
		EffectsProcessor.addBloomEffect(startX / Camera.viewWidth, startY / Camera.viewHeight, 1f, MAGIC_SCHOOLS.ICE);
		MusicManager.getInstance().play(R.raw.frost_launch);
	}

	/**
	 * Gives every target house in the world model a tower shield.
	 */
	private void doProcessTowerShiled() {
		ArrayList<TargetHouseModel> targetHouses = WorldModel.getInstance().targetHouses;
		int size = targetHouses.size();
		for (int i = 0; i < size; i++) {
			TargetHouseModel h = targetHouses.get(i);
			h.addTowerShield();
		}
	}

	/**
	 * Looks each texture up again by its stored name, so res, resField and resSword must already
	 * be set.
	 */
	public void renewTextures() {
		res = GLTextures.getInstance().findTexResource(res.name);
		resField = GLTextures.getInstance().findTexResource(resField.name);
		resSword = GLTextures.getInstance().findTexResource(resSword.name);
	}
}
