/*
 * A falling meteor with a growing shadow. The constructor attaches a Movable3DComponent, and
 * initMovCmp aims it along a fixed direction so that it lands near the chosen end point, taking
 * start position and speed from MathUtils. Each update grows the shadow. When the speed reaches
 * zero, the meteor removes itself once and fires an explosion, a bloom and a sound, with the
 * effect and bloom size chosen by spellType. clear resets a reused meteor and aims it at the view
 * center.
 */
package com.misabex.game.lordofmagic.physics.model.spells;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOLS;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.MusicManager;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.AnimatedModel;
import com.misabex.game.lordofmagic.physics.model.components.Movable3DComponent;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;
import com.misabex.game.lordofmagic.ui.particle.ExplosionEffect;
import com.misabex.game.lordofmagic.ui.particle.ParticleEffectsFactory;
import com.misabex.game.lordofmagic.utils.MathUtils;

public class MeteorSpellModel extends AnimatedModel{
	public static final int SPELL_METEOR=1;
	public static final int SPELL_FIRE_RAIN=2;
	
	public int spellType;
	public GameTexResource resShadow=null;
	public float sw,sh;
	public float endX,endY;
	
	boolean done=false;

	/**
	 * SPELL_METEOR doubles the width and aims at the view center. Other types keep the base width,
	 * so the caller must call initMovCmp, as FireRainSpell does.
	 */
	public MeteorSpellModel(boolean isClone,int spellType) {
		super(ELEMENT_TYPE.METEOR_SPELL, isClone);
		if(!isClone){
			this.setResource(R.drawable.meteor2);
			Movable3DComponent cmp=new Movable3DComponent();
			components.add(cmp);
			
			this.spellType=spellType;
			if(this.spellType==SPELL_METEOR){
				width*=2;
				height=width*4;
				initMovCmp(0.5f, 0.5f);
			}else{
				height=width*4;
			}
			
			resShadow=GLTextures.getInstance().findTexResource(R.drawable.meteor_shadow);
			// This is the shadow's starting size, which clear restores.
			sh=sw=26.666666f*GameConfig.msm;
		}
	}
	
	/**
	 * endx and endy are fractions of the view.
	 */
	public void initMovCmp(float endx,float endy){
		final Movable3DComponent cmp=(Movable3DComponent) getMovableComponent();
		cmp.enableG=false;
		cmp.angelXY=225f;
		cmp.angelH=-60f;
		this.rotation=-45f;
		// dh is the distance along the sprite from its center to the point at 0.8789 of its
		// height, scaled by msm. With rotation at -45, it splits equally into dx and dy. For a
		// height of 100 and an msm of 1, dh is 37.89 and dx and dy are each about 26.8.
		float heightRatio=0.87890625f;
		float dh=(height*heightRatio-height/2)*GameConfig.msm;
		float dx=(float) (dh*Math.cos(Math.toRadians(-rotation)));
		float dy=(float) (dh*Math.sin(Math.toRadians(-rotation)));
		
		this.endX=endx;
		this.endY=endy;
		// The aim point is the end point shifted by that offset, converted from screen units to
		// view fractions.
		float tx=endx+dx/Camera.viewWidth;
		float ty=endy+dy/Camera.viewHeight;
		
		// The result holds x, y, z and the starting speed at indices 0 to 3.
		final float[] pos=MathUtils.calculateMeteorPosition(tx, ty, cmp.angelXY, cmp.angelH, 0.59999996f);
		this.x=pos[0];
		this.y=pos[1];
		this.z=pos[2];
		cmp.speed=pos[3];
	}
	
	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		MeteorSpellModel clone=(MeteorSpellModel) cloneElem;
		clone.resShadow=this.resShadow;
		clone.sw=this.sw;
		clone.sh=this.sh;
		clone.spellType=this.spellType;
		// Clones receive the end point in screen units rather than the original's view fractions.
		clone.endX=endX*Camera.viewWidth;
		clone.endY=endY*Camera.viewHeight;
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		// The shadow grows 3% per step: 26.67, then 27.47, then 28.29.
		this.sw=this.sh=this.sw*1.03f;
		// done makes the removal and effects happen once, even if the speed stays zero on later
		// steps.
		if(getMovableComponent().speed==0f&&!done){
			done=true;
			PhysicProcessor.postPhysics.removeShoot(this);
			float xc=endX*Camera.viewWidth;
			float yc=endY*Camera.viewHeight;
			float zc=0;
			float bloomScale=0;
			ExplosionEffect eff=null;
			// Only these two types choose an effect; the meteor bloom is twice the fire rain
			// bloom.
			if(this.spellType==SPELL_METEOR){
				eff=ParticleEffectsFactory.getMeteorExpl(xc, yc, zc);
				bloomScale=5f;
			}else if(this.spellType==SPELL_FIRE_RAIN){
				eff=ParticleEffectsFactory.getFireRainExpl(xc, yc, zc);
				bloomScale=2.5f;
			}
			MusicManager.getInstance().play(R.raw.fire_ult_expl);
			EffectsProcessor.addParticleEffect(eff,false);
			// The bloom takes endX and endY as stored, while the particle effect above gets screen
			// units.
			EffectsProcessor.addBloomEffect(this.endX, this.endY, bloomScale, MAGIC_SCHOOLS.FIRE);
		}
	}
	
	@Override
	protected MeteorSpellModel createClone() {
		return new MeteorSpellModel(true,-1);
	}

	@Override
	public void clear() {
		super.clear();
		done=false;
		// After reset, the meteor is re-aimed at the view center, as SPELL_METEOR does at
		// construction.
		sh=sw=26.666666f*GameConfig.msm;
		
		initMovCmp(0.5f, 0.5f);
	}
	
	@Override
	public void onAddedToScreen() {
		super.onAddedToScreen();
	}

}
