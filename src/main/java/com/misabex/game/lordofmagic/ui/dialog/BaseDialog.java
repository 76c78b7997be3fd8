/*
 * Draws a rectangular dialog with OpenGL ES 1.0: a tinted background, a border made of four strips
 * and four corners, and a list of image buttons. x and y are fractions of the camera view that
 * place the dialog's center (fx, fy), and w and h are scaled by GameConfig.msm into fw and fh.
 * Each draw call steps the optional fade-in, then calls doBeforeDraw, draws the background, calls
 * doDrawContent, then draws the frame and buttons, and finally calls doAfterDraw. Subclasses
 * override these three hooks. onShow routes button input to this dialog through
 * InputController.instance.dialogController, and onDismiss clears it.
 */
package com.misabex.game.lordofmagic.ui.dialog;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.input.ButtonInputController;
import com.misabex.game.lordofmagic.input.InputController;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class BaseDialog {
	/**
	 * Added to alphaMultipl on each draw while fading in; starting from 0 it reaches 1 after 60
	 * draws (60 × 0.016666668 ≈ 1.0).
	 */
	protected static final float ALPHA_DIFF = 0.016666668f;
	public static final float BG_ALPHA = 0.8f;
	
	public static final GameTexResource resBorder = GLTextures.getInstance().findTexResource(R.drawable.dialog_border);
	/**
	 * Both textures are looked up once when the class loads and are shared by every dialog; draw
	 * changes the corner's flip flags on each use.
	 */
	public static final GameTexResource resCorner = GLTextures.getInstance().findTexResource(R.drawable.dialog_corner);
	/**
	 * Border strip thickness: the border texture width divided by 1.5, then scaled by msm. For
	 * example, a 24-wide texture with msm 1.5 gives 24.
	 */
	protected static final float BORDER_W = resBorder.getWidth() / 1.5f * GameConfig.msm;

	/**
	 * The ButtonInputController made in onShow holds this same list object, so buttons added later
	 * still receive input.
	 */
	public ArrayList<ImgButton> buttons = new ArrayList<ImgButton>();

	/** Alpha multiplyer. */
	public float alphaMultipl = 1f;
	
	/** Draw the background with fade-in effect. */
	private boolean fadeIn = false;
	
	/**
	 * x and y are view fractions for the center (0.5 is the middle); w and h are unscaled sizes.
	 * draw does not read them, so change them through setCoordinates.
	 */
	public float x, y, w, h;

	protected FloatBuffer texCoord;
	/**
	 * Derived from x, y, w, h: the center in view units and the scaled size. The constructor and
	 * setCoordinates recompute them together.
	 */
	protected float fx, fy, fw, fh;
	/**
	 * Texture coordinates that tile the border texture along a strip of length fh - borderDiff.
	 */
	private FloatBuffer borderTC;
	/**
	 * Background color; its alpha is multiplied by alphaMultipl when drawn.
	 */
	private float bgColorR, bgColorG, bgColorB, bgColorA;
	
	public BaseDialog(float x, float y, float w, float h) {
	    this.x = x;
	    this.y = y;
	    this.w = w;
	    this.h = h;
	    texCoord = GLDrawConstants.generateTexCoord(w * GameConfig.msm, h * GameConfig.msm, 64f, 64f);

        fx = Camera.viewWidth * x;
        fy = Camera.viewHeight * y;

        fw = GameConfig.msm * w;
        fh = GameConfig.msm * h;
        
        // Corner inset of 16 × 2/3 ≈ 10.67, scaled by msm. It shortens the background and the
        // border strips so the corners cover their ends.
        float borderDiff = (16f * 2f / 3f) * GameConfig.msm;
        
        borderTC = GLDrawConstants.generateTexCoord(1f, (fh - borderDiff), 1f, resBorder.getHeight());
        
        setColor(29f / 255f, 43f / 255f, 52f / 255f, BG_ALPHA);
	}
	
	/**
	 * Restarts the ramp at 0; draw then raises it by ALPHA_DIFF per call until it reaches 1.
	 */
	public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
        alphaMultipl = 0f;
    }
	
	public void setColor(float r, float g, float b, float a) {
		bgColorR = r;
		bgColorG = g;
		bgColorB = b;
		bgColorA = a;
	}
	
	public void setCoordinates(float x, float y, float w, float h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
        fx = Camera.viewWidth * x;
        fy = Camera.viewHeight * y;

        fw = GameConfig.msm * w;
        fh = GameConfig.msm * h;
        
        // Same result as the constructor's call, since w × msm equals fw.
        texCoord = GLDrawConstants.generateTexCoord(fw, fh, 64f, 64f);
        
        float borderDiff = (16f * 2f / 3f) * GameConfig.msm;
        borderTC = GLDrawConstants.generateTexCoord(1f, (fh - borderDiff), 1f, resBorder.getHeight());
	}
	
	/**
	 * To be called when the dialog has been shown.
	 */
	public void onShow() {
		// Replaces any controller already installed, so only the latest shown dialog receives
		// button input.
		ButtonInputController c = new ButtonInputController();
        InputController.instance.dialogController = c;
        c.buttons = this.buttons;
	}
	
	/**
	 * Draw this dialog!
	 */
	public final void draw(GL10 gl) {
        if (fadeIn) {
            alphaMultipl += ALPHA_DIFF;
            // Publishing the alpha lets restoreColor calls inside the hooks fade the content along
            // with the background.
            GLDrawConstants.restoreColorAlpha = alphaMultipl;
            // The fade stops at the first value of 1 or more, which may slightly overshoot 1.
            if (alphaMultipl >= 1f) {
                fadeIn = false;
            }
        }
            
        doBeforeDraw(gl);
        float borderDiff = (16f * 2f / 3f) * GameConfig.msm;
        
        // a colored square as background of the dialog
        gl.glDisable(GL10.GL_TEXTURE_2D);
        
        // Texturing is off here, so the quad is a flat color.
        gl.glColor4f(bgColorR, bgColorG, bgColorB, bgColorA * alphaMultipl);

        GLDrawUtils.drawElement(gl, fx, fy, 0f, (fw - borderDiff), (fh - borderDiff), 0f);
        
        gl.glEnable(GL10.GL_TEXTURE_2D);
        
        // Resets the color after glColor4f so the content is not tinted with the background color.
        GLDrawConstants.restoreColor(gl);
        // Content is drawn before the frame so the borders and corners overlap its edges.
        doDrawContent(gl);
        
        // draw borders and corners
        GLDrawUtils.drawTexElement(gl, fx, fy + (fh - BORDER_W) / 2f, 0f, BORDER_W, (fw - borderDiff), -90f, resBorder.getTexGLid(), borderTC);
        // This strip and the one above span the width. Width and height are swapped and the strips
        // rotated ±90 so the border texture lies horizontally, each centered BORDER_W/2 inside its
        // edge.
        GLDrawUtils.drawTexElement(gl, fx, fy - (fh - BORDER_W) / 2f, 0f, BORDER_W, (fw - borderDiff), 90f, resBorder.getTexGLid(), borderTC);
        
        // The left and right strips use rotations 0 and 180, which mirror the same texture onto
        // opposite sides.
        GLDrawUtils.drawTexElement(gl, fx - (fw - BORDER_W) / 2f, fy, 0f, BORDER_W, (fh - borderDiff), 0f, resBorder.getTexGLid(), borderTC);
        GLDrawUtils.drawTexElement(gl, fx + (fw - BORDER_W) / 2f, fy, 0f, BORDER_W, (fh - borderDiff), 180f, resBorder.getTexGLid(), borderTC);
        
        // draw corners
        float csize = resCorner.getWidth() / 1.5f * GameConfig.msm;
        // Each corner is centered csize/2 inside the frame; this first one sits at the minimum x
        // and y.
        float cx = csize / 2f + (fx - fw / 2f);
        float cy = csize / 2f + (fy - fh / 2f);
        
        // The flip flags are set before every corner because resCorner is static and keeps the
        // last values.
        resCorner.flipX = false;
        resCorner.flipY = false;
        GLDrawUtils.drawGameElement(gl, cx, cy, 0f, csize, csize, 0f, resCorner);
        
        cx = fx + fw / 2f - csize / 2f;
        cy = csize / 2f + (fy - fh / 2f);
        resCorner.flipX = true;
        resCorner.flipY = false;
        GLDrawUtils.drawGameElement(gl, cx, cy, 0f, csize, csize, 0f, resCorner);
        
        cx = fx + fw / 2f - csize / 2f;
        cy = fy + fh / 2f - csize / 2f;
        resCorner.flipX = true;
        resCorner.flipY = true;
        GLDrawUtils.drawGameElement(gl, cx, cy, 0f, csize, csize, 0f, resCorner);
        
        cx = csize / 2f + (fx - fw / 2f);
        cy = fy + fh / 2f - csize / 2f;
        resCorner.flipX = false;
        resCorner.flipY = true;
        GLDrawUtils.drawGameElement(gl, cx, cy, 0f, csize, csize, 0f, resCorner);
        
        // draw all dialog buttons
        int size = buttons.size();
        for (int i = 0; i < size; i++) {
            ImgButton btn = buttons.get(i);
            // Buttons with this flag off are skipped here, leaving them to a hook to draw.
            if (btn.canBeDrawnAutomatically) {
                btn.draw(gl);
            }
        }
        
        doAfterDraw(gl);
        
        // Resets the shared alpha so drawing after the dialog is not faded.
        GLDrawConstants.restoreColorAlpha = 1f;
        GLDrawConstants.restoreColor(gl);
	}

	/**
	 * Draws the entire content of the dialog, except the background and the border.
	 */
	public void doDrawContent(GL10 gl) {
	    
	}

	/**
	 * Called at the beginning of the draw method.
	 */
	public void doBeforeDraw(GL10 gl) {
	    
	}
	
	/**
	 * Called at the end of the draw method.
	 */
	public void doAfterDraw(GL10 gl) {
	    
	}
	
	public void enableScissorForDialog(GL10 gl) {
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		// Clips to the inside of the border, inset by 8/64 of BORDER_W on each side; the float
		// edges are truncated to ints for glScissor.
		float scXDiff = BORDER_W * 8f / 64f;
		gl.glScissor((int)(fx - fw / 2f + scXDiff), (int)(fy - fh / 2f + scXDiff), (int)(fw - 2f * scXDiff), (int)(fh - 2f * scXDiff));
	}
	
	public void disableScissorForDialog(GL10 gl) {
		gl.glDisable(GL10.GL_SCISSOR_TEST);
	}
	
	/**
	 * To be called when the dialog has been dismissed.
	 */
	public void onDismiss() {
		// Clears the controller whichever dialog installed it.
		InputController.instance.dialogController = null;
	}
}
