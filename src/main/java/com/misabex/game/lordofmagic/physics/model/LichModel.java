/*
 * Defines a summoned lich of weak, medium or strong type that stands on a given or random free
 * square, attacks active targets within range 2 and disappears after a life countdown. It idles
 * until playAttackAnim turns it toward a target and starts a directional animation. When that
 * animation ends, onEndAnimation makes the LichAttackingComponent attack and returns the lich to
 * idle. Shot damage depends on the type, and an optional power buff is updated each physics step
 * while it is enabled.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.Constants.LICH_TYPES;
import com.misabex.game.lordofmagic.ai.AIProcessor;
import com.misabex.game.lordofmagic.ai.SimpleSquare;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.buffs.LichPowerBuff;
import com.misabex.game.lordofmagic.physics.model.components.AttackingController;
import com.misabex.game.lordofmagic.physics.model.components.LichAttackingComponent;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.res.MonsterAnimationResource;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.Lifeable;
import com.misabex.game.lordofmagic.utils.MathUtils;

public class LichModel extends AnimatedModel implements AttackingController, Lifeable
{
	/**
	 * Attack direction passed to the MonsterAnimationResource when drawing; it stays -1 until the
	 * first attack animation.
	 */
	public Integer animType = -1;
    public LichPowerBuff powerBuff = new LichPowerBuff(false);
	public boolean isBuffEnabled = false;
	public int lichType;
	
	public LichAttackingComponent attackingCmp;
    public int maxLife;
	public int life;
	
	public LichModel(boolean isClone, int lichType, boolean randomCoords)
	{
		super(ELEMENT_TYPE.LICH, isClone);
		
		if( !isClone )
		{
			setResource("lich");
			this.lichType = lichType;
			
			switch( lichType )
			{
			// WEAK and any other value keep the base size; medium is 1.5 times and strong twice as
			// large.
			case LICH_TYPES.MEDIUM: width *= 1.5f; height *= 1.5f; break;
			case LICH_TYPES.STRONG: width *= 2.0f; height *= 2.0f; break;
			}
			
			animPlayType = ANIM_TYPE_LAST_FRAME;
			
			if( randomCoords )
			{
				SimpleSquare sq = AIProcessor.instance.getFreeRandomSQ();
				x = sq.x/Camera.viewWidth;
				y = sq.y/Camera.viewHeight;
			}
			
			attackingCmp = new LichAttackingComponent();
			attackingCmp.controller = this;
			attackingCmp.range = 2f;
			components.add(attackingCmp);
			isActive = false;
			animIndex = 0;
			// This later assignment replaces the ANIM_TYPE_LAST_FRAME set above, so the lich
			// starts idle.
			animPlayType = -1;
			
			life = maxLife = SpellInfoCalculator.getLichMaxLife();
		}
	}

	@Override
	protected LichModel createClone() {
		return new LichModel(true,-1,false);
	}

	@Override
	public boolean canAttack(BaseModel target) {
		return target.isActive;
	}

	@Override
	public void onAttackReached(BaseModel target) {}

	public void playAttackAnim(BaseModel t)
	{
        float angle = MathUtils.calculateAngle(x,y, t.x, t.y);
		// The angle from the lich to the target picks one of the attack animation directions.
		animType = MathUtils.getAnimAttackDirection(angle);
        animIndex = 0;
        animPlayType = ANIM_TYPE_DINAMIC;
	}

	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		LichModel clone = (LichModel) cloneElem;
		
        clone.animType = animType;
		clone.isBuffEnabled = isBuffEnabled;
		clone.life = life;
		clone.maxLife = maxLife;
		clone.lichType = lichType;
		
		if( powerBuff != null )
		{
			clone.powerBuff = (LichPowerBuff)powerBuff.clone();
		}
	}

    @Override
    public void updatePhysics()
    {
        super.updatePhysics();

		if( isBuffEnabled )
		{
	        powerBuff.update();
		}

        // The check uses the value before decrementing, so a lich with maxLife 100 asks for
        // killSummoner on its 102nd update.
        if (life-- < 0)
		{
			PhysicProcessor.postPhysics.killSummoner(this);
        }
    }

    @Override
    protected void onEndAnimation()
    {
		attackingCmp.attack(this);
	    animPlayType = -1;
		animIndex = 0;
    }

	@Override
	public void prepareDrawResource()
	{
		// The draw resource must be a MonsterAnimationResource so the current direction can be
		// applied before the base prepares drawing.
		if( resource instanceof MonsterAnimationResource )
		{
			((MonsterAnimationResource)resource).setAnimType(animType);
		}
		else
		{
			throw new RuntimeException("Unexpected logic");
		}
		
		super.prepareDrawResource();
	}

	@Override
	public float getLifePercent() {
		return life/(float)maxLife;
	}

	public float getShootDmg() {
		float base = 0;
		// An unknown type leaves the base at 0 before SpellInfoCalculator scales it.
		switch( lichType )
		{
		case LICH_TYPES.WEAK:
			base = Constants.LICH_BASE_DMG1;
			break;
		case LICH_TYPES.MEDIUM:
			base = Constants.LICH_BASE_DMG2;
			break;
		case LICH_TYPES.STRONG:
			base = Constants.LICH_BASE_DMG3;
			break;
		}
		
		return SpellInfoCalculator.getLichDmg(base);
	}

}
