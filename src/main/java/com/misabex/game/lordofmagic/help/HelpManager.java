/*
 * Loads help topics from a raw text resource when the singleton is first requested, and picks
 * which topic to show next. Each call to checkOrShowDialog or checkOrShowMapDialog shows at most
 * one topic. It walks a fixed priority order and skips topics already recorded in shownTopics or
 * whose game condition does not hold yet. showDialog is the only place that marks a topic shown,
 * so each topic appears once until clearForNewGame resets the record. OpenGLActivity.instance must
 * exist before the first getInstance call, because the constructor reads resources through it.
 */
package com.misabex.game.lordofmagic.help;

import android.util.Log;

import com.misabex.game.lordofmagic.OpenGLActivity;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.level.BaseLevelInfo;
import com.misabex.game.lordofmagic.level.GameProgressManager;
import com.misabex.game.lordofmagic.level.LevelInfoManager;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoManager;
import com.misabex.game.lordofmagic.screen.ScreenManager;
import com.misabex.game.lordofmagic.ui.dialog.HelpTopicDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class HelpManager
{
    private static final String TAG = "HelpManager";
    private static HelpManager instance;

    public static final int ID_WELCOME = 1;
    public static final int ID_DEF_TOWERS = 2;
    public static final int ID_FIRST_SPELL = 3;
    public static final int ID_FIRE_NAPALM = 4;
    public static final int ID_CHANGE_SCHOOL = 5;
    public static final int ID_U1 = 6;
    public static final int ID_U2 = 7;
    public static final int ID_U3 = 8;
    public static final int ID_LEVEL_UP = 9;
    public static final int ID_PORTALS = 10;
    public static final int ID_COMPLETED = 11;
    public static final int ID_COOLDOWN = 12;
    public static final int ID_DEATH2 = 13;

    public static HelpManager getInstance()
    {
        if(null == instance)
        {
            instance = new HelpManager();
        }

        return instance;
    }

    private ArrayList<HelpTopic> helpTopics = new ArrayList<>();
    /**
     * Keyed by topic id; an absent entry and false both mean not shown yet, which is why every
     * check tests for null as well as false.
     */
    public HashMap<Integer, Boolean> shownTopics = new HashMap<>();

    public HelpManager()
    {
        try
        {
            BufferedReader rdr = new BufferedReader(new InputStreamReader(OpenGLActivity.instance.getResources().openRawResource(R.raw.help_topics)));

            for(String line = rdr.readLine(); line != null; line = rdr.readLine())
            {
                if(! line.startsWith("#"))
                {
                    processLine(line);
                }
            }

            rdr.close();
        }
        catch (Exception e)
        {
            // A short line or a number that does not parse ends loading here, and the topics added
            // before it stay. A later showDialog for an id that was never loaded throws.
            Log.e(TAG, "failed to load help topics config: ", e);
        }
    }

    private void processLine(String line)
    {
        // Each line holds six fields separated by "<>": id, topic, description, image name, image
        // size multiplier and background flag. Example: "3<>t<>d<><>1.0<>true" gives id 3, no
        // image, multiplier 1.0 and background on.
        String[] data = line.split("<>");
        HelpTopic t = new HelpTopic();

        t.id = Integer.parseInt(data[0]);
        t.topic = data[1];
        t.description = data[2];

        if(data[3] != null && ! data[3].equals(""))
        {
            // An empty image field leaves imgName null.
            t.imgName = data[3];
        }

        t.imgSizeMultipl = Float.parseFloat(data[4]);

        // Boolean.valueOf is true only for the text "true" in any letter case, so any other value
        // turns the background off.
        t.useBg = Boolean.valueOf(data[5]).booleanValue();

        helpTopics.add(t);
    }

    public ArrayList<HelpTopic> getHelpTopics()
    {
        return helpTopics;
    }

    /**
     * Linear search in file order: with duplicate ids the first loaded topic wins, and an unknown
     * id returns null.
     */
    public HelpTopic getForId(int id)
    {
        HelpTopic t;

        for(int i = 0, s = helpTopics.size(); i < s; i++)
        {
            t = helpTopics.get(i);

            if(t.id == id)
            {
                return t;
            }
        }

        return null;
    }

    /**
     * Returns true only if it showed a dialog, and each call shows at most one. The welcome, tower
     * and first-spell topics have no condition, so they appear on the first three calls of a new
     * game.
     */
    public boolean checkOrShowDialog()
    {
        boolean res = false;
        Boolean val = shownTopics.get(ID_WELCOME);

        if(val == null || ! val.booleanValue())
        {
            showDialog(ID_WELCOME);
            res = true;
        }
        else if((val = shownTopics.get(ID_DEF_TOWERS)) == null || ! val.booleanValue())
        {
            showDialog(ID_DEF_TOWERS);
            res = true;
        }
        else if((val = shownTopics.get(ID_FIRST_SPELL)) == null || ! val.booleanValue())
        {
            showDialog(ID_FIRST_SPELL);
            res = true;
        }
        else if(((val = shownTopics.get(ID_FIRE_NAPALM)) == null || ! val.booleanValue())
                && SpellInfoManager.getInstance().isSecondSpellFireAndIceAvailable())
        {
            showDialog(ID_FIRE_NAPALM);
            res = true;
        }
        else if(((val = shownTopics.get(ID_DEATH2)) == null || ! val.booleanValue())
                && SpellInfoManager.getInstance().isSecondSpellDeathAvailable())
        {
            showDialog(ID_DEATH2);
            res = true;
        }
        else if(((val = shownTopics.get(ID_CHANGE_SCHOOL)) == null || ! val.booleanValue())
                && SpellInfoManager.getInstance().isMoreThanOneSchoolAvailabe())
        {
            showDialog(ID_CHANGE_SCHOOL);
            res = true;
        }
        else if(((val = shownTopics.get(ID_U1)) == null || ! val.booleanValue())
                && SpellInfoManager.getInstance().isUlty1Available())
        {
            showDialog(ID_U1);
            res = true;
        }
        else if(((val = shownTopics.get(ID_COOLDOWN)) == null || ! val.booleanValue())
                && SpellInfoManager.getInstance().isUlty1Available())
        {
            showDialog(ID_COOLDOWN);
            res = true;
        }
        else if(((val = shownTopics.get(ID_U2)) == null || ! val.booleanValue())
                && SpellInfoManager.getInstance().isUlty2Available())
        {
            showDialog(ID_U2);
            res = true;
        }
        else if(((val = shownTopics.get(ID_U3)) == null  || ! val.booleanValue())
                && SpellInfoManager.getInstance().isUlty3Available())
        {
            showDialog(ID_U3);
            res = true;
        }
        else if(((val = shownTopics.get(ID_PORTALS)) == null || ! val.booleanValue())
                && GameLoader.currentLevel.info.goalType == BaseLevelInfo.GOAL_PORTALS)
        {
            showDialog(ID_PORTALS);
            res = true;
        }

        return res;
    }

    /**
     * The level-up topic comes first, once the hero level is above zero. The completion topic is
     * considered only after level-up was shown or while the hero level is zero or below, and only
     * when exactly 19 levels are recorded as completed.
     */
    public boolean checkOrShowMapDialog()
    {
        Boolean val;
        boolean res = false;

        if(
                (val = shownTopics.get(ID_LEVEL_UP)) != null && val.booleanValue() ||
                GameProgressManager.getInstance().getHeroLevel() <= 0
        )
        {
            if((val = shownTopics.get(ID_COMPLETED)) == null || ! val.booleanValue())
            {
                if(LevelInfoManager.getInstance().compleatedLevels.size() == 19)
                {
                    showDialog(ID_COMPLETED);
                    res = true;
                }
            }
        }
        else
        {
            showDialog(ID_LEVEL_UP);
            res = true;
        }

        return res;
    }

    public void showDialog(int id)
    {
        HelpTopic t = getForId(id);

        if(null == t)
        {
            throw new RuntimeException("Unexpected logic");
        }

        // Marked shown before the dialog is built, so the checks above skip this topic from now
        // on.
        shownTopics.put(id, Boolean.TRUE);

        ScreenManager.instance.showDialog(new HelpTopicDialog(t));
    }

    public void clearForNewGame()
    {
        // Replaces the map rather than clearing it, so every topic can be shown again.
        shownTopics = new HashMap<Integer, Boolean>();
    }
}
