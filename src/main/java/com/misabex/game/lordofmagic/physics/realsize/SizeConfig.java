/*
 * Holds a centre offset (xcMod, ycMod) and a scale (xS, yS) and applies them to a rectangle. The
 * result comes back as a pooled float array {x, y, w, h}, which callers return through recycle.
 * getAsString and restore convert to and from colon-separated text.
 */
package com.misabex.game.lordofmagic.physics.realsize;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.RecycledObjFactory;
import com.misabex.game.lordofmagic.ui.Camera;

import java.io.Serializable;

public class SizeConfig implements Serializable {

    public float xcMod;
    public float ycMod;

    public float xS = 1f;
    public float yS = 1f;

    public float[] getCalculated(float x, float y, float w, float h) {

        float[] temp = RecycledObjFactory.getFloatArray();

        // The offset is multiplied by GameConfig.msm and divided by the view size, and y moves by
        // subtraction, so a positive ycMod shifts the rectangle down the y axis.
        temp[0] = w * xcMod * GameConfig.msm / Camera.viewWidth + x;
        temp[1] = y - h * ycMod * GameConfig.msm / Camera.viewHeight;
        temp[2] = w * xS;
        temp[3] = h * yS;

        return temp;
    }

    public float[] getCalculatedFullCord(float x, float y, float w, float h) {
        float[] temp = RecycledObjFactory.getFloatArray();
        // Example: x=10, y=20, w=40, h=60 with xcMod 0.5, ycMod 0.25, xS 2 and yS 1 gives {30, 5,
        // 80, 60}.
        temp[0] = w * xcMod + x;
        temp[1] = y - h * ycMod;
        temp[2] = w * xS;
        temp[3] = h * yS;
        return temp;
    }

    public static void recycle(float[] data) {
        RecycledObjFactory.recycleFloatArray(data);
    }

    public String getAsString() {
        return xcMod + ":" + ycMod + ":" + xS + ":" + yS;
    }

    public static SizeConfig restore(String input) {
        // Input needs at least four colon-separated numbers, in the order getAsString writes them.
        String[] parts = input.split(":");
        SizeConfig sc = new SizeConfig();
        sc.xcMod = Float.valueOf(parts[0]);
        sc.ycMod = Float.valueOf(parts[1]);
        sc.xS = Float.valueOf(parts[2]);
        sc.yS = Float.valueOf(parts[3]);
        return sc;
    }
}
