/*
 * Single access point for texture resources. It owns a GameResourcesLoader that lookups,
 * help-topic loading and dynamic-set release all go through, and it keeps listeners waiting for
 * the first load. notifyDataLoaded sets isLoaded, runs the queued listeners once and drops the
 * list. After that, addListener runs each new listener at once. clear() drops the singleton, so
 * the next getInstance builds a new object with its own loader and listener list.
 */
package com.misabex.game.lordofmagic.res;

import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class GLTextures {

    private static final String TAG = "GLTextures";

    /**
     * Texture groups that can be loaded with DynamicTexturesSetLoader and released with
     * releaseDynamicRes, apart from the rest.
     */
    public enum DynamicTexturesSet {
        GENERAL, MAP, FIGHT_H, FIGHT_A, FIGHT_V;
    }

    private ArrayList<AfterTexturesLoadedListener> listeners = new ArrayList<AfterTexturesLoadedListener>();

    private static GLTextures instance;

    /**
     * Creates the instance on the first call and returns the same one until clear().
     */
    public static GLTextures getInstance() {
        if (instance == null) {
            instance = new GLTextures();
        }
        return instance;
    }

    private GLTextures() {
        instance = this;
    }

    /**
     * The field initializer runs for each new GLTextures, so every instance created after clear()
     * gets a fresh loader.
     */
    public GameResourcesLoader resLoader = new GameResourcesLoader();

    private boolean isLoaded = false;

    protected void notifyDataLoaded() {
        isLoaded = true;
        // After the first call listeners is null, so a repeated notifyDataLoaded only sets the
        // flag again.
        if (listeners != null) {
            Log.d(TAG, "processing " + listeners.size() + " AfterTexturesLoaded listeners...");
            for (AfterTexturesLoadedListener l : listeners) {
                l.doAfter();
            }
            // Setting isLoaded beforehand means later addListener calls run the listener directly
            // instead of adding it to this list.
            listeners = null;
        }
    }

    public void addListener(AfterTexturesLoadedListener l) {
        if (isLoaded) {
            l.doAfter();
        } else {
            if (listeners == null) {
                listeners = new ArrayList<AfterTexturesLoadedListener>();
            }
            listeners.add(l);
        }
    }

    public GameTexResource findTexResource(String name) {
        GameTexResource res = resLoader.findTexResource(name);
        // A lookup miss is logged and null is returned, so callers must handle null.
        if (res == null) {
            Log.e("Logger", "can not find res for name: " + name);
        }
        return res;
    }

    public GameTexResource findTexResource(int rId) {
        GameTexResource res = resLoader.findTexResource(rId);
        // This has the same behaviour as the name lookup, keyed by the Android resource id.
        if (res == null) {
            Log.e("Logger", "can not find res for rId: " + rId);
        }
        return res;
    }

    public void releaseDynamicRes(GL10 gl, DynamicTexturesSet set) {
        resLoader.releaseDynamicSet(gl, set);
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public static void clear() {
        instance = null;
    }

    //
    public static final String RES_FLY_A = "fly_a";
    public static final String RES_HEAVY_MELEE_A = "heavy_a";
    public static final String RES_MAGE_A = "mage_a";
    public static final String RES_SIMPLE_MELEE_A = "scorpion_a";
    //
    public static final String RES_FLY_H = "fly_h";
    public static final String RES_HEAVY_MELEE_H = "heavy_h";
    public static final String RES_MAGE_H = "mage_h";
    public static final String RES_SIMPLE_MELEE_H = "orc_h";
    //
    public static final String RES_FLY_V = "fly_v";
    public static final String RES_HEAVY_MELEE_V = "heavy_v";
    public static final String RES_LICH = "lich";
    public static final String RES_SIMPLE_MELEE_V = "simple_v";

    public GameTexResource loadHelpTopicRes(GL10 gl, String topicId) {
        return resLoader.loadHelpTopicRes(gl, topicId);
    }

}
