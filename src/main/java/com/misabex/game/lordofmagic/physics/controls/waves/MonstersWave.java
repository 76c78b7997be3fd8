/*
 * An ordered list of monsters handed out first-in, first-out, telling its listener when the first
 * monster leaves.
 */
package com.misabex.game.lordofmagic.physics.controls.waves;

import com.misabex.game.lordofmagic.physics.model.CreepModel;

import java.io.Serializable;
import java.util.ArrayList;

public class MonstersWave implements Serializable{
	
	static final long serialVersionUID = -5579973247906935498L;

	private ArrayList<CreepModel> monsters;
	
	private boolean notifyListener = true;
	public WavesManager.MonsterWaveListener listener; 
	
	int second;
	
	public MonstersWave(){
		monsters = new ArrayList<CreepModel>();
	}
	
	public void addMonster(CreepModel m){
		monsters.add(m);
	}
	
	public CreepModel removeFirst(){
		// The listener fires only on the first removal and must be set by then; removing from an
		// empty wave throws IndexOutOfBoundsException.
		if(notifyListener){
			listener.onStartWave();
			notifyListener = false;
		}
		return monsters.remove(0);
	}
	
	public int getCount(){
		return monsters.size();
	}

	public void renewTextures() {
		for(CreepModel monster : monsters){
			monster.renewTexture();
		}
	}
}
