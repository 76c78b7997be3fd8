/*
 * Builds the ice ball projectile: an original instance loads the ice ball sprite and the ice
 * explosion texture, doubles its height and adds a MovableComponent. On hitting a creep it deals
 * SpellInfoCalculator's ice ball damage under the ICE school and then puts a fresh slow buff on
 * that creep.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOLS;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.model.buffs.CreepBuff;
import com.misabex.game.lordofmagic.physics.model.buffs.CreepBuffSlow;
import com.misabex.game.lordofmagic.physics.model.components.MovableComponent;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.ui.Camera;

/** <b> Extends {@link PreparedSpellModel} </b>
 *  <p>Ice ball spell model.
 *
 */
public class IceBallModel extends PreparedSpellModel {

    @Override
    public void setStartFireCoord(float newX, float newY, float angel) {
        super.setStartFireCoord(newX, newY, angel);
        double r = Math.toRadians(angel);
        // Uses the same start offset as the fireball: a quarter of the height times the sine of
        // the firing angle, scaled by Camera.viewHeight. For example, height 40 at 30 degrees adds
        // 5/Camera.viewHeight.
        y+=(height/4 * Math.sin(r))/Camera.viewHeight;
    }

    @Override
    public void updatePhysics() {
        super.updatePhysics();
    }

    public IceBallModel(boolean isClone) {
        this(ELEMENT_TYPE.ICEBALL_SPELL, isClone);
    }

    public IceBallModel(byte type, boolean isClone)
	{
		super(type, isClone);

        if(!isClone)
		{
            setResource(R.drawable.ice_ball);
            hitEffect = GLTextures.getInstance().findTexResource(R.drawable.ice_expl);
            height*=2;
            animSpeed = 3f;
            components.add(new MovableComponent());
        }
    }

    @Override
    public void clear() {
    	super.clear();
    }

    @Override
    protected IceBallModel createClone() {
        return new IceBallModel(true);
    }

	@Override
	public void onDealingDamage(BaseModel target)
	{
		super.onDealingDamage(target);
		
		// Non-creep targets get only the base damage handling; each creep that is hit gets a new
		// CreepBuffSlow instance.
		if( target instanceof CreepModel){
			CreepModel c = (CreepModel)target;
			CreepBuff cb = new CreepBuffSlow(false);
			c.applyBuff(cb);
		}
	}

	@Override
	public float getDamage() {
		return SpellInfoCalculator.getIceballDmg();
	}

	@Override
	public int getDmgType() {
		return MAGIC_SCHOOLS.ICE;
	}

}
