/*
 * Static description of one level, parsed from a line of the level list, with integer codes for
 * region type, goal and wave generator.
 */
package com.misabex.game.lordofmagic.level;

import java.io.Serializable;

public class BaseLevelInfo implements Serializable  {

	/**
	 * Serial
	 */
	private static final long serialVersionUID = 1L;

	public static final int TYPE_HUMAN  = 1;
	public static final int TYPE_ASIA = 2;
	public static final int TYPE_VOLCANO = 3;
	
	public static final int GOAL_WAVES = 1;
	public static final int GOAL_PORTALS = 2;
	
	public static final int GENERATOR_MANUAL = 1;
	public static final int GENERATOR_AUTO = 2;
	public static final int GENERATOR_MIXED = 3;
	
	public String levelId;
	public int type;
	public String name;
	public int waves;
	
	/**
	 * Level difficulty; a win grants twice this value as experience before tower penalties.
	 */
	public int compleaxity;
	
	public int goalType;
	public String goalDesc;
	
	public int waveGeneator;
	
	// has dependency from other level or no
	public String dependencyLevelId;
}
