/*
 * Models a lich projectile that flies toward one target using a TargetMovableComponent. setTarget
 * must be called before the first physics update, since updatePhysics reads the target every step.
 * Each step the shot either withdraws itself when the target is inactive or, on contact, notifies
 * its controller and posts a hit with its stored damage under the DEATH school. onDealingDamage
 * then draws the hit effect and drops the shot from the world.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOLS;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.components.AttackingController;
import com.misabex.game.lordofmagic.physics.model.components.TargetMovableComponent;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;
import com.misabex.game.lordofmagic.utils.MathUtils;

/**
 * <b> Extends {@link AnimatedModel}</b>
 *    <p>Shoot model.
 *
 */
public class LichShootModel extends AnimatedModel {

    public GameTexResource hitEffect;
    public BaseModel target;
	public AttackingController controller;

	public float dmg;
    
    public LichShootModel(boolean isClone, float dmg)
	{
		super(ELEMENT_TYPE.DEFAULT, isClone);
		
		if( !isClone )
		{
            setResource(R.drawable.lich_shoot);
            hitEffect = GLTextures.getInstance().findTexResource(R.drawable.shock_wave_blue);
            TargetMovableComponent cmp = new TargetMovableComponent();
            components.add(cmp);
            
            width *= 0.75f; height *= 0.75f;
            
			isActive = true;
			this.dmg = dmg;
		}
    }
    
    public void setTarget(BaseModel t) {
    	target = t;
		((TargetMovableComponent) getMovableComponent()).target = t;
        // Faces the sprite toward the target's current position. The movable component's speed is
        // set here rather than in the constructor.
        rotation = MathUtils.calculateAngle(x, y, target.x, target.y);
        getMovableComponent().speed = 0.024f;
    }


    @Override
    public void updatePhysics() {
        super.updatePhysics();

        if(!target.isActive)
		{
            // Removing shoot for not active targets
			PhysicProcessor.postPhysics.removeShoot(this);
            isActive = false;
        }
		else
		{
			// creates shoot dealing damage and play hit action if necessary
            if(MathUtils.intersect(this, target, Constants.SHOOT_MODEL_INTERSECT_MULTIPLIER))
			{
				controller.onAttackReached(target);
				PhysicProcessor.postPhysics.shootHitAction(this, target, dmg, MAGIC_SCHOOLS.DEATH);
            }
        }
    }
    
    @Override
    protected LichShootModel createClone() {
    	return new LichShootModel(true, 0);
    }

    @Override
    public void clear() {
    	super.clear();
    	// Dropping target and controller keeps a cleared instance from holding on to other models.
    	target = null;
    	controller = null;
    }

	@Override
	public void onDealingDamage(BaseModel target)
	{
        // The effect appears halfway between shot and target. For example, a shot at (0.5, 0.5)
        // and a target at (0.4, 0.6) give (0.45, 0.55).
        float sx = (target.x + x)/2;
        float sy = (target.y + y)/2;
        EffectsProcessor.addHitEffect(sx, sy, hitEffect);
		WorldModel.getInstance().shoots.remove(this);
		isActive = false;
	}

}
