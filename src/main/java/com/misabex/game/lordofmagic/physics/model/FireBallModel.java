/*
 * Builds the fireball projectile: an original instance loads the fireball sprite and the explosion
 * hit texture, enlarges itself and adds a MovableComponent, while clones skip that setup. Damage
 * comes from SpellInfoCalculator and is tagged with the FIRE school.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOLS;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.model.components.MovableComponent;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.ui.Camera;

/** <b> Extends {@link PreparedSpellModel} </b>
 *  <p>Fireball spell model
 *
 */
public class FireBallModel extends PreparedSpellModel {

    @Override
    public void setStartFireCoord(float newX, float newY, float angel) {
        super.setStartFireCoord(newX, newY, angel);
        double r = Math.toRadians(angel);
        // Lifts the start point by a quarter of the height along the firing angle. For example,
        // height 40 at 90 degrees adds 10/Camera.viewHeight, and at 0 degrees sin is 0 so y is
        // unchanged.
        y+=(height/4 * Math.sin(r))/Camera.viewHeight;
    }

    @Override
    public void updatePhysics() {
        super.updatePhysics();
    }

    public FireBallModel(boolean isClone) {
        this(ELEMENT_TYPE.FIREBALL_SPELL, isClone);
    }

    public FireBallModel(byte type, boolean isClone) {
		super(type, isClone);
		
		if( !isClone )
		{
			setResource(R.drawable.fireball);
			hitEffect = GLTextures.getInstance().findTexResource(R.drawable.explosion);
			width *= 1.5;
			height *= 1.5;
            animSpeed = 3f;
			components.add(new MovableComponent());
		}
    }

    @Override
    public void clear() {
    	super.clear();
    }

    @Override
    protected BaseModel createClone() {
        // Clones are built with isClone true, so the sprite and component setup in the constructor
        // is not repeated for them.
        return new FireBallModel(true);
    }

	@Override
	public float getDamage() {
		return SpellInfoCalculator.getFireballDmg();
	}

	@Override
	public int getDmgType() {
		return MAGIC_SCHOOLS.FIRE;
	}

}
