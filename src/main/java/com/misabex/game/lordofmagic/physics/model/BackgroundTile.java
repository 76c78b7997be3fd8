/*
 * Serializable record of one background map tile: its texture, position, pixel size, flip flags,
 * collision size, whether units may walk through it, and its texture coordinates.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.physics.realsize.SizeConfig;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.utils.SerialisableFloatBufferWrapper;

import java.io.Serializable;

public class BackgroundTile implements Serializable{
	public GameTexResource res;
	public boolean canWalkThrough = false;
	
	public boolean flipX = false;
	public boolean flipY = false;
	
	public float x;
	public float y;
	public int width;
	public int height;
	
	public SizeConfig realSize;
	
	public SerialisableFloatBufferWrapper texCoordinates;
}
