/*
 * Builds a level from a raw resource of semicolon-separated lines, one object per line, skipping
 * lines that start with '#'. loadLevel reads each line and passes it to processObject, which picks
 * a reader by the integer in column 9. Background tiles are scaled to the camera view and gathered
 * in the tiles list that loadLevel returns. Buildings, target houses, monster entry points and
 * portal positions go straight into the WorldModel singleton in normalized coordinates.
 * Texture-coordinate buffers for repeating tiles are shared through a cache keyed by repeat
 * counts, which exists only while loadLevel runs.
 */
package com.misabex.game.lordofmagic.level;

import android.util.Log;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.OpenGLActivity;
import com.misabex.game.lordofmagic.physics.controls.waves.MonsterEnterPoint;
import com.misabex.game.lordofmagic.physics.controls.waves.PossiblePortalPosition;
import com.misabex.game.lordofmagic.physics.model.AnimatedModel;
import com.misabex.game.lordofmagic.physics.model.BackgroundTile;
import com.misabex.game.lordofmagic.physics.model.SimpleGameElement;
import com.misabex.game.lordofmagic.physics.model.TargetHouseModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.physics.realsize.RealSizeManager;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.GLDrawConstants;
import com.misabex.game.lordofmagic.utils.SerialisableFloatBufferWrapper;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

public class TileLevelLoader {
	/**
	 * Every tile read is appended here, and loadLevel returns this same list, which is never
	 * cleared in this class.
	 */
	private ArrayList<BackgroundTile> tiles = new ArrayList<BackgroundTile>();


	private static final String TAG = "TileLevelLoader";
	/**
	 * Maps a pair of repeat counts to its texture-coordinate buffer; prepareCache creates it and
	 * loadLevel sets it back to null.
	 */
	private HashMap<Holder, FloatBuffer> cache;

	private void prepareCache() {
		cache = new HashMap<Holder, FloatBuffer>();

		// A texture repeated once each way gets GLDrawConstants.commonBuffTex instead of computed
		// coordinates.
		cache.put(new Holder(1, 1), GLDrawConstants.commonBuffTex);
	}

