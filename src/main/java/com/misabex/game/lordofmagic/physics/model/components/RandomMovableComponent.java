/*
 * Moves a model along random paths. Whenever no path is active and none is pending, it picks a
 * random target point and asks AIProcessor to compute a path asynchronously. The pathCalculated
 * callback only stores the result and raises a flag. The next updatePhysics call applies the path,
 * so the path is switched inside the physics step, and the volatile fields carry the hand-off
 * between the two.
 */
package com.misabex.game.lordofmagic.physics.model.components;

import com.misabex.game.lordofmagic.ai.AIPathCallback;
import com.misabex.game.lordofmagic.ai.AIProcessor;
import com.misabex.game.lordofmagic.ai.SimpleSquare;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.utils.MathUtils;

import java.util.List;

/**
 * Путник, отправляющийся в случайный путь
 *
 */
public class RandomMovableComponent extends PathMovableComponent implements AIPathCallback{
	/** Kept as it was before the fields became volatile, so saved battles stay readable. */
	static final long serialVersionUID = -431812376321644635L;
	volatile List<SimpleSquare> newPath;
	boolean waitingForPath=false;
	volatile boolean setNewPath=false;
	
	public RandomPathMode mode=RandomPathMode.FULL_X_HIGH_Y; 
	
	public RandomMovableComponent(BaseModel parent) {
		super(parent);
	}
	
	@Override
	public void updatePhysics(BaseModel parent) {
		// An empty or null result is dropped, but waitingForPath is still cleared, so a fresh
		// request goes out later in this same call.
		if(setNewPath){
			
			if(newPath!=null&&!newPath.isEmpty())
				setNewPath(newPath);
			waitingForPath=false;
			setNewPath=false;
			newPath=null;
		}
		if(!isPathAvailable&&!waitingForPath){
			requestPath();
		}
		super.updatePhysics(parent);
	}
	
	private void requestPath(){
		float tx,ty;
		if(mode==RandomPathMode.FULL_X_HIGH_Y){
			tx=MathUtils.random.nextFloat();
			// In FULL_X_HIGH_Y mode, x falls anywhere in 0 to 1 and y in 0.7 to 1.0: a random 0.5
			// gives 0.5 × 0.3 + 0.7 = 0.85.
			ty=MathUtils.random.nextFloat()*0.3f+0.7f;
		}else if(mode==RandomPathMode.FULL_X_MID_Y){
			tx=MathUtils.random.nextFloat();
			// In FULL_X_MID_Y mode, y falls in 0.4 to 1.0: a random 0.5 gives 0.7.
			ty=MathUtils.random.nextFloat()*0.6f+0.4f;
		}else{
			throw new RuntimeException("Unexpected logic");
		}
		AIProcessor.instance.calculatePathAsync(this, parent.x, parent.y, tx, ty,false,false,false);
		// Blocks further requests until pathCalculated delivers a result.
		waitingForPath = true;
	}
	
	@Override
	public void pathCalculated(List<SimpleSquare> path) {
		newPath=path;
		setNewPath=true;
	}
	
	public enum RandomPathMode{
		FULL_X_HIGH_Y,
		FULL_X_MID_Y
	}
	
	@Override
	public void clear() {
		super.clear();
		
		// Clearing the flags lets a reused component request a new path on its next update.
		waitingForPath=false;
		setNewPath=false;
	}
	
}
