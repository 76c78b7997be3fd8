/*
 * Builds the pathfinding grid: square cells of SQ_SIZE pixels covering the view, stored row by row
 * so AIProcessor can find neighbours with rowSize arithmetic. setUpIfFree marks each cell as
 * blocked or passable from houses, buildings and background tiles.
 */
package com.misabex.game.lordofmagic.ai;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.physics.model.BackgroundTile;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.TargetHouseModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.physics.realsize.RealSizeManager;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

public class FullGameMapSquare {
	public static int SQ_SIZE;
	public ArrayList<SimpleSquare> sqs = new ArrayList<SimpleSquare>();
	public int rowSize = Camera.viewWidth / SQ_SIZE;

	static {
		// Reads Camera.viewHeight when the class loads, so the camera must be sized before this
		// class is first touched. Views taller than 700 pixels use 20-pixel cells.
		SQ_SIZE = 10;
		if (Camera.viewHeight > 700) {
			SQ_SIZE *= 2;
		}
	}

	public FullGameMapSquare() {
		// Cells are stored by centre. Rows continue while the centre minus a cell is above
		// viewHeight, so the last row may overhang. With height 480 and size 10, centres run
		// 5…485, giving 49 rows.
		for (int y = SQ_SIZE / 2; y - SQ_SIZE < Camera.viewHeight; y += SQ_SIZE) {
			// Each row holds viewWidth / SQ_SIZE cells, matching rowSize.
			for (int x = SQ_SIZE / 2; x + SQ_SIZE / 2 <= Camera.viewWidth; x += SQ_SIZE) {
				SimpleSquare sq = new SimpleSquare();
				sq.x = x;
				sq.y = y;
				setUpIfFree(sq);
				sqs.add(sq);
			}
		}
	}

	/**
	 * Checks in order target houses at scale 1.0, buildings at 1.2 and non-walkable tiles at 1.2,
	 * and the first overlap decides the cell. holderObject is not reset here; freeSquare clears it
	 * before calling.
	 */
	public static void setUpIfFree(SimpleSquare sq) {
		sq.isFree = true;
		sq.canBeHolderDestroyed = true;
		ArrayList<TargetHouseModel> houses = WorldModel.getInstance().targetHouses;
		int size = houses.size();
		for (int i = 0; i < size; i++) {
			BaseModel m = houses.get(i);
			float pixelX = m.x * Camera.viewWidth;
			float pixelY = m.y * Camera.viewHeight;
			float pixelW = m.width * GameConfig.msm;
			float pixelH = m.height * GameConfig.msm;
			if (m.isActiveForPathFind) {
				if (MathUtils.intersect(pixelX, pixelY, pixelW, pixelH, m.realSize, m.flipX, m.flipY, sq.x, sq.y, SQ_SIZE, SQ_SIZE, RealSizeManager.instance.defaultSC, false, false, 1.0f)) {
					sq.holderObject = m;
					sq.isFree = false;
					return;
				}
			}
		}
		ArrayList<? extends BaseModel> buildings = WorldModel.getInstance().buildings;
		size = buildings.size();
		for (int i = 0; i < size; i++) {
			BaseModel m = buildings.get(i);
			float pixelX, pixelY, pixelW, pixelH;
			pixelW = m.width * GameConfig.msm;
			pixelH = m.height * GameConfig.msm;
			pixelX = m.x * Camera.viewWidth;
			pixelY = m.y * Camera.viewHeight;
			if (m.isActiveForPathFind) {
				float scale = 1.2f;
				if (MathUtils.intersect(pixelX, pixelY, pixelW, pixelH, m.realSize, m.flipX, m.flipY, sq.x, sq.y, SQ_SIZE, SQ_SIZE, RealSizeManager.instance.defaultSC, false, false, scale)) {
					sq.holderObject = m;
					sq.isFree = false;
					// Whether the building can be destroyed decides if canDestroy searches may
					// cross it.
					sq.canBeHolderDestroyed = m.canBeDestroyed;
					return;
				}
			}
		}
		ArrayList<BackgroundTile> tiles = WorldModel.getInstance().bgModel.tiles;
		for (int i = 0, tileCount = tiles.size(); i < tileCount; i++) {
			BackgroundTile tile = tiles.get(i);
			float tileW = tile.width;
			float tileH = tile.height;
			float tileX = tile.x;
			float tileY = tile.y;
			if (!tile.canWalkThrough) {
				float scale = 1.2f;
				if (MathUtils.intersect(tileX, tileY, tileW, tileH, tile.realSize, tile.flipX, tile.flipY, sq.x, sq.y, SQ_SIZE, SQ_SIZE, RealSizeManager.instance.defaultSC, false, false, scale)) {
					sq.isFree = false;
					// Blocked tiles have no holder and can never be crossed by canDestroy
					// searches.
					sq.canBeHolderDestroyed = false;
					return;
				}
			}
		}
	}

	public int getTotalSqCount() {
		return sqs.size();
	}
}
