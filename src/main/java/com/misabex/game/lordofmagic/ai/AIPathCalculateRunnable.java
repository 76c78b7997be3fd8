package com.misabex.game.lordofmagic.ai;

import com.misabex.game.lordofmagic.RecycledObjFactory;

import java.util.List;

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
		List<SimpleSquare> result = AIProcessor.instance.calculatePath(sx, sy, tx, ty, direct, canDestroy, cache);
		callback.pathCalculated(result);
		RecycledObjFactory.recycleAIPathCalculateRunnable(this);
	}
}
