/*
 * Keeps static lists of effects that the render loop draws and advances, and init() must run
 * before anything else because it creates every list. Sprite effects go in either effects, drawn
 * by drawOtherEffects together with particles, or groundEffects, drawn by drawGroundEffects. These
 * advance during drawing: drawEff draws them all, ticks them, then removes finished ones with
 * onRemove and recycle. Particle effects go in particles or preParticles, step in updatePhysics
 * and fill their buffers in prepareForDraw. The add methods configure pooled effect objects and
 * queue them.
 */
package com.misabex.game.lordofmagic.ui;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.RecycledObjFactory;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.particle.AbstractEffect;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/** process and draw various effects */
public class EffectsProcessor {
	private static ArrayList<BaseEffect> effects;
	private static ArrayList<BaseEffect> groundEffects;
	/**
	 * Shared scratch list, emptied by the end of each drawEff call.
	 */
	private static ArrayList<BaseEffect> toRemove;
	private static ArrayList<AbstractEffect> particles;
	private static ArrayList<AbstractEffect> preParticles;
	private static ArrayList<AbstractEffect> particlesToRemove;

	private static boolean overlayEffectEnabled = false;

	/**
	 * Overlay color, RGBA, used while the overlay is enabled.
	 */
	public static float or, og, ob, oa;

	public static void drawOverlay(GL10 gl) {
		if (overlayEffectEnabled) {
			// Texturing is turned off so the full-view quad draws as plain color, then turned back
			// on afterwards.
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glColor4f(or, og, ob, oa);
			GLDrawUtils.drawElement(gl, Camera.viewWidth / 2, Camera.viewHeight / 2, 0, 
					Camera.viewWidth, Camera.viewHeight, 0);
			GLDrawConstants.restoreColor(gl);
			gl.glEnable(GL10.GL_TEXTURE_2D);
		}
	}

	public static void addOverlay(float r, float g, float b, float a) {
		overlayEffectEnabled = true;
		or = r;
		og = g;
		ob = b;
		oa = a;
	}

	public static void removeOverlay() {
		// Each removeOverlay must follow an addOverlay, or it throws.
		if (!overlayEffectEnabled) {
			throw new RuntimeException("Unexpected logic");
		}
		overlayEffectEnabled = false;
	}

	public static void updatePhysics() {
		int size = particles.size();
		for (int i = 0; i < size; i++) {
			AbstractEffect pe = particles.get(i);
			boolean isAlive = pe.updatePhysics();
			if (!isAlive) {
				particlesToRemove.add(pe);
			}
		}

		size = preParticles.size();
		for (int i = 0; i < size; i++) {
			AbstractEffect pe = preParticles.get(i);
			boolean isAlive = pe.updatePhysics();
			if (!isAlive) {
				particlesToRemove.add(pe);
			}
		}

		// Removal waits until both loops end so neither list shifts while it is being iterated;
		// remove(0) on each pass leaves particlesToRemove empty.
		size = particlesToRemove.size();
		for (int i = 0; i < size; i++) {
			AbstractEffect ef = particlesToRemove.remove(0);
			particles.remove(ef);
			preParticles.remove(ef);
			ef.recycle();
		}

	}

	/**
	 * prepare particles to draw
	 */
	public static void prepareForDraw() {
		int size = particles.size();
		for (int i = 0; i < size; i++) {
			AbstractEffect pe = particles.get(i);
			pe.prepareBuffers();
		}

		size = preParticles.size();
		for (int i = 0; i < size; i++) {
			AbstractEffect pe = preParticles.get(i);
			pe.prepareBuffers();
		}

	}

	public static void addParticleEffect(AbstractEffect pe, boolean pre) {
		// init runs before the effect joins a list, so its first update and draw see it set up.
		pe.init();
		if (pre) {
			preParticles.add(pe);
		} else {
			particles.add(pe);
		}
	}

	public static void addHitEffect(float x, float y, GameTexResource hitEffect) {
		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		effect.x = x;
		effect.y = y;
		effect.res = hitEffect;
		effect.func = AnimEffect.FUNC.FINISH_LAST_FRAME;
		effects.add(effect);
	}

	public static void addUlti2Fire() {
		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		// 0.5, 0.5 is the view centre, since AnimEffect scales x and y by the view size.
		effect.x = 0.5f;
		effect.y = 0.5f;
		effect.res = GLTextures.getInstance().findTexResource(R.drawable.ulti2_fire);
		effect.func = AnimEffect.FUNC.FINISH_LAST_FRAME;
		// 5 ticks per frame at five times the default size.
		effect.framesPerEffect = 5;
		effect.scaleH = 5f;
		effect.scaleW = 5f;
		effect.callback = new AnimEffect.Callback() {
			@Override
			public void onEffectFinished() {
				// Runs from onRemove, after the last frame has been shown and the effect has left
				// the list.
				PhysicProcessor.postPhysics.addBurn();
			}
		};
		effects.add(effect);
	}

