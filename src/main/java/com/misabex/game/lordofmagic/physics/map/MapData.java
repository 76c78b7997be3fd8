package com.misabex.game.lordofmagic.physics.map;

import com.misabex.game.lordofmagic.Logger;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.utils.MapPolygon;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;

/**
 * The level areas of the world map, in map_full pixels, loaded once from world_map_config: one
 * "levelId;x:y;x:y;..." polygon a line.
 */
public class MapData {

	private static MapData instance;
	private LinkedHashMap<String, MapPolygon> levels = new LinkedHashMap<String, MapPolygon>();

	public static MapData getInstance() {
		if (instance == null) {
			instance = new MapData();
		}
		return instance;
	}

	private MapData() {
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(WDUtils.getContext().getResources()
					.openRawResource(R.raw.world_map_config)));
			String line;
			while ((line = r.readLine()) != null) {
				if (line.startsWith("#")) continue;
				MapPolygon poly = MapPolygon.restoreFromString(line);
				levels.put(poly.name, poly);
			}
			r.close();
		} catch (IOException e) {
			Logger.logExToFile(e);
		}
	}

	public MapPolygon getLevelPoly(String levelId) {
		return levels.get(levelId);
	}

	/**
	 * The id of the level whose area holds the map point, or null.
	 */
	public String getLevelName(float x, float y) {
		for (MapPolygon poly : levels.values()) {
			if (poly.contains(x, y)) {
				return poly.name;
			}
		}
		return null;
	}
}
