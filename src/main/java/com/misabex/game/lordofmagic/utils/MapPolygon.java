/*
 * Polygon read from or written as a text line: a name, then semicolon-separated x:y vertices. One
 * form keeps vertex arrays for the containment and centre tests, the other a Point list for
 * writing out and for vertex lookup. Each constructor and each restore method fills only its own
 * form.
 */
package com.misabex.game.lordofmagic.utils;

import java.util.ArrayList;

public class MapPolygon {

	public float[] x;
	public float[] y;
	public String name;

	public ArrayList<Point> points;

	public MapPolygon(float[] x, float[] y) {
		super();
		this.x = x;
		this.y = y;
	}

	public MapPolygon(ArrayList<Point> points) {
		super();
		this.points = points;
	}

	public boolean contains(float tx, float ty) {
		return MathUtils.containsPoint(x, y, tx, ty);
	}

	/**
	 * Writes name;x:y;x:y with coordinates cut to int; it needs the Point-list form, and a null
	 * name is written as the text null.
	 */
	public String getAsString() {
		StringBuilder b = new StringBuilder();
		b.append(name);
		for (Point p : points) {
			b.append(";");
			b.append((int) p.x);
			b.append(":");
			b.append((int) p.y);
		}
		return b.toString();
	}

	public static MapPolygon restoreFromString(String line) {
		String[] full = line.split(";");

		// One slot per field after the name; for example, "wall;1:2;3:4" gives two vertices.
		float[] cx = new float[full.length - 1];
		float[] cy = new float[full.length - 1];
		MapPolygon polygon = new MapPolygon(cx, cy);
		if (full[0] != null && !full[0].equals("")) {
			polygon.name = full[0];
		}
		for (int i = 1; i < full.length; i++) {

			String[] s = full[i].split(":");
			cx[i - 1] = Float.parseFloat(s[0]);
			cy[i - 1] = Float.parseFloat(s[1]);
		}
		return polygon;
	}

	public static MapPolygon restoreFromStringToArray(String line) {
		ArrayList<Point> points = new ArrayList<Point>();
		MapPolygon polygon = new MapPolygon(points);
		Point first = null;
		String[] full = line.split(";");
		if (full[0] != null && !full[0].equals("")) {
			polygon.name = full[0];
		}
		// When a field equals the first vertex, that vertex is added once more to close the list,
		// and any later fields are skipped.
		for (int i = 1; i < full.length; i++) {

			String[] s = full[i].split(":");

			Point p = new Point();
			p.x = Float.parseFloat(s[0]);
			p.y = Float.parseFloat(s[1]);

			if (first != null) {
				if (first.equals(p)) {
					points.add(first);
					break;
				}
			} else {
				first = p;
			}
			points.add(p);
		}
		return polygon;
	}

	public Point getCenterPoint() {
		int size = x.length;
		float xs = 0, ys = 0;
		for (int i = 0; i < size; i++) {
			xs += x[i];
			ys += y[i];
		}
		// With no vertices this is 0f/0, so both coordinates come out NaN.
		return new Point(xs / size, ys / size);
	}

	/**
	 * return the first point lying within a distance of 5 from x,y
	 */
	public Point getMatchedPoint(float x, float y) {
		int r = 5;
		for (Point p : points) {
			double dist = Math.hypot(p.x - x, p.y - y);
			if (r >= dist)
				return p;
		}
		return null;
	}

}
