/*
 * Static geometry helpers: circle, box, rotated-box and polygon hit tests, angle and distance
 * maths, and a meteor launch solver. The model-based overloads turn normalised positions into
 * pixels by multiplying by Camera.viewWidth and viewHeight, scale sizes by GameConfig.msm, then
 * pass the results to the raw-number overloads. The xe/ye arrays and the pos array are shared
 * static buffers, so each call overwrites the results of the previous one.
 */
package com.misabex.game.lordofmagic.utils;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.PreparedSpellModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.physics.model.components.MovableComponent;
import com.misabex.game.lordofmagic.physics.realsize.RealSizeManager;
import com.misabex.game.lordofmagic.physics.realsize.SizeConfig;
import com.misabex.game.lordofmagic.ui.Camera;

import java.util.List;
import java.util.Random;

public class MathUtils {

	public static Random random = new Random();

	/**
	 * Scratch corner arrays for rotatedIntersect: four rectangle corners, plus the first corner
	 * again at index 4.
	 */
	public static final float[] xe1 = new float[5];
	public static final float[] xe2 = new float[5];
	public static final float[] ye1 = new float[5];
	public static final float[] ye2 = new float[5];

	/**
	 * Returns the first creep in list order that lies within radius r, not the nearest one, or
	 * null if none does.
	 */
	public static CreepModel findTarget(float x, float y, float r) {
		List<CreepModel> creeps = WorldModel.getInstance().creeps;
		for (int i = 0, size = creeps.size(); i < size; i++) {
			CreepModel creep = creeps.get(i);
			if (isInRangeCircle(x, y, r, creep.x, creep.y)) {
				return creep;
			}
		}
		return null;
	}

	// xc , yc , R , x , y
	public static boolean isInRangeCircle(float x, float y, float r, float tx, float ty) {
		// Compares squared distances, so no square root is needed; a point exactly on the circle
		// counts as inside.
		return r * r >= Math.pow(x - tx, 2) + Math.pow(y - ty, 2);
	}

	// xc , yc , R , x , y
	public static boolean isInRangeCircle(int x, int y, int r, int tx, int ty) {
		int xdiff = x - tx;
		int yDiff = y - ty;
		// The squares are computed in int, so they wrap once a difference or the radius passes
		// 46340.
		return (r * r) >= (xdiff * xdiff) + (yDiff * yDiff);
	}

	public static boolean isInRangeCircle(float x, float y, float r, float tx, float ty, float mult) {
		// mult scales the squared radius, so a mult of 4 doubles the effective radius.
		return r * r * mult >= Math.pow(x - tx, 2) + Math.pow(y - ty, 2);
	}

	/**
	 * Checks if the point ({@code tx},{@code ty}) is inside the polygon whose vertices are given by the
	 * {@code x} and {@code y} arrays, using the even-odd crossing rule.
	 * 
	 * @return {@code true} if the point is inside the polygon, {@code false} otherwise.
	 */
	public static boolean containsPoint(float[] x, float[] y, float tx, float ty) {
		boolean oddTransitions = false;

		int size = x.length;

		// Each edge joins vertex i-1 to vertex i, so the outline is closed only if the last vertex
		// repeats the first, as proectVertx arranges.
		for (int i = 1; i < size; i++) {
			// An edge counts only when ty lies in its half-open y span, so horizontal edges are
			// skipped and the division below never divides by zero.
			if (((y[i - 1] < ty) && (y[i] >= ty)) || ((y[i] < ty) && (y[i - 1] >= ty))) {
				// x where the edge crosses the line y = ty; each crossing left of tx flips the
				// parity.
				if ((x[i - 1] + (ty - y[i - 1]) / (y[i] - y[i - 1]) * (x[i] - x[i - 1])) < tx) {
					oddTransitions = !oddTransitions;
				}
			}
		}
		return oddTransitions;
	}

