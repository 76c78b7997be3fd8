/*
 * A spawn point that releases one monster from a wave at its position once enough updates have
 * passed since the last spawn.
 */
package com.misabex.game.lordofmagic.physics.controls.waves;

import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;

import java.io.Serializable;

public class MonsterEnterPoint implements Serializable{
	public static final int SPAWN_DELAY = 60;
	public float x; 
	public float y;
	/**
	 * Starting at half the delay makes the first spawn come after 31 updates instead of 61.
	 */
	public int counter = SPAWN_DELAY / 2;
	

	public void update() {
		counter ++;
	}
	
	public boolean canSpawn(){
		return counter > SPAWN_DELAY; 
	}
	
	public void spawn(MonstersWave wave){
		CreepModel model = wave.removeFirst();
		model.x = x;
		model.y = y;
		model.onAddedOnScreen();
		WorldModel.getInstance().creeps.add(model);
		counter = 0;
	}
}
