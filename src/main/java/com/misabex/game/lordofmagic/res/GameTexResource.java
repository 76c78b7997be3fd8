/*
 * Base class for drawable texture resources: subclasses supply loading, GL and resource ids, frame
 * count and size, while this class picks a shared texture-coordinate buffer from the flip flags.
 * processResource binds a GL texture, uploads either a paletted compressed texture read by name or
 * a decoded bitmap read by resource id, and then applies the texture config.
 */
package com.misabex.game.lordofmagic.res;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.Logger;
import com.misabex.game.lordofmagic.OpenGLActivity;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class GameTexResource implements Serializable
{
	static final long serialVersionUID = -6091428325084669390L;
	public boolean flipX;
	public boolean flipY;
	public String name;
	protected int w;
	protected int h;
	
	public abstract void loadTexture(GL10 gl);
	public abstract int getTexRid();
	public abstract int getTexGLid();
	
	public abstract void setTexGLid(int gId);
	public abstract void setTexRid(int rId);
	
	public abstract int getFramesCount();
	public void setFrameNumber(int frameNum){}
	
	public abstract float[] getDT_OES_SizeParams();
	public abstract float getWidth();
	public abstract float getHeight();
	public abstract void release(GL10 gl);
	
	public FloatBuffer getTextCoord()
	{
		FloatBuffer texCoord;
		// The four flag combinations are all handled, so the final else cannot be reached.
		if(flipX == false && flipY == false)
		{
			texCoord = GLDrawConstants.commonBuffTex;
		}
		else if(flipX == true && flipY == true)
		{
			texCoord = GLDrawConstants.commonBuffTexFlipXFlipY;
		}
		else if(flipX == true)
		{
			texCoord = GLDrawConstants.commonBuffTexFlipX;
		}
		else if(flipY == true)
		{
			texCoord = GLDrawConstants.commonBuffTexFlipY;
		}
		else
		{
			throw new RuntimeException("Unexpected logic");
		}
		return texCoord;
	}
	
	public final TextureInfo processResource(GLTextureConfig config, GL10 gl, int rId, int textureId, String textureName)
	{
		// Binding first makes both the upload and execConfig act on textureId.
		gl.glBindTexture( GL10.GL_TEXTURE_2D, textureId );
		
		// A zero rId is only logged; loading still proceeds.
		if (rId == 0)
		{
			Logger.logExToFile( new RuntimeException("null rId for res: " + textureName) );
		}
		
		TextureInfo texInfo;
		
		// The paletted path needs both device support and a compressed config, and it ignores rId.
		if(GameConfig.isCompressedPalleteSupported && config.isCompressed)	
		{ 
			texInfo = loadPalettedTexture(gl, rId, textureName);
		}		
		else								
		{
			texInfo = loadBmp(gl, rId, textureName);
		}
		
		// Only the paletted path returns null, when its exception is caught; a bitmap failure
		// propagates as its own exception.
		if (texInfo == null) 
		{
			throw new RuntimeException("can't load resources!");
		}
		
		config.execConfig(gl);
		
		return texInfo;
	}
	
	private PalettedTextureInfo loadPalettedTexture(GL10 gl, int rId, String name)
	{
		PalettedTextureInfo texInfo = null;
		try {
			// size is the byte count of data, passed unchanged to glCompressedTexImage2D.
			texInfo = WDUtils.loadCompressedTexture(name);
			gl.glCompressedTexImage2D(	GL10.GL_TEXTURE_2D,
										0, 
										GL10.GL_PALETTE8_RGBA8_OES,
										texInfo.w,
										texInfo.h,
										0,
										texInfo.size,
										texInfo.data	);
		} catch (Exception e) {
			Logger.logExToFile(e);
			texInfo = null;
		}
		return texInfo;
	}
	
	private TextureInfo loadBmp(GL10 gl, int rId, String name)
	{
		Bitmap bmp = WDUtils.loadBmp(OpenGLActivity.instance.getResources(), rId);
		
		GLUtils.texImage2D(	GL10.GL_TEXTURE_2D, 0, bmp, 0 );
		
		TextureInfo texInfo = new TextureInfo();
		texInfo.w = bmp.getWidth();
		texInfo.h = bmp.getHeight();
		// Width and height are read before recycling; the pixels are no longer needed once the
		// upload is done.
		bmp.recycle();
		
		return texInfo;
	}
	
	/**
	 * Default serialization; transient fields in subclasses come back null or empty.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
	        in.defaultReadObject();
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException 
	{
	        out.defaultWriteObject();
	}
}
