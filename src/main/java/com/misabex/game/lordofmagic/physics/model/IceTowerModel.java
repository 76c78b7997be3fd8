/*
 * Places a slowing tower on a random free square. The tower plays its animation once and then,
 * through a GeneralAttackingComponent it controls, shoots SLOW_SHOOT projectiles at targets within
 * range 2 that are not already slowed. Each reached target gets a CreepBuffSlow. Every physics
 * update counts down a life value, and once that runs out the tower asks post-physics processing
 * to remove it. getLifePercent exposes the remaining share.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.Constants.PROPERTIES;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.ai.AIProcessor;
import com.misabex.game.lordofmagic.ai.SimpleSquare;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.buffs.CreepBuff;
import com.misabex.game.lordofmagic.physics.model.buffs.CreepBuffSlow;
import com.misabex.game.lordofmagic.physics.model.components.AttackingController;
import com.misabex.game.lordofmagic.physics.model.components.GeneralAttackingComponent;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.Lifeable;

/**
 * <b>Extends {@link AnimatedModel}, </b>
 *  <p>Ice tower that slows creeps in range.
 *
 */
public class IceTowerModel extends AnimatedModel implements AttackingController, Lifeable {

    public boolean canFire = false;

    /** Time between applying slow buffs (delay) */
    public final int BUFF_DELAY = (int) (GameConfig.midFps * 2.5f);

    public int MAX_LIFE;
    public int life;


    public IceTowerModel(boolean isClone) {
        super(ELEMENT_TYPE.DEFAULT, isClone);

        if(!isClone){
            setResource(R.drawable.ulti1_slow);
            animPlayType = ANIM_TYPE_LAST_FRAME;
            height = width*2;
            // Placed at random position
            SimpleSquare sq = AIProcessor.instance.getFreeRandomSQ();
            x = sq.x/Camera.viewWidth;
            y = sq.y/Camera.viewHeight;
            // Setting up attack component.
            GeneralAttackingComponent ac = new GeneralAttackingComponent();
            ac.attackSpeed = BUFF_DELAY;
            ac.controller = this;
            ac.range = 2f;
            ac.shootType = ELEMENT_TYPE.SLOW_SHOOT;
            components.add(ac);
            isActive = false;

            // Life is counted in physics updates; for example, a lifetime factor of 1.0 gives
            // 3000.
            life = MAX_LIFE = (int) (3000 * SpellInfoCalculator.getIceTowerLifeTime());
        }
    }

    @Override
    protected void doCopy(ClonableElement cloneElem) {
        super.doCopy(cloneElem);
        IceTowerModel clone = (IceTowerModel) cloneElem;
        // Copies the countdown so a clone shows the same remaining life.
        clone.life = life;
        clone.MAX_LIFE = MAX_LIFE;
    }

    @Override
    public void updatePhysics() {
        super.updatePhysics();

        // The check uses the value before decrementing, so with life 3000 the removal is first
        // requested on the 3002nd update.
        if (life-- < 0) {
            PhysicProcessor.postPhysics.removeBuilding(this);
        }

    }
    
    @Override
    protected IceTowerModel createClone() {
        return new IceTowerModel(true);
    }

    @Override
    protected void onEndAnimation() {
        super.onEndAnimation();
        canFire = true;
    }

    @Override
    public boolean canAttack(BaseModel target) {
        // Skipping targets that carry the SLOWED property keeps the tower from spending attacks on
        // creeps it has already slowed.
        return !target.hasProperty(PROPERTIES.SLOWED);
    }

    @Override
    public void onAttackReached(BaseModel target) {
        CreepBuff cb = new CreepBuffSlow(false);
        // Assumes every reached target is a CreepModel; the cast fails otherwise.
        CreepModel c = (CreepModel)target;
        c.applyBuff(cb);
    }

    @Override
    public float getLifePercent() {
        return life/(float)MAX_LIFE;
    }
}
