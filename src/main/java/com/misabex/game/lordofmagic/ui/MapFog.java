/*
 * Builds and draws a fog overlay over each map region whose level is not yet available. The
 * constructor asks the level manager for those levels once and builds a triangle-fan mesh per
 * level from its map polygon. Each mesh's vertex, texture-coordinate and colour buffers sit at the
 * same index in three parallel lists. draw walks the lists and passes each mesh to GLDrawUtils
 * with the shared fog tile texture. The fog texture and its size are static and looked up on first
 * class use, so GLTextures must already hold that resource.
 */
package com.misabex.game.lordofmagic.ui;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.level.BaseLevelInfo;
import com.misabex.game.lordofmagic.level.LevelInfoManager;
import com.misabex.game.lordofmagic.physics.map.MapData;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.utils.MapPolygon;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 地图迷雾，用来显示所有未开放的
 */
public class MapFog {
	private static GameTexResource resFog = GLTextures.getInstance().findTexResource(R.drawable.map_fog_tile);
	private static float texFogW = resFog.getWidth();
	private static float texFogH = resFog.getHeight();
	
	ArrayList<FloatBuffer> coordBuffers = new ArrayList<FloatBuffer>();
	ArrayList<FloatBuffer> colorBuffers = new ArrayList<FloatBuffer>();
	ArrayList<FloatBuffer> texBuffers = new ArrayList<FloatBuffer>();
	public MapFog(){
		ArrayList<BaseLevelInfo> infos = LevelInfoManager.getInstance().getNotAvailableLevels();
		for (BaseLevelInfo baseLevelInfo : infos) {
			generateFogMesh(baseLevelInfo);
		}
	}
	
	//triangle fan，中心点不透明，外圈顶点半透明
	private void generateFogMesh(BaseLevelInfo info){
		// Every unavailable level must have a polygon, and a missing one throws.
		MapPolygon poly = MapData.getInstance().getLevelPoly(info.levelId);
		if(poly == null){
			throw new RuntimeException("Unexpected logic");
		}
		int size = poly.x.length;
		FloatBuffer coordBuff = WDUtils.floatBuffer((size+1) * 2 * 4);
		FloatBuffer colorBuff = WDUtils.floatBuffer((size+1) * 4 * 4);
		FloatBuffer texBuff = WDUtils.floatBuffer((size+1)* 2 *4);
		
		coordBuff.position(2);//把头留出来，等下把头改为多边形中心点的位置
		texBuff.position(2);
		colorBuff.position(0);
		// Colour slot 0 belongs to the centre and is opaque white. Each ring vertex gets alpha
		// 0.4, so the fog fades toward the region's edge.
		colorBuff.put(1.0f);
		colorBuff.put(1.0f);
		colorBuff.put(1.0f);
		colorBuff.put(1.0f);
		float xsum = 0f;
		float ysum = 0f;
		for (int i=0;i<size;i++) {
			// Positions are scaled by msm/1.5, but the texture coordinates use raw map units, the
			// centre's too. Example: texFogW 128 and x=256 give s=2.0.
			coordBuff.put(poly.x[i] * GameConfig.msm / 1.5f);
			coordBuff.put(poly.y[i] * GameConfig.msm / 1.5f);
			texBuff.put(poly.x[i] / texFogW);
			texBuff.put(poly.y[i] / texFogH);
			colorBuff.put(1.0f);
			colorBuff.put(1.0f);
			colorBuff.put(1.0f);
			colorBuff.put(0.4f);
			// The centre is the plain mean of the scaled vertices. For example, scaled x values of
			// 0, 30, 30 and 0 give 15.
			xsum += poly.x[i] * GameConfig.msm / 1.5f;
			ysum += poly.y[i] * GameConfig.msm / 1.5f;
		}
		coordBuff.position(0);
		coordBuff.put(xsum/size);
		coordBuff.put(ysum/size);
		
		texBuff.position(0);
		// Undoes the msm/1.5 scaling so the centre's texture coordinate is in raw map units, like
		// the ring's.
		texBuff.put(xsum/size*1.5f/GameConfig.msm/texFogW);
		texBuff.put(ysum/size*1.5f/GameConfig.msm/texFogH);
		
		// Rewound so GL reads each buffer from its start when drawn.
		coordBuff.position(0);
		colorBuff.position(0);
		texBuff.position(0);
		
		texBuffers.add(texBuff);
		coordBuffers.add(coordBuff);
		colorBuffers.add(colorBuff);
	}
	
	public void draw(GL10 gl){
		drawWithColor(gl);
	}
	
	private void drawWithColor(GL10 gl){
		int size = coordBuffers.size() ;
		// All meshes share one texture, so the GLDrawUtils cache binds it at most once per loop.
		for(int i=0;i<size;i++){
			FloatBuffer coordBuff = coordBuffers.get(i);
			FloatBuffer texBuff = texBuffers.get(i);
			FloatBuffer colorBuff = colorBuffers.get(i);
			GLDrawUtils.drawTexColorTrianglFan(gl, coordBuff, texBuff, colorBuff, resFog.getTexGLid());
		}
	}
}
