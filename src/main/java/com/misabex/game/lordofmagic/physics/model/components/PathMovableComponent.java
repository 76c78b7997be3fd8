/*
 * Walks a model along SimpleSquare waypoints given in pixels while the model position stays
 * normalized, so positions are multiplied by Camera.viewWidth and viewHeight for comparing and
 * aiming. setNewPath starts at the first square. When an update finds the model within speed ×
 * Camera.viewMidSize pixels of the current square, it snaps there and turns toward the next one,
 * and after the last square the path ends. The actual stepping comes from MovableComponent.
 */
package com.misabex.game.lordofmagic.physics.model.components;

import com.misabex.game.lordofmagic.ai.AIProcessor;
import com.misabex.game.lordofmagic.ai.SimpleSquare;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class PathMovableComponent extends MovableComponent {
	public List<SimpleSquare> targets = new ArrayList<>();
	public SimpleSquare targetSquare;
	public int idx = 0;
	public boolean isPathAvailable = false;
	BaseModel parent;

	public PathMovableComponent(BaseModel parent) {
		this.parent = parent;
	}

	public void setNewPath(List<SimpleSquare> path) {
		// An empty or null path only marks the path unavailable, and targets, idx and angle keep
		// their old values.
		if (path == null || path.size() == 0) {
			if (GameLoader.loaded) {
				isPathAvailable = false;
			} else {
				isPathAvailable = false;
			}
		} else {
			targets = path;
			idx = 0;
			targetSquare = targets.get(idx);
			isPathAvailable = true;
			float px = parent.x * Camera.viewWidth;
			float py = parent.y * Camera.viewHeight;
			angle = MathUtils.calculateAngle(px, py, targetSquare.x, targetSquare.y);
			updateDirection();
		}
	}

	public boolean onTargetAchieved() {
		boolean goOn;
		// Reaching the last square ends the path without snapping onto it. A null list left by
		// clear also ends it.
		if (targets == null || (idx == targets.size() - 1)) {
			isPathAvailable = false;
			goOn = false;
		} else {
			// Snapping converts the square back to normalized units, so the next angle is aimed
			// from the square itself.
			parent.x = targetSquare.x / Camera.viewWidth;
			parent.y = targetSquare.y / Camera.viewHeight;
			idx++;
			targetSquare = targets.get(idx);
			float px = parent.x * Camera.viewWidth;
			float py = parent.y * Camera.viewHeight;
			angle = MathUtils.calculateAngle(px, py, targetSquare.x, targetSquare.y);
			updateDirection();
			goOn = true;
		}
		return goOn;
	}

	@Override
	public void updatePhysics(BaseModel parent) {
		if (!isStoped && isPathAvailable) {
			float px = parent.x * Camera.viewWidth;
			float py = parent.y * Camera.viewHeight;
			if (MathUtils.isInRangeCircle(px, py, speed * Camera.viewMidSize, targetSquare.x, targetSquare.y)) {
				boolean goOn = onTargetAchieved();
				// After the last square, the model does not move on this update.
				if (!goOn) return;
			}
			super.updatePhysics(parent);
		}
	}

	/**
	 * The parent must be a CreepModel for this cast.
	 */
	public void updateDirection() {
		((CreepModel) parent).changeAnim(AIProcessor.getDirection(angle));
	}

	@Override
	public void clear() {
		super.clear();
		targets = null;
		isPathAvailable = false;
		targetSquare = null;
		idx = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateDirection();
	}

	@Override
	public void doCopy(MovableComponent cmp) {
		super.doCopy(cmp);
		PathMovableComponent clone = (PathMovableComponent) cmp;
		// The clone gets its own list holding the same square objects.
		clone.targets = new ArrayList<>(targets);
		clone.targetSquare = targetSquare;
		clone.idx = idx;
		clone.isPathAvailable = isPathAvailable;
	}
}
