/*
 * Draws the tiled level background, either straight from its tiles or from a screen-sized texture
 * made once and then reused. drawFB_OES renders the tiles into an offscreen framebuffer when
 * GameConfig allows it, and falls back to direct rendering if that fails. draw renders the tiles
 * to the screen on the first call, copies the result into a texture, and blits that texture on
 * later calls. Both cache the result in the model's prerendered array, so a cached background is
 * reused until prerendered is cleared.
 */
package com.misabex.game.lordofmagic.ui.models;

import android.util.Log;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.physics.TileBackgroundModel;
import com.misabex.game.lordofmagic.physics.model.BackgroundTile;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public class BackgroundUI {

	public static void drawFB_OES(GL10 gl, TileBackgroundModel m) {
		if(GameConfig.isGL11FrameBufferSupported){
			// The first call after prerendered is cleared builds the offscreen copy; later calls
			// only blit it.
			if (m.prerendered == null) {
				try{
					GL11ExtensionPack gl11ep = (GL11ExtensionPack) gl;
					m.prerendered = GLDrawUtils.createRenderToTextureBuffer(gl);
					render(gl, m);
					// Binds framebuffer 0 again so the rest of the frame goes to the screen and
					// not into the background texture.
					gl11ep.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, 0);
				}catch(Exception ex){
					// Clearing the global flag sends this and every later call down the
					// direct-render branch, and this frame is still drawn by rendering the tiles
					// directly.
					GameConfig.isGL11FrameBufferSupported = false;
					Log.e("Logger","failed to render to GL11FrameBuffer!" ,ex);
					render(gl, m);
					return;
				}
			}
			
			// The background is opaque and fills the whole view, so blending is turned off for the
			// blit and turned back on for the sprites drawn after it.
			gl.glDisable(GL10.GL_BLEND);
			GLDrawUtils.drawTextureOES(gl, 0, 0, 0, Camera.viewWidth, Camera.viewHeight,
					m.prerendered[1]);
			gl.glEnable(GL10.GL_BLEND);
		}else{
			render(gl, m);
		}
	}
	
	
	public static void draw(GL10 gl, TileBackgroundModel m) {
		// On the first call the tiles are drawn straight to the screen and captured, so that frame
		// shows them without a texture blit.
		if (m.prerendered == null) {
			m.prerendered = createBGTextureAlternative(gl, m);			
		} else {
			gl.glDisable(GL10.GL_BLEND);
			GLDrawUtils.drawTextureOES(gl, 0, 0, 0, Camera.viewWidth, Camera.viewHeight,
					m.prerendered[0]);
			gl.glEnable(GL10.GL_BLEND);
		}
	}
	
	private static int[] createBGTextureAlternative(GL10 gl, TileBackgroundModel m){
		render(gl, m);
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);  
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
	    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
	    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
	    
	    // The storage is allocated at the next power of two above the view size, and only the
	    // lower-left viewWidth × viewHeight region is filled from the screen.
	    gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, MathUtils.getNextPower2(Camera.viewWidth),
				MathUtils.getNextPower2(Camera.viewHeight), 0, GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE, null);
	    gl.glCopyTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, 0, 0, Camera.viewWidth, Camera.viewHeight);
	   // Set Crop Rect (offsetS, offsetT, Width, Height).
		((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, new int[] {
			 0, 0, Camera.viewWidth, Camera.viewHeight }, 0);
		return textures;
	}
	
	public static void render(GL10 gl, TileBackgroundModel m) {
		
		ArrayList<BackgroundTile> list = m.tiles;
		// The first tile is stretched to the full view size as the base layer. An empty tile list
		// throws here.
		BackgroundTile bg = list.get(0);
		GLDrawUtils.drawTexElement(gl, bg.x, bg.y, 0, Camera.viewWidth, Camera.viewHeight, 0,
				bg.res.getTexGLid(), bg.texCoordinates.buffer);
		
		int size = list.size();
		for(int i = 1;i<size;i++){
			BackgroundTile r = list.get(i);
			// Tiles with their own texture coordinates are drawn from those coordinates; the rest
			// are drawn as whole resources.
			if(r.texCoordinates != null){
				GLDrawUtils.drawTexElement(gl, r.x, r.y, 0, r.width, r.height, 0, r.res.getTexGLid(), r.texCoordinates.buffer);
			}else{
				// The flip flags sit on the resource object, so they are copied from the tile
				// right before drawing; otherwise another tile's flip would carry over.
				r.res.flipX = r.flipX;
				r.res.flipY = r.flipY;
				GLDrawUtils.drawGameElement(gl, r.x, r.y, 0, r.width, r.height, 0, r.res);
			}
		}
	}
}
