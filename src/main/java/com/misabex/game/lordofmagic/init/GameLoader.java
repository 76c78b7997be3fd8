/*
 * Runs a level's life cycle through static state. prepareLevel creates the level, listeners are
 * attached to it, and load builds it once. endGame records the result and pauses, and finishLevel
 * returns to the map and saves. Listeners must be added after prepareLevel, since they go onto the
 * level it just created.
 */
package com.misabex.game.lordofmagic.init;

import com.misabex.game.lordofmagic.Logger;
import com.misabex.game.lordofmagic.ThreadManager;
import com.misabex.game.lordofmagic.level.AfterLevelLoadedListener;
import com.misabex.game.lordofmagic.level.GameLevel;
import com.misabex.game.lordofmagic.level.GameProgressManager;
import com.misabex.game.lordofmagic.persistance.PersistanceManager;
import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.dialog.SummaryDialog;

/**
 * Static holder for the current level and whether it has been built and not yet ended.
 */
public class GameLoader
{
    public static boolean loaded = false;
    public static GameLevel currentLevel;
    private static WorldModel injectWorld = null;

    public static void prepareLevel(int resId, String bhvrRes)
    {
        currentLevel = new GameLevel(resId, bhvrRes);
        loaded = false;
    }

    public static void addGameLoadedListener(AfterLevelLoadedListener l)
    {
        currentLevel.listeners.add(l);
    }

    public static void load()
    {
        if(! loaded)
        {
            // The injected model is used for this build only and then dropped, so a later load
            // builds without it.
            currentLevel.creteLevel(injectWorld);
            injectWorld = null;
            loaded = true;
        }
    }

    public static void endGame(boolean isWin)
    {
        // A level ends once: a fight resumed behind its summary, or the debug item, finds it ended.
        if(! loaded) return;
        loaded = false;
        // Progress is updated before the summary opens, so the dialog receives the experience
        // already computed.
        float expGain = GameProgressManager.getInstance().levelFinished(currentLevel.stat, currentLevel.info, isWin);
        ScreenManager.instance.showDialog(new SummaryDialog(isWin, expGain));
        ThreadManager.instance.pause();
    }

    public static void finishLevel()
    {
        Logger.instance.endLevel();
        loaded = false;
        ScreenManager.instance.goTo("MAP");
        // Saving happens after the switch to the map screen, when loaded is already false.
        PersistanceManager.getInstance().saveCurrentGame();
    }

    public static void setModelInject(WorldModel model)
    {
        injectWorld = model;
    }
}
