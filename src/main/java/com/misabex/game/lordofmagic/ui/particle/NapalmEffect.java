/*
 * Emits a stream of flame particles from a spawn point, each paid for with mana, and damages
 * whatever they touch. Live particles fill a window [stPoint, stPoint + count) of the
 * NapalmParticles arrays, oldest first. Each updatePhysics moves and recolours them, deals damage
 * (a capped amount in non-normal modes), ages them and drops expired ones from the front, then
 * spawns new batches while spawning is enabled. prepareBuffers snapshots the window for draw. The
 * effect stays alive until endSpawn has been called and the last particle has expired.
 */
package com.misabex.game.lordofmagic.ui.particle;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.RecycledObjFactory;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.level.GameLevel;
import com.misabex.game.lordofmagic.physics.controls.ManaCM;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.physics.model.buffs.CreepBuffSlow;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class NapalmEffect extends Spell2PE<NapalmParticles>{
	
	public static float FLAME_DENSITY = 0.5f;
	public static float FLAME_NOISE = 0.5f;
	/**
	 * Side of a particle's square in pixels; stored coordinates are the square's top-left corner.
	 */
	public static final float PARTICLE_SIZE = 85.333336f * GameConfig.density;
	/**
	 * Lifetime in frames; midFps 60 gives (int)(60 × 1.25) / 2 = 75 / 2 = 37.
	 */
	public static int MAX_LIFETIME = (int)(GameConfig.midFps * 1.25f) / 2;
	public float spawnRate = 2f;//in frames
	private int dmgType;
	public float spawnX, spawnY;
	/**
	 * Spawn jitter is ±1% of the view size, taken when the effect is constructed.
	 */
	public float spawnRangeX = Camera.viewWidth * 0.01f;
	public float spawnRangeY = Camera.viewHeight * 0.01f;
	private float damage;
	private float manaCost;
	private float stColorR, stColorG, stColorB, stColorA, endColorR, endColorG, endColorB, endColorA;
	public float startSpeedX, startSpeedY;

	public int count = 0;//counts alive
	public int stPoint = 0;//starting point of alive particles in buffers
	public int toDrawCount = 0;//toDrawCount count points to draw
	/**
	 * Slot capacity; the live window must fit inside it, which checkAndSpawn keeps by shifting.
	 */
	public int max = 300;
	public float[] coordBuffer = new float[max * 2];
	public float[] colorBuffer = new float[max * 4];
	/**
	 * Frames accumulated toward the next spawn batch.
	 */
	public float counter;
	GameTexResource resPart;
	boolean enabledSpawn;
	
	public NapalmEffect() {
		p = new NapalmParticles(max);
		p.maxLifetime = MAX_LIFETIME;
	}
	/**
	 * Offsets by half a particle, so the particle square is centred on the given point.
	 */
	public void setStartCoords(float startX, float startY){
		spawnX = startX - PARTICLE_SIZE / 2;
		spawnY = startY - PARTICLE_SIZE / 2; 
	}
	@Override
	public void init() {
		// Only re-enables spawning; the window, counter and settings keep their current values.
		enabledSpawn = true;
	}
	public void setResource(int rid) {
		resPart = GLTextures.getInstance().findTexResource(rid);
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
	public void setDmg(float dmg, int type) {
		damage = dmg;
		dmgType = type;
	}
	public void setManaCost(float cost){
		manaCost = cost;
	}
	@Override
	public void setInitData(float speed, float angle){
		double ra = Math.toRadians(angle);
		// Speed is capped at 30, and spawnRate is inversely tied to it: speed 12 gives a batch
		// every 2 frames, while speed 30 gives 0.8 frames, so some frames spawn two batches.
		if(speed > 30) {
			speed = 30;
		}
		startSpeedX = (float) (speed * Math.cos(ra));
		startSpeedY = (float) (speed * Math.sin(ra));
		spawnRate = 24 / speed;
	}
	@Override
	public void endSpawn() {
		enabledSpawn = false;
	}
	@Override
	public boolean updatePhysics() {
		// Every particle shares one lifetime and new ones are appended behind older ones, so
		// expiry always happens at the front. Moving stPoint up and count down together leaves the
		// loop's end index unchanged.
		for (int i = stPoint; i < stPoint + count; i++) {
			p.updateSpeedAndPosition(i);
			p.updateColor(i);
			if(GameLoader.currentLevel.mode == GameLevel.GameMode.NORMAL){
				processDmg(i);
			}else{
				processWhispsDmg(i);
			}
			// Ageing comes after damage, so a particle gets MAX_LIFETIME + 1 updates before it is
			// dropped.
			p.life[i]--;
			if (p.life[i] < 0) {
				stPoint++;
				count--;
			}
		}
		if (enabledSpawn) {
			checkAndSpawn();
		}
		return enabledSpawn || count > 0;
	}
	private void processDmg(int pi){
		ArrayList<CreepModel> models = WorldModel.getInstance().creeps;
		int size = models.size();
		int halfSize = (int) (PARTICLE_SIZE / 2);
		// Damage is tested from the particle's centre, with a hit radius of half its size.
		int x = (int) p.coordinates[pi * 2] + halfSize;
		int y = (int) p.coordinates[pi * 2 + 1] + halfSize;
		// Particles more than half a size past the left, right or bottom edge deal no damage; the
		// top edge has no such test.
		if(x < -halfSize || x > Camera.viewWidth + halfSize || y > Camera.viewHeight + halfSize) return;
		for(int i = 0 ; i < size ; i++){
			CreepModel m = models.get(i);
			// Creep positions are multiplied by the view size to get pixels. A creep takes the
			// damage on every frame that a particle overlaps it.
			if(m.isActive && MathUtils.isInRangeCircle(x, y, halfSize, (int)(m.x * Camera.viewWidth), (int)(m.y * Camera.viewHeight))){
				m.onDamage(damage, dmgType, null);
				// Ice damage also slows the creep, unless it is already slowed.
				if(dmgType == Constants.MAGIC_SCHOOLS.ICE && !m.hasProperty(Constants.PROPERTIES.SLOWED)){
					m.applyBuff(new CreepBuffSlow(false));
				}
			}
		}
		ArrayList<BaseModel> buildings = WorldModel.getInstance().buildings;
		// Buildings use the same overlap test and take the same damage, but are never slowed.
		size = buildings.size();
		for(int i = 0 ; i < size ; i++){
			BaseModel build = buildings.get(i);
			if(build.isActive && MathUtils.isInRangeCircle(x, y, halfSize, (int)(build.x * Camera.viewWidth), (int)(build.y * Camera.viewHeight))){
				build.onDamage(damage, dmgType, null);
			}
		}
	}
	private void processWhispsDmg(int pi) {
		ArrayList<CreepModel> models = WorldModel.getInstance().creeps;
		int size = models.size();
		int halfSize = (int) (PARTICLE_SIZE / 2);
		int x = (int) p.coordinates[pi * 2] + halfSize;
		int y = (int) p.coordinates[pi * 2 + 1] + halfSize;
		if(x < -halfSize || x > Camera.viewWidth + halfSize || y > Camera.viewHeight + halfSize) return;
		for(int i = 0 ; i < size ; i++){
			CreepModel m = models.get(i);
			if(m.isActive && MathUtils.isInRangeCircle(x, y, halfSize, (int)(m.x * Camera.viewWidth), (int)(m.y * Camera.viewHeight))){
				// each particle deals damage a limited number of times, then fades out
				if(p.dmgHitCount[pi]++ < 15){
					m.onDamage(damage, dmgType, null);
					if(dmgType == Constants.MAGIC_SCHOOLS.ICE && !m.hasProperty(Constants.PROPERTIES.SLOWED)){
						m.applyBuff(new CreepBuffSlow(false));
					}
				}else{
					p.clearColorFor(pi);
				}
			}
		}
	}
	public void checkAndSpawn() {
		// The remainder is kept, so a fractional spawnRate still averages out; below one frame,
		// more than one batch spawns in a frame.
		counter += 1;
		while (counter >= spawnRate) {
			counter -= spawnRate;
			// Each batch has 2 or 3 particles.
			int spawnCount = MathUtils.random.nextInt(2) + 2;
			for (int i = 0; i < spawnCount; i++) {
				// When the window's end would reach max - 1, the live window moves to index 0
				// before it grows. Example: stPoint 250, count 49 gives 299, which is not below
				// 299, so 49 particles shift to 0..48 and count becomes 50.
				if (stPoint + count < max - 1) {
					count++;
				} else {
					p.shift(stPoint, count);
					stPoint = 0;
					count++;
				}
				initNewParticle();
			}
		}
	}
	public void initNewParticle() {
		ManaCM mcm = WorldModel.getInstance().manaCM;
		// Every particle is paid for; running out of mana gives its slot back and stops spawning.
		if(mcm.getManaForSpell(manaCost)){
			// The caller has already reserved this slot with count++; the else branch gives it
			// back.
			int newPos = stPoint + (count - 1);
			p.coordinates[newPos * 2] = spawnX + MathUtils.random.nextFloat() * spawnRangeX * 2 - spawnRangeX;
			p.coordinates[newPos * 2 + 1] = spawnY + MathUtils.random.nextFloat() * spawnRangeY * 2 - spawnRangeY;
			float v1 = (MathUtils.random.nextFloat() * 5 - 2.5f);
			float v2 = (MathUtils.random.nextFloat() * 20 - 10);
			// X speed starts within ±0.625 of the base and ends within ±2.5 of it, which makes the
			// flame spread; Y speed slows to half.
			p.startSpeedX[newPos] = FLAME_NOISE * v1 / 2 + startSpeedX;
			p.endSpeedX[newPos] = FLAME_NOISE * v2 / 2 + startSpeedX;
			p.startSpeedY[newPos] = startSpeedY;
			p.endSpeedY[newPos] = startSpeedY / 2;
			p.life[newPos] = MAX_LIFETIME;
			p.dmgHitCount[newPos] = 0;
			p.setStartColor(newPos, stColorR, stColorG, stColorB, stColorA);
			p.setEndColor(newPos, endColorR, endColorG, endColorB, endColorA);
		}else{
			count--;
			endSpawn();
		}
	}
	@Override
	public void prepareBuffers() {
		// Copies the live window to index 0 of the draw arrays, so draw needs neither stPoint nor
		// the particle arrays.
		toDrawCount = count;
		int off = stPoint;
		System.arraycopy(p.coordinates, off * 2, coordBuffer, 0, toDrawCount * 2);
		System.arraycopy(p.color, off * 4, colorBuffer, 0, toDrawCount * 4);
	}
	@Override
	public void draw(GL10 gl) {
		// Additive blending brightens overlapping flames; the usual alpha blend is restored
		// afterwards.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		drawTexOES(gl);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	private void drawTexOES(GL10 gl) {
		int glId = resPart.getTexGLid();
		int cidx;
		float x, y;
		for (int i = 0; i < toDrawCount; i++) {
			cidx = i * 4;
			x = coordBuffer[i*2];
			y = coordBuffer[i*2 + 1];
			// Skips any particle whose square lies wholly outside the view, judged by its top-left
			// corner.
			if(x > -PARTICLE_SIZE && x < Camera.viewWidth && y > -PARTICLE_SIZE && y < Camera.viewHeight){
				gl.glColor4f(colorBuffer[cidx],colorBuffer[cidx + 1],colorBuffer[cidx + 2],colorBuffer[cidx + 3]);
				GLDrawUtils.drawTextureOES(gl, x , y, 0, PARTICLE_SIZE, PARTICLE_SIZE, glId);
			}
		}
		gl.glColor4f(1f, 1f, 1f, 1f);
	}
	@Override
	public void recycle() {
		// Hands the effect back to the factory's napalm pool.
		RecycledObjFactory.recycleNapalm(this);
	}
}
