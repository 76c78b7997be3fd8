/*
 * Builds a playable level in a fixed order: global subsystems are reset, the world is created or
 * injected, and the subclass hooks add controllers, world content and creeps. The AI map and paths
 * are then computed, load listeners run, and the simulation starts last. creteLevel is final, so
 * subclasses cannot reorder these steps.
 */
package com.misabex.game.lordofmagic.level;

import com.misabex.game.lordofmagic.Logger;
import com.misabex.game.lordofmagic.RecycledObjFactory;
import com.misabex.game.lordofmagic.ThreadManager;
import com.misabex.game.lordofmagic.ai.AIProcessor;
import com.misabex.game.lordofmagic.input.InputController;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellsCooldownManager;
import com.misabex.game.lordofmagic.physics.realsize.RealSizeManager;
import com.misabex.game.lordofmagic.res.BackgroundTilesTypes;
import com.misabex.game.lordofmagic.ui.Drawer;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;

import java.util.ArrayList;

public abstract class BaseLevel {

	//for load
	public transient ArrayList<AfterLevelLoadedListener> listeners = new ArrayList<AfterLevelLoadedListener>();
	
	public abstract void prepareControllers();
	public abstract void prepareWorld();
	public abstract void prepareCreeps();
	
	public final void creteLevel(WorldModel injectWorld){
		new Logger();
		new InputController();
		 	 PhysicProcessor.init();
		 
			 BackgroundTilesTypes.init();
			 EffectsProcessor.init();
			 RealSizeManager.init();
			 RecycledObjFactory.init();
			 SpellsCooldownManager.init();
			 Drawer.init();
			 SpellInfoCalculator.init();
		
		 // With a supplied world, WorldModel.create and prepareWorld are both skipped and that
		 // instance is installed instead.
		 if(injectWorld==null){
			 WorldModel.create();
		}
		 
		prepareControllers();
		
		if(injectWorld==null){
			prepareWorld();
		}else{
			WorldModel.setInstance(injectWorld);
		}
		AIProcessor.instance.generateLevelMap();
		
		prepareCreeps();
		
		// Requires the concrete level to be a GameLevel; paths are precalculated only in NORMAL
		// mode.
		if(((GameLevel)this).mode == GameLevel.GameMode.NORMAL)
			AIProcessor.instance.precalculatePath();
		
		for(AfterLevelLoadedListener l : listeners){
			// Each listener's exception is logged, so one failure does not stop the rest or the
			// simulation start.
			try{
				l.execute();
			}catch(Exception e){
				Logger.logExToFile(e);
			}
		}
		
		// kill garbage
		System.gc();
		
		// start processing
		ThreadManager.instance.startSimulation();
	}
	
	/**
	 * BaseLevel is not Serializable, so deserialising a GameLevel runs this constructor too,
	 * creating a fresh ThreadManager and initialising AIProcessor.
	 */
	public BaseLevel(){
		new ThreadManager();
		AIProcessor.init();
	}
	
	
	
}
