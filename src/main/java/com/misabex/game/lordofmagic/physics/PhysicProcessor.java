/*
 * Runs one physics tick in a fixed order: the prePhysics queue, the world update, the postPhysics
 * queue, then effects, all between logger timing calls. init must run first so both queues exist.
 */
package com.misabex.game.lordofmagic.physics;

import com.misabex.game.lordofmagic.Logger;
import com.misabex.game.lordofmagic.help.HelpManager;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;

public class PhysicProcessor {
	public static PostPhysics postPhysics;
	public static PostPhysics prePhysics;
	private static int ticNumber;

	public static void updatePhysics() {
		Logger.instance.startPhysics();
		prePhysics.doPostProcess();
		WorldModel.getInstance().updatePhysics();
		postPhysics.doPostProcess();
		EffectsProcessor.updatePhysics();
		// Ticks are counted up to 41. From then on the help manager is asked every tick, and a
		// shown dialog drops the count to 25, so the next ask comes 16 ticks later.
		if (ticNumber > 40 && ticNumber < 150) {
			if (HelpManager.getInstance().checkOrShowDialog()) {
				ticNumber = 25;
			}
		} else if (ticNumber < 150) {
			ticNumber++;
		}
		Logger.instance.endPhysics();
		Logger.instance.doPFps();
	}

	public static void init() {
		postPhysics = new PostPhysics(10);
		prePhysics = new PostPhysics(10);
		ticNumber = 0;
	}

}
