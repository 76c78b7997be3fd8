/*
 * Pixel width and height of an uploaded texture, as returned by both load paths.
 */
package com.misabex.game.lordofmagic.res;

public class TextureInfo 
{
	public int w;
	public int h;
}
