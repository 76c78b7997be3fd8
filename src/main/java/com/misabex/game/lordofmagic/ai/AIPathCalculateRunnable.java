/*
 * Carries one path request's arguments onto the calculation thread, hands the computed path to the
 * callback, then returns itself to the recycling pool.
 */
package com.misabex.game.lordofmagic.ai;

import com.misabex.game.lordofmagic.RecycledObjFactory;

public class AIPathCalculateRunnable implements Runnable {
	float sx;
	float sy;
	float tx;
	float ty;
	boolean direct;
	boolean cache;
	boolean canDestroy;
	AIPathCallback callback;
	
	@Override
	public void run() {
		callback.pathCalculated(AIProcessor.instance.calculatePath(sx, sy, tx, ty, direct, canDestroy, cache));
		RecycledObjFactory.recycleAIPathCalculateRunnable(this);
	}
}
