/*
 * Loads one dynamic texture set step by step. The first loadNext call populates and starts the
 * shared GameResourcesLoader. Each call while items remain loads one item. The call that finds
 * nothing left finishes the load, runs the listener once and marks the loader finished. Callers
 * repeat loadNext until isFinished returns true.
 */
package com.misabex.game.lordofmagic.res;

import javax.microedition.khronos.opengles.GL10;

public class DynamicTexturesSetLoader {

    public GLTextures.DynamicTexturesSet setName;

    private GameResourcesLoader resLoader;
    private AfterTexturesLoadedListener listener;
    private boolean needInit = true;
    private boolean isFinished = false;

    public DynamicTexturesSetLoader(GLTextures.DynamicTexturesSet setName,
                                    AfterTexturesLoadedListener listener) {
        this.setName = setName;
        // The loader is taken from the GLTextures singleton when this object is built, so a later
        // GLTextures.clear() does not change it.
        resLoader = GLTextures.getInstance().resLoader;
        this.listener = listener;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void loadNext(GL10 gl) {
        if (!isFinished()) {
            if (needInit) {
                resLoader.populateDynamicSet(setName);
                resLoader.startLoad();
                needInit = false;
            }
            if (resLoader.hasNextToLoad()) {
                resLoader.loadNext(gl);
            } else {
                resLoader.finishLoad();
                if (listener != null) {
                    listener.doAfter();
                }
                isFinished = true;
            }
        }
    }
}
