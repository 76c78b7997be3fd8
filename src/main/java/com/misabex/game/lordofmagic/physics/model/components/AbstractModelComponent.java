/*
 * Base for serializable model components that carry a type byte, advance in updatePhysics(parent)
 * and may reset their own state in clear().
 */
package com.misabex.game.lordofmagic.physics.model.components;

import com.misabex.game.lordofmagic.physics.model.BaseModel;

import java.io.Serializable;

public abstract class AbstractModelComponent implements Serializable {
    public byte type;

    public AbstractModelComponent(byte type) {
        this.type = type;
    }

    public abstract void updatePhysics(BaseModel parent);

    public void clear() {
    }
}
