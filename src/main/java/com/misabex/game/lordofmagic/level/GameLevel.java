/*
 * The concrete level used in play. It registers the fight screen's buttons, the magic field and
 * gesture input. It fills the world with mana and spell controllers, info displays, the tile
 * background and a wave source chosen by mode and level info. Level data comes from
 * LevelInfoManager by id, and checkEndGameConditions decides win or loss each time it is called.
 */
package com.misabex.game.lordofmagic.level;

import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.input.ButtonInputController;
import com.misabex.game.lordofmagic.input.GestureController;
import com.misabex.game.lordofmagic.input.InputController;
import com.misabex.game.lordofmagic.input.MagicFieldIC;
import com.misabex.game.lordofmagic.physics.TileBackgroundModel;
import com.misabex.game.lordofmagic.physics.controls.MagicFieledCM;
import com.misabex.game.lordofmagic.physics.controls.ManaCM;
import com.misabex.game.lordofmagic.physics.controls.waves.ElementalWavesManager;
import com.misabex.game.lordofmagic.physics.controls.waves.GeneratorWavesManager;
import com.misabex.game.lordofmagic.physics.controls.waves.PossiblePortalPosition;
import com.misabex.game.lordofmagic.physics.controls.waves.WavesManager;
import com.misabex.game.lordofmagic.physics.infodisplay.SpellCooldownDisplay;
import com.misabex.game.lordofmagic.physics.infodisplay.WavesDisplay;
import com.misabex.game.lordofmagic.physics.model.PortalModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.screen.GameFightScreen;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;
import com.misabex.game.lordofmagic.ui.particle.MagicField;

import java.io.Serializable;
import java.util.ArrayList;

public class GameLevel extends BaseLevel  implements Serializable {

	/**
	 * serial
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Transient, so it is zero after deserialisation; only prepareWorld reads it, and creteLevel
	 * skips that method when a world is injected.
	 */
	transient int levelRes;
	String id;
	public BaseLevelInfo info;
	/**
	 * Not set by the constructor; a null mode makes prepareWorld throw and skips path
	 * precalculation.
	 */
	public GameMode mode;
	
	
	// game statistics
	public LevelStatistics stat = new LevelStatistics();
	
	
	public static enum GameMode{
		NORMAL,
		ELEMENTAL
	}
	
	public GameLevel( int levelRes ,String id ){
		this.levelRes = levelRes;
		this.id = id;
		info = LevelInfoManager.getInstance().get(id);
	}
	
	
	@Override
	public void prepareControllers() {
		ButtonInputController ic = new ButtonInputController();
		// The current screen must be a GameFightScreen, since its menu and help buttons are
		// registered here.
		GameFightScreen screen = (GameFightScreen) ScreenManager.instance.screen;
		ic.buttons.add(screen.btnMenu);
		ic.buttons.add(screen.btnHelp);
		InputController.instance.controllers.add(ic);
		InputController.instance.controllers.add(new MagicFieldIC());
		InputController.instance.controllers.add(new GestureController());
	}

	@Override
	public void prepareWorld() {
		WorldModel wm = WorldModel.getInstance(); 
		
		wm.manaCM = new ManaCM( false );
		// NORMAL picks the wave source from the level's generator code, WavesManager for manual
		// and GeneratorWavesManager for auto; any other code throws.
		if(mode == GameMode.NORMAL){
			if(info.waveGeneator == BaseLevelInfo.GENERATOR_MANUAL){
				wm.monsterCreator = new WavesManager();
			}else if(info.waveGeneator == BaseLevelInfo.GENERATOR_AUTO){
				wm.monsterCreator = new GeneratorWavesManager();
			}else{
				throw new RuntimeException("Unexpected logic");
			}
		}else if(mode == GameMode.ELEMENTAL){
			wm.monsterCreator = new ElementalWavesManager();
		}else{
			throw new RuntimeException("Unexpected logic");
		}
		wm.spellControllerModel = new MagicFieledCM( false );
		wm.baseInfoDisplays.add(new WavesDisplay(false));
		wm.baseInfoDisplays.add(new SpellCooldownDisplay(false));
		
		// One MagicField effect, sized to the mana maximum, is held by both the mana controller
		// and the spell controller.
		MagicField eff = new MagicField();
		EffectsProcessor.addParticleEffect(eff,false);
		eff.setMaxMana(wm.manaCM.maxMana);
		wm.manaCM.eff = eff;
		wm.spellControllerModel.eff = eff;
		wm.bgModel = new TileBackgroundModel( new TileLevelLoader().loadLevel(levelRes) );
		
		if(info.goalType == BaseLevelInfo.GOAL_PORTALS){
			// Portal goal: a portal is created at each possible position, linked back through
			// hasPortal and portal, and added to the buildings.
			for( PossiblePortalPosition pos : WorldModel.getInstance().possiblePortals){
				PortalModel m = new PortalModel(false, pos );
				pos.hasPortal = true;
				pos.portal = m;
				WorldModel.getInstance().buildings.add(m);
			}
		}
	}

	@Override
	public void prepareCreeps() {
	}
	
	// LEVEL
	public boolean isAsia(){
		return info.type == BaseLevelInfo.TYPE_ASIA;
	}
	public boolean isHuman(){
		return info.type == BaseLevelInfo.TYPE_HUMAN;
	}
	public boolean isVolcano(){
		return info.type == BaseLevelInfo.TYPE_VOLCANO;
	}
	
	// GOAL
	public boolean isGoalPortals(){
		return info.goalType == BaseLevelInfo.GOAL_PORTALS;
	}
	public boolean isGoalWaves(){
		return info.goalType == BaseLevelInfo.GOAL_WAVES;
	}
	
	public void checkEndGameConditions(){
		
		// The wave goal is won only when the creator reports finished and the creep list is empty.
		if(isGoalWaves()){
			if (WorldModel.getInstance().monsterCreator.isFinished() && WorldModel.getInstance().creeps.size() == 0) {
				GameLoader.endGame(true);
			}
		}else if(isGoalPortals()){
			// The portal goal is won once no position still has a portal.
			boolean hasPortals = false;
			
			ArrayList<PossiblePortalPosition> ppp = WorldModel.getInstance().possiblePortals;
			int size = ppp.size();
			for(int i=0;i<size;i++){
				PossiblePortalPosition p=ppp.get(i);
				if(p.hasPortal){
					hasPortals = true;
					break;
				}
			}
			
			if(hasPortals==false)
				GameLoader.endGame(true);
		}
		// The loss check runs after either goal test, whatever it found, whenever no target houses
		// remain.
		if(WorldModel.getInstance().targetHouses.size() == 0){
			GameLoader.endGame( false );
		}
	}
}
