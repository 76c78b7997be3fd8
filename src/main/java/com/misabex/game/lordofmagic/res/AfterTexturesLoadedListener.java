/*
 * Callback that runs after the textures it was registered for have loaded.
 */
package com.misabex.game.lordofmagic.res;

public interface AfterTexturesLoadedListener {

    public void doAfter();

}
