package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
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
			case 2: width *= 1.5f; height *= 1.5f; break;
			case 3: width *= 2.0f; height *= 2.0f; break;
			}
			
			animPlayType = 2;
			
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
		animType = MathUtils.getAnimAttackDirection(angle);
        animIndex = 0;
        animPlayType = 1;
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
		switch( lichType )
		{
		case 1:
			base = 2;
			break;
		case 2:
			base = 3;
			break;
		case 3:
			base = 4;
			break;
		}
		
		return SpellInfoCalculator.getLichDmg(base);
	}

}
