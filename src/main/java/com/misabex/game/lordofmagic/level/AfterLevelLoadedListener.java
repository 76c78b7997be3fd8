/*
 * Callback that BaseLevel.creteLevel runs after the level is built and before simulation starts.
 */
package com.misabex.game.lordofmagic.level;

public interface AfterLevelLoadedListener {

	public void execute();
	
}
