/*
 * One grid cell: pixel centre, the object covering it and passability flags.
 */
package com.misabex.game.lordofmagic.ai;

import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.utils.MathUtils;

import java.io.Serializable;

public class SimpleSquare implements Serializable {
	public float x;
	public float y;
	public BaseModel holderObject;
	public boolean isFree;
	public boolean canBeHolderDestroyed = true;
	/**
	 * Treats the queried point as a box with zero width and height and tests it against the cell.
	 */
	public boolean contains(float x, float y) {
		return MathUtils.intersect(this.x, this.y, FullGameMapSquare.SQ_SIZE, FullGameMapSquare.SQ_SIZE, x, y, 0f, 0f, 1f);
	}
	
	/**
	 * Easy human readable coordinates
	 */
	@Override
	public String toString() {
		return x + ":" + y;
	}
	
	/**
	 * Hash and equality use only the centre coordinates, so indexOf in populateAvailableSQ finds a
	 * cell by position even through a different instance.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(x);
		result = prime * result + Float.floatToIntBits(y);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SimpleSquare other = (SimpleSquare) obj;
		if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x))
			return false;
		if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y))
			return false;
		return true;
	}	
}
