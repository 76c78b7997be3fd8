package com.misabex.game.lordofmagic.physics.model.buffs;

import android.util.Log;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;

import javax.microedition.khronos.opengles.GL10;

/**
 * Buffs for creeps;
 * 
 * Works as buff/debuff when assigned and unassigned for individual creeps;
 * 
 * Its state advances only when update() is called.
 * 
 */
public abstract class CreepBuff extends ClonableElement {

	public static final byte TYPE_SLOW = 1;
	public static final byte TYPE_BURN = 2;
	public static final byte TYPE_AURA = 3;
	public static final byte TYPE_LICH_POWER = 4;

	/**
	 * A sentinel value that update() checks for and never decrements.
	 */
	public static final int LIFETIME_UNLIMITED = -666;

	public static int animSpeed = 3;

	/**
	 * Type of <b>current</b> buff (debuff)
	 */
	public byte buffType;
	/**
	 * Counts update() calls and drives the frame cadence. doCopy does not copy it, so a clone's
	 * cadence restarts.
	 */
	private int counter;
	/**
	 * Remaining update ticks; LIFETIME_UNLIMITED never expires
	 */
	public int lifetime;

	/**
	 * Creep attached to this buff
	 */
	public CreepModel t;

	protected GameTexResource resource;
	public int animIdx = 0;

	public CreepBuff(byte buffType, boolean clone) {
		super(ELEMENT_TYPE.NONE, clone);
		this.buffType = buffType;
	}

	public void setResource(int resourceId) {
		GameTexResource temp = GLTextures.getInstance().findTexResource(
				resourceId);
		if (temp == null) {
			// A missing texture is only logged, not thrown; resource keeps its previous value,
			// which may be null.
			Log.e("", "can not find resource: " + resourceId,
					new RuntimeException("Unexpected logic"));
		} else {
			resource = temp;
		}
	}

	public final GameTexResource getDrawResource() {
		// The frame is set just before returning because doCopy shares one resource object between
		// clones.
		prepareDrawResource();
		return resource;
	}

	/**
	 * Trying to prepare resource for drawing (set frame value)
	 */
	public void prepareDrawResource() {
		if (resource != null) {
			resource.setFrameNumber(animIdx);
		}
	}

	/**
	 * Updates buff state: animation frames; <br>
	 * <br>
	 * If return <b>false</b> buff must be removed from creep;
	 */
	public boolean update() {
		if (resource != null) {
			counter++;
			// The frame advances every animSpeed updates. With animSpeed 3 and 4 frames, the frame
			// changes on calls 3, 6, 9 and 12, and wraps from 3 back to 0.
			if (counter % animSpeed == 0) {
				animIdx++;
			}
			if (animIdx >= resource.getFramesCount()) {
				animIdx -= resource.getFramesCount();
			}
		}

		if (lifetime == LIFETIME_UNLIMITED) {
			return true;
		} else {
			// Post-decrement: a lifetime of N returns true N times, then false. Any other negative
			// value returns false at once.
			return lifetime-- > 0;
		}
	}

	/**
	 * Called before actual creep draw
	 * 
	 * @param gl
	 * @param m
	 */
	public void beforeCreepDraw(GL10 gl, BaseModel m) {
	}

	/**
	 * Called after actual creep draw
	 * 
	 * @param gl
	 * @param m
	 */
	public void afterCreepDraw(GL10 gl, BaseModel m) {

	}

	/**
	 * Called to activate buff (first time)
	 */
	public abstract void applyFirst();

	/**
	 * Called to restore parameters, that were modified with applyFirst()
	 */
	public abstract void restore();

	/**
	 * Sets lifetime as it was defined by default
	 */
	public abstract void restoreLifetime();

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + buffType;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CreepBuff other = (CreepBuff) obj;
		// Buffs of the same class and buffType are equal whatever their creep or lifetime.
		if (buffType != other.buffType)
			return false;
		return true;
	}

	@Override
	protected void doCopy(ClonableElement el) {
		super.doCopy(el);
		CreepBuff c = (CreepBuff) el;
		// The reference is shared, not duplicated, with the clone.
		c.resource = resource;
		c.buffType = buffType;
		c.animIdx = animIdx;
	}

}
