/*
 * Lets a shooter filter candidate targets and react when an attack reaches one.
 */
package com.misabex.game.lordofmagic.physics.model.components;

import com.misabex.game.lordofmagic.physics.model.BaseModel;

public interface AttackingController {
	void onAttackReached(BaseModel target);

	boolean canAttack(BaseModel target);
}
