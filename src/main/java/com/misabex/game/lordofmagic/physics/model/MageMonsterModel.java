/*
 * Defines a mage creep whose HP comes from the current level's region. It wanders through a
 * RandomMovableComponent and casts through a SpellAttackingComponent that is fed on every
 * animation frame. Its end-of-animation hook is empty.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.model.components.RandomMovableComponent;
import com.misabex.game.lordofmagic.physics.model.components.SpellAttackingComponent;

public class MageMonsterModel extends CreepModel
{
	public MageMonsterModel(boolean isClone)
	{
		super(ELEMENT_TYPE.MAGE_MONSTER, isClone);
		
		if( GameLoader.currentLevel.isHuman() )
		{
			hp = Constants.H_MAGE_CREEP_HP;
			maxHp = Constants.H_MAGE_CREEP_HP;
		}
		else if( GameLoader.currentLevel.isAsia() )
		{
			hp = Constants.A_MAGE_CREEP_HP;
			maxHp = Constants.A_MAGE_CREEP_HP;
		}
		else if( GameLoader.currentLevel.isVolcano() )
		{
			hp = Constants.V_MAGE_CREEP_HP;
			maxHp = Constants.V_MAGE_CREEP_HP;
		}
		else
		{
			// Levels that are not human, asia or volcano have no HP value here and stop
			// construction.
			throw new RuntimeException("Unexpected logic");
		}
	}
	
	@Override
	public void onAddedOnScreen()
	{
		super.onAddedOnScreen();
	}

	@Override
	protected ClonableElement createClone()
	{
		return new MageMonsterModel(true);
	}
	
	@Override
	public void updatePhysics()
	{
		super.updatePhysics();
	}

	@Override
	protected void createComponents()
	{
		components.add(new RandomMovableComponent(this));
		components.add(new SpellAttackingComponent());
		// Set after the components are added so getMovableComponent finds the random mover; 0.0006
		// is half the fly monster's speed.
		getMovableComponent().speed = 0.0006f;
	}

	@Override
	protected void onEndAnimation()
	{
	}

	@Override
	public void onNextAnimFrame()
	{
		// Each frame is forwarded to the spell component after the base handling. The cast
		// requires the attacking component to be a SpellAttackingComponent.
		super.onNextAnimFrame();
		((SpellAttackingComponent)getAttackingComponent()).onNextAnimFrame(this);
	}

}
