/*
 * Base for game objects in the physics world: it holds position, size, rotation, texture and
 * animation frame, plus a list of components that updatePhysics steps in list order on each tick.
 * Drawing goes through getDrawResource, which first pushes this model's frame and flip flags into
 * the texture resource, so the resource has to be prepared right before each draw. Status flags
 * live in the 64-bit properties mask. doCopy makes a copy whose coordinates and sizes are scaled
 * to screen pixels, while getNewFullClone keeps the model's own units and also copies movement
 * state.
 */
package com.misabex.game.lordofmagic.physics.model;

import android.util.Log;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.RecycledObjFactory;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.model.components.AbstractModelComponent;
import com.misabex.game.lordofmagic.physics.model.components.AttackingComponent;
import com.misabex.game.lordofmagic.physics.model.components.MovableComponent;
import com.misabex.game.lordofmagic.physics.model.components.SpellAttackingComponent;
import com.misabex.game.lordofmagic.physics.realsize.RealSizeManager;
import com.misabex.game.lordofmagic.physics.realsize.SizeConfig;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.Camera;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public abstract class BaseModel extends ClonableElement {
	
	/**
	 * Components run in list order on each updatePhysics call, so a component added earlier sees
	 * the model before later ones change it.
	 */
	public ArrayList<AbstractModelComponent> components = new ArrayList<AbstractModelComponent>();
	
	public short id;
	
	public float x;
	
	public float y;
	
	public float z;
	
	public float rotation;
	
	public int width = Constants.MODEL_SIZE;
	public int height = Constants.MODEL_SIZE;
	
	public boolean isActive = true;
	
	public boolean isDestroyed = false;
	
	/** real size of model (rect) */
	public SizeConfig realSize = RealSizeManager.instance.defaultSC;
	
	public boolean flipX = false;
	public boolean flipY = false;
	
	protected GameTexResource resource;
	
	public byte animIndex = 0;
	
	/**
	 * Bit property
	 */
	public long properties = 0;

	/**
	 * Whether object is participate in path finding while path finding. 
	 * For example: mountain is active for cross, but it is non active object
	 * for path finding. mountain is also hide models such as: creeps, projectiles...
	 */
	public boolean isActiveForPathFind = true;
	
	/**
	 * Whether this model can be destroyed or not.
	 */
	public boolean canBeDestroyed = true;
	
	/**
	 * Resets state so a recycled object can be reused; position, size, id, type and resource are
	 * left untouched and must be set by whoever takes the object.
	 */
	public void clear() {
		rotation = 0;
		
		isActive = true;
		
		isDestroyed = false;
		
		realSize = RealSizeManager.instance.defaultSC;
		flipX = false;
		flipY = false;
		animIndex = 0;
		
		// Each component resets its own state; the list itself is kept, so the same components
		// serve the next use.
		if (components != null) {
			int size = components.size();
			for (int i = 0; i < size; i++) {
				components.get(i).clear();
			}
		}
		
		properties = 0;
	}
	
	@Override
	public BaseModel clone() {
		return (BaseModel) super.clone();
	}

	public BaseModel(byte type, boolean clone) {
		super(type, clone);
	}

	/**
	 * Looks the texture up by name; on a miss it only logs, leaving the old resource and realSize
	 * in place.
	 */
	public void setResource(String resName) {
		GameTexResource texResource = GLTextures.getInstance().findTexResource(resName);
		if (texResource == null) {
			Log.e("", "can not find resource: " + resName, new RuntimeException("Unexpected logic"));
		} else {
			setResource(texResource);
		}
	}
	
	public void setResource(int resId) {
		GameTexResource texResource = GLTextures.getInstance().findTexResource(resId);
		if (texResource == null) {
			Log.e("", "can not find resource: " + resId, new RuntimeException("Unexpected logic"));
		} else {
			setResource(texResource);
		}
	}
	
	public void setResource(GameTexResource res) {
		this.resource = res;
		// The collision rectangle is looked up by the texture name, so changing the texture also
		// changes the hit box.
		this.realSize = RealSizeManager.instance.get(res.name);
	}
	
	public final GameTexResource getDrawResource() {
		prepareDrawResource();
		return resource;
	}
	
	private static final String COMPONENT_NOT_FOUND = "Can not find movable component for: "; 
	
	public final GameTexResource getTexResource() {
		return resource;
	}
	
	/**
	 * The resource can be held by several models (doCopy hands the same reference to the copy), so
	 * frame and flips are written right before use rather than stored in it once.
	 */
	public void prepareDrawResource() {
		if (resource != null) {
			resource.setFrameNumber(animIndex);
			resource.flipX = flipX;
			resource.flipY = flipY;
		}
	}
	
	/**
	 * returns calculated real size rect with scale in matrix (value pixels).
	 * WARNING: use <b><i>SizeConfig.recycle()</i></b> to pool this array.
	 */
	public float[] getCalculatedRS() {
		return realSize.getCalculated(x, y, width, height);
	}
	
	/**
	 * returns calculated real size rect with scale in matrix (full pixels).
	 * WARNING: use <b><i>SizeConfig.recycle()</i></b> to pool this array.
	 */
	public float[] getCalculatedFullRS() {
		// Normalized position is scaled by the view size and model size by GameConfig.msm before
		// the rectangle is computed.
		return realSize.getCalculatedFullCord(x * Camera.viewWidth, y * Camera.viewHeight, 
				width * GameConfig.msm, height * GameConfig.msm);
	}
	
	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		BaseModel clone = ((BaseModel) cloneElem);
		clone.id = id;
		// Position is turned from normalized units into pixels, e.g. x 0.5 with a view width of
		// 800 becomes 400.
		clone.x = x * Camera.viewWidth;
		clone.y = y * Camera.viewHeight;
		clone.z = z * Camera.viewZHeight;
		clone.rotation = rotation;
		// The cast truncates: width 64 with msm 1.5 gives 96, but width 65 gives 97 rather than
		// 97.5.
		clone.width = (int) (width * GameConfig.msm);
		clone.height = (int) (height * GameConfig.msm);
		clone.type = type;
		
		clone.flipX = flipX;
		clone.flipY = flipY;
		clone.resource = resource;
		clone.animIndex = animIndex;
		clone.properties = properties;
		clone.realSize = realSize;
	}
	
	/**
	 * Takes a pooled object for this type, runs doCopy, then overwrites size and position with the
	 * unscaled values, so the result stays in model units; it also copies movement state, which
	 * needs both objects to carry a MovableComponent.
	 */
	public BaseModel getNewFullClone() {
		BaseModel clone = RecycledObjFactory.get(type);
		doCopy(clone);
		
		clone.width = width;
		clone.height = height;
		
		clone.x = x;
		clone.y = y;
		clone.z = z;
		getMovableComponent().doCopy(clone.getMovableComponent());
		return clone;
	}
	
	
	/**
	 * Returns the first MovableComponent in list order, or null when there is none.
	 */
	public MovableComponent getMovableComponent() {
		int size = components.size();
		for (int i = 0; i < size; i++) {
			AbstractModelComponent cmp = components.get(i);
			if (cmp instanceof MovableComponent) {
				return (MovableComponent) cmp;
			}
		}
		return null;
	}
	
	/**
	 * Removes only the first MovableComponent found; the break also stops the loop from indexing
	 * past the shortened list.
	 */
	public void removeMovableComponent() {
		int size = components.size();
		for (int i = 0; i < size; i++) {
			AbstractModelComponent cmp = components.get(i);
			if (cmp instanceof MovableComponent) {
				components.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Unlike getMovableComponent, a missing component throws instead of returning null.
	 */
	public AttackingComponent getAttackingComponent() {
		int size = components.size();
		for (int i = 0; i < size; i++) {
			AbstractModelComponent cmp = components.get(i);
			if (cmp instanceof AttackingComponent) {
				return (AttackingComponent) cmp;
			}
		}
		throw new RuntimeException(COMPONENT_NOT_FOUND + this);
	}
	
	public SpellAttackingComponent getSpellAttackingComponent() {
		int size = components.size();
		for (int i = 0; i < size; i++) {
			AbstractModelComponent cmp = components.get(i);
			if (cmp instanceof SpellAttackingComponent) {
				return (SpellAttackingComponent) cmp;
			}
		}
		throw new RuntimeException(COMPONENT_NOT_FOUND + this);
	}
	
	public void updatePhysics() {
		int size = components.size();
		for (int i = 0; i < size; i++) {
			components.get(i).updatePhysics(this);
		}
	}
	
	public void onDamage(float dmgValue, int dmgType, BaseModel dealer) {
		
	}
	
	public void onDealingDamage(BaseModel target) {
		
	}
	
	public void afterDealingDamage(BaseModel target) {
		
	}
	
	public void onAddedToScreen() {
		
	}
	
	/**
	 * True if any bit of pr is set, so a mask of several flags matches when just one of them is
	 * present.
	 */
	public boolean hasProperty(long pr) {
		return (properties & pr) != 0;
	}
	
	public void setProperty(long pr) {
		properties |= pr;
	}
	
	public void removeProperty(long pr) {
		// XOR with all ones gives the bitwise complement of pr, so this clears exactly pr's bits,
		// e.g. properties 0b0110 with pr 0b0010 leaves 0b0100.
		properties &= 0xFFFFFFFFFFFFFFFFl ^ pr;
	}
	
	/**
	 * Only default field serialization is used; transient and static fields are not restored here.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}
	

}
