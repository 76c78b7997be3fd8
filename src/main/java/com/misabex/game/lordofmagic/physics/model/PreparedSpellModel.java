/*
 * Base class for straight-flying spell projectiles whose subclasses supply the damage amount and
 * magic school. Each physics tick queues the shot for removal if it leaves the unit square. It
 * then checks active creeps and then active buildings, and reports the first overlap to
 * postPhysics.shootHitAction. onDealingDamage shows the hit effect at the contact midpoint, drops
 * the shot from the world's shoots list, recycles it and plays a school-specific sound.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOLS;
import com.misabex.game.lordofmagic.MusicManager;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.RecycledObjFactory;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;
import com.misabex.game.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

public abstract class PreparedSpellModel extends AnimatedModel {

	public PreparedSpellModel(byte type, boolean isCloned) {
		super(type, isCloned);
		width = Constants.PREPARED_SPELL_SIZE;
		height = Constants.PREPARED_SPELL_SIZE;
	}

	public abstract float getDamage();

	public abstract int getDmgType();

	/**
	 * Texture shown at the impact point; doCopy shares the same resource reference with clones.
	 */
	public GameTexResource hitEffect;

	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		PreparedSpellModel clone = (PreparedSpellModel) cloneElem;
		clone.hitEffect = hitEffect;
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		// Positions are normalized to 0..1, so anything outside that square is off the playfield;
		// removal is queued through postPhysics rather than done here.
		if (x < 0 || x > 1 || y < 0 || y > 1) {
			PhysicProcessor.postPhysics.removeShoot(this);
		}
		ArrayList<CreepModel> elem = WorldModel.getInstance().creeps;
		int size = elem.size();
		// Creeps are tested before buildings, and the return after the first hit means a shot
		// strikes at most one target per tick.
		for (int i = 0; i < size; i++) {
			BaseModel creep = elem.get(i);
			if (creep.isActive && MathUtils.intersect(this, creep, Constants.SHOOT_MODEL_INTERSECT_MULTIPLIER)) {
				PhysicProcessor.postPhysics.shootHitAction(this, creep, getDamage(), getDmgType());
				return;
			}
		}
		ArrayList<BaseModel> buildings = WorldModel.getInstance().buildings;
		size = buildings.size();
		for (int i = 0; i < size; i++) {
			BaseModel build = buildings.get(i);
			// The cheap axis-aligned box test runs first, and && short-circuits, so the rotated
			// test with factor 0.8 runs only for nearby buildings.
			if (build.isActive && MathUtils.simpleBoxIntersect(this, build) && MathUtils.rotatedIntersect(this, build, 0.8f)) {
				PhysicProcessor.postPhysics.shootHitAction(this, build, getDamage(), getDmgType());
				return;
			}
		}
	}

	@Override
	public void onDealingDamage(BaseModel target) {
		// The effect is placed halfway between shot and target; a shot at (0.4, 0.2) hitting at
		// (0.6, 0.2) shows it at (0.5, 0.2).
		float hitX = (target.x + this.x) / 2.f;
		float hitY = (target.y + this.y) / 2.f;
		EffectsProcessor.addHitEffect(hitX, hitY, hitEffect);
		WorldModel.getInstance().shoots.remove(this);
		// The shot is taken out of shoots before recycling, so the world no longer updates an
		// object that may be reused.
		RecycledObjFactory.recycle(this);
		playHitSound();
	}

	private void playHitSound() {
		// Only the FIRE and ICE schools have a hit sound; any other damage type plays nothing.
		switch (getDmgType()) {
		case MAGIC_SCHOOLS.FIRE:
			MusicManager.getInstance().play(R.raw.fireball_hit);
			break;
		case MAGIC_SCHOOLS.ICE:
			MusicManager.getInstance().play(R.raw.frost_hit);
			break;
		}

	}

	public void setStartFireCoord(float x, float y, float angel) {
		this.x = x;
		this.y = y;
		// The angle is added to the current rotation, offset by −90; an angle of 90 leaves the
		// rotation as it was.
		rotation += angel - 90f;
	}

}
