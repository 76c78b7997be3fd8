/*
 * Groups animations by an integer type and forwards every per-frame query to the one chosen by
 * setAnimType. Loading and releasing cover all animations, while frame, ids, size and texture
 * coordinates come from current, so setAnimType must succeed before any getter is used.
 */
package com.misabex.game.lordofmagic.res;

import java.nio.FloatBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class MonsterAnimationResource extends GameTexResource 
{
	static final long serialVersionUID = 919063936826871846L;
	public transient HashMap<Integer, AnimationResource44> animations = new HashMap<Integer, AnimationResource44>();
	/**
	 * Null until setAnimType finds a key, and getters throw NullPointerException until then.
	 */
	AnimationResource44 current;
	
	public void setAnimType(Integer animType)
	{
		AnimationResource44 animation = animations.get(animType);
		// An unknown type leaves the previous current animation in place.
		if(animation != null)
		{
			current = animations.get(animType);
		}
	}
	
	@Override
	public void setFrameNumber(int frameNum)
	{
		// Forwards to current without calling super.
		current.setFrameNumber(frameNum);
	}
	
	@Override
	public int getFramesCount()
	{
		return current.getFramesCount();
	}

	@Override
	public void loadTexture(GL10 gl)
	{
		for(AnimationResource44 anim : animations.values())
		{
			anim.loadTexture(gl);
		}
	}

	@Override
	public int getTexRid() 
	{
		return current.getTexRid();
	}

	@Override
	public int getTexGLid() 
	{
		return current.getTexGLid();
	}
	
	@Override
	public void setTexGLid(int gId)
	{
		
	}

	@Override
	public void setTexRid(int rId) 
	{
		
	}
	
	@Override
	public FloatBuffer getTextCoord()
	{
		// Uses the current animation's flip flags instead of this object's own.
		return current.getTextCoord();
	}
	
	@Override
	public float[] getDT_OES_SizeParams()
	{
		return current.getDT_OES_SizeParams();
	}
	
	@Override
	public float getWidth()
	{
		return current.getWidth();
	}
	
	@Override
	public float getHeight()
	{
		return current.getHeight();
	}

	@Override
	public void release(GL10 gl)
	{
		for(AnimationResource44 res : animations.values())
		{
			res.release(gl);
		}
	}
}
