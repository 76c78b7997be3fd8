package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.ai.AIPathCallback;
import com.misabex.game.lordofmagic.ai.AIProcessor;
import com.misabex.game.lordofmagic.ai.SimpleSquare;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.model.components.AttackingComponent;
import com.misabex.game.lordofmagic.physics.model.components.PathMovableComponent;
import com.misabex.game.lordofmagic.physics.realsize.SizeConfig;
import com.misabex.game.lordofmagic.utils.MathUtils;

import java.util.List;

/**
 * Heavy creep that walks a path computed in the background toward a random target house and
 * attacks objects standing on that path before the house. The path arrives through pathCalculated,
 * which only stores it; the next updatePhysics applies it to the path component and picks a new
 * attack target. findNewTarget walks the stored path from idx, and only when no live object
 * remains on it does it ask for a fresh path.
 */
public class DestroyerMonsterModel extends CreepModel implements AIPathCallback {

	public DestroyerMonsterModel(boolean clone) {
		super(ELEMENT_TYPE.DESTROYER_MONSTER, clone);
		// Base hp depends on the level's region; any other level throws.
		if (GameLoader.currentLevel.isHuman()) {
			hp = Constants.H_HEAVY_CREEP_HP;
			maxHp = Constants.H_HEAVY_CREEP_HP;
		} else if (GameLoader.currentLevel.isAsia()) {
			hp = Constants.A_HEAVY_CREEP_HP;
			maxHp = Constants.A_HEAVY_CREEP_HP;
		} else if (GameLoader.currentLevel.isVolcano()) {
			hp = Constants.V_HEAVY_CREEP_HP;
			maxHp = Constants.V_HEAVY_CREEP_HP;
		} else {
			throw new RuntimeException("Unexpected logic");
		}
	}
	
	@Override
	protected DestroyerMonsterModel createClone() {
		return new DestroyerMonsterModel(true);
	}
	
	@Override
	public void onDealingDamage(BaseModel target) {
		super.onDealingDamage(target);
	}
	
	@Override
	public void updatePhysics() {
		// The path handed over by the callback is applied at the start of the tick, before
		// components move the creep, and scanning restarts from the first square.
		if (setNewPath) {
			setNewPath = false;
			targets = newPath;
			newPath = null;
			idx = 0;
			((PathMovableComponent)getMovableComponent()).setNewPath(targets);
			findNewTarget();
		}
		super.updatePhysics();
	}
	
	/**
	 * newPath holds a finished path until the next tick; targets is the path being followed and
	 * idx the next square to check on it.
	 */
	public List<SimpleSquare> newPath;
	public List<SimpleSquare> targets;
	public int idx = 0;
	
	public boolean setNewPath = false;
	
	@Override
	public void findNewTarget() {
		if (targets != null) {
			int size = targets.size();
			while (idx < size) {
				SimpleSquare s = targets.get(idx);
				if (s.holderObject != null && !s.holderObject.isDestroyed) {
					this.getAttackingComponent().target = s.holderObject;
					return;
				}
				idx++;
			}
		}
		List<TargetHouseModel> list = WorldModel.getInstance().targetHouses;
		if (list.size() > 0) {
			int i = MathUtils.random.nextInt(list.size());
			TargetHouseModel m = list.get(i);
			// t[0] and t[1] from the house's real-size rectangle serve as the path goal; the array
			// is returned to the pool afterwards as SizeConfig requires.
			float[] t = m.getCalculatedRS();
			AIProcessor.instance.calculatePathAsync(this, x, y, t[0], t[1], false, true, true);
			SizeConfig.recycle(t);
		}
	}

	@Override
	protected void createComponents() {
		components.add(new AttackingComponent());
		PathMovableComponent cmp = new PathMovableComponent(this);
		cmp.speed = 0.0006f;
		components.add(cmp);
		
		
		this.width *= 1.5f;
		this.height *= 1.5f;
		this.hp *= 2;
		this.maxHp *= 2;
	}

	@Override
	public void pathCalculated(List<SimpleSquare> path) {
		newPath = path;
		setNewPath = true;
	}
	
	@Override
	public void onAddedOnScreen() {
		super.onAddedOnScreen();
		this.findNewTarget();
	}

}
