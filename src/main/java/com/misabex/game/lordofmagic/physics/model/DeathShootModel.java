package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOLS;
import com.misabex.game.lordofmagic.MusicManager;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.model.components.MovableComponent;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.utils.MathUtils;
import com.misabex.game.lordofmagic.utils.WDUtils;

/**
 * Death spell projectile with a double-height sprite that deals death-school damage and, when its
 * hit kills a creep, may raise a lich at the corpse.
 */
public class DeathShootModel extends PreparedSpellModel {

	@Override
	public void setStartFireCoord(float fx, float fy, float angle) {
		super.setStartFireCoord(fx, fy, angle);
		double angleRad = Math.toRadians(angle);
		y += (height / 4 * Math.sin(angleRad)) / Camera.viewHeight;
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
	}

	public DeathShootModel(boolean isClone) {
		this(ELEMENT_TYPE.DEATH_SHOOT_SPELL, isClone);
	}

	/**
	 * Resources, size, speed and movement are set only for non-clones; clones get their state
	 * through the copy methods.
	 */
	public DeathShootModel(byte type, boolean isClone) {
		super(type, isClone);
		if (!isClone) {
			this.setResource(R.drawable.death_shoot);
			this.hitEffect = GLTextures.getInstance().findTexResource(R.drawable.death_explosion);
			this.height *= 2;
			animSpeed = 3.f;
			components.add(new MovableComponent());
		}
	}
	
	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public void afterDealingDamage(BaseModel target) {
		super.afterDealingDamage(target);
		// The no-lich sound plays when the creep survived or the roll failed; a failed corpus
		// lookup plays no sound at all.
		if (target instanceof CreepModel) {
			// A lich spawns only when this hit killed the target and the roll passes. nextInt(100)
			// gives 0 to 99, so a chance of 20 passes 20 of 100 values.
			if (!target.isActive && MathUtils.random.nextInt(100) < SpellInfoCalculator.getDeathShootChanceToSpawn()) {
				// lich has to be summon
				int lichType = WDUtils.getLichTypeFromCorpus((CreepModel)target);
				// -1 means this creep cannot become a lich.
				if (lichType != -1) {
					LichModel lich = new LichModel(false, lichType, false);
					lich.x = target.x;
					lich.y = target.y;
					// The lich is placed at the corpse position and added to the world's summoner
					// list.
					WorldModel.getInstance().summoners.add(lich);
					MusicManager.getInstance().play(R.raw.death_hit_lich);
				}
			} else {
				MusicManager.getInstance().play(R.raw.death_hit_no_lich);
			}
		}
	}

	@Override
	protected BaseModel createClone() {
		return new DeathShootModel(true);
	}

	@Override
	public float getDamage() {
		return SpellInfoCalculator.getDeathShootDmg();
	}

	@Override
	public int getDmgType() {
		return MAGIC_SCHOOLS.DEATH;
	}

}
