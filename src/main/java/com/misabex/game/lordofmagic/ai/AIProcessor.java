/*
 * Finds routes for monsters over the square grid held in mainSq and caches them. calculatePath
 * runs a greedy best-first search. It expands the eight neighbours of the current square into
 * openList, moves the open square nearest the target into closedList, and repeats until it reaches
 * the target or runs out of squares. It then follows parent links back and reverses them.
 * calculatePathAsync posts the same search to the LooperThread's handler, so callers must run
 * init, startCalculationThread and generateLevelMap first. Results are kept in mapPath until
 * freeSquare clears it, and every search shares the scratch lists openList, closedList and
 * reverted.
 */
package com.misabex.game.lordofmagic.ai;

import android.os.Handler;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.Logger;
import com.misabex.game.lordofmagic.RecycledObjFactory;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.controls.waves.MonsterEnterPoint;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.TargetHouseModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AIProcessor {
	public static final String TAG = "AIProcessor";
	public static AIProcessor instance;
	public FullGameMapSquare mainSq;
	/**
	 * Keyed by hash(). It is read by calculatePathAsync on the caller's thread and written by
	 * calculatePath, usually on the calculation thread, hence the concurrent map.
	 */
	public Map<Integer, List<SimpleSquare>> mapPath = new ConcurrentHashMap<Integer, List<SimpleSquare>>();
	/**
	 * Assigned by LooperThread.run on the new thread, so it stays null until that thread has
	 * prepared its Looper.
	 */
	public static Handler calculationHandler;
	protected static LooperThread calculationThread = new LooperThread();
	/**
	 * Instance scratch lists reused by every search and emptied at its end; closedList index 0 is
	 * always the start holder during a search.
	 */
	ArrayList<SimpleSquareHolder> openList = new ArrayList<SimpleSquareHolder>();
	ArrayList<SimpleSquareHolder> closedList = new ArrayList<SimpleSquareHolder>();
	ArrayList<SimpleSquare> reverted = new ArrayList<SimpleSquare>();
	
	/**
	 * Filled only when GameConfig.DEBUG.SHOW_PATH_FINDING is on, so the partial path and target
	 * can be shown while the search runs.
	 */
	public static ArrayList<SimpleSquare> debugList;
	public static SimpleSquare debugTarget;
	/**
	 * Copied when the processor is built; FullGameMapSquare's static block fixes it at 10 or 20
	 * pixels.
	 */
	int sqSize = FullGameMapSquare.SQ_SIZE;

	public static void init() {
		instance = new AIProcessor();
	}

	public void generateLevelMap() {
		mainSq = new FullGameMapSquare();
	}
	
	/**
	 * Looper.quit ends LooperThread.run and drops messages not yet handled, so queued requests
	 * never call back.
	 */
	public static void releaseCalculationThread() {
		instance = null;
		calculationHandler.getLooper().quit();
		calculationHandler = null;
		calculationThread = null;
	}
	
	/**
	 * The handler appears only once the new thread runs, so calculationHandler may still be null
	 * right after this returns.
	 */
	public static void startCalculationThread() {
		calculationThread = new LooperThread();
		calculationThread.start();
	}

	/**
	 * Fills the cache before play with a route from every enter point or portal to every target
	 * house, once with canDestroy false and once with it true.
	 */
	public void precalculatePath() {
		if (GameLoader.currentLevel.isGoalWaves()) {
			precalculatePathForList(WorldModel.getInstance().enterPoints);
		} else if (GameLoader.currentLevel.isGoalPortals()) {
			precalculatePathForList(WorldModel.getInstance().possiblePortals);
		} else {
			throw new RuntimeException("Unexpected logic");
		}
	}
	
	private void precalculatePathForList(ArrayList<? extends MonsterEnterPoint> points) {
		ArrayList<TargetHouseModel> houses = WorldModel.getInstance().targetHouses;
		for (MonsterEnterPoint p : points) {
			for (TargetHouseModel h : houses) {
				// Points are stored as fractions of the view; multiplying by the view size gives
				// the same pixel keys that calculatePathAsync builds, so later async requests hit
				// the cache.
				calculatePath(p.x * Camera.viewWidth, p.y * Camera.viewHeight, h.x * Camera.viewWidth, h.y * Camera.viewHeight, false, false, true);
				calculatePath(p.x * Camera.viewWidth, p.y * Camera.viewHeight, h.x * Camera.viewWidth, h.y * Camera.viewHeight, false, true, true);
			}
		}
	}
	
	/**
	 * Each square held by m is released and re-evaluated, and setUpIfFree may hand it to another
	 * overlapping object. The whole cache is dropped because any stored route may now be shorter.
	 */
	public void freeSquare(BaseModel m) {
		ArrayList<SimpleSquare> sqs = mainSq.sqs;
		int size = sqs.size();
		for (int i = 0; i < size; i++) {
			SimpleSquare s = sqs.get(i);
			if (s.holderObject == m) {
				s.holderObject = null;
				FullGameMapSquare.setUpIfFree(s);
				mapPath.clear();
			}
		}
	}

	/**
	 * Coordinates are truncated to whole pixels, so 10.2 and 10.9 give the same key; the booleans
	 * add 1231 or 1237, as Boolean.hashCode does.
	 */
	public int hash(float sx, float sy, float tx, float ty, boolean direct, boolean canDestroy) {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) sx;
		result = prime * result + (int) sy;
		result = prime * result + (int) tx;
		result = prime * result + (int) ty;
		result = prime * result + (int) ty;
		result = prime * result + (direct ? 1231 : 1237);
		result = prime * result + (canDestroy ? 1231 : 1237);
		return result;
	}

	/**
	 * Takes coordinates as fractions of the view and scales them to pixels. A cache hit calls back
	 * at once on the caller's thread. Otherwise the callback runs later on the calculation thread,
	 * and with cache false the request is always posted.
	 */
	public void calculatePathAsync(AIPathCallback callback, float sx, float sy,	float tx, float ty, boolean direct, boolean canDestroy, boolean cache) {
		sx *= Camera.viewWidth;
		sy *= Camera.viewHeight;
		tx *= Camera.viewWidth;
		ty *= Camera.viewHeight;
		List<SimpleSquare> result = mapPath.get(hash(sx, sy, tx, ty, direct, canDestroy));
		if (result == null || !cache) {
			AIPathCalculateRunnable runnable = RecycledObjFactory.getAIPathCalculateRunnable();
			runnable.callback = callback;
			runnable.sx = sx;
			runnable.sy = sy;
			runnable.tx = tx;
			runnable.ty = ty;
			runnable.direct = direct;
			runnable.cache = cache;
			runnable.canDestroy = canDestroy;
			calculationHandler.post(runnable);
		} else {
			callback.pathCalculated(result);
		}
	}

	/**
	 * Expects pixel coordinates. Any Throwable is logged, and whatever result holds at that point
	 * is returned. That is null when the failure comes before the list is built, for instance when
	 * find throws for a point outside the grid.
	 */
	public List<SimpleSquare> calculatePath(float sx, float sy, float tx, float ty, boolean direct, boolean canDestroy, boolean cache) {
		List<SimpleSquare> result = null;
		try {
			result = mapPath.get(hash(sx, sy, tx, ty, direct, canDestroy));
			if (result == null || !cache) {
				System.currentTimeMillis();
				SimpleSquare target = find(tx, ty);
				// The start holder has no parent and g 0; the backtrack loop stops when it comes
				// back to it.
				SimpleSquareHolder startSq = RecycledObjFactory.getAISquareHolder();
				startSq.sq = find(sx, sy);
				startSq.parent = null;
				startSq.g = 0;
				SimpleSquareHolder best = null;
				closedList.add(startSq);
				int iteration = 0;
				// Squares are compared by reference, and target and neighbours both come from
				// mainSq.sqs.
				while (best == null || best.sq != target) {
					iteration++;
					populateAvailableSQ(openList, startSq, closedList, target,	direct, canDestroy);
					// The choice uses only the distance to the target, never g, so the route found
					// is not always the shortest.
					best = findBest(openList, target);
					if (best != null) {
						openList.remove(best);
						closedList.add(best);
						startSq = best;
						// Sleeping 500 ms per step blocks the calculation thread so each stage can
						// be drawn.
						if (GameConfig.DEBUG.SHOW_PATH_FINDING) {
							prepareDebugList(best);
							debugTarget = target;
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					} else {
						// target unreachable: fall back to the closest visited square
						int size = closedList.size();
						// The closed square with the smallest getDst becomes the end of the path;
						// on ties the earliest one found wins.
						int minDst = Integer.MAX_VALUE;
						for (int i = 0; i < size; i++) {
							SimpleSquareHolder h = closedList.get(i);
							int dst = getDst(h, target);
							if (minDst > dst) {
								minDst = dst;
								best = h;
							}
						}
						break;
					}
				}
				result = new ArrayList<SimpleSquare>();
				// The start square is left out and the end square kept. For example, start A, then
				// B, then target C gives reverted [C, B] and result [B, C].
				while (!best.equals(closedList.get(0))) {
					reverted.add(best.sq);
					best = best.parent;
				}
				for (int i = reverted.size() - 1; i > -1; i--) {
					result.add(reverted.get(i));
				}
				// result holds squares, not holders, so returning the holders to the pool leaves
				// it intact.
				RecycledObjFactory.recycleAISquareHolders(openList);
				RecycledObjFactory.recycleAISquareHolders(closedList);
				reverted.clear();
				// Requests with cache false neither read nor write mapPath.
				if (cache) {
					mapPath.put(hash(sx, sy, tx, ty, direct, canDestroy), result);
				}
			}
		} catch (Throwable e) {
			Logger.logExToFile(e);
		}
		return result;
	}

	/**
	 * Uses local lists so the shared reverted list is not disturbed mid-search.
	 */
	private void prepareDebugList(SimpleSquareHolder best) {
		ArrayList<SimpleSquare> result = new ArrayList<SimpleSquare>();
		ArrayList<SimpleSquare> reverted = new ArrayList<SimpleSquare>();
		while (!best.equals(closedList.get(0))) {
			reverted.add(best.sq);
			best = best.parent;
		}
		for (int i = reverted.size() - 1; i > -1; i--) {
			result.add(reverted.get(i));
		}
		debugList = result;
	}

	/**
	 * Scans linearly with a strict comparison, so the first of equally near squares wins; returns
	 * null when openList is empty.
	 */
	private SimpleSquareHolder findBest(ArrayList<SimpleSquareHolder> openList,	SimpleSquare target) {
		SimpleSquareHolder best = null;
		int path = Integer.MAX_VALUE;
		int size = openList.size();
		for (int i = 0; i < size; i++) {
			SimpleSquareHolder h = openList.get(i);
			int lenth = getDst(h, target);
			if (lenth < path) {
				best = h;
				path = lenth;
			}
		}
		return best;
	}

	/**
	 * Manhattan distance in squares. With sqSize 10, dx 35 and dy 20 give 3.5 + 2.0 = 5.5,
	 * truncated to 5.
	 */
	private int getDst(SimpleSquareHolder h, SimpleSquare target) {
		return (int)(Math.abs(h.sq.x - target.x) / sqSize + Math.abs(h.sq.y - target.y) / sqSize);
	}

	private void populateAvailableSQ(ArrayList<SimpleSquareHolder> openList,
			SimpleSquareHolder startSq, ArrayList<SimpleSquareHolder> closedList,
			SimpleSquare target, boolean direct, boolean canDestroy) {
		// The grid is row-major, so index = row * rowSize + column; indexOf matches by coordinates
		// through SimpleSquare.equals.
		int idx = mainSq.sqs.indexOf(startSq.sq);
		int rSize = mainSq.rowSize;
		int sqsSize = mainSq.sqs.size();
		int fidx;
		fidx = idx + 1;
		// A right-hand neighbour whose index falls in column 0 has wrapped into the next row. With
		// rSize 48 and idx 47, idx + 1 = 48 and 48 % 48 == 0, so it is skipped.
		if (fidx < sqsSize && fidx >= 0 && fidx % rSize != 0)
			addToOpenList(mainSq.sqs.get(fidx), openList, startSq, closedList, target, direct, canDestroy);
		fidx = idx + rSize + 1;
		if (fidx < sqsSize && fidx >= 0 && fidx % rSize != 0)
			addToOpenList(mainSq.sqs.get(fidx), openList, startSq, closedList, target, direct, canDestroy);
		fidx = idx + rSize;
		if (fidx < sqsSize && fidx >= 0)
			addToOpenList(mainSq.sqs.get(fidx), openList, startSq, closedList, target, direct, canDestroy);
		fidx = idx + rSize - 1;
		// Left-hand neighbours are skipped when the current square is in column 0, which would
		// otherwise wrap to the previous row's last column.
		if (fidx < sqsSize && fidx >= 0 && idx % rSize != 0)
			addToOpenList(mainSq.sqs.get(fidx), openList, startSq, closedList, target, direct, canDestroy);
		fidx = idx - 1;
		if (fidx < sqsSize && fidx >= 0 && idx % rSize != 0)
			addToOpenList(mainSq.sqs.get(fidx), openList, startSq, closedList, target, direct, canDestroy);
		fidx = idx - rSize - 1;
		if (fidx < sqsSize && fidx >= 0 && idx % rSize != 0)
			addToOpenList(mainSq.sqs.get(fidx), openList, startSq, closedList, target, direct, canDestroy);
		fidx = idx - rSize;
		if (fidx < sqsSize && fidx >= 0)
			addToOpenList(mainSq.sqs.get(fidx), openList, startSq, closedList, target, direct, canDestroy);
		fidx = idx - rSize + 1;
		if (fidx < sqsSize && fidx >= 0 && fidx % rSize != 0)
			addToOpenList(mainSq.sqs.get(fidx), openList, startSq, closedList, target, direct, canDestroy);
	}

	/**
	 * Builds a candidate one step further than startSq. It is discarded if its square is already
	 * closed. It enters the open list only if it is passable: free, the direct flag is set, it
	 * shares the target's holder, or canDestroy applies and its holder can be destroyed.
	 */
	private void addToOpenList(SimpleSquare newSq, ArrayList<SimpleSquareHolder> openList, SimpleSquareHolder startSq,
			ArrayList<SimpleSquareHolder> closedList, SimpleSquare target,	boolean direct, boolean canDestroy) {
		SimpleSquareHolder h = RecycledObjFactory.getAISquareHolder();
		h.sq = newSq;
		h.parent = startSq;
		h.g = startSq.g + 1;
		if (closedList.contains(h)) {
			RecycledObjFactory.recycleAISquareHolder(h);
			return;
		}
		if (h.sq.isFree || direct || h.sq.holderObject == target.holderObject || (canDestroy && h.sq.canBeHolderDestroyed)) {
			// lastIndexOf matches holders by square, so a square already open is kept once; it is
			// given the shorter parent chain when the new g is lower.
			int idx = openList.lastIndexOf(h);
			if (idx == -1) {
				openList.add(h);
			} else {
				SimpleSquareHolder old = openList.get(idx);
				if (h.g < old.g) {
					old.parent = h.parent;
					old.g = h.g;
				}
				RecycledObjFactory.recycleAISquareHolder(h);
			}
		} else {
			RecycledObjFactory.recycleAISquareHolder(h);
			return;
		}
	}

	/**
	 * Returns the first square whose area contains the point, scanning every square in order.
	 */
	private SimpleSquare find(float x, float y) {
		ArrayList<SimpleSquare> sqs = mainSq.sqs;
		int size = sqs.size();
		for (int i = 0; i < size; i++) {
			SimpleSquare s = sqs.get(i);
			if (s.contains(x, y)) {
				return s;
			}
		}
		throw new RuntimeException(x + ":" + y);
	}

	/**
	 * Picks a random index in the middle 60% of the list, then searches outward, lower index
	 * first, for a free square. For size 1000 the start falls in 200..799. If none is free, the
	 * square at the starting index is returned anyway.
	 */
	public SimpleSquare getFreeRandomSQ() {
		int size = mainSq.getTotalSqCount();
		int start = (int) (size * 0.2f);
		int stIndex = start + MathUtils.random.nextInt(size - start * 2);
		int idx;
		SimpleSquare sq;
		for (int diff = 0; diff < size; diff++) {
			idx = stIndex - diff;
			if (idx >= 0) {
				sq = mainSq.sqs.get(idx);
				if (sq.isFree)
					return sq;
			}
			idx = stIndex + diff;
			if (idx < size) {
				sq = mainSq.sqs.get(idx);
				if (sq.isFree) {
					return sq;
				}
			}
		}
		return mainSq.sqs.get(stIndex);
	}

	/**
	 * Angles are in degrees. 215–325 maps to front, 45–135 to back and the open range 135–215 to
	 * left. Anything else maps to right, including 0–45, 325–360 and values outside 0–360. For
	 * example, 300 gives front, 180 gives left and 10 gives right.
	 */
	public static int getDirection(float angle) {
		if (angle >= 215 && angle <= 325) {
			return Constants.ANIM_TYPE.MOVE_FRONT.intValue();
		} else if (angle >= 45 && angle <= 135) {
			return Constants.ANIM_TYPE.MOVE_BACK.intValue();
		} else if (angle > 135 && angle < 215) {
			return Constants.ANIM_TYPE.MOVE_LEFT.intValue();
		} else {
			return Constants.ANIM_TYPE.MOVE_RIGHT.intValue();
		}
	}
}