	public static void addDeadLandEffect() {
		// The constructor applies the single-instance rule; a second one starts at life -1 and is
		// removed after its first draw.
		DeadLandEffect eff = new DeadLandEffect();
		groundEffects.add(eff);
		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		effect.x = 0.5f;
		effect.y = 0.5f;
		effect.res = GLTextures.getInstance().findTexResource(R.drawable.ulti2_death);
		effect.func = AnimEffect.FUNC.FINISH_LAST_FRAME;
		effect.framesPerEffect = 5;
		effect.scaleH = 5f;
		effect.scaleW = 5f;
		effects.add(effect);
	}

	public static void addUlty1Death() {
		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		effect.x = 0.5f;
		effect.y = 0.5f;
		effect.res = GLTextures.getInstance().findTexResource(R.drawable.ulti1_death);
		effect.func = AnimEffect.FUNC.FINISH_LAST_FRAME;
		effect.framesPerEffect = 5;
		effect.scaleH = 5f;
		effect.scaleW = 5f;
		effect.callback = new AnimEffect.Callback() {
			@Override
			public void onEffectFinished() {
				int count = SpellInfoCalculator.getDeathUlti1Count();
				int type = SpellInfoCalculator.getDeathUlti1Type();
				PhysicProcessor.postPhysics.spawnLiches(count, type);
			}
		};
		effects.add(effect);
	}

	public static void addBloodEffect(float x, float y) {
		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		effect.x = x;
		effect.y = y;
		effect.res = GLTextures.getInstance().findTexResource(R.drawable.blood);
		effect.func = AnimEffect.FUNC.FINISH_FADE_OUT;
		// Fades out over 180 ticks.
		effect.maxAnimTics = 180;
		effect.w = effect.h = 32 * GameConfig.density;
		groundEffects.add(effect);
	}

	public static void addDestroyedBuildingEffect(float x, float y) {
		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		effect.x = x;
		effect.y = y;
		effect.res = GLTextures.getInstance().findTexResource(R.drawable.hit_golem_ground);
		// FINISH_NEVER loops, so this effect leaves the list only if forceStop is set.
		effect.func = AnimEffect.FUNC.FINISH_NEVER;
		effect.w = effect.h = 32 * GameConfig.density;
		groundEffects.add(effect);
	}

	public static void addBloomEffect(float x, float y, float scale, int type) {
		BloomEffect ef = RecycledObjFactory.getBloomEffect();
		ef.x = x;
		ef.y = y;
		// Scales the default size of 80; any scale below 0.25 starts under 20 (e.g. 0.2 gives 16),
		// so the glow ends after its first draw.
		ef.size *= scale;
		ef.type = type;
		effects.add(ef);
	}

	public static AnimEffect addCreepGroundSlowAppear(float x, float y, AnimEffect.Callback callback) {
		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		effect.x = x;
		effect.y = y;
		effect.res = GLTextures.getInstance().findTexResource(R.drawable.ice_frost);
		// Only the width is doubled, so the patch is twice as wide as it is high.
		effect.w *= 2;
		effect.func = AnimEffect.FUNC.FINISH_LAST_FRAME;
		effect.callback = callback;
		groundEffects.add(effect);
		return effect;
	}

	public static AnimEffect addCreepGroundSlowPermanent(float x, float y) {
		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		effect.x = x;
		effect.y = y;
		effect.res = GLTextures.getInstance().findTexResource(R.drawable.ice_frost_pulsation);
		effect.w *= 2;
		// Loops forever, so the effect is returned for the caller to end through forceStop.
		effect.func = AnimEffect.FUNC.FINISH_NEVER;
		groundEffects.add(effect);
		return effect;
	}

	public static void init() {
		effects = new ArrayList<BaseEffect>(10);
		groundEffects = new ArrayList<BaseEffect>(2);
		toRemove = new ArrayList<BaseEffect>(5);
		preParticles = new ArrayList<AbstractEffect>();
		particles = new ArrayList<AbstractEffect>();
		particlesToRemove = new ArrayList<AbstractEffect>();
		// Clears the single-instance slot so the next DeadLandEffect becomes the active one.
		DeadLandEffect.instance = null;
	}

	public static void drawOtherEffects(GL10 gl) {
		drawEff(gl, effects);
		drawParticles(gl, particles);
	}

	public static void drawGroundEffects(GL10 gl) {
		drawEff(gl, groundEffects);
	}

	public static void drawPreEffects(GL10 gl) {
		drawParticles(gl, preParticles);
	}

	private static void drawEff(GL10 gl, ArrayList<BaseEffect> toProcess) {
		int size = toProcess.size();
		// All effects are drawn before any is advanced, so each is drawn at least once, even one
		// that starts finished.
		for (int i = 0; i < size; i++) {
			BaseEffect effect = toProcess.get(i);
			effect.process(gl);
		}
		for (int i = 0; i < size; i++) {
			BaseEffect effect = toProcess.get(i);
			effect.next();
			if (effect.isFinished()) {
				toRemove.add(effect);
			}
		}
		size = toRemove.size();
		for (int i = 0; i < size; i++) {
			// onRemove runs before recycle, so a callback fires before clear() drops it.
			BaseEffect e = toRemove.remove(0);
			toProcess.remove(e);
			e.onRemove();
			e.recycle();
		}
	}

	public static final void drawParticles(GL10 gl, ArrayList<AbstractEffect> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			// Particles are only drawn here; they step in updatePhysics.
			list.get(i).draw(gl);
		}
	}
}
