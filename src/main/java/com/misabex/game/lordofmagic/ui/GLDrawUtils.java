/*
 * Static helpers that issue OpenGL ES 1.x draw calls for textured quads, lines, triangle fans,
 * screen-space textures and an off-screen render target. Textured draws go through drawTexElement
 * or drawTexTrianglFan. These bind the texture and set the texture-coordinate pointer only when
 * the values differ from the cached currentTexRes and currentTexCoord, then pass on to drawElement
 * or drawTrianglFan. The caches and setVertexPointer are shared by all callers. Any method that
 * repoints the vertex array sets setVertexPointer back to true, and init clears the caches so the
 * next draw rebinds.
 */
package com.misabex.game.lordofmagic.ui;

import com.misabex.game.lordofmagic.Debug;
import com.misabex.game.lordofmagic.Logger;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public class GLDrawUtils {

	/**
	 * When true, drawElement points the vertex array at the shared quad before drawing. Methods
	 * that point it at another buffer set this true so the next quad does not reuse their
	 * vertices.
	 */
	public static boolean setVertexPointer;
	/**
	 * These hold the last texture coordinates and texture name set through this class, and
	 * comparing against them skips repeated GL calls. They go stale if GL state is changed outside
	 * these methods.
	 */
	public static FloatBuffer currentTexCoord;

	public static int currentTexRes;
	public static void init() {
		// -1 and null match no real texture or buffer, so the next draw always binds and sets its
		// pointer.
		currentTexRes = -1;
		currentTexCoord = null;
		setVertexPointer = true;
	}
	public static void drawModel(GL10 gl, BaseModel model) {
		drawGameElement(gl, model.x, model.y,  model.z, model.width, model.height, model.rotation,  model.getDrawResource());
	}
	public static void drawGameElement(GL10 gl, float x, float y, float z, float width, float height,  float rotation, GameTexResource res ) {
		// With no resource the draw is skipped and the exception is only logged, not thrown, so
		// the rest of the frame still draws.
		if(res == null){
			Logger.logExToFile(new RuntimeException("null draw res!"));
		}else{
			drawTexElement(gl, x, y, 0, width, height, rotation, res.getTexGLid(), res.getTextCoord());
    		
    		Debug.onDrawGameElement(gl,x,y,width,height,rotation, res);
		}
		
	}
	
	
	public static void drawTexElement(GL10 gl, float x, float y, float z, float width, float height, float rotation, int textureRes, FloatBuffer texCoord){
		if(textureRes != currentTexRes){
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureRes);
			currentTexRes = textureRes;
		}
		if(currentTexCoord != texCoord){
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoord);
			currentTexCoord = texCoord;
		}
		drawElement(gl, x, y, z, width, height, rotation);
	}
	public static void drawElement(GL10 gl, float x, float y, float z, float width, float height,  float rotation ) {
		// Push and pop keep this quad's transform out of the caller's modelview matrix. Scale is
		// applied last, so width and height stretch the quad along its own axes before it is
		// rotated and moved to (x, y, z). Identity rotation and scale are skipped.
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		if(rotation != 0){
			gl.glRotatef(rotation, 0,0, 1);
		}
		if(width != 1f || height != 1f){
			gl.glScalef(width,height,1);
		}
		if(setVertexPointer){
	        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, GLDrawConstants.vertexBuffer0_5);
		}

	    // Draw the vertices as triangle strip
	    gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	    
	    gl.glPopMatrix();
	}

	public static void drawTextureOES(GL10 gl, float x, float y, float z, float w, float h, int glId){
		// A zero width or height would draw nothing, so the bind is skipped too. The cast needs a
		// context implementing GL11Ext.
		if(w == 0 || h==0){
			return;
		}
		if(glId != currentTexRes){
			gl.glBindTexture(GL10.GL_TEXTURE_2D, glId);
	        currentTexRes = glId;
		}
		GL11Ext gl11Ext = (GL11Ext) gl;
		gl11Ext.glDrawTexfOES(x, y, z, w, h);
	}
	public static void drawMapOverscroll(GL10 gl, float x, float y, float w, float h, float rotation){
		// Draws an untextured, per-vertex coloured rectangle, then restores texturing and turns
		// the colour array off at the end. A 2-unit orange strip is then drawn along the edge
		// chosen by rotation, with its centre offset h/2-1 from the rectangle's centre. For
		// rotation 0, y=100 and h=50 the strip centre is at y=124. At ±90 the offset moves to x
		// because the rectangle is turned, and any other rotation draws only the gradient.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, GLDrawConstants.gradOrangeWhiteBuffer);
		drawElement(gl, x, y, 0, w, h, rotation);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, GLDrawConstants.orangeBuffer);
		switch((int)rotation){
		case 0:
			drawElement(gl, x, y+h/2f-1, 0, w, 2, rotation);
			break;
		case -90:
			drawElement(gl, x+h/2f-1, y, 0, w, 2, rotation);
			break;
		case 180:
			drawElement(gl, x, y-h/2f+1, 0, w, 2, rotation);
			break;
		case 90:
			drawElement(gl, x-h/2f+1, y, 0, w, 2, rotation);
			break;
		}
		
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
	/**
	 * Returns {framebuffer name, texture name}. The framebuffer is left bound, so later draws
	 * render into the 512x1024 texture until the caller binds another one. The crop rectangle is
	 * set to the camera view size so the texture can be drawn back with drawTextureOES. Throws if
	 * the framebuffer is incomplete.
	 */
	public static int[] createRenderToTextureBuffer(GL10 gl){
        GL11ExtensionPack gl11ep = (GL11ExtensionPack) gl;
        int[] buffer = new int[2];
        IntBuffer intBuffer = WDUtils.intBuffer(4);
        // Generate the framebuffer
        gl11ep.glGenFramebuffersOES(1, intBuffer);
        buffer[0] = intBuffer.get(0);
        // Bind the framebuffer
        gl11ep.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, buffer[0]);

        // Generate a texture to hold the colour buffer
        gl.glGenTextures(1, buffer, 1); // Get the texture handler

        // Create the colour buffer
        gl.glBindTexture(GL10.GL_TEXTURE_2D,buffer[1]);
        // The texture was bound directly, so the cache is updated to match.
        currentTexRes = buffer[1];

        // Allocates a 512x1024 RGBA texture with no initial data.
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, 512, 1024, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);

        // Setup filtering
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

        // Crop rectangle covering the view, used when drawing with glDrawTexOES
        GL11 gl11 = (GL11)gl;
        int[] rect = new int[]{0,0,Camera.viewWidth,Camera.viewHeight};
        gl11.glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, rect, 0);

        // Link the colour buffer to the framebuffer
        gl11ep.glFramebufferTexture2DOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, GL11ExtensionPack.GL_COLOR_ATTACHMENT0_OES,
                        GL10.GL_TEXTURE_2D, buffer[1], 0);

        // Always check that our framebuffer is ok
        int status = gl11ep.glCheckFramebufferStatusOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES);
        if(status != GL11ExtensionPack.GL_FRAMEBUFFER_COMPLETE_OES) {
                throw new RuntimeException("Framebuffer is not complete: " + Integer.toHexString(status));
        }
		return buffer;
	}
	/**
	 * Reused by every drawLine call. Only the first four floats (two 2D points) are written, and
	 * the position is rewound so GL reads from the start.
	 */
	static FloatBuffer linebuff = WDUtils.floatBuffer(16);
	public static void drawLine(GL10 gl, float x, float y, float x2, float y2, float width){
		linebuff.position(0);
		linebuff.put(x);
		linebuff.put(y);
		linebuff.put(x2);
		linebuff.put(y2);
		linebuff.position(0);
		// Lines are drawn untextured. The vertex pointer now refers to linebuff, which is why
		// setVertexPointer is set true afterwards.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, linebuff);
		gl.glLineWidth(width);
		gl.glDrawArrays(GL10.GL_LINES, 0, 2);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		setVertexPointer = true;
    }
	public static void drawTexColorTrianglFan(GL10 gl, FloatBuffer coordBuff, FloatBuffer texBuff, FloatBuffer colorBuff, int texGlId){
		// The colour array is on only for this fan, so later quads are not tinted by colorBuff.
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuff);
		drawTexTrianglFan(gl,coordBuff,texBuff,texGlId);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}
    public static void drawTexTrianglFan(GL10 gl, FloatBuffer coordBuff, FloatBuffer texBuff, int texGlId){
    	if(texGlId != currentTexRes){
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texGlId);
			currentTexRes = texGlId;
		}
		if(currentTexCoord != texBuff){
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuff);
			currentTexCoord = texBuff;
		}
    	drawTrianglFan(gl, coordBuff);
    }
    public static void drawTrianglFan(GL10 gl, FloatBuffer coordBuff){
    	gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuff);
    	GLDrawUtils.setVertexPointer = true;
    	// The vertex count comes from the buffer's capacity, not its position. For example, a
    	// capacity of 10 floats draws 5 vertices. The overload below takes an explicit count
    	// instead.
    	int count = coordBuff.capacity()/2;
    	gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, count);
    }
    public static void drawTrianglFan(GL10 gl, FloatBuffer coordBuff, int count){
    	gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuff);
    	GLDrawUtils.setVertexPointer = true;
    	gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, count);
    }
}
