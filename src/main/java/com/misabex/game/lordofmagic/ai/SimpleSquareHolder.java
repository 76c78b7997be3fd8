/*
 * Search node: a cell, the node it was reached from, and its step count from the start.
 */
package com.misabex.game.lordofmagic.ai;

public class SimpleSquareHolder {
	SimpleSquare sq;
	SimpleSquareHolder parent;
	int g; //- length to the beginning node
	
	@Override
	public boolean equals(Object o) {
		SimpleSquareHolder other = (SimpleSquareHolder)o;
		return sq == other.sq;
	}
	
	@Override
	public String toString() {
		return sq.toString();
	}
}
