package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.buffs.AuraBuff;
import com.misabex.game.lordofmagic.physics.model.buffs.CreepBuff;
import com.misabex.game.lordofmagic.physics.model.components.AIMovableComponent;
import com.misabex.game.lordofmagic.physics.model.components.AttackingComponent;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.res.MonsterAnimationResource;
import com.misabex.game.lordofmagic.utils.CloneUtils;
import com.misabex.game.lordofmagic.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for enemy creeps: it adds hit points, a damage-absorbing shield, a directional animation
 * type, boss scaling and a list of timed buffs on top of the animated model. Each tick runs
 * components and animation first, then updates buffs and removes expired ones, then hands a creep
 * with negative hp to the post-physics step to be killed. Attack animations deal their damage when
 * they finish, through the attacking component. Subclasses build their components in
 * createComponents, which the constructor calls only for non-clone instances.
 */
public abstract class CreepModel extends AnimatedModel {
	
	static final long serialVersionUID = -1028326070604095947L;
	
	/**
	 * Loaded once when the class is loaded; getShieldRes retries the lookup if that first attempt
	 * found nothing.
	 */
	private static transient GameTexResource shieldRes = GLTextures.getInstance().findTexResource(R.drawable.shield);
	
	public float hp;
	
	public float maxHp;
	
