/*
 * Counters for one level run, turned into experience by GameProgressManager.levelFinished.
 */
package com.misabex.game.lordofmagic.level;

import java.io.Serializable;

public class LevelStatistics implements Serializable {
	
	/**
	 * Serial
	 */
	private static final long serialVersionUID = 1L;
	
	public int towersLost;
	public int monstersKilled;
	
	
}