	/**
	 * Degrees from (x,y) toward (tx,ty), counted from the positive x axis toward increasing y.
	 * atan of the absolute slope gives 0 to 90, then the quadrant is fixed up; for example, a
	 * target at (-1,1) from the origin gives 45, then 180 - 45 = 135. When tx equals x the slope
	 * is infinite and the result is 90 or 270; identical points give NaN.
	 */
	public static float calculateAngle(float x, float y, float tx, float ty) {
		float angel = (float) Math.toDegrees(Math.atan(Math.abs((y - ty) / (x - tx))));
		if (tx < x && ty > y) {
			angel = 180 - angel;
		} else if (tx < x && ty <= y) {
			angel = 180 + angel;
		} else if (tx >= x && ty < y) {
			angel = 360 - angel;
		}
		return angel;
	}

	public static boolean simpleBoxIntersect(BaseModel m1, BaseModel m2) {
		// Coarse check: each model is treated as a square of its larger side, and the pair counts
		// as overlapping when both pixel centre gaps are under 1.5 times the mean side;
		// canBeShooted runs it before the exact intersect.
		float s1 = m1.height > m1.width ? m1.height : m1.width;
		float s2 = m2.height > m2.width ? m2.height : m2.width;
		s1 *= GameConfig.msm;
		s2 *= GameConfig.msm;

		float s = (s1 + s2) / 2;
		return Math.abs(m1.x - m2.x) * Camera.viewWidth < (s * 1.5f)
				&& Math.abs(m1.y - m2.y) * Camera.viewHeight < (s * 1.5f);
	}

	public static boolean simpleBoxIntersect(float x1, float y1, float w1, float h1, float x2, float y2, float w2,
			float h2) {
		float s1 = h1 > w1 ? h1 : w1;
		float s2 = h2 > w2 ? h2 : w2;
		s1 *= GameConfig.msm;
		s2 *= GameConfig.msm;

		float s = (s1 + s2) / 2;
		return Math.abs(x1 - x2) * Camera.viewWidth < (s * 1.5f) && Math.abs(y1 - y2) * Camera.viewHeight < (s * 1.5f);
	}

	public static boolean intersect(BaseModel m1, BaseModel m2, float intersectAreaMultiplier) {
		float scaledX1 = m1.x * Camera.viewWidth;
		float scaledY1 = m1.y * Camera.viewHeight;
		float scaledW1 = m1.width * GameConfig.msm;
		float scaledH1 = m1.height * GameConfig.msm;
		SizeConfig realSize = m1.realSize;
		boolean flipX = m1.flipX;
		boolean flipY = m1.flipY;

		return intersect(scaledX1, scaledY1, scaledW1, scaledH1, realSize, flipX, flipY, m2.x * Camera.viewWidth,
				m2.y * Camera.viewHeight, m2.width * GameConfig.msm, m2.height * GameConfig.msm, m2.realSize, m2.flipX,
				m2.flipY, intersectAreaMultiplier);
	}

	public static boolean intersect(float x1, float y1, float w1, float h1, float x2, float y2, float w2, float h2,
			float intersectAreaMultiplier) {
		return intersect(x1, y1, w1, h1, RealSizeManager.instance.defaultSC, false,
				false, x2, y2, w2, h2,
				RealSizeManager.instance.defaultSC, false, false, intersectAreaMultiplier);
	}

	public static boolean intersect(float x1, float y1, float w1, float h1, SizeConfig realSize1, boolean flip1X,
			boolean flip1Y, float x2, float y2, float w2, float h2, SizeConfig realSize2, boolean flip2X, boolean flip2Y,
			float intersectAreaMultiplier) {

		// Half the sum of the scaled extents, which is the largest centre gap at which two
		// axis-aligned boxes still overlap; the multiplier grows or shrinks it.
		float areaX = (((w1 * realSize1.xS) + (w2 * realSize2.xS)) * intersectAreaMultiplier) / 2;
		float areaY = ((h1 * realSize1.yS) + (h2 * realSize2.yS)) * intersectAreaMultiplier;
		areaY /= 2;

		// Each centre is moved by its realSize offset as a fraction of its size, mirrored when the
		// model is flipped; the y offset is negated first.
		float x1Diff = w1 * realSize1.xcMod;
		if (flip1X)
			x1Diff = -x1Diff;
		float x2Diff = w2 * realSize2.xcMod;
		if (flip2X)
			x2Diff = -x2Diff;

		float y1Diff = h1 * -realSize1.ycMod;
		if (flip1Y)
			y1Diff = -y1Diff;
		float y2Diff = h2 * -realSize2.ycMod;
		if (flip2Y)
			y2Diff = -y2Diff;

		x1 += x1Diff;
		x2 += x2Diff;

		y1 += y1Diff;
		y2 += y2Diff;

		// Boxes that only touch at an edge still count, because the test uses <=.
		return Math.abs(x1 - x2) <= areaX && Math.abs(y1 - y2) <= areaY;
	}

