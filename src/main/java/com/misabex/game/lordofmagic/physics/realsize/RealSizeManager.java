/*
 * Reads per-resource size settings from a raw resource into a map when init() runs, and serves
 * them by name. Each line that does not start with # has the form name<>config, and the config
 * part is parsed by SizeConfig.restore.
 */
package com.misabex.game.lordofmagic.physics.realsize;

import android.util.Log;

import com.misabex.game.lordofmagic.OpenGLActivity;
import com.misabex.game.lordofmagic.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

public class RealSizeManager {

    private static final String TAG = "RealSizeManager";
    public static RealSizeManager instance;

    public SizeConfig defaultSC = new SizeConfig();

    public HashMap<String, SizeConfig> map;

    public static void init() {
        instance = new RealSizeManager();
        // get() reads map, so init() must have run first.
        instance.loadFromRes();
    }

    private void loadFromRes() {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                OpenGLActivity.instance.getResources().openRawResource(R.raw.size_config)))) {
            map = new HashMap<String, SizeConfig>();
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("#")) {
                    continue;
                }
                // Text before the first <> is the key and the text after goes to restore; for
                // example "x<>0.5:0.25:1:1" maps "x" to those four values.
                String parts[] = line.split("<>");
                map.put(parts[0], SizeConfig.restore(parts[1]));
            }
        } catch (Exception e) {
            // Any read or parse error stops loading at that line; entries put before it stay in
            // the map.
            Log.e(TAG, "can not load realSizes", e);
        }
    }

    public SizeConfig get(String res) {
        SizeConfig result = map.get(res);
        if (result == null) {
            // Unknown names share the single defaultSC (offsets 0, scales 1), so changing the
            // returned object affects every unmatched name.
            result = defaultSC;
        }
        return result;
    }

}
