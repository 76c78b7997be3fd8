/*
 * Hands out increasing int ids from a static counter that starts at zero.
 */
package com.misabex.game.lordofmagic.utils;

public class IDGenerator {

	private static int last = 0;

	public static int getNext() {
		return last++;
	}

}
