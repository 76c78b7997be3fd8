/*
 * Runs a house that creeps attack, with hp scaled by the building-hp spell multiplier and an
 * optional ice shield. updatePhysics also drives the house's light and, while a shield is applied,
 * the shield. When shielded, incoming damage is reduced and creep attackers are slowed. At zero hp
 * the house counts a lost tower, leaves targetHouses and frees its AI square. doCopy places the
 * light and shield relative to the house, then deep-clones them and links the cloned shield back
 * to the cloned house.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.ai.AIProcessor;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.model.buffs.CreepBuffSlow;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.Lifeable;

public class TargetHouseModel extends AnimatedModel implements Lifeable {

	static final long serialVersionUID = -1201783813950673075L;

	public TargetHouseLight light;

	public float hp;
	public float maxHp;
	/**
	 * Kept in step with shield by addTowerShield and removeTowerShield; updatePhysics and doCopy
	 * test this flag and then use shield.
	 */
	public boolean isShieldApplied;

	public TargetHouseIceShieldModel shield;
	private float dmgReduction;

	public TargetHouseModel(boolean isClone, String resName) {
		super(ELEMENT_TYPE.TARGET_HOUSE_MODEL, isClone);

		if (!isClone) {
			setResource(resName);
			if (resName.equals("h_tower")) {
				this.light = new TargetHouseLight(false);
			}
		}
		// Runs for clones as well; doCopy then overwrites both values with the source house's hp.
		maxHp = hp = Constants.TARGET_HOUSE_HP * SpellInfoCalculator.getBuildingHpMultiplier();
		// Converts a percentage to a fraction: 30 becomes 0.3, so shielded hits do 70% damage.
		dmgReduction = SpellInfoCalculator.getIceShieldDmgReduction() / 100f;
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		if (light != null) {
			light.updatePhysics();
		}
		if (isShieldApplied) {
			shield.updatePhysics();
		}
	}

	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		TargetHouseModel clone = (TargetHouseModel) cloneElem;
		if (this.light != null) {
			// Offsets are computed in pixels and divided by the view size to stay in normalized
			// coordinates. This moves the source house's own light before it is cloned.
			this.light.x = this.x + this.width * GameConfig.msm / 17f / Camera.viewWidth;
			this.light.y = this.y + this.height * GameConfig.msm / 3.8f / Camera.viewHeight;
			clone.light = (TargetHouseLight) this.light.clone();
		}
		clone.maxHp = this.maxHp;
		clone.hp = this.hp;
		clone.isShieldApplied = this.isShieldApplied;
		if (isShieldApplied) {
			this.shield.x = this.x + this.width / 12f / Camera.viewWidth;
			this.shield.y = this.y + this.shield.height / 6f / Camera.viewHeight;
			clone.shield = (TargetHouseIceShieldModel) this.shield.clone();
			// The cloned shield must heal the cloned house, not the original. Regen and lifetime
			// are copied here because the shield's clone constructor leaves them unset.
			clone.shield.model = clone;
			clone.shield.hpRegen = this.shield.hpRegen;
			clone.shield.lifetime = this.shield.lifetime;
		} else {
			clone.shield = null;
		}
	}

	@Override
	public void onDamage(float dmg, int dmgType, BaseModel dealer) {
		if (isShieldApplied) {
			// With a 0.3 reduction, a 10-damage hit becomes 7. Each hit from a creep also applies
			// a new slow buff to that creep.
			dmg *= (1f - dmgReduction);
			if (dealer != null && dealer instanceof CreepModel) {
				((CreepModel) dealer).applyBuff(new CreepBuffSlow(false));
			}
		}
		hp -= dmg;
		// This removes the house from targetHouses and frees its square for the AI. The
		// isDestroyed guard keeps a late hit, such as a shot already in flight, from counting the
		// loss twice.
		if (hp <= 0 && !isDestroyed) {
			GameLoader.currentLevel.stat.towersLost++;
			WorldModel.getInstance().targetHouses.remove(this);
			AIProcessor.instance.freeSquare(this);
			// Marking the house inactive stops hit checks that test isActive from targeting it
			// again.
			isActive = false;
			isDestroyed = true;
		}
	}

	@Override
	protected TargetHouseModel createClone() {
		return new TargetHouseModel(true, null);
	}

	@Override
	public float getLifePercent() {
		return hp / maxHp;
	}

	public void addTowerShield() {
		// Any previous shield is replaced, so casting again restarts the lifetime at the current
		// spell values.
		shield = new TargetHouseIceShieldModel(false);
		shield.model = this;
		isShieldApplied = true;
	}

	public void removeTowerShield() {
		shield = null;
		isShieldApplied = false;
	}

	public void renewTextures() {
		// Looks up each texture again by name, so the house, light and shield use the resources
		// GLTextures holds now.
		this.resource = GLTextures.getInstance().findTexResource(resource.name);
		if (light != null) {
			light.resource = GLTextures.getInstance().findTexResource(light.resource.name);
		}
		if (shield != null) {
			shield.resource = GLTextures.getInstance().findTexResource(shield.resource.name);
		}

	}
}
