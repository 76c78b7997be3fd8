/*
 * A frame sequence whose frames are separate ImageTexResource objects; frameNum selects whose ids,
 * size and crop array the getters return. Loading and releasing act on every frame.
 */
package com.misabex.game.lordofmagic.res;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class LinkedImageTextResource extends GameTexResource 
{
	static final long serialVersionUID = -2717796977030303829L;
	/**
	 * Transient and empty at construction, so frames must be added before loading.
	 */
	public transient ArrayList<ImageTexResource> images = new ArrayList<ImageTexResource>();
	int frameNum;
	
	public LinkedImageTextResource(String resName)
	{
		name = resName;
	}
	
	@Override
	public void setFrameNumber(int frameNum)
	{
		super.setFrameNumber(frameNum);
		// No range check: a number at or above images.size() makes the getters throw
		// IndexOutOfBoundsException.
		this.frameNum = frameNum;
	}
	
	@Override
	public int getFramesCount()
	{
		return images.size();
	}

	@Override
	public void loadTexture(GL10 gl) 
	{
		for(ImageTexResource r : images)
		{
			r.loadTexture(gl);
		}
	}

	@Override
	public int getTexGLid() 
	{
		return images.get(frameNum).getTexGLid();
	}

	@Override
	public int getTexRid() 
	{
		return images.get(frameNum).getTexRid();
	}
	
	/**
	 * Left empty because the ids belong to the individual frames.
	 */
	@Override
	public void setTexGLid(int gId)
	{
		
	}

	@Override
	public void setTexRid(int rId) 
	{
		
	}
	
	@Override
	public float[] getDT_OES_SizeParams()
	{
		return images.get(frameNum).getDT_OES_SizeParams();
	}
	
	@Override
	public float getWidth()
	{
		return images.get(frameNum).getWidth();
	}
	
	@Override
	public float getHeight()
	{
		return images.get(frameNum).getHeight();
	}

	@Override
	public void release(GL10 gl) 
	{
		for(ImageTexResource res : images)
		{
			res.release(gl);
		}
	}
}
