/*
 * Texture size plus the compressed bytes and their byte count handed to glCompressedTexImage2D.
 */
package com.misabex.game.lordofmagic.res;

import java.nio.ByteBuffer;

public class PalettedTextureInfo extends TextureInfo
{		
	public int size;
	public ByteBuffer data;
}
