/*
 * Defines a flying creep that is drawn on top, takes its HP from the current level's region and
 * heads for a randomly chosen target house. When it appears on screen it asks AIProcessor for a
 * path asynchronously. The callback only stores that path and raises a flag, and the next
 * updatePhysics hands the path to the movable component before the base update runs. The attack
 * target is set at once, before any path arrives.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.Constants.PROPERTIES;
import com.misabex.game.lordofmagic.ai.AIPathCallback;
import com.misabex.game.lordofmagic.ai.AIProcessor;
import com.misabex.game.lordofmagic.ai.SimpleSquare;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.model.components.AttackingComponent;
import com.misabex.game.lordofmagic.physics.model.components.EvadingPathMovableComponent;
import com.misabex.game.lordofmagic.physics.model.components.PathMovableComponent;
import com.misabex.game.lordofmagic.physics.realsize.SizeConfig;
import com.misabex.game.lordofmagic.utils.MathUtils;

import java.util.List;

public class FlyMonsterModel extends CreepModel implements AIPathCallback
{
	/** Kept as it was before the fields became volatile, so saved battles stay readable. */
	static final long serialVersionUID = 8452893678705911052L;
	/**
	 * Written by pathCalculated and read by updatePhysics. It is volatile because the path is
	 * delivered by an asynchronous calculation.
	 */
	private volatile List<SimpleSquare> newPath;
	private volatile boolean setNewPath = false;
	
	public FlyMonsterModel(boolean isClone) {
		super(ELEMENT_TYPE.FLY_MONSTER, isClone);
		
		if( !isClone )
		{
			setProperty(PROPERTIES.DRAW_ON_TOP);
		}
		
		if( GameLoader.currentLevel.isHuman() )
		{
			hp = Constants.H_FLY_CREEP_HP;
			maxHp = Constants.H_FLY_CREEP_HP;
		}
		else if( GameLoader.currentLevel.isAsia() )
		{
			hp = Constants.A_FLY_CREEP_HP;
			maxHp = Constants.A_FLY_CREEP_HP;
		}
		else if( GameLoader.currentLevel.isVolcano() )
		{
			hp = Constants.V_FLY_CREEP_HP;
			maxHp = Constants.V_FLY_CREEP_HP;
		}
		else
		{
			throw new RuntimeException("Unexpected logic");
		}
	}

	@Override
	public void updatePhysics()
	{
		// Clearing the flag before handing over the path means each delivered path is applied
		// once.
		if( setNewPath )
		{
			setNewPath = false;
			((PathMovableComponent)getMovableComponent()).setNewPath(newPath);
		}
		
		super.updatePhysics();
	}

	@Override
	protected FlyMonsterModel createClone()
	{
		return new FlyMonsterModel(true);
	}

	@Override
	public void findNewTarget()
	{
		List<TargetHouseModel> ths = WorldModel.getInstance().targetHouses;
		// With no target houses nothing happens: no path is requested and the attack target is
		// left unchanged.
		if( ths.size() > 0 )
		{
			int selectedBuilding = MathUtils.random.nextInt(ths.size());
			TargetHouseModel th = ths.get(selectedBuilding);
			
			float[] cs = th.getCalculatedRS();
			
			AIProcessor.instance.calculatePathAsync(this, x, y, cs[0], cs[1], true, false, true);
			
			// The coordinate array goes back to SizeConfig's pool once its two values are read, so
			// it must not be used past this point.
			SizeConfig.recycle(cs);
			
			getAttackingComponent().target = th;
		}
	}

	@Override
	public void pathCalculated(List<SimpleSquare> path)
	{
		// newPath is written before the volatile flag, so once updatePhysics sees the flag as true
		// it also sees this path.
		newPath = path;
		setNewPath = true;
	}

	@Override
	public void onAddedOnScreen() {
		super.onAddedOnScreen();
		findNewTarget();
	}
	
	@Override
	public void clear()
	{
		super.clear();
		setProperty(PROPERTIES.DRAW_ON_TOP);
	}

	@Override
	protected void createComponents() {
		components.add(new AttackingComponent());
		EvadingPathMovableComponent mc = new EvadingPathMovableComponent(this);
		mc.speed = 0.0012f;
		components.add(mc);
	}

}
