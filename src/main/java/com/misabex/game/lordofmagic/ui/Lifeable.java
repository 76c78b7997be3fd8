/*
 * Exposes one value for how much life an object has left.
 */
package com.misabex.game.lordofmagic.ui;

public interface Lifeable {
	float getLifePercent();
}
