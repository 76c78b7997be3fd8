/*
 * Holds the single current world and every list of game elements in it. create and setInstance
 * replace the static instance that getInstance returns. updatePhysics ticks each group in a fixed
 * order, then the cooldowns, and checks the end of the game last. prepareDrawList builds a draw
 * order with the sorted scene first and the overlays after it. renewTextures looks up each
 * element's texture again by name.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.Logger;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.TileBackgroundModel;
import com.misabex.game.lordofmagic.physics.controls.MagicFieledCM;
import com.misabex.game.lordofmagic.physics.controls.ManaCM;
import com.misabex.game.lordofmagic.physics.controls.waves.IWavesManager;
import com.misabex.game.lordofmagic.physics.controls.waves.MonsterEnterPoint;
import com.misabex.game.lordofmagic.physics.controls.waves.PossiblePortalPosition;
import com.misabex.game.lordofmagic.physics.infodisplay.BaseInfoDisplayModel;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellsCooldownManager;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.utils.CloneUtils;
import com.misabex.game.lordofmagic.utils.NoGCUtils;

import java.util.ArrayList;

public class WorldModel extends BaseModel {

	static final long serialVersionUID = 8094604424495391889L;
	
	private static WorldModel instance;
	
	public TileBackgroundModel bgModel;

	public ArrayList<CreepModel> creeps;

	public ArrayList<BaseModel> shoots;

	public ArrayList<BaseModel> buildings;

	public ArrayList<TargetHouseModel> targetHouses;
	
	public ArrayList<MonsterEnterPoint> enterPoints;

	public ArrayList<PossiblePortalPosition> possiblePortals;
	
	public ArrayList<BaseModel> summoners;
	
	public transient ArrayList<BaseInfoDisplayModel> baseInfoDisplays;
	
	public transient ArrayList<ClonableElement> drawList = new ArrayList<ClonableElement>();
	
	public ManaCM manaCM;

	public MagicFieledCM spellControllerModel;
	
	public IWavesManager monsterCreator;
	
	private WorldModel(boolean isClone) {
		super(ELEMENT_TYPE.WORLD, isClone);
		// Clones leave these lists null here; any state a clone needs comes from doCopy.
		if (!isClone) {
			creeps = new ArrayList<CreepModel>();
			shoots = new ArrayList<BaseModel>();
			buildings = new ArrayList<BaseModel>();
			targetHouses = new ArrayList<TargetHouseModel>();
			enterPoints = new ArrayList<MonsterEnterPoint>();
			possiblePortals = new ArrayList<PossiblePortalPosition>();
			summoners = new ArrayList<BaseModel>();
			baseInfoDisplays = new ArrayList<BaseInfoDisplayModel>();
		}
	}

	public static WorldModel getInstance() {
		return instance;
	}

	public static WorldModel create() {
		instance = new WorldModel(false);
		return instance;
	}

	public void updatePhysics() {
		// The size is read once, so elements appended during the loop are not updated until the
		// next tick.
		int size = creeps.size();
		for (int i = 0; i < size; i++) {
			creeps.get(i).updatePhysics();
		}
		
		size = summoners.size();
		for (int i = 0; i < size; i++) {
			summoners.get(i).updatePhysics();
		}

		size = shoots.size();
		for (int i = 0; i < size; i++) {
			shoots.get(i).updatePhysics();
		}

		size = buildings.size();
		for (int i = 0; i < size; i++) {
			buildings.get(i).updatePhysics();
		}

		size = targetHouses.size();
		for (int i = 0; i < size; i++) {
			targetHouses.get(i).updatePhysics();
		}

		if (spellControllerModel != null)
			spellControllerModel.updatePhysics();
		
		if (manaCM != null)
			manaCM.updatePhysics();
		
		if (monsterCreator != null)
			monsterCreator.updatePhysics();

		size = baseInfoDisplays.size();
		for (int i = 0; i < size; i++) {
			baseInfoDisplays.get(i).updatePhysics();
		}
		
		SpellsCooldownManager.instance.updateCooldowns();
		
		// The end check runs after every element has updated, so it sees the state at the end of
		// this tick.
		GameLoader.currentLevel.checkEndGameConditions();
	}

	@Override
	protected BaseModel createClone() {
		return new WorldModel(true);
	}
	
	public BaseModel clone() {
		// The logger calls bracket the whole recursive clone.
		Logger.instance.startClone();
		BaseModel result = super.clone();
		Logger.instance.endClone();
		return result;
	}

	@Override
	protected void doCopy(ClonableElement clone) {
		super.doCopy(clone);
		WorldModel worldClone = ((WorldModel)clone);
		// bgModel must be non-null here. It is cloned on its own and not shared with the clone.
		worldClone.bgModel = (TileBackgroundModel) bgModel.clone();
		CloneUtils.cloneList(drawList, worldClone.drawList);
	}

	int t = 200;
	
	public void prepareDrawList() {
		// drawList is transient, so it is null after default Java deserialization. The list is
		// created again here, and also on mClone.
		if (drawList == null) {
			drawList = new ArrayList<ClonableElement>();
			((WorldModel)mClone).drawList = new ArrayList<ClonableElement>();
		}
		drawList.clear();
		NoGCUtils.addAll(drawList, buildings);
		NoGCUtils.addAll(drawList, creeps);
		NoGCUtils.addAll(drawList, summoners);
		NoGCUtils.addAll(drawList, targetHouses);
		// Only buildings, creeps, summoners and target houses are sorted together.
		NoGCUtils.sort(drawList);
		// shoots and overlays are drawn on top, outside the sorted part
		NoGCUtils.addAll(drawList, shoots);
		drawList.add(manaCM);
		NoGCUtils.addAll(drawList, baseInfoDisplays);
	}
	
	public static void setInstance(WorldModel injectWorld) {
		instance = injectWorld;
	}

	public void renewTextures() {
		int size = creeps.size();
		for (int i = 0; i < size; i++) {
			BaseModel model = creeps.get(i);
			if (model.resource != null) {
				// The texture is found again by the name of its old resource, so a reloaded
				// texture set replaces stale handles.
				model.resource = GLTextures.getInstance().findTexResource(model.resource.name);
			}
		}
		
		size = summoners.size();
		for (int i = 0; i < size; i++) {
			BaseModel model = summoners.get(i);
			if (model.resource != null) {
				model.resource = GLTextures.getInstance().findTexResource(model.resource.name);
			}
		}
		
		size = buildings.size();
		for (int i = 0; i < size; i++) {
			BaseModel model = buildings.get(i);
			if (model.resource != null) {
				model.resource = GLTextures.getInstance().findTexResource(model.resource.name);
			}
		}

		size = targetHouses.size();
		for (int i = 0; i < size; i++) {
			BaseModel model = targetHouses.get(i);
			// A house with a resource updates through its own renewTextures. Otherwise the name
			// lookup branch runs, which does nothing when the resource is null.
			if (model instanceof TargetHouseModel && model.resource != null) {
				((TargetHouseModel)model).renewTextures();
			} else {
				if (model.resource != null) {
					model.resource = GLTextures.getInstance().findTexResource(model.resource.name);
				}
			}
		}
		
		bgModel.renewTextures();
		
		// Unlike updatePhysics, this does not check for null, so both controllers must be set
		// before this call.
		monsterCreator.renewTextures();
		spellControllerModel.renewTextures();
	}
	
}
