/*
 * Base for info display elements: a no-op per-tick update that subclasses extend.
 */
package com.misabex.game.lordofmagic.physics.infodisplay;

import com.misabex.game.lordofmagic.physics.ClonableElement;

public abstract class BaseInfoDisplayModel extends ClonableElement {

	public BaseInfoDisplayModel(byte type, boolean isClone) {
		super(type, isClone);
	}
	
	public void updatePhysics() {
	}

}
