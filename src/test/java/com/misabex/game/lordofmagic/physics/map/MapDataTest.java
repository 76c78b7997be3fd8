/*
 * Checks MapData's hit test on the level map: the centre of each level's polygon, for six h, seven
 * a and six v levels, must name its own level, and points just beside h_1 or left of the map must
 * name no level.
 */
package com.misabex.game.lordofmagic.physics.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.misabex.game.lordofmagic.LauncherActivity;
import com.misabex.game.lordofmagic.utils.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapDataTest {

	@Test
	public void aMapPointNamesTheLevelAreaThatHoldsItOrNone() {
		LauncherActivity.context = Robolectric.buildActivity(LauncherActivity.class).get();
		MapData map = MapData.getInstance();
		String[] regions = { "h", "a", "v" };
		int[] counts = { 6, 7, 6 };
		for (int r = 0; r < 3; r++) {
			for (int i = 1; i <= counts[r]; i++) {
				String id = regions[r] + "_" + i;
				Point c = map.getLevelPoly(id).getCenterPoint();
				assertEquals(id, map.getLevelName(c.x, c.y));
			}
		}
		// h_1 is 64:1716;668:1736;624:2020;28:2004
		assertEquals("h_1", map.getLevelName(70, 1730));
		// The left edge of h_1 runs from 64:1716 to 28:2004, so at y 1730 it sits near x 62.25; x
		// 70 falls inside the area and x 60 falls outside it.
		assertNull(map.getLevelName(60, 1730));
		assertNull(map.getLevelName(690, 1800)); // between h_1 and h_2
		assertNull(map.getLevelName(-10, 1800));
	}
}