	public static float normiliseAngel(float angel) {
		// Wraps one turn per step, so -30 becomes 330 and 725 becomes 5; NaN passes through
		// unchanged.
		while (angel < 0 || angel >= 360) {
			if (angel < 0)
				angel += 360;
			if (angel >= 360)
				angel -= 360;
		}
		return angel;
	}

	public static boolean isModelTouched(PreparedSpellModel m, float ex, float ey, float multipl) {
		// The position is scaled to pixels, but the radius (the mean of width and height) is used
		// without msm scaling.
		return isInRangeCircle(m.x * Camera.viewWidth, m.y * Camera.viewHeight, (m.width + m.height) / 2, ex, ey,
				multipl);
	}

	public static boolean isSmallHorizontalAngel(float angel, int aDiff) {
		// True within aDiff of 0, 180 or 360; with aDiff 10, 175 passes and 165 fails.
		return (angel < aDiff || Math.abs(360 - angel) < aDiff || Math.abs(180 - angel) < aDiff);
	}

	public static float getAcc(float s, float v, int t) {
		// Solves s = v t + a t^2 / 2 for a; for example, s 10, v 1, t 2 gives 2*(10-2)/4 = 4,
		// while t of 0 gives infinity or NaN.
		return 2 * (s - t * v) / (t * t);
	}

	private static float[] pos = new float[4];

	public static final boolean rotatedIntersect(BaseModel m1, BaseModel m2, float multpl) {

		// data[0..3] are used as centre x, centre y, width and height, and each array goes back to
		// SizeConfig.recycle as soon as it has been read.
		float[] data = m1.getCalculatedRS();
		proectVertx(data[0] * Camera.viewWidth, data[1] * Camera.viewHeight, data[2] * GameConfig.msm,
				data[3] * GameConfig.msm, m1.rotation, xe1, ye1);
		SizeConfig.recycle(data);
		data = m2.getCalculatedRS();
		// Only the second model's size is scaled by multpl.
		proectVertx(data[0] * Camera.viewWidth, data[1] * Camera.viewHeight, data[2] * GameConfig.msm * multpl,
				data[3] * GameConfig.msm * multpl, m2.rotation, xe2, ye2);
		SizeConfig.recycle(data);

		// Only corners are tested, so two rectangles that cross like a plus sign, with no corner
		// inside the other, return false.
		for (int i = 0; i < 5; i++) {
			if (containsPoint(xe1, ye1, xe2[i], ye2[i]) || containsPoint(xe2, ye2, xe1[i], ye1[i])) {
				return true;
			}
		}

		return false;
	}

	// corners of the rotated rectangle as a closed polygon (last point repeats the first)
	private static final void proectVertx(float x, float y, float w, float h, float angle, float[] xe, float[] ye) {
		double da = Math.toRadians(angle);
		float cos = (float) Math.cos(da);
		float sin = (float) Math.sin(da);

		// Each corner is a half-size offset (±w/2, ±h/2) rotated by angle about the centre.
		xe[0] = xe[4] = -w / 2 * cos + x - (-h / 2 * sin);
		ye[0] = ye[4] = -w / 2 * sin + y + (-h / 2 * cos);

		xe[1] = w / 2 * cos + x - (-h / 2 * sin);
		ye[1] = w / 2 * sin + y + (-h / 2 * cos);

		xe[2] = w / 2 * cos + x - (h / 2 * sin);
		ye[2] = w / 2 * sin + y + (h / 2 * cos);

		xe[3] = -w / 2 * cos + x - (h / 2 * sin);
		ye[3] = -w / 2 * sin + y + (h / 2 * cos);
	}

	public static float fastSin(float x) {
		float x2 = x * x;
		float x3 = x2 * x;
		float x5 = x2 * x3;
		float x7 = x2 * x5;

		// Odd polynomial in quarter turns: the leading term is about pi/2, and at x = 1 the terms
		// add up to about 1.0, matching sin(90 degrees).
		return (1.5707948f * x) - 0.645921f * x3 + 0.079487664f * x5 - 0.004362476f * x7;
	}

