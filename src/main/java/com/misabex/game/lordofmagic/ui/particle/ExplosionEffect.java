/*
 * Radial explosion that both draws particles and deals damage. Callers set the center, count,
 * lifetime, colors, texture, speed multiplier and damage, then call init, which scatters count
 * particles around (xc, yc) moving outward. Each updatePhysics moves and recolors the particles
 * and damages every model inside the circle reaching particle 0, hitting each model at most once
 * per init. The effect ends when every particle's life has run out, and recycle hands the instance
 * to RecycledObjFactory.
 */
package com.misabex.game.lordofmagic.ui.particle;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.RecycledObjFactory;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.LichModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.physics.model.buffs.CreepBuffSlow;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.utils.MathUtils;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class ExplosionEffect extends AbstractParticleEffect<ExplosingParticles> {

	public static final float RAD = 10f;
	public static final float SPEED_EXPL = 10f;
	/**
	 * 100/3 times density, for example about 50 at density 1.5.
	 */
	public static final float PARTICLE_SIZE = 10f * 10f/3f* GameConfig.density;

	public int count;

	public float xc;
	public float yc;
	public float zc;

	GameTexResource res;

	private float speedMultipl = 1f;

	private float stColorR;
	private float stColorG;
	private float stColorB;
	private float stColorA;
	private float endColorR;
	private float endColorG;
	private float endColorB;
	private float endColorA;
	private int dmgType;
	private float damage;

	FloatBuffer coordBuff;
	FloatBuffer colorBuff;

	private ArrayList<BaseModel> affectedModels;

	private float chanceToSpawn;

	/**
	 * Arrays are sized for this count, so setCount must not exceed it.
	 */
	public ExplosionEffect(int count) {
		p = new ExplosingParticles(count);
		coordBuff = WDUtils.floatBuffer(count * 2 * 4);
		colorBuff = WDUtils.floatBuffer(count * 4 * 4);

	}

	public void setMaxLifetime(int lifetime) {
		p.maxLifetime = lifetime;
	}

	public void setDmg(float dmg, int type) {
		this.damage = dmg;
		dmgType = type;

		if (dmgType == Constants.MAGIC_SCHOOLS.DEATH) {
			// chanceToSpawn is set only for death damage and is read only for death damage.
			chanceToSpawn = SpellInfoCalculator.getDeathUlti3ChanceToSpawn();
		}
	}

	public void setCount(int newCount) {
		count = newCount;
	}

	public void setSpeedMultipl(float mult) {
		speedMultipl = mult;
	}

	public void setResource(int rid) {
		res = GLTextures.getInstance().findTexResource(rid);
	}

	public void setStartColor(float r, float g, float b, float a) {
		stColorR = r;
		stColorG = g;
		stColorB = b;
		stColorA = a;
	}

	public void setEndColor(float r, float g, float b, float a) {
		endColorR = r;
		endColorG = g;
		endColorB = b;
		endColorA = a;
	}

	@Override
	public void init() {
		super.init();
		// Colors and maxLifetime are copied here, so the setters must run before init. init does
		// not reset setter values, so a reused instance keeps its earlier settings until they are
		// set again.
		for (int i = 0; i < count; i++) {
			initParticle(i);
		}

		// A fresh list on each init lets every model be hit once per explosion.
		affectedModels = new ArrayList<>();
	}

	@Override
	public void recycle() {
		RecycledObjFactory.recycleExplosion(this);
	}

	public void initParticle(int idx) {
		p.setStartColor(idx, stColorR, stColorG, stColorB, stColorA);
		p.setEndColor(idx, endColorR, endColorG, endColorB, endColorA);

		p.life[idx] = p.maxLifetime;

		// Start radius is in [2, 10) and speed in [8, 10) times speedMultipl, both along the same
		// random whole-degree angle, so each particle moves straight outward.
		float r = MathUtils.random.nextFloat() * RAD * 0.8f + 2;
		int angleXY = MathUtils.random.nextInt(360);
		double ra = Math.toRadians(angleXY);
		float cos = (float) Math.cos(ra);
		float sin = (float) Math.sin(ra);

		p.coordinates[idx << 1] = xc + r * cos;
		p.coordinates[(idx << 1) + 1] = yc + r * sin;

		float speed = MathUtils.random.nextFloat() * SPEED_EXPL * 0.2f
				+ SPEED_EXPL * 0.8f;
		
		speed *= speedMultipl;
		
		p.speed[idx << 1] = speed * cos;
		p.speed[(idx << 1) + 1] = speed * sin;
	}

	@Override
	public boolean updatePhysics() {
		// The effect stays alive while any particle's update returns false, meaning it still had
		// life left.
		boolean isDead = true;
		for (int i = 0; i < count; i++) {
			if (!p.update(i)) {
				isDead = false;
			}
		}

		processDmg();

		return !isDead;
	}

	private void processDmg() {

		// The damage radius is particle 0's current distance from the center, so the hit circle
		// grows as that particle flies out. For example, start radius 5 and speed 9 give 14 on the
		// first tick.
		float dst2 = MathUtils.getSQDistance(xc, yc, 0, p.coordinates[0], p.coordinates[1],0);
		
		ArrayList<CreepModel> models = WorldModel.getInstance().creeps;
		int size = models.size();
		CreepModel m;
		for (int i = 0; i < size; i++) {
			m = models.get(i);
			processModelDmg(m, dst2);
		}
		
		ArrayList<BaseModel> buildings = WorldModel.getInstance().buildings;
		size = buildings.size();
		BaseModel build;
		for (int i = 0; i < size; i++) {
			build = buildings.get(i);
			// Inactive buildings are skipped here; inactive creeps are skipped inside
			// processModelDmg.
			if(build.isActive)
			processModelDmg(build, dst2);
		}

	}

	private void processModelDmg(BaseModel m, float dst2) {
		if(m instanceof CreepModel && !m.isActive) return;
		// Model positions are scaled by the view size to match the particle coordinates.
		float creepDst2 = MathUtils.getSQDistance(xc, yc, 0, m.x
				* Camera.viewWidth, m.y * Camera.viewHeight, 0);

		if (creepDst2 < dst2 && !affectedModels.contains(m)) {
			m.onDamage(damage, dmgType, null);
			affectedModels.add(m);

			if(m instanceof CreepModel){
				if(dmgType == Constants.MAGIC_SCHOOLS.ICE){
					// The slow buff is applied only when the creep lacks SLOWED, so it does
					// not stack.
					if(m.hasProperty(Constants.PROPERTIES.SLOWED) == false){
						((CreepModel) m).applyBuff(new CreepBuffSlow(false));
					}
				}
				
			//deathUlt3 add lich to battle
				if (m instanceof CreepModel && dmgType == Constants.MAGIC_SCHOOLS.DEATH && !m.isActive && MathUtils.random.nextInt(100) <= chanceToSpawn) {
					
					// Reached only when a death-school hit leaves the creep inactive and
					// nextInt(100), which ranges from 0 to 99, is at most chanceToSpawn; a chance
					// of 10 passes 11 of the 100 values. A lich is added at the creep's position
					// only when a type is found.
					int lichType = WDUtils.getLichTypeFromCorpus((CreepModel) m);
					if(lichType != -1){
					LichModel lich = new LichModel(false, lichType, false);
					lich.x = m.x;
					lich.y = m.y;
					WorldModel.getInstance().summoners.add(lich);
					}
				}
			}
		}
	}

	@Override
	public void prepareBuffers() {
		((Buffer) coordBuff).position(0);
		// The whole arrays are copied, including slots beyond count, but draw renders only count
		// points.
		coordBuff.put(p.coordinates);
		((Buffer) coordBuff).position(0);

		((Buffer) colorBuff).position(0);
		colorBuff.put(p.color);
		((Buffer) colorBuff).position(0);

	}

	@Override
	public void draw(GL10 gl) {

		gl.glPointSize(PARTICLE_SIZE);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		// Additive blending and the color array are used for the particles; both are undone after
		// drawing, so later draws get normal alpha blending.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuff);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuff);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, res.getTexGLid());
		gl.glDrawArrays(GL10.GL_POINTS, 0, count);

		GLDrawUtils.init();

		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

	}

}
