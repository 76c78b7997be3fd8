/*
 * An enter point that spawns only while a portal stands on it, placing each monster offset in y by
 * a fifth of the portal's height over the view height.
 */
package com.misabex.game.lordofmagic.physics.controls.waves;

import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.PortalModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.ui.Camera;

public class PossiblePortalPosition extends MonsterEnterPoint {
	public PortalModel portal;
	public boolean hasPortal = false;
	
	@Override
	public void spawn(MonstersWave wave) {
		CreepModel model = wave.removeFirst();
		model.x = x;
		// portal must be set before this runs, since its height is read here.
		model.y = y - portal.height / 5.0F / Camera.viewHeight ;
		model.onAddedOnScreen();
		WorldModel.getInstance().creeps.add(model);
		counter = 0;
	}

	@Override
	public boolean canSpawn() {
		// update is not overridden, so the counter keeps advancing while no portal exists.
		return hasPortal && super.canSpawn(); 
	}
}