	/**
	 * Works backward from the target (tx, ty) and the flight time t. The horizontal speed from x =
	 * 1.5 to tx is split along the ground angle axy and raised by the elevation ah, then start y
	 * and z are found by running that motion back t steps. For example, tx 0.5 and t 10 give
	 * speedX -0.1. Returns x, y, z, speed.
	 */
	public static float[] calculateMeteorPosition(float tx, float ty, float axy, float ah, float t) {
		float x = 1.5f;
		float sinxy = (float) Math.sin(Math.toRadians(axy));

		float speedX = (tx - x) / t;
		float speedXY = (float) (speedX / Math.cos(Math.toRadians(axy)));

		float speedY = speedXY * sinxy * Camera.viewRatio;

		float speed = (float) (speedXY / (Math.cos(Math.toRadians(ah))));

		// Moving the start back by t steps of the y speed means the meteor reaches ty after time
		// t.
		speedY = -speedY * t;

		float y, z;

		y = ty + speedY;
		z = (float) (-speed * Math.sin(Math.toRadians(ah)) * t);

		pos[0] = x;
		pos[1] = y;
		pos[2] = z;
		pos[3] = speed;

		// The same pos array comes back on every call, so read the values before calling again.
		return pos;
	}

	public static boolean isTouched(float x, float y, float w, float h, float ex, float ey) {
		// Axis-aligned rectangle centred at (x,y), with its edges counted as inside.
		return Math.abs(ex - x) <= w / 2 && Math.abs(ey - y) <= h / 2;
	}

	/*
	 * Euclidean distance between two points in space
	 */
	public static float getDistance(float x1, float y1, float z1, float x2, float y2, float z2) {
		double dx = (x1 - x2);
		double dy = (y1 - y2);
		double dz = (z1 - z2);
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public static float getSQDistance(float x1, float y1, float z1, float x2, float y2, float z2) {
		// Squared distance in float, for comparisons without a square root; getDistance works in
		// double before taking the root.
		float dx = (x1 - x2);
		float dy = (y1 - y2);
		float dz = (z1 - z2);
		return dx * dx + dy * dy + dz * dz;
	}

	public static boolean canBeShooted(CreepModel creep, PreparedSpellModel shoot) {
		MovableComponent mvShoot = shoot.getMovableComponent();
		MovableComponent mcCreep = creep.getMovableComponent();
		// Steps the physics of the models passed in until the shot leaves the open 0..1 area,
		// stops or has zero speed, and returns true at the first hit. The loop ends only as
		// updatePhysics changes the shot's position, stop state or speed.
		while (shoot.x > 0 && shoot.x < 1 && shoot.y > 0 && shoot.y < 1 && !mvShoot.isStopped()
				&& mvShoot.speed != 0) {
			mvShoot.updatePhysics(shoot);
			mcCreep.updatePhysics(creep);
			if (simpleBoxIntersect(creep, shoot) && intersect(shoot, creep, Constants.SHOOT_MODEL_INTERSECT_MULTIPLIER)) {
				return true;
			}
		}
		return false;
	}

	public static int getAnimAttackDirection(float angle) {

		int result = -1;
		// The bands cover every number, so -1 comes back only for NaN; 45 and 135 map to back, 225
		// and 315 to front.
		if (angle > 315 || angle < 45) {
			result = Constants.ANIM_TYPE.ATTACK_RIGHT;
		} else if (angle >= 45 && angle <= 135) {
			result = Constants.ANIM_TYPE.ATTACK_BACK;
		} else if (angle > 135 && angle < 225) {
			result = Constants.ANIM_TYPE.ATTACK_LEFT;
		} else if (angle >= 225 && angle <= 315) {
			result = Constants.ANIM_TYPE.ATTACK_FRONT;
		}
		return result;
	}

	public static int getNextPower2(int value) {
		// Smallest power of two at or above value, never below 2: 5 gives 8 and 1 gives 2. value
		// must not exceed 2^30, because doubling past that wraps around and the loop never ends.
		int power = 2;
		while (power < value) {
			power *= 2;
		}
		return power;
	}
}
