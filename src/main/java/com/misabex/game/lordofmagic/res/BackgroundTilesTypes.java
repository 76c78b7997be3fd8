/*
 * Static map from resource id to tile type, which init() leaves unchanged.
 */
package com.misabex.game.lordofmagic.res;

import java.util.HashMap;

// types of background tiles
public class BackgroundTilesTypes {

    public final static HashMap<Integer, Integer> types = new HashMap<Integer, Integer>();

    public static void init() {
    }

    public static int get(int res) {
        // An id missing from types yields null, and unboxing that null throws
        // NullPointerException.
        return types.get(res);
    }
}
