/*
 * Holds texture filter and wrap settings and applies them to the currently bound 2D texture. When
 * texCropOES is set, it also sets the OES crop rectangle.
 */
package com.misabex.game.lordofmagic.res;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class GLTextureConfig implements Cloneable {

	public boolean isCompressed = true;
	public boolean texCropOES;

	public float minFilter;
	public float maxFilter;
	public float texWrapS;
	public float texWrapT;

	public GLTextureConfig(float minFilter, float maxFilter, float texWrapS,
			float texWrapT) {
		this.minFilter = minFilter;
		this.maxFilter = maxFilter;
		this.texWrapS = texWrapS;
		this.texWrapT = texWrapT;
	}

	public void execConfig(GL10 gl) {
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				minFilter);
		// maxFilter is passed as the magnification filter.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				maxFilter);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, texWrapS);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, texWrapT);
		if (texCropOES) {
			// The cast needs a GL11 context; a plain GL10 would throw ClassCastException.
			GL11 gl11 = (GL11) gl;
			int crop[] = new int[4];

			// The crop starts at 0,0 (the array defaults) and spans 128x128.
			crop[2] = 128;
			crop[3] = 128;
			gl11.glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES,
					crop, 0);
		}

	}

	@Override
	protected GLTextureConfig clone() {
		// The copy keeps only the four constructor values, so isCompressed resets to true and
		// texCropOES to false.
		return new GLTextureConfig(minFilter, maxFilter, texWrapS, texWrapT);
	}

}
