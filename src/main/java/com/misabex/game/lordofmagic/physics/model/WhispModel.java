/*
 * Drives a single typed whisp that counts down and then forms a trio with ready whisps of the
 * other two types. A type 1 whisp in READY_TO_JOIN searches the world's creeps for ready whisps of
 * types 2 and 3. It then becomes host, steers all three to one target point and shares one
 * WhispsJoiningModel with them. When the host is within range of both partners, the three whisps
 * are replaced on screen by that model. If any member goes inactive first, breakJoin resets the
 * trio. Damage whose type matches the whisp's type is cut to a quarter.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.components.PathMovableComponent;
import com.misabex.game.lordofmagic.physics.model.components.RandomMovableComponent;
import com.misabex.game.lordofmagic.physics.model.components.WhispMovableComponent;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

public class WhispModel extends CreepModel {

	public enum WhispState {
		COUNTDOWN,
		READY_TO_JOIN,
		MOVING_TO_JOIN,
		JOINING,
		GROUPED
	}
	
	public static final int MAX_DELAY = 250;

	public int whispType;
	
	public int counter;
	
	public WhispState whispState;
	
	public boolean isHost = false;
	
	public WhispsJoiningModel joiningModel;

	public WhispModel(boolean isClone, int type) {
		super(ELEMENT_TYPE.WHISP, isClone);
		// Only originals pick a sprite, state and level-dependent hp. Clones are built with type
		// -1 and receive whispType from doCopy.
		if (!isClone) {
			setResource(R.drawable.whisp);
			whispType = type;
			if (GameLoader.currentLevel.isHuman()) {
				hp = Constants.H_WHISP_HP;
				maxHp = Constants.H_WHISP_HP;
			} else if (GameLoader.currentLevel.isAsia()) {
				hp = Constants.A_WHISP_HP;
				maxHp = Constants.A_WHISP_HP;
			} else if (GameLoader.currentLevel.isVolcano()) {
				hp = Constants.V_WHISP_HP;
				maxHp = Constants.V_WHISP_HP;
			} else {
				throw new RuntimeException("Unexpected logic");
			}
			whispState = WhispState.COUNTDOWN;
		}
	}
	
	public void updatePhysics() {
		super.updatePhysics();

		if (whispState == WhispState.COUNTDOWN) {
			if (counter++ >= MAX_DELAY) {
				whispState = WhispState.READY_TO_JOIN;
				counter = 0;
			}
		}
		// Only type 1 whisps start a trio, so each trio has exactly one host.
		if (whispState == WhispState.READY_TO_JOIN && whispType == 1) {
			WhispModel m2 = findWhisp(2);
			WhispModel m3 = findWhisp(3);
			if (m2 != null && m3 != null) {
				moveToJoin(m2, m3);
			}
		}
		if (whispState == WhispState.MOVING_TO_JOIN) {
			
			// Only the host checks the distance, so the swap happens once per trio. The range is 5
			// divided by viewMidSize on each side.
			if (isHost 
					&& MathUtils.isInRangeCircle(x,y,5f/Camera.viewMidSize, joiningModel.m2.x, joiningModel.m2.y)
					&& MathUtils.isInRangeCircle(x,y,5f/Camera.viewMidSize, joiningModel.m3.x, joiningModel.m3.y)) {
				removeBuffs();
				PhysicProcessor.postPhysics.removeCreep(this);
				joiningModel.m2.removeBuffs();
				PhysicProcessor.postPhysics.removeCreep(joiningModel.m2);
				joiningModel.m3.removeBuffs();
				PhysicProcessor.postPhysics.removeCreep(joiningModel.m3);
				PhysicProcessor.postPhysics.addCreep(joiningModel);
				
				whispState = WhispState.JOINING;
				joiningModel.m2.whispState = WhispState.JOINING;
				joiningModel.m3.whispState = WhispState.JOINING;
			}
			// Every member in MOVING_TO_JOIN checks this. Losing any one member resets all three
			// through breakJoin.
			if (!joiningModel.isAlive()) {
				joiningModel.breakJoin();
			}
		}
	}
	
	public void resetAllState() {
		isHost = false;
		joiningModel = null;
		whispState = WhispState.COUNTDOWN;
		counter = 0;
	}
	
	private void moveToJoin(WhispModel m2, WhispModel m3) {
		// The target is the centre of the bounding box, not the mean. For x values 0.1, 0.2 and
		// 0.6 the target is 0.35, whereas the mean would be 0.3.
		float maxY = Math.max(Math.max(y, m2.y),m3.y);
		float minY = Math.min(Math.min(y, m2.y),m3.y);
		
		float ty = (maxY + minY) / 2f;
		
		float maxX = Math.max(Math.max(x, m2.x),m3.x);
		float minX = Math.min(Math.min(x, m2.x),m3.x);
		
		float tx = (maxX + minX) / 2f;
		
		((WhispMovableComponent)getMovableComponent()).setTargetPoint(tx, ty);
		((WhispMovableComponent)m2.getMovableComponent()).setTargetPoint(tx, ty);
		((WhispMovableComponent)m3.getMovableComponent()).setTargetPoint(tx, ty);
		WhispState state = WhispState.MOVING_TO_JOIN;
		m3.whispState = state;
		m2.whispState = state;
		whispState = state;
		
		((PathMovableComponent)getMovableComponent()).isPathAvailable = false;
		((PathMovableComponent)m2.getMovableComponent()).isPathAvailable = false;
		((PathMovableComponent)m3.getMovableComponent()).isPathAvailable = false;
		
		WhispsJoiningModel model = new WhispsJoiningModel(false, this, m2, m3);
		// All three whisps hold the same model, so any of them can break the join for the whole
		// trio.
		m2.joiningModel = m3.joiningModel = this.joiningModel = model;
		joiningModel.x = tx;
		joiningModel.y = ty;
		
		this.isHost = true;
	}
	
	private WhispModel findWhisp(int lookuptype) {
		ArrayList<CreepModel> creeps = WorldModel.getInstance().creeps;
		int size = creeps.size();
		for (int i = 0; i < size; i++) {
			CreepModel m = creeps.get(i);
			// The element type is checked before the cast to WhispModel.
			if (m.type == ELEMENT_TYPE.WHISP) {
				if ( ((WhispModel)m).whispType == lookuptype 
						&& ((WhispModel)m).whispState == WhispState.READY_TO_JOIN ) {
					return (WhispModel) m;
				}
			}
		}
		return null;
	}

	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		WhispModel clone = (WhispModel)cloneElem;
		clone.whispType = whispType;
	}
	
	protected void createComponents() {
		WhispMovableComponent mc = new WhispMovableComponent(this);
		mc.mode = RandomMovableComponent.RandomPathMode.FULL_X_MID_Y;
		components.add(mc);
		getMovableComponent().speed = 0.0018000001F;
	}
	
	protected WhispModel createClone() {
		return new WhispModel(true, -1);
	}
	
	public void onDamage(float dmg, int dmgType, BaseModel dealer) {
		// A hit of the whisp's own type deals a quarter, so 40 damage becomes 10.
		dmg = (whispType == dmgType ? dmg * 0.25f : dmg);
		super.onDamage(dmg, dmgType, dealer);
	}
	
}
