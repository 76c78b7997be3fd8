/*
 * Serializable record of one save slot: its id, whether it is used, level, last play time and
 * battle flag.
 */
package com.misabex.game.lordofmagic.persistance;

import java.io.Serializable;

public class BaseSlotInfo implements Serializable {
	private static final long serialVersionUID = -3713260936848402971L;

	public int id;

	public boolean isUsed;
	public int lvl;
	public long lastPlayed;
	public Boolean isInBattle;

}
