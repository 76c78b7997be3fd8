/*
 * Adds dodging to path following. During normal movement it checks every few updates whether any
 * prepared spell in the world could hit the creep. If one could, it triples speed and runs
 * horizontally for a fixed number of updates, then restores speed and angle and asks the creep for
 * a new target. The component starts in STATE_NONE, where nothing moves until setNewPath switches
 * it to STATE_NORMAL_MOVE.
 */
package com.misabex.game.lordofmagic.physics.model.components;

import com.misabex.game.lordofmagic.RecycledObjFactory;
import com.misabex.game.lordofmagic.ai.SimpleSquare;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.physics.model.PreparedSpellModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.utils.MathUtils;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.util.ArrayList;
import java.util.List;

public class EvadingPathMovableComponent extends PathMovableComponent {
	public static final int STATE_NONE = 0;
	public static final int STATE_NORMAL_MOVE = 2;
	public static final int STATE_EVADING = 1;
	public static final int EVADE_TIME = 30;

	float prevAngle;
	public int state = STATE_NONE;
	public boolean isDangerCheckEnabled = true;
	float evadeCounter = 0;
	int dcCounter = 0;
	int DC_DELAY = 5;

	public EvadingPathMovableComponent(BaseModel parent) {
		super(parent);
	}

	@Override
	public void updatePhysics(BaseModel parent) {
		// A stopped or zero-speed creep does nothing, so neither the danger scan nor the evade
		// countdown advances.
		if (isStoped || speed <= 0)
			return;
		switch (state) {
			case STATE_EVADING:
				double da = Math.toRadians(angle);
				parent.x += speed * Math.cos(da);
				parent.y += (speed * Math.sin(da)) * Camera.viewRatio;
				// The counter is compared before it is incremented, so evasion ends on the 32nd
				// update, when a counter of 31 exceeds 30.
				if (evadeCounter++ > EVADE_TIME) {
					evadeCounter = 0;
					restoreMove();
				}
				WDUtils.fixPosition(parent);
				break;
			case STATE_NORMAL_MOVE:
				super.updatePhysics(parent);
				if (isDangerCheckEnabled)
					processDangerCheck();
				break;
		}

	}

	private void processDangerCheck() {
		// The scan runs on every sixth call: calls with counter values 0 to 4 only increment it,
		// and the call that finds 5 resets it and scans.
		if (dcCounter++ >= DC_DELAY) {
			dcCounter = 0;
		} else return;
		ArrayList<BaseModel> shoots = WorldModel.getInstance().shoots;
		int size = shoots.size();
		for (int i = 0; i < size; i++) {
			BaseModel shoot = shoots.get(i);
			if (shoot instanceof PreparedSpellModel) {
				// MathUtils.canBeShooted is given full clones of the spell and of this creep
				// rather than the live models.
				PreparedSpellModel sc = (PreparedSpellModel) shoot.getNewFullClone();
				CreepModel cm = (CreepModel) parent.getNewFullClone();
				if (MathUtils.canBeShooted(cm, sc)) {
					doEvade(sc.x, sc.y);
					RecycledObjFactory.recycle(cm);
					RecycledObjFactory.recycle(sc);
					return;
				}
			}
		}
	}

	@Override
	public void setNewPath(List<SimpleSquare> path) {
		super.setNewPath(path);
		state = STATE_NORMAL_MOVE;
	}

	private void doEvade(float hx, float hy) {
		speed *= 3f;
		prevAngle = angle;
		// Chooses 180 degrees (decreasing x) when the shot lies to the right and the creep is not
		// near the left edge, or when the creep is near the right edge, and 0 otherwise. For
		// example, parent.x 0.5 with hx 0.7 gives 180, and parent.x 0.1 gives 0.
		if ((hx > parent.x && parent.x > 0.15f) || parent.x > 0.85f) {
			angle = 180;
		} else angle = 0;
		state = STATE_EVADING;
		updateDirection();
	}

	private void restoreMove() {
		state = STATE_NONE;
		angle = prevAngle;
		// Dividing by 3 undoes the tripling in doEvade. With state at STATE_NONE, the creep stays
		// idle until setNewPath is called again.
		speed /= 3f;
		((CreepModel) parent).findNewTarget();
	}

	private void findSafeSquare() {
	}

	/**
	 * Copies have danger checks switched off, so a copy never runs its own scan of the shoots.
	 */
	@Override
	public void doCopy(MovableComponent cmp) {
		super.doCopy(cmp);
		((EvadingPathMovableComponent) cmp).isDangerCheckEnabled = false;
	}
}
