/*
 * Provides list helpers that copy by index, and sorts draw lists of BaseModel elements by the
 * compare rule below. sort runs an in-place recursive quicksort that uses the last element of each
 * range as the pivot. bubbleSort repeats passes of adjacent swaps driven by the same compare.
 * Every element must be a BaseModel, because compare casts both of its arguments.
 */
package com.misabex.game.lordofmagic.utils;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.physics.ClonableElement;
import com.misabex.game.lordofmagic.physics.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class NoGCUtils {

	/**
	 * Reads the size once and copies by index, so no Iterator object is made. Elements are
	 * appended to the end of to in the order they have in from.
	 */
	public static void addAll(@SuppressWarnings("rawtypes") List to, @SuppressWarnings("rawtypes") List from) {
		final int size = from.size();
		for (int i = 0; i < size; i++) {
			to.add(from.get(i));
		}
	}

	
	public static void sort(ArrayList<ClonableElement> drawList) {
		// An empty list gives the range 0..-1, which quicksort leaves alone.
		quicksort(drawList, 0, drawList.size() - 1);
	}

	public static void bubbleSort(ArrayList<ClonableElement> drawList) {
		int size = drawList.size();
		boolean wasMoved = true;
		// Repeats full passes until a pass makes no swap. A pair is swapped when compare of the
		// earlier and the later element is negative.
		while (wasMoved) {
			wasMoved = false;
			for (int i = 1; i < size; i++) {
				if (compare(drawList.get(i - 1), drawList.get(i)) < 0) {
					ClonableElement t = drawList.get(i - 1);
					drawList.set(i - 1, drawList.get(i));
					drawList.set(i, t);
					wasMoved = true;
				}
			}
		}
	}

	/**
	 * Compare two models objects in ArrayList
	 * Function compares ClonableElement as BaseModel objects
	 * First object is more when it has the on-top property (1) or a smaller y coordinate than second.
	 * Equal y or both on top give 0.
	 */
	private static int compare(ClonableElement first, ClonableElement second) {

		BaseModel one = (BaseModel) first;
		BaseModel two = (BaseModel) second;

		boolean withEffect1 = one.hasProperty(Constants.PROPERTIES.DRAW_ON_TOP);
		boolean withEffect2 = two.hasProperty(Constants.PROPERTIES.DRAW_ON_TOP);
		// The equal-y test runs first, so an on-top model and a plain model at the same y also
		// compare as 0.
		if ((one.y == two.y) || (withEffect1 && withEffect2)) {
			return 0;
		}

		if (withEffect1) {
			return 1;
		}

		if (withEffect2) {
			return -1;
		}

		if (one.y > two.y) {
			return -1;
		}

		return 1;
	}

	private static boolean isLowerEqual(ArrayList<ClonableElement> drawList, int a, int b) {
		return compare(drawList.get(a), drawList.get(b)) <= 0;
	}

	/**
	 * Partitions around the last element. Each element comparing <= 0 to the pivot is swapped into
	 * slot i. The pivot compares 0 with itself, so it is moved last and ends at i - 1, the
	 * returned index. For y values 0.2, 0.8, 0.5 the pass gives 0.8, 0.5, 0.2 and returns 1.
	 */
	private static int partition(ArrayList<ClonableElement> drawList, int a, int b) {
		int i = a;
		for (int j = a; j <= b; j++) {
			if (isLowerEqual(drawList, j, b)) {
				ClonableElement t = drawList.get(i);
				drawList.set(i, drawList.get(j));
				drawList.set(j, t);

				i++;
			}
		}
		return i - 1;
	}

	private static void quicksort(ArrayList<ClonableElement> drawList, int a, int b) {
		// Ranges of zero or one element stop the recursion. The pivot at c is already in place, so
		// both halves leave it out.
		if (a < b) {
			int c = partition(drawList, a, b);
			quicksort(drawList, a, c - 1);
			quicksort(drawList, c + 1, b);
		}
	}
}
