package com.misabex.game.lordofmagic.ui.particle;

import java.io.Serializable;

/**
 * The common base of particle sets; they are saved with the world.
 */
public class Particles implements Serializable {

	/**
	 * Moves particle i one step; sets that move override it.
	 */
	public void updatePosition(int i) {
	}
}
