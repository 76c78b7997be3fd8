/*
 * Holds the global view state in static fields: view size, translation offsets and a scale.
 * updatePosition centres the origin by translating by minus half the view size and saves that as
 * the default offsets xcOffset and ycOffset. change() pans away from it, and restoreXY or restore
 * return to it. setUpGL applies the current offsets and scale to a fresh ModelView matrix, while
 * setUpDefaultGL applies only the saved default with no scale.
 */
package com.misabex.game.lordofmagic.ui;

import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

public class Camera {
	public static int viewWidth, viewHeight, viewZHeight;

	public static float xOffset, xcOffset;

	public static float yOffset, ycOffset;

	public static float zOffset;

	public static float viewRatio;

	public static int viewMidSize;

	public static void change(float dx, float dy) {
		xOffset += dx;
		yOffset += dy;
		updateVisibleRect();
	}

	private static Rect visibleRect = new Rect();
	private static Rect tempRect = new Rect();

	public static void updateVisibleRect() {
	}

	/**
	 * y is the bottom edge and y + h the top, so y grows upward; the rect keeps the smaller y in
	 * top, as Rect expects.
	 */
	public static boolean isVisible(float x, float y, float w, float h) {
		// Coordinates are truncated to whole pixels by the int casts.
		tempRect.left = (int) x;
		tempRect.top = (int) y;
		tempRect.right = (int) (x + w);
		tempRect.bottom = (int) (y + h);
		return Rect.intersects(visibleRect, tempRect);
	}

	public static void updatePosition() {
		// Integer division, so for an odd width of 801 the offset is -400, not -400.5.
		xOffset = -viewWidth / 2;
		yOffset = -viewHeight / 2;
		zOffset = -viewZHeight / 2;
		xcOffset = xOffset;
		ycOffset = yOffset;
	}

	public static float scale = 1;

	public static void restore() {
		restoreXY();
		scale = 1f;
	}

	public static void setUpGL(GL10 gl) {
		// Reset the ModelView Matrix
		gl.glLoadIdentity();
		gl.glTranslatef(xOffset, yOffset, zOffset);
		// A z scale of 0 flattens depth for everything drawn afterwards.
		gl.glScalef(scale, scale, 0);
	}

	public static void setUpDefaultGL(GL10 gl) {
		gl.glLoadIdentity();
		gl.glTranslatef(xcOffset, ycOffset, zOffset);
	}

	public static void restoreXY() {
		xOffset = xcOffset;
		yOffset = ycOffset;
	}
}