	public float shieldHP = 0;
	
	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		CreepModel clone = (CreepModel) cloneElem;
		clone.hp = hp;
		clone.maxHp = maxHp;
		clone.animType = animType;
		clone.shieldHP = shieldHP;
		// Buffs are cloned into the copy's own list rather than shared.
		CloneUtils.cloneList(buffs, clone.buffs);
	}
	
	/**
	 * createComponents runs inside this constructor, before a subclass's own constructor body and
	 * field initializers, so it cannot rely on values those set.
	 */
	protected CreepModel(byte type, boolean isClone) {
		super(type, isClone);
		if (!isClone) {
			createComponents();
		}
	}
	
	public int prevAnim = -1;
	
	@Override
	protected void onEndAnimation() {
		super.onEndAnimation();
		if (animType == Constants.ANIM_TYPE.ATTACK_BACK || animType == Constants.ANIM_TYPE.ATTACK_FRONT
				|| animType == Constants.ANIM_TYPE.ATTACK_LEFT || animType == Constants.ANIM_TYPE.ATTACK_RIGHT) {
			AttackingComponent cmp = this.getAttackingComponent();
			if (cmp != null) {
				cmp.doAttack(this);
			}
		}
	}
	
	public static final int TYPE_NONE = 0;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	
	public int typeBoss = TYPE_NONE;
	
	/**
	 * Type 1 quadruples hp, type 2 multiplies it by eight; both scale size, speed the creep up by
	 * half and add an aura buff. Any other value only stores typeBoss.
	 */
	public void setBossType(int type) {
		typeBoss = type;
		switch (type) {
		case TYPE_1:
			// hp is reset to the new maximum, so a boss starts at full health, e.g. maxHp 100
			// becomes hp and maxHp 400.
			maxHp = hp = maxHp * 4;
			// Compound assignment casts back to int and truncates, e.g. width 45 becomes 54 and
			// width 47 becomes 56.
			width *= 1.2f;
			height *= 1.2f;
			getMovableComponent().speed *= 1.5f;
			applyBuff(new AuraBuff(false, TYPE_1));
			break;
		case TYPE_2:
			maxHp = hp = maxHp * 8;
			width *= 1.5f;
			height *= 1.5f;
			getMovableComponent().speed *= 1.5f;
			applyBuff(new AuraBuff(false, TYPE_2));
			break;
		}
	}
	
	/**
	 * Boxed type; comparing it with an int in changeAnim unboxes it, so values are compared, not
	 * references.
	 */
	public Integer animType = Constants.ANIM_TYPE.MOVE_FRONT;
	
	public static GameTexResource getShieldRes() {
		if (shieldRes == null) {
			shieldRes = GLTextures.getInstance().findTexResource(R.drawable.shield);
		}
		return shieldRes;
	}
	
	@Override
	public void onDealingDamage(BaseModel target) {
		getAttackingComponent().onDealingDamage(target, this);
	}
	
	@Override
	public void onDamage(float dmgValue, int dmgType, BaseModel dealer) {
		// && binds tighter than ||, so damage is raised when fire hits a slowed creep or ice hits
		// a burning one.
		boolean doubleDm = dmgType == Constants.MAGIC_SCHOOLS.FIRE && hasProperty(Constants.PROPERTIES.SLOWED)
				|| dmgType == Constants.MAGIC_SCHOOLS.ICE && hasProperty(Constants.PROPERTIES.BURN);
		if (doubleDm)
			dmgValue = SpellInfoCalculator.getFireAndIceDmg(dmgValue);
		
		// Shield takes damage first; e.g. shieldHP 5 and damage 8 leave shieldHP -3, which then
		// takes 3 from hp and resets the shield to 0.
		if (shieldHP <= 0) {
			hp -= dmgValue;
		} else {
			shieldHP -= dmgValue;
			
			// damage left over after the shield breaks goes to hp
			if (shieldHP < 0) {
				hp += shieldHP;
				shieldHP = 0;
			}
		}
		// hp of exactly 0 kills here, while the check in updatePhysics needs hp below 0.
		if (hp <= 0) {
			isActive = false;
			PhysicProcessor.postPhysics.killCreep(this);
		}
	}

	/**
	 * Picks a random target house, points both movement and attacks at it; with no houses nothing
	 * changes. The cast needs an AIMovableComponent.
	 */
	public void findNewTarget() {
		List<TargetHouseModel> list = WorldModel.getInstance().targetHouses;
		if (list.size() > 0) {
			int idx = MathUtils.random.nextInt(list.size());
			TargetHouseModel m = list.get(idx);
			AIMovableComponent c = ((AIMovableComponent)getMovableComponent());
			c.setNewTarget(m);
			this.getAttackingComponent().target = m;
		}
	}

	@Override
	public void updatePhysics() {
		super.updatePhysics();
		
		{
			// Expired buffs are collected first and removed after the loop, because removing
			// inside the index loop would shift the list and skip entries.
			int size = buffs.size();
			for (int i = 0; i < size; i++) {
				CreepBuff buff = buffs.get(i);
				if (buff != null) {
					boolean alive = buff.update();
					if (!alive) {
						toRemove.add(buff);
					}
				}
			}
			while (toRemove.size() > 0) {
				CreepBuff b = toRemove.remove(0); 
				removeBuff(b);
			}
		}
		
		{
			if (hp < 0) {
				isActive = false;
				PhysicProcessor.postPhysics.killCreep(this);
			}
		}
	}
	
	protected abstract void createComponents();
	
	public void changeAnim(int newAnimType) {
		// Only a real change of animation type restarts from frame 0, so repeating the current
		// type keeps the animation running.
		if (this.animType != newAnimType) {
			this.animType = newAnimType;
			animIndex = 0;
		}
	}
	
	public void onAddedOnScreen() {
		
	}
	
	@Override
	public void prepareDrawResource() {
		// The animation type is set before the base class sets the frame, since the frame index
		// belongs to the chosen animation.
		if (resource instanceof MonsterAnimationResource) {
			((MonsterAnimationResource) resource).setAnimType(animType);
		}
		super.prepareDrawResource();
	}
	
	public ArrayList<CreepBuff> buffs = new ArrayList<CreepBuff>(10);
	
	/**
	 * Temporary copy for processing buffs. 
	 */
	public ArrayList<CreepBuff> toRemove = new ArrayList<CreepBuff>(5); 
	
	/**
	 * A buff found by equals in the list only has its lifetime restored, so it does not stack; a
	 * new one is bound to this creep before applyFirst runs.
	 */
	public void applyBuff(CreepBuff newbuff) {
		int idx = buffs.indexOf(newbuff);
		if (idx != -1) {
			buffs.get(idx).restoreLifetime();
		} else {
			buffs.add(newbuff);
			newbuff.t = this;
			newbuff.applyFirst();
		}
	}
	
	/**
	 * restore runs after removal so the buff can undo what it applied.
	 */
	public void removeBuff(CreepBuff b) {
		buffs.remove(b);
		b.restore();
	}
	
	public void removeBuff(int idx) {
		CreepBuff b = buffs.remove(idx);
		b.restore();
	}
	
	/**
	 * removes all buffs
	 */
	public void removeBuffs() {
		// Works on a copy in toRemove so removing from buffs does not disturb the iteration, then
		// empties toRemove again.
		toRemove.addAll(buffs);
		for (int i = 0; i < toRemove.size(); i++) {
			CreepBuff buff = toRemove.get(i);
			removeBuff(buff);
		}
		toRemove.clear();
	}
	
	/**
	 * Replaces the resource with the one GLTextures now has under the same name; a null resource
	 * stays null.
	 */
	public void renewTexture() {
		if (resource != null) {
			resource = GLTextures.getInstance().findTexResource(resource.name);
		}
	}
}
