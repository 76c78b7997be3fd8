/*
 * Deals fire damage to the attached creep on every update over a 360-tick lifetime, splitting the
 * total burn damage evenly across ticks, and marks the creep with BURN between applyFirst and
 * restore. A flame sprite, sized from its texture and screen density, is drawn just above the
 * creep's position. Clones get size through doCopy and damage per tick is not copied here.
 */
package com.misabex.game.lordofmagic.physics.model.buffs;

import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOLS;
import com.misabex.game.lordofmagic.Constants.PROPERTIES;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Burn effect; creep loses hp slowly over time;
 * 
 */
public class CreepBuffBurn extends CreepBuff {

	float dd;

	float w;
	float h;

	public CreepBuffBurn(boolean clone) {
		super(TYPE_BURN, clone);

		if (!clone) {
			setResource(R.drawable.burn);

			w = resource.getWidth() / 1.5f * GameConfig.density;
			h = resource.getHeight() / 1.5f * GameConfig.density;

			// lifetime must be set before the division; burn damage 72 over 360 ticks gives dd =
			// 0.2 per tick.
			restoreLifetime();
			dd = SpellInfoCalculator.getBurnDmg() / lifetime;
		}
	}

	@Override
	public void applyFirst() {
		t.setProperty(PROPERTIES.BURN);
	}

	@Override
	public void restore() {
		t.removeProperty(PROPERTIES.BURN);
	}

	@Override
	protected CreepBuffBurn createClone() {
		return new CreepBuffBurn(true);
	}

	@Override
	public boolean update() {
		// Damage comes before the lifetime check, so the call on which super.update returns false
		// also deals a tick.
		t.onDamage(dd, MAGIC_SCHOOLS.FIRE, null);
		return super.update();
	}

	@Override
	public void beforeCreepDraw(GL10 gl, BaseModel m) {
		super.beforeCreepDraw(gl, m);

		// Drawn at the creep's own z, a sixth of the sprite height above its y.
		GLDrawUtils.drawGameElement(gl, m.x, m.y + h / 6, m.z, w, h, 0, getDrawResource());
	}

	@Override
	public void afterCreepDraw(GL10 gl, BaseModel m) {
		super.afterCreepDraw(gl, m);
	}

	@Override
	protected void doCopy(ClonableElement el) {
		super.doCopy(el);
		CreepBuffBurn c = (CreepBuffBurn) el;
		c.w = w;
		c.h = h;
	}

	@Override
	public void restoreLifetime() {
		// 60 * 6 = 360 update ticks.
		lifetime = 60 * 6;
	}

}
