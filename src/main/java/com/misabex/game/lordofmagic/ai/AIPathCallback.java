/*
 * Receives the square list a path search produced, cached or freshly computed.
 */
package com.misabex.game.lordofmagic.ai;

import java.util.List;

public interface AIPathCallback {
	void pathCalculated(List<SimpleSquare> result);
}
