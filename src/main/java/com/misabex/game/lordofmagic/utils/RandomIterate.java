/*
 * Finds an index the Callback accepts, starting at a random index. It walks up to the end, then
 * down from just below the start to 0, and checks each index once. It returns -1 when nothing
 * matches or the list is empty. For size 5 and start 3 the order is 3, 4, 2, 1, 0.
 */
package com.misabex.game.lordofmagic.utils;

import java.util.ArrayList;

public class RandomIterate {

	public static int iterate(ArrayList<?> list, Callback callback) {
		final int size = list.size();
		if (size != 0) {
			final int stIdx = MathUtils.random.nextInt(size);
			int i = stIdx;
			while (i < size) {
				if (callback.check(list, i)) {
					return i;
				}
				i++;
			}
			i = stIdx - 1;
			while (i > -1) {
				if (callback.check(list, i)) {
					return i;
				}
				i--;
			}
			return -1;
		} else {
			return -1;
		}
	}

	public interface Callback {
		public boolean check(ArrayList<?> list, int pos);
	}
}
