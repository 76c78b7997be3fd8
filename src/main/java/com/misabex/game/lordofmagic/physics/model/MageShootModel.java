/*
 * Models a mage projectile that arcs through a MageShootMovable3DComponent toward a destination
 * chosen in init by its type: a random point near the screen centre for BORDER, or a creep's
 * position for SHIELD. Each physics step copies the component's projection and size factor into
 * this model. When the flight stops, a BORDER shot asks post-physics processing to create a
 * border, while a SHIELD shot sets the target creep's shieldHP and removes itself. type must be
 * set before init is called.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.Constants.MAGE_SHOOT_TYPE;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.components.MageShootMovable3DComponent;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.utils.MathUtils;
import com.misabex.game.lordofmagic.utils.RandomIterate;

import java.util.ArrayList;

public class MageShootModel extends AnimatedModel implements RandomIterate.Callback
{
	public GameTexResource shootRes = GLTextures.getInstance().findTexResource(R.drawable.mage_shoot);
	public float xProection;
	public float yProection;
	public float sizeMult;
	public int type;

	private ArrayList<CreepModel> creeps;
	public float tx;
	public float ty;
	public CreepModel shieldTarget;
	
	public MageShootModel(boolean isClone)
	{
		super(ELEMENT_TYPE.MAGE_SHOOT, isClone);
		
		if( !isClone )
		{
			setResource("mage_shoot_shadow");
			
			components.add(new MageShootMovable3DComponent());
			width = 30;
			height = 30;
		}
	}
	
	public void init()
	{
		switch( type )
		{
		case MAGE_SHOOT_TYPE.BORDER: // Stone - creating pyatno
			tx = MathUtils.random.nextInt(9) - 4.f;
			// nextInt(9)-4 spans -4..4, so tx falls in 0.30..0.70 in 0.05 steps and ty in
			// 0.22..0.38 in 0.02 steps. For example, a draw of 1 gives tx 0.35.
			tx = tx * 0.05f + 0.50f;

			ty = MathUtils.random.nextInt(9) - 4.f;
			ty = ty * 0.02f + 0.30f;
			break;
		case MAGE_SHOOT_TYPE.SHIELD: // creating magic shield
			setUpShieldTargetCreep();
			break;
		}
		
		((MageShootMovable3DComponent)getMovableComponent()).init(this, tx, ty);
	}

	private void setUpShieldTargetCreep()
	{
		creeps = WorldModel.getInstance().creeps;
		int index = RandomIterate.iterate(creeps, this);
		// RandomIterate returns -1 when no creep passes check, and then any creep is picked,
		// shielded or not. At least one creep must exist for nextInt to accept the size.
		if( index == -1 )
		{
			index = MathUtils.random.nextInt(creeps.size());
		}
		
		shieldTarget = creeps.get(index);
		tx = shieldTarget.x;
		ty = shieldTarget.y;
	}

	@Override
	public boolean check(ArrayList<?> creeps, int i)
	{
		CreepModel c = (CreepModel)creeps.get(i);
		
		// A creep qualifies when it has no shield left, so shields go to unprotected creeps first.
		return c.shieldHP <= 0;
	}

	@Override
	protected void doCopy(ClonableElement cloneElem)
	{
		super.doCopy(cloneElem);
		MageShootModel clone = (MageShootModel) cloneElem;
		
		clone.shootRes = shootRes;
		clone.xProection = xProection;
		clone.yProection = yProection;
		clone.sizeMult = sizeMult;
		clone.type = type;
	}
	
	@Override
	public void updatePhysics()
	{
		super.updatePhysics();
		
		MageShootMovable3DComponent cmp = (MageShootMovable3DComponent) getMovableComponent();
		xProection = cmp.xProection;
		yProection = cmp.yProection;
		sizeMult = cmp.sizeMultipl;
		
		if( cmp.isStopped() )
		{
			switch( type )
			{
			case MAGE_SHOOT_TYPE.BORDER: // create pyatik
				PhysicProcessor.postPhysics.creatBorder(this);
				break;
			case MAGE_SHOOT_TYPE.SHIELD: // create shield
				shieldTarget.shieldHP = Constants.SHIELD_POWER;
				shieldTarget = null;
				PhysicProcessor.postPhysics.removeShoot(this);
				break;
			}
		}
	}

	@Override
	protected ClonableElement createClone()
	{
		return new MageShootModel(true);
	}

}
