/*
 * A single-frame texture that owns one GL texture name and records its pixel size when loaded.
 */
package com.misabex.game.lordofmagic.res;

import javax.microedition.khronos.opengles.GL10;

public class ImageTexResource extends GameTexResource
{		
	static final long serialVersionUID = 7810814344716686499L;
	/**
	 * Transient, so a deserialized instance has a null config that must be set again before
	 * loadTexture.
	 */
	public transient GLTextureConfig config;
	public int rid;
	public int glId;
	public float[] dtOESsizeConf;
	
	public ImageTexResource(int rid, String name, GLTextureConfig config)
	{
		this.rid = rid;
		this.config = config;
		this.name = name;
	}
	
	public void loadTexture(GL10 gl)
	{
		int textures[] = new int[1];
		// Each call generates a new GL name; a previously generated one is not deleted here.
		gl.glGenTextures(1, textures, 0);
		glId = textures[0];
		
		TextureInfo texInfo = processResource(config, gl, rid, glId, name);
		
		w = texInfo.w;
		h = texInfo.h;
		
		// A 128 by 64 texture gives {0, 0, 128, 64}; the array stays null until the first load.
		dtOESsizeConf = new float[] { 0, 0, w, h };
	}
	
	@Override
	public int getTexRid() 
	{
		return rid;
	}
	
	@Override
	public int getTexGLid() 
	{
		return glId;
	}
	
	@Override
	public void setTexGLid(int gId)
	{
		this.glId = gId;
	}
	
	@Override
	public void setTexRid(int rId) 
	{
		this.rid = rId;
	}
	
	@Override
	public int getFramesCount()
	{
		return 1;
	}
	
	@Override
	public void setFrameNumber(int frameNum)
	{
		super.setFrameNumber(frameNum);
		// Only frame 0 exists, and any other number throws.
		if(frameNum != 0)
		{
			throw new RuntimeException("Unexpected logic");
		}
	}
	
	@Override
	public float[] getDT_OES_SizeParams()
	{
		return dtOESsizeConf;
	}
	
	@Override
	public float getWidth()
	{
		return w;
	}
	
	@Override
	public float getHeight()
	{
		return h;
	}

	@Override
	public void release(GL10 gl) 
	{
		gl.glDeleteTextures(	1,
								new int[] {getTexGLid()},
								0	);
	}
}
