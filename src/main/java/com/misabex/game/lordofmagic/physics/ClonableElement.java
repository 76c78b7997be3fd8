/*
 * Base for elements that build one reusable clone object when constructed as non-clones; every
 * clone() call refreshes it through doCopy and returns that same object.
 */
package com.misabex.game.lordofmagic.physics;

import java.io.Serializable;

public abstract class ClonableElement implements Serializable {
	public byte type;

	protected ClonableElement mClone;

	public ClonableElement(byte type, boolean isClone) {
		this.type = type;
		if (isClone) {
			return;
		} else {
			mClone = createClone();
		}
	}

	protected void doCopy(ClonableElement clone) {

	}

	@Override
	public ClonableElement clone() {
		doCopy(mClone);
		return mClone;
	}

	protected abstract ClonableElement createClone();
}
