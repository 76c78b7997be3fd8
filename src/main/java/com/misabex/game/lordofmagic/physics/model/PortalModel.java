/*
 * Runs an enemy portal that stands on a PossiblePortalPosition. For its first physics ticks it
 * plays a growth animation and cannot be targeted. After that it becomes active and loops its
 * remaining frames. Damage lowers hp, and the first time hp reaches zero the portal removes itself
 * as a building and clears its spawn point. It then sends a ManaRestoreParticleEffect to the
 * world's mana callback.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.controls.waves.PossiblePortalPosition;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;
import com.misabex.game.lordofmagic.ui.Lifeable;
import com.misabex.game.lordofmagic.ui.particle.ManaRestoreParticleEffect;

public class PortalModel extends AnimatedModel implements Lifeable {

	/**
	 * Set once the growth frames are done; from then on updatePhysics loops the idle frames
	 * instead of advancing the state.
	 */
	boolean growedUp = false;
	boolean switchedAnimation = false;
	public float hp;
	public float maxHp;
	public PossiblePortalPosition spawnPoint;

	public PortalModel(boolean isCLone) {
		super(ELEMENT_TYPE.DEFAULT, isCLone);
		if (!isCLone) {
			if (GameLoader.currentLevel.isHuman()) {
				setResource(R.drawable.h_portal);
			} else if (GameLoader.currentLevel.isAsia()) {
				setResource(R.drawable.a_portal);
			} else
				throw new RuntimeException("Unexpected logic");
			// Both the level-based texture and these fixed stats (150 hp, double height) are set
			// only for non-clones; doCopy carries hp and maxHp to clones.
			animPlayType = -1;
			height *= 2;
			isActiveForPathFind = false;
			hp = 150f;
			maxHp = 150f;
			isDestroyed = false;
		}
	}

	public PortalModel(boolean isCLone, PossiblePortalPosition pos) {
		this(isCLone);
		// Position is taken from the spawn point, which is kept so onDamage can mark the point
		// free again.
		this.x = pos.x;
		this.y = pos.y;
		spawnPoint = pos;
	}

	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		PortalModel clone = (PortalModel) cloneElem;
		clone.hp = this.hp;
		clone.maxHp = this.maxHp;
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		// counter++ tests the old value and then divides the new one. Old values 0, 4, …, 32 give
		// new values 1 to 33, and dividing by 4 gives 0 to 8, so showNextState runs nine times. At
		// old value 36 the new value 37 gives 9, so the portal turns active and stops growing.
		if (counter++ % 4 == 0 && !growedUp) {
			if ((int) (counter / 4) == 9) {
				isActive = true;
				growedUp = true;
			} else {
				showNextState();
			}
		}
		// The counter was already incremented on the line above, so this reads the current tick.
		// Each fourth tick shows frame counter/4. On reaching the frame count it jumps back to
		// frame 9 and counter 36, so frames 9 to count−1 loop; with 12 frames it shows 10, 11,
		// then 9.
		if (counter % 4 == 0 && growedUp) {
			int frame = (int) (counter / 4);
			if (frame == resource.getFramesCount()) {
				frame = 9;
				counter = 36;
			}
			animIndex = (byte) frame;
		}

	}

	@Override
	protected PortalModel createClone() {
		return new PortalModel(true);
	}

	@Override
	public void onDamage(float dmg, int dmgType, BaseModel dealer) {
		hp -= dmg;
		// The isDestroyed check makes the removal and the mana reward happen only once, even if
		// more hits arrive after hp is already below zero.
		if (hp <= 0 && !isDestroyed) {
			PhysicProcessor.postPhysics.removeBuilding(this);
			spawnPoint.hasPortal = false;
			spawnPoint.portal = null;
			isDestroyed = true;
			ManaRestoreParticleEffect eff = new ManaRestoreParticleEffect();
			// Model coordinates are fractions of the view, so they are scaled by the view size to
			// give the particle screen coordinates.
			eff.x = x * Camera.viewWidth;
			eff.y = y * Camera.viewHeight;
			// Restores 8 × the power mastery multiplier, so a multiplier of 1.5 gives 12 mana.
			eff.manaToRestore = 4.f * SpellInfoCalculator.getPowerMasteryMultiplier() * 2f;
			eff.callback = WorldModel.getInstance().manaCM;
			EffectsProcessor.addParticleEffect(eff, false);

		}

	}

	@Override
	public float getLifePercent() {
		// Ratio of current to maximum hp; 75 of 150 gives 0.5.
		return hp / maxHp;
	}

}