	/**
	 * Any exception, such as an IO error, a bad number or a line with too few columns, is logged
	 * and ends reading, so the tiles read so far are still returned and any objects already added
	 * to WorldModel stay there.
	 */
	public ArrayList<BackgroundTile> loadLevel(int levelRes) {
		prepareCache();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					OpenGLActivity.instance.getResources()
							.openRawResource(levelRes)));

			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#"))
					continue;
				// A blank line splits into one empty element, so its column 9 lookup throws and
				// loading stops at that line.
				processObject(line);
			}
			reader.close();

		} catch (Exception e) {
			Log.e(TAG, "failed to load level: " + levelRes, e);
		} finally {
			IOUtils.closeQuietly(reader);
		}

		// The cache is dropped so that only tiles that took a buffer keep their buffers.
		cache = null;
		return tiles;
	}

	/**
	 * Column 0 and 1 are fractions of the view, with y measured from the top; for example x 0.25
	 * and y 0.25 in an 800x480 view give x 200 and y 480 - 120 = 360. Column 2 and 3 are pixel
	 * sizes scaled by msm / 1.5, so 300 becomes 200 when msm is 1.
	 */
	private void readTile(String elements[]) {
		BackgroundTile tile = new BackgroundTile();

		tile.x = Float.valueOf(elements[0].trim()) * Camera.viewWidth;
		tile.y = Camera.viewHeight - Float.valueOf(elements[1].trim())
				* Camera.viewHeight;
		tile.width = (int) (Integer.valueOf(elements[2].trim()) / 1.5 * GameConfig.msm);
		tile.height = (int) (Integer.valueOf(elements[3].trim()) / 1.5 * GameConfig.msm);
		tile.res = GLTextures.getInstance().findTexResource(elements[5].trim());
		boolean repeateTexture = Boolean.valueOf(elements[6]);
		tile.flipX = Boolean.valueOf(elements[7].trim());
		tile.flipY = Boolean.valueOf(elements[8].trim());
		tile.canWalkThrough = Boolean.valueOf(elements[12].trim());
		// Only blocking tiles get a real size, looked up by the texture's name.
		if (!tile.canWalkThrough)
			tile.realSize = RealSizeManager.instance.get(tile.res.name);
		// The size is clamped before the texture coordinates are computed, so the repeat counts
		// come from the clamped size.
		ensureTileValid(tile);
		if (repeateTexture) {
			generateTexCoordinates(tile);
		} else {
			tile.texCoordinates = null;
		}

		tiles.add(tile);
	}

	private void processObject(String line) {
		// Types that match no case are ignored.
		String[] elements = line.split(";");
		// column 9 holds the object type
		switch (Integer.valueOf(elements[9])) {
		case Constants.ITEM_CONFIG.BACKGROUND:
			readTile(elements);
			break;
		// Models keep x and y as fractions, with y flipped by 1 - y, and their sizes are divided
		// by 1.5 but not scaled by msm, unlike tiles.
		case Constants.ITEM_CONFIG.SIMPLE_COMPONENT: {
			SimpleGameElement model = new SimpleGameElement(false,
					elements[5].trim());
			readBaseModel(elements, model);
			WorldModel.getInstance().buildings.add(model);
			break;
		}
		case Constants.ITEM_CONFIG.TARGET_HOUSE: {
			TargetHouseModel model = new TargetHouseModel(false,
					elements[5].trim());
			readBaseModel(elements, model);
			WorldModel.getInstance().targetHouses.add(model);
			break;
		}
		case Constants.ITEM_CONFIG.ENTRY_POINT: {
			WorldModel.getInstance().enterPoints.add(readEntryPoint(elements));
			break;
		}
		case Constants.ITEM_CONFIG.PORTAL_POSITION: {
			WorldModel.getInstance().possiblePortals
					.add(readPossiblePortal(elements));
			break;
		}
		}

	}

	/**
	 * Only the position columns are read; y is flipped, so 0.2 becomes 0.8.
	 */
	private PossiblePortalPosition readPossiblePortal(String elements[]) {
		PossiblePortalPosition pos = new PossiblePortalPosition();
		pos.x = Float.valueOf(elements[0].trim());
		pos.y = 1 - Float.valueOf(elements[1].trim());
		return pos;
	}

	private MonsterEnterPoint readEntryPoint(String elements[]) {
		MonsterEnterPoint ep = new MonsterEnterPoint();
		ep.x = Float.valueOf(elements[0].trim());
		ep.y = 1 - Float.valueOf(elements[1].trim());
		return ep;
	}

	/**
	 * For example, a width of 90 gives 60, and rotation is taken from column 4 as it stands.
	 */
	private void readBaseModel(String[] elements, AnimatedModel model) {
		model.x = Float.valueOf(elements[0].trim());
		model.y = 1 - Float.valueOf(elements[1].trim());
		model.width = (int) (Integer.valueOf(elements[2].trim()) / 1.5);
		model.height = (int) (Integer.valueOf(elements[3].trim()) / 1.5);
		model.rotation = Float.valueOf(elements[4].trim());
		model.flipX = Boolean.valueOf(elements[7].trim());
		model.flipY = Boolean.valueOf(elements[8].trim());
		// When the flag in column 10 is false, the model keeps whatever play type it already has.
		if (Boolean.valueOf(elements[10].trim()))
			model.animPlayType = AnimatedModel.ANIM_TYPE_DINAMIC;

		// The index is parsed as a byte, so a value outside -128..127 throws and ends loading.
		model.animIndex = Byte.valueOf(elements[11].trim());
	}

	private void ensureTileValid(BackgroundTile tile) {
		// Each side is capped at the view size, and smaller sizes are left unchanged.
		tile.height = tile.height > Camera.viewHeight ? Camera.viewHeight
				: tile.height;
		tile.width = tile.width > Camera.viewWidth ? Camera.viewWidth
				: tile.width;
	}

	private void generateTexCoordinates(BackgroundTile tile) {
		// u and v count how many times the texture fits across the tile, because the texture size
		// is scaled the same way as tile sizes. For example, a 400-wide tile with a 300-wide
		// texture and msm 1 gives 400 / 200 = 2. The buffer then lists (0,0), (u,0), (0,v), (u,v).
		float u = (float) tile.width
				/ ((tile.res.getWidth()/1.5f) * GameConfig.msm);
		float v = (float) tile.height
				/ ((tile.res.getHeight()/1.5f) * GameConfig.msm);
		Holder h = new Holder(u, v);
		// Keys match only on exact float values, and a 1 x 1 repeat finds the shared common buffer
		// put in by prepareCache.
		FloatBuffer result=cache.get(h);
		if (result == null) {
			result = WDUtils.floatBuffer(new float[] { 0, 0, u, 0, 0, v, u, v });
			cache.put(h, result);
		}
		// Tiles of equal repeat counts share one buffer.
		tile.texCoordinates = new SerialisableFloatBufferWrapper(result);

	}

	/**
	 * The cache key of tiles whose textures repeat equally often.
	 */
	static class Holder {
		/**
		 * Repeat counts along the horizontal and vertical texture axes.
		 */
		final float width, height;

		Holder(float width, float height) {
			this.width = width;
			this.height = height;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Holder && ((Holder) o).width == width && ((Holder) o).height == height;
		}

		@Override
		public int hashCode() {
			// Combines the float bit patterns, matching the exact-value test in equals.
			return 31 * Float.floatToIntBits(width) + Float.floatToIntBits(height);
		}
	}
}
