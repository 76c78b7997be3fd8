/*
 * Keeps a ring of whisps circling this creep as it wanders, and turns the ring into a single
 * joining model after a delay. A whisp given to addWhisp loses its components and is marked
 * GROUPED, and onAddedOnScreen puts every held whisp into postPhysics. Each tick,
 * updateWhispsPosition first rotates and places the ring and drops inactive whisps. updatePhysics
 * then frees the group once fewer than three whisps are left, or counts MAX_DELAY ticks before the
 * ring starts shrinking. When the shrink ends, doJoin swaps the group and its whisps for a
 * WhispGroupJoiningModel, and restoreAfterJoin adds them back in COUNTDOWN.
 */
package com.misabex.game.lordofmagic.physics.model;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.WhispGroupJoiningModel;
import com.misabex.game.lordofmagic.physics.model.components.RandomMovableComponent;
import com.misabex.game.lordofmagic.ui.Camera;

import java.util.ArrayList;

public class WhispGroup extends CreepModel {

	/**
	 * Ticks spent in COUNTDOWN, reset when the ring starts shrinking and again in
	 * restoreAfterJoin.
	 */
	public int counter;
	
	/**
	 * Ticks spent shrinking the ring; doJoin runs when it reaches JOIN_TIME.
	 */
	public int joinCounter;
	
	public static final float JOIN_TIME = 30;
	
	public static final float ROTATE_SPEED = 2;
	
	public static final float RADIUS_MULTIPL = 4f * GameConfig.msm;
	
	public static final float BASE_R = 20f * GameConfig.msm;
	
	public ArrayList<WhispModel> whisps = new ArrayList<WhispModel>();

	public float angle = 0;
	
	public WhispModel.WhispState state = WhispModel.WhispState.COUNTDOWN;
	
	public WhispGroup(boolean isClone) {
		super(ELEMENT_TYPE.WHISP_GROUP, isClone);
		isActive = false;
		animPlayType = -1;
	}
	
	public void  addWhisp(WhispModel m) {
		whisps.add(m);
		// With its components cleared the whisp no longer moves by itself, so only
		// updateWhispPosition places it while it is grouped.
		m.components.clear();
		m.whispState = WhispModel.WhispState.GROUPED;
	}
	
	@Override
	public void onAddedOnScreen() {
		super.onAddedOnScreen();
		int size = whisps.size();
		for (int i = 0; i < size; i++) {
			WhispModel m = whisps.get(i);
			PhysicProcessor.postPhysics.addCreep(m);
		}
	}
	
	public void updatePhysics() {
		super.updatePhysics();
		updateWhispsPosition();
		// This runs after updateWhispsPosition has already removed inactive whisps, so the count
		// is the live one.
		if (whisps.size() < 3) {
			freeWhisps();
		} else if (state == WhispModel.WhispState.COUNTDOWN) {
			// Post-increment: the state changes on the tick when counter already equals MAX_DELAY
			// (250), which is the 251st tick.
			if (counter++ >= WhispModel.MAX_DELAY) {
				state = WhispModel.WhispState.MOVING_TO_JOIN;
				counter = 0;
				joinCounter = 0;
			}
		} else if (state == WhispModel.WhispState.MOVING_TO_JOIN) {
			
		}
		
	}
	
	public void updateWhispsPosition() {
		angle += ROTATE_SPEED;
		if (angle > 360) {
			angle -= 360;
		}
		float wa = angle;
		int size = whisps.size();
		// Integer division. With 7 whisps the step is 51 degrees, so 357 degrees are used and a 3
		// degree gap is left.
		int adiff = 360 / size;
		// The radius grows with the group size. With 5 whisps, r = BASE_R + 2 * RADIUS_MULTIPL,
		// which is 28 * msm.
		float r = BASE_R + RADIUS_MULTIPL * (size - 3);
		if (state == WhispModel.WhispState.MOVING_TO_JOIN) {
			joinCounter++;
			// On the 30th shrinking tick the whisps are not placed again; control passes to doJoin
			// instead.
			if (joinCounter >= JOIN_TIME) {
				doJoin();
				return;
			}
			// the circle shrinks towards the center while joining
			r *= (1f - joinCounter / JOIN_TIME);
		}
		for (int i = 0; i < size; i++) {
			WhispModel m = whisps.get(i);
			if (m.isActive) {
				updateWhispPosition(m, wa, r);
				wa += adiff;
			} else {
				// Stepping the index and size back keeps the loop on the element that moved into
				// this slot. wa is not advanced, so the remaining whisps close up the spacing.
				i--;
				size--;
				whisps.remove(m);
			}
		}
	}

	private void doJoin() {
		state = WhispModel.WhispState.JOINING;
		int size = whisps.size();
		for (int i = 0;i < size; i++) {
			WhispModel m = whisps.get(i);
			m.removeBuffs();
			PhysicProcessor.postPhysics.removeCreep(m);
		}

		// The group and each of its whisps leave postPhysics. The joining model keeps a reference
		// to this group, so restoreAfterJoin can put them all back.
		removeBuffs();
		PhysicProcessor.postPhysics.removeCreep(this);
		WhispGroupJoiningModel joinModel = new WhispGroupJoiningModel(false, this);
		joinModel.x = x;
		joinModel.y = y;
		PhysicProcessor.postPhysics.addCreep(joinModel);
	}

	public void restoreAfterJoin() {
		counter = 0;
		joinCounter = 0;
		state = WhispModel.WhispState.COUNTDOWN;
		int size = whisps.size();
		for (int i = 0;i < size; i++) {
			WhispModel m = whisps.get(i);
			if (m.isActive) {
				PhysicProcessor.postPhysics.addCreep(m);
			}
		}
		PhysicProcessor.postPhysics.addCreep(this);
	}
	
	public void freeWhisps() {
		removeBuffs();
		PhysicProcessor.postPhysics.removeCreep(this);
		int size = whisps.size();
		for (int i = 0; i < size; i++) {
			WhispModel m = whisps.get(i);
			m.removeBuffs();
			// New components let the freed whisp move again, and resetAllState returns it to
			// COUNTDOWN so it can join other whisps.
			m.createComponents();
			m.resetAllState();
		}
	}
	
	private void updateWhispPosition(WhispModel m, float wa, float r) {
		// Positions are stored as fractions of the view. Converting to pixels keeps the ring round
		// on a screen that is not square, and the result is divided back afterwards.
		float fxc = x * Camera.viewWidth;
		float fyc = y * Camera.viewHeight;
		double radA = Math.toRadians(wa);
		float fx = (float) (fxc + r * Math.cos(radA));
		float fy = (float) (fyc + r * Math.sin(radA));

		m.x = fx / Camera.viewWidth;
		m.y = fy / Camera.viewHeight;
	}

	@Override
	protected void createComponents() {
		RandomMovableComponent cmp = new RandomMovableComponent(this);
		cmp.mode = RandomMovableComponent.RandomPathMode.FULL_X_MID_Y;
		components.add(cmp);
		getMovableComponent().speed = 0.0018000001F;
	}

	@Override
	protected WhispGroup createClone() {
		return new WhispGroup(true);
	}
	
}
