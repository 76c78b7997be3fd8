/*
 * Steps the physics simulation one update at a time and hands the renderer a cloned snapshot of
 * the world. processPhysics advances physics, prepares the world's draw list and publishes the
 * world model in drawModel. getDrawModel consumes that, clones it, and runs the next step directly
 * on the calling thread. Pausing only makes the runnable skip its step, and the static instance
 * always refers to the newest manager.
 */
package com.misabex.game.lordofmagic;

import android.util.Log;

import com.misabex.game.lordofmagic.physics.PhysicProcessor;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.ui.EffectsProcessor;

public class ThreadManager {
    private static final String TAG = "ThreadManager";

    public BaseModel drawModel;
    public BaseModel prevClonedDrawModel;
    public static ThreadManager instance;

    public boolean isPaused = false;

    private PhysicsRunnable physicsRunnable;

    public static long t;


    /**
     * The earlier manager is only paused, so its runnable stops stepping before this one becomes
     * the instance.
     */
    public ThreadManager() {
        if (instance != null) {
            Log.d(TAG, "Previous instance is not destroyed!!!");
            instance.pause();
        }
        physicsRunnable = new PhysicsRunnable();
        instance = this;
    }

    public void startSimulation() {
        physicsRunnable.run();
    }

    /**
     * With no fresh model published since the last call, it returns the previous clone, which is
     * null before the first step succeeds.
     */
    public BaseModel getDrawModel() {
        BaseModel result = drawModel;
        if (result != null) {
            drawModel = null;
            result = result.clone();
            prevClonedDrawModel = result;
            EffectsProcessor.prepareForDraw();
            physicsRunnable.run();
        } else {
            result = prevClonedDrawModel;
        }
        return result;
    }

    public void processPhysics() {
        try {
            PhysicProcessor.updatePhysics();
            WorldModel m = WorldModel.getInstance();
            m.prepareDrawList();
            drawModel = m;
        } catch (Throwable ex) {
            Logger.logExToFile(ex);
        }
    }

    public void pause() {
        Log.d(TAG, "processing paused");
        isPaused = true;
    }

    public void resume() {
        Log.d(TAG, "processing resumed");
        isPaused = false;
        startSimulation();
    }

    public void pauseResumeGame() {
        if (isPaused)
            resume();
        else
            pause();
    }

    class PhysicsRunnable implements Runnable {
        @Override
        public void run() {
            if (isPaused)
                return;
            processPhysics();
        }
    }
}
