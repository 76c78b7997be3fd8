/*
 * Static drawing state shared by the UI code: prebuilt vertex, texture-coordinate and colour
 * buffers, coordinates for each cell of 4x4 and 4x2 texture atlases, and helpers that set the
 * current GL colour. The colour helpers take their alpha from restoreColorAlpha, so changing it
 * affects everything coloured afterwards. Fire rain lighting is requested through two flags that
 * specialsSetUp applies on its next call.
 */
package com.misabex.game.lordofmagic.ui;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class GLDrawConstants {
	
	
	public static float restoreColorAlpha = 1f;
	/**
	 * Set elsewhere; specialsSetUp clears each after acting on it.
	 */
	public static boolean needFireRainLightTurnOn = false;
	public static boolean needFireRainLightTurnOff = false;
	
	
	/**
	 * Index 0 is column 0 of the row with the highest v; the FlipX list mirrors each cell
	 * horizontally.
	 */
	public static final ArrayList<FloatBuffer> atlasCoord44;
	public static final ArrayList<FloatBuffer> atlasCoord42;
	public static final ArrayList<FloatBuffer> atlasCoordFlipX42;
	/**
	 * Created empty in the static block; nothing in this class adds to them.
	 */
	public static final ArrayList<float[]> atlasDT_OESsizeConf44;
	public static final ArrayList<float[]> atlasDT_OESsizeConf42;
	public static final ArrayList<float[]> atlasDT_OESsizeConfFlipX42;
	public static final FloatBuffer bgTexCoord;
	
	
	/**
	 * Corners in the order (low x, low y), (high x, low y), (low x, high y), (high x, high y),
	 * which every coordinate array here follows.
	 */
	private final static float[] vertices0_5 = new float[] {
			// 0
			-0.5f, -0.5f,
			// 1
			0.5f, -0.5f,
			// 2
			-0.5f, 0.5f,
			// 3
			0.5f, 0.5f
		};
	private final static float[] vertices1 = new float[] {
			// 0
			0,0,
			// 1
			1, 0,
			// 2
			0, 1,
			// 3
			1, 1
		};
	
	/**
	 * The first two corners are fully transparent and the last two have alpha 0.3.
	 */
	private final static float[] gradOrangeWhiteColor = new float[] {
		1f, 0.9372549f, 0.76862746f, 0f,
		1f, 0.9372549f, 0.76862746f, 0f,
		0.98039216f, 0.78431374f, 0.24313726f, 0.3f,
		0.98039216f, 0.78431374f, 0.24313726f, 0.3f
	};
	
	private final static float[] orangeColor = new float[] {
		0.98039216f, 0.78431374f, 0.24313726f, 1f,
		0.98039216f, 0.78431374f, 0.24313726f, 1f,
		0.98039216f, 0.78431374f, 0.24313726f, 1f,
		0.98039216f, 0.78431374f, 0.24313726f, 1f
	};
	
	private final static float[] commonTexCoords = new float[] {
		// 0
		0, 0,
		// 1
		1, 0,
		// 2
		0, 1,
		// 3
		1, 1
	};
	/**
	 * FlipX swaps u between left and right corners, FlipY swaps v, and FlipXFlipY swaps both.
	 */
	private final static float[] commonTexCoordsFlipX = new float[] {
			1, 0,
			// 1
			0, 0,
			// 2
			1, 1,
			// 3
			0, 1
	};
	private final static float[] commonTexCoordsFlipY = new float[] {
			0, 1,
			// 1
			1, 1,
			// 2
			0, 0,
			// 3
			1, 0
	};
	private final static float[] commonTexCoordsFlipXFlipY = new float[] {
			1, 1,
			// 1
			0, 1,
			// 2
			1, 0,
			// 3
			0, 0
	};
	
	public final static FloatBuffer orangeBuffer;
	public final static FloatBuffer gradOrangeWhiteBuffer;
	public static final FloatBuffer vertexBuffer0_5;
	public static final FloatBuffer vertexBuffer1;
	public static final FloatBuffer commonBuffTex;
	public static final FloatBuffer commonBuffTexFlipX;
	public static final FloatBuffer commonBuffTexFlipY;
	public static final FloatBuffer commonBuffTexFlipXFlipY;
	static{
		orangeBuffer = WDUtils.floatBuffer(orangeColor);
		gradOrangeWhiteBuffer = WDUtils.floatBuffer(gradOrangeWhiteColor);
		vertexBuffer0_5 = WDUtils.floatBuffer(vertices0_5);
		vertexBuffer1 = WDUtils.floatBuffer(vertices1);
		commonBuffTex = WDUtils.floatBuffer(commonTexCoords);
		commonBuffTexFlipX = WDUtils.floatBuffer(commonTexCoordsFlipX);
		commonBuffTexFlipY = WDUtils.floatBuffer(commonTexCoordsFlipY);
		commonBuffTexFlipXFlipY = WDUtils.floatBuffer(commonTexCoordsFlipXFlipY);
		
		atlasCoord44 = new ArrayList<FloatBuffer>(16);
		atlasCoord42 = new ArrayList<FloatBuffer>(8);
		atlasCoordFlipX42 = new ArrayList<FloatBuffer>(8);
		generateAtlasCoord(atlasCoord44, 4, 4, false);
		generateAtlasCoord(atlasCoord42, 4, 2, false);
		generateAtlasCoord(atlasCoordFlipX42, 4, 2, true);
		
		atlasDT_OESsizeConf44 = new ArrayList<float[]>(16);
		atlasDT_OESsizeConf42 = new ArrayList<float[]>(8);
		atlasDT_OESsizeConfFlipX42 = new ArrayList<float[]>(8);
		
		// Uses the view size at class load; u runs from 0 to viewWidth/64.
		bgTexCoord = GLDrawConstants.generateTexCoord(Camera.viewWidth, Camera.viewHeight, 64, 64);
	}
	
	/**
	 * Column is i % imgXCount, and the row counts from the end: oj =
	 * floor((count-1-i)/imgXCount)/imgYCount. E.g. 4x2, i=5: u starts at 0.25, (8-1-5)/4 floors to
	 * 0, so v runs from 0 to 0.5. With flipX the left corners take the cell's right u.
	 */
	private static final void generateAtlasCoord(ArrayList<FloatBuffer> dest, int imgXCount,int imgYCount, boolean flipX){
		float imgWidth,imgHeight, imgCount = imgXCount*imgYCount;
		float oi,oj, xStep, xEnd;
		for(int i=0;i<imgCount; i++){
			float[] c = new float[8];
			imgWidth = 1f /imgXCount;
			imgHeight = 1f / imgYCount;
			
			oi = (i%imgXCount)/((float)imgXCount);
			float flipimgcount = imgCount - i - 1;
			oj = ((float)(int)(flipimgcount/imgXCount))/imgYCount;
			
			xEnd = oi+imgWidth;
			
			xStep = imgWidth;
			if(flipX){
				xStep = -xStep;
				xEnd = oi;
				oi += imgWidth;
			}
			c[0] = oi;
			c[1] = oj;
			
			c[2] = oi+xStep;
			c[3] = oj;
			
			c[4] = oi;
			c[5] = oj+imgHeight;
			
			c[6] = xEnd;
			c[7] = oj+imgHeight;
			
			FloatBuffer buff = WDUtils.floatBuffer(c);
			dest.add(buff);
			
		}
	}
	
	
	
	
	/**
	 * Coordinates run past 1 when a w by h area takes tw by th tiles; e.g. w=256, tw=64 gives u up
	 * to 4.
	 */
	public static FloatBuffer generateTexCoord(float w, float h, float tw, float th){
		
		float ws = w/tw, hs = h/th;
		float[] tc = new float[] {
			// 0
			0, 0,
			// 1
			ws, 0,
			// 2
			0, hs,
			// 3
			ws, hs
		};
		return WDUtils.floatBuffer(tc);
	}
	
	/**
	 * buff must hold at least eight floats and is rewound for reading.
	 */
	public static void generateTexCoord(float w, float h, float tw, float th, FloatBuffer buff){
		
		float ws = w/tw, hs = h/th;
		
		
		buff.position(0);
		
		// 0
		buff.put(0);
		buff.put(0);
		// 1
		buff.put(ws);
		buff.put(0);
		// 2
		buff.put(0);
		buff.put(hs);
		// 3
		buff.put(ws);
		buff.put(hs);
		
		buff.position(0);
	}
	
	
	
	
	public static void setHTextColor(GL10 gl){
		gl.glColor4f(1f, 208f/255f, 130f/255f, restoreColorAlpha);
	}
	
	public static void setHDisabledTextColor(GL10 gl){
		gl.glColor4f(0.5f, 104f/255f, 65f/255f, restoreColorAlpha);
	}
	
	public static void setH2TextColor(GL10 gl){
		gl.glColor4f(35f/255f, 44f/255f, 99f/255f, restoreColorAlpha);
	}
	
	
	
	public static void restoreColor(GL10 gl){
		gl.glColor4f(1f, 1f, 1f, restoreColorAlpha);
	}
	
	public static void set1VertexPointer(GL10 gl){
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer1);
	}
	
	
	/**
	 * A position w of 0 makes LIGHT0 directional, shining along +z.
	 */
	private static void addFireRainLight(GL10 gl){
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);
		
		float lc[] = new float[]{1f,0f,0f,0.5f};
		
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lc, 0);
		
		float lp[] = new float[]{0f,0f,800f,0f};
		
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lp, 0);
	}
	
	
	/**
	 * If both flags are set, lighting is enabled and then disabled in the same call; turning off
	 * disables only GL_LIGHTING, so LIGHT0 stays enabled.
	 */
	public static void specialsSetUp(GL10 gl){
		if(GLDrawConstants.needFireRainLightTurnOn){
			GLDrawConstants.addFireRainLight(gl);
			GLDrawConstants.needFireRainLightTurnOn = false;
		}
		if(GLDrawConstants.needFireRainLightTurnOff){
			GLDrawConstants.needFireRainLightTurnOff = false;
			gl.glDisable(GL10.GL_LIGHTING);
		}
	}
	
	
public static void setAura2Color(GL10 gl){
	gl.glColor4f(1f, 1f, 1f, restoreColorAlpha);
}

public static void setDisabledColor(GL10 gl){
	gl.glColor4f(0.5f, 0.5f, 0.5f, restoreColorAlpha);
}

/**
 * Any other type leaves the current colour unchanged.
 */
public static void setColorForMagicType(GL10 gl, int type){
	switch(type){
	case Constants.MAGIC_SCHOOLS.FIRE:
		gl.glColor4f(1f, 0f, 0f, restoreColorAlpha);
		break;
	case Constants.MAGIC_SCHOOLS.ICE:
		gl.glColor4f(0f, 1f, 1f, restoreColorAlpha);
		break;
	case Constants.MAGIC_SCHOOLS.DEATH:
		gl.glColor4f(100f/255f, 19f/255f, 249f/255f, restoreColorAlpha);
		break;
	}
}
	
	
	
}
