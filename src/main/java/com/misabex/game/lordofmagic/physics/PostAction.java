/*
 * Pooled record of one deferred physics action: an id, up to two models and three numeric
 * parameters.
 */
package com.misabex.game.lordofmagic.physics;

import com.misabex.game.lordofmagic.physics.model.BaseModel;

import java.io.Serializable;

public class PostAction implements Serializable {
	private static final long serialVersionUID = 1L;
	byte actionId;
	BaseModel model, model2;
	float param1, param2;
	int param3;
}
