/*
 * Replaces the contents of dest with clones of the elements of src, in the same order, with nulls
 * kept in their slots.
 */
package com.misabex.game.lordofmagic.utils;

import com.misabex.game.lordofmagic.physics.ClonableElement;

import java.util.ArrayList;

public class CloneUtils {

	public static void cloneList(ArrayList<?> src, ArrayList<?> dest) {
		dest.clear();
		@SuppressWarnings("unchecked")
		ArrayList<ClonableElement> destCloned = (ArrayList<ClonableElement>) dest;
		for (int i = 0, size = src.size(); i < size; i++) {
			// Every non-null element must implement ClonableElement, otherwise this cast throws
			// ClassCastException.
			ClonableElement o = (ClonableElement) src.get(i);
			if (o != null) {
				destCloned.add(o.clone());
			} else {
				destCloned.add(null);
			}
		}
	}
}
