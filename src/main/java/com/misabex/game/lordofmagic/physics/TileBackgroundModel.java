/*
 * Holds a background's tile list. It passes true as the clone flag, so no clone object is built,
 * and clone() returns this same instance.
 */
package com.misabex.game.lordofmagic.physics;

import com.misabex.game.lordofmagic.Constants.ELEMENT_TYPE;
import com.misabex.game.lordofmagic.physics.model.BackgroundTile;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.res.GLTextures;

import java.util.ArrayList;

public class TileBackgroundModel extends BaseModel {

	static final long serialVersionUID = -4540529563665711485L;
	/**
	 * Transient, so it is not serialized and is absent after deserialization.
	 */
	public transient int[] prerendered;
	public ArrayList<BackgroundTile> tiles;

	public TileBackgroundModel(ArrayList<BackgroundTile> tiles) {
		super(ELEMENT_TYPE.TILE_BACKGROUND, true);
		this.tiles = tiles;
	}

	@Override
	protected BaseModel createClone() {
		return null;
	}

	@Override
	public BaseModel clone() {
		return this;
	}

	/**
	 * Replaces each tile's texture resource with the one GLTextures finds under the same name; a
	 * null tile list is skipped.
	 */
	public void renewTextures() {
		if (tiles != null) {
			for (BackgroundTile tile : tiles) {
				tile.res = GLTextures.getInstance()
						.findTexResource(tile.res.name);
			}
		}
	}

}
