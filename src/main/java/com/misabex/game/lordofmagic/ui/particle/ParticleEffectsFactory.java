/*
 * Builds ready-configured explosion and napalm effects for fire, ice and death spells. Each effect
 * is taken from RecycledObjFactory, then given its particle count or start point, its texture, a
 * start-to-end colour fade, and damage tagged with its magic school. Damage and mana cost are read
 * from SpellInfoCalculator on every call, so each new effect carries the spell values current at
 * that moment.
 */
package com.misabex.game.lordofmagic.ui.particle;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.RecycledObjFactory;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;

public class ParticleEffectsFactory {

	/**
	 * The meteor count also sizes the ice and death explosions.
	 */
	public static final int MAX_COUNT_FIRERAIN = 100;
	public static final int MAX_COUNT_METEOR = 300;

	/**
	 * Lifetimes are passed to setMaxLifetime; the meteor value also serves the ice and death
	 * explosions.
	 */
	public static final int MAX_LIFE_FIRERAIN = 20;
	public static final int MAX_LIFE_METEOR = 60;

	public static ExplosionEffect getFireRainExpl(float xc, float yc, float zc) {
		ExplosionEffect eff = RecycledObjFactory.getExplosion();
		eff.setCount(MAX_COUNT_FIRERAIN);
		eff.setDmg(SpellInfoCalculator.getFireRainDmg(), Constants.MAGIC_SCHOOLS.FIRE);
		// Only the fire rain explosion sets a speed multiplier in this factory.
		eff.setSpeedMultipl(0.8f);
		eff.setMaxLifetime(MAX_LIFE_FIRERAIN);
		eff.setResource(R.drawable.fire1_inverted);
		// The centre is written straight to public fields, so no setter runs for it.
		eff.xc = xc;
		eff.yc = yc;
		eff.zc = zc;

		// The fourth component goes from 1 to 0, so each fade ends at zero in that channel.
		eff.setStartColor(1, 0.5f, 0.5f, 1);
		eff.setEndColor(1, 0.25f, 0.25f, 0);
		return eff;
	}

	public static ExplosionEffect getMeteorExpl(float xc, float yc, float zc) {
		ExplosionEffect eff = RecycledObjFactory.getExplosion();
		eff.setCount(MAX_COUNT_METEOR);
		eff.setDmg(SpellInfoCalculator.getMeteorDmg(), Constants.MAGIC_SCHOOLS.FIRE);
		eff.setResource(R.drawable.fire1_inverted);
		eff.setMaxLifetime(MAX_LIFE_METEOR);

		eff.xc = xc;
		eff.yc = yc;
		eff.zc = zc;

		eff.setStartColor(1, 0.5f, 0.5f, 1);
		eff.setEndColor(1, 0.25f, 0.25f, 0);
		return eff;
	}

	public static ExplosionEffect getIceExpl(float xc, float yc, float zc) {
		ExplosionEffect eff = RecycledObjFactory.getExplosion();
		eff.setCount(MAX_COUNT_METEOR);
		eff.setDmg(SpellInfoCalculator.getSoulOfIceDmg(), Constants.MAGIC_SCHOOLS.ICE);
		eff.setResource(R.drawable.particle_ice_explosion);
		eff.setMaxLifetime(MAX_LIFE_METEOR);

		eff.xc = xc;
		eff.yc = yc;
		eff.zc = zc;

		eff.setStartColor(0.8f, 0.8f, 1, 1);
		eff.setEndColor(0, 0.8f, 1, 0);
		return eff;
	}

	public static ExplosionEffect getDeathExpl(float xc, float yc, float zc) {
		ExplosionEffect eff = RecycledObjFactory.getExplosion();
		eff.setCount(MAX_COUNT_METEOR);
		eff.setDmg(SpellInfoCalculator.getDeathSpiritDmg(), Constants.MAGIC_SCHOOLS.DEATH);
		eff.setResource(R.drawable.particle_death_explosion);
		eff.setMaxLifetime(MAX_LIFE_METEOR);

		eff.xc = xc;
		eff.yc = yc;
		eff.zc = zc;

		eff.setStartColor(0.8f, 0.8f, 1, 1);
		eff.setEndColor(0.3529412f, 0, 1, 0);
		return eff;
	}

	public static NapalmEffect getFireNapalm(float x, float y) {
		NapalmEffect eff = RecycledObjFactory.getNapalm();
		eff.setStartCoords(x, y);
		eff.setStartColor(1, 0.5f, 0.5f, 1);
		eff.setEndColor(1, 0.25f, 0.25f, 0);
		eff.setResource(R.drawable.fire1_inverted);
		// Napalm damage is divided by 100; for example, a napalm damage of 250 is set as 2.5.
		eff.setDmg(SpellInfoCalculator.getNapalmDmg() / 100f, Constants.MAGIC_SCHOOLS.FIRE);
		// The cost of the fire school's S2 spell is also divided by 100 before it is stored.
		eff.setManaCost(SpellInfoCalculator.getManaCost(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.S2) / 100f);
		return eff;
	}

	public static NapalmEffect getIceNapalm(float x, float y) {
		NapalmEffect eff = RecycledObjFactory.getNapalm();
		eff.setStartCoords(x, y);
		eff.setStartColor(0.8f, 0.8f, 1, 1);
		eff.setEndColor(0, 0.8f, 1, 0);
		eff.setResource(R.drawable.particle_ice_explosion);
		eff.setDmg(SpellInfoCalculator.getIceNapalmDmg() / 100f, Constants.MAGIC_SCHOOLS.ICE);
		// Same division by 100 as the fire napalm, using the ICE school's S2 cost.
		eff.setManaCost(SpellInfoCalculator.getManaCost(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.S2) / 100f);
		return eff;
	}
}
