/*
 * Runs a periodic attack cycle for a creep. updatePhysics counts calls and, when the count hits a
 * multiple of 600, switches to the front attack animation and stops movement. Animation frame
 * callbacks then fire a random mage shot at frame 8 and resume movement at frame 15.
 */
package com.misabex.game.lordofmagic.physics.model.components;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.utils.MathUtils;

public class SpellAttackingComponent extends AttackingComponent{
	boolean watingForAttack;
	public int counter=500;
	
	@Override
	public void updatePhysics(BaseModel model) {
		// Because counter starts at 500, the first attack comes on the 101st call. After the reset
		// to 1, later attacks come every 600 calls.
		if(counter++%600==0){
			//stop moving and start attack
			counter=1;
			((CreepModel)model).changeAnim(Constants.ANIM_TYPE.ATTACK_FRONT);
			model.getMovableComponent().setStopped(true);
			watingForAttack=true;
		}
		
	}
	
	@Override
	public void doAttack(BaseModel model) {
		// nextInt(2) yields 0 or 1, so the border and shield shots are equally likely.
		int type=MathUtils.random.nextInt(2);
		switch (type) {
		case 0:
			PhysicProcessor.prePhysics.creatMageShoot(model.x, model.y,Constants.MAGE_SHOOT_TYPE.BORDER);
			break;
		case 1:
			PhysicProcessor.prePhysics.creatMageShoot(model.x, model.y,Constants.MAGE_SHOOT_TYPE.SHIELD);
			break;
	}
	}

	public void onNextAnimFrame(BaseModel model) {
		if(model.animIndex==8&&watingForAttack){
			doAttack(model);
		}else if(model.animIndex==15&&watingForAttack){
			model.getMovableComponent().setStopped(false);
			watingForAttack=false;
		}
	}

	

}
