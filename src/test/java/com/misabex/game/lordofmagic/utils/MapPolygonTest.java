/*
 * Checks that parsing a name followed by semicolon-separated x:y points stops at the repeated
 * start point, reuses that point object, and serializes back without the trailing points.
 */
package com.misabex.game.lordofmagic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MapPolygonTest {

	@Test
	public void pointListClosesOnTheRepeatedStartAndIgnoresTheRest() {
		MapPolygon p = MapPolygon.restoreFromStringToArray("h_1;10:20;30:20;30:40;10:20;99:99");
		assertEquals("h_1", p.name);
		// Three distinct points plus the repeated start make four; 99:99 is dropped.
		assertEquals(4, p.points.size());
		assertSame(p.points.get(0), p.points.get(3));
		assertEquals("h_1;10:20;30:20;30:40;10:20", p.getAsString());
	}
}
