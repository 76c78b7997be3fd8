/*
 * Base for clonable spell controllers, each of which must advance its state on every physics tick.
 */
package com.misabex.game.lordofmagic.physics.controls;

import com.misabex.game.lordofmagic.physics.ClonableElement;

public abstract class SpellCM extends ClonableElement {

	public SpellCM(byte type, boolean clone) {
		super(type, clone);
	}
	
	public abstract void updatePhysics();
}
