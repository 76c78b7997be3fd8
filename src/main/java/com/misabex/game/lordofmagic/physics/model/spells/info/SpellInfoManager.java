/*
 * Builds and serves the spell catalogue. It holds a map of BaseSpellInfo keyed by school and type,
 * and a map of FullSpellInfo keyed by school, type and level, read from the spells_desc raw
 * resource. The lazily created single instance fills both maps in its constructor, base entries
 * first, because each parsed data row looks up its BaseSpellInfo. Current-level lookups ask
 * GameProgressManager for the learned level, and the availability checks combine those levels
 * across schools.
 */
package com.misabex.game.lordofmagic.physics.model.spells.info;

import android.util.Log;

import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOLS;
import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOL_SPELLS;
import com.misabex.game.lordofmagic.Logger;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.level.GameProgressManager;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SpellInfoManager {

    /**
     * Created on the first getInstance call; the constructor calls GLTextures and the Android
     * resources through WDUtils at that moment.
     */
    private static SpellInfoManager instance;

    /**
     * Base info for each spell, keyed by getHash(school, type).
     */
    private HashMap<Integer, BaseSpellInfo> data = new HashMap<Integer, BaseSpellInfo>();
    /**
     * Per-level rows keyed by getLevelHash; a later row with the same school, type and level
     * replaces the earlier one.
     */
    private HashMap<Integer, FullSpellInfo> dataFull = new HashMap<Integer, FullSpellInfo>();

    public SpellInfoManager() {
        populateSpells();
    }

    private void populateSpells() {
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOL_SPELLS.S1, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_fire_spell1)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOL_SPELLS.S2, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_fire_spell2)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOL_SPELLS.U1, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_fire_u1)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOL_SPELLS.U2, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_fire_u2)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOL_SPELLS.U3, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_fire_u3)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.ICE, MAGIC_SCHOOL_SPELLS.S1, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_ice_spell1)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.ICE, MAGIC_SCHOOL_SPELLS.S2, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_ice_spell2)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.ICE, MAGIC_SCHOOL_SPELLS.U1, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_ice_u1)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.ICE, MAGIC_SCHOOL_SPELLS.U2, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_ice_u2)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.ICE, MAGIC_SCHOOL_SPELLS.U3, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_ice_u3)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.S1, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_death_spell1)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.S2, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_death_spell2)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.U1, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_death_u1)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.U2, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_death_u2)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.U3, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_death_u3)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.OTHER, MAGIC_SCHOOL_SPELLS.S1, GLTextures.getInstance().findTexResource(R.drawable.ic_skill_other_s1)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.OTHER, MAGIC_SCHOOL_SPELLS.S2, GLTextures.getInstance().findTexResource(R.drawable.ic_skill_other_s2)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.OTHER, MAGIC_SCHOOL_SPELLS.S3, GLTextures.getInstance().findTexResource(R.drawable.ic_skill_other_s3)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.OTHER, MAGIC_SCHOOL_SPELLS.S4, GLTextures.getInstance().findTexResource(R.drawable.ic_skill_other_s4)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.OTHER, MAGIC_SCHOOL_SPELLS.S5, GLTextures.getInstance().findTexResource(R.drawable.ic_skill_other_s5)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.OTHER, MAGIC_SCHOOL_SPELLS.S6, GLTextures.getInstance().findTexResource(R.drawable.ic_skill_other_s6)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.OTHER, MAGIC_SCHOOL_SPELLS.S7, GLTextures.getInstance().findTexResource(R.drawable.ic_skill_other_s7)));
        addSpellInfo(new BaseSpellInfo(MAGIC_SCHOOLS.OTHER, MAGIC_SCHOOL_SPELLS.S8, GLTextures.getInstance().findTexResource(R.drawable.ic_skill_other_s8)));

        // Must come after the base entries: each parsed row sets baseInfo from data, and building
        // the key from info.baseInfo throws a NullPointerException for a row whose school and type
        // were not registered above.
        loadFullData();
    }

    private void loadFullData() {
        InputStream is = WDUtils.getContext().getResources().openRawResource(R.raw.spells_desc);
        DataInputStream dis = new DataInputStream(is);
        String s = null;
        // Reads line by line until the end of the stream; lines starting with # are skipped, and
        // the try closes the stream on exit.
        try (dis) {
            while (true) {
                s = dis.readLine();
                if (null == s) {
                    break;
                } else if (!s.startsWith("#")) {
                    FullSpellInfo info = parceSpellData(s);
                    int hash = getLevelHash(info.baseInfo.school, info.baseInfo.type, info.lvl);
                    dataFull.put(hash, info);
                }
            }
        } catch (IOException e) {
            // On a read error the loop stops, s holds the last line read, and rows already stored
            // are kept.
            Log.e("", "error parcing: " + s);
            Logger.logExToFile(e);
        }
    }

    private FullSpellInfo parceSpellData(final String s) {
        FullSpellInfo info = new FullSpellInfo();
        // Fields are separated by "<>" in this order: school, type, level, required level,
        // upgradable flag, dmg, mana cost, cooldown, two next-level texts, description, then up to
        // three optional custom floats. Custom values that are absent stay 0.
        String[] lines = s.split("<>");
        int pos = 0;

        // A non-numeric field throws NumberFormatException and a short row throws
        // ArrayIndexOutOfBoundsException. Neither is an IOException, so both propagate out of
        // loadFullData and the constructor.
        int school = Integer.parseInt(lines[pos]);
        int type = Integer.parseInt(lines[++pos]);
        info.baseInfo = get(school, type);
        info.lvl = Integer.parseInt(lines[++pos]);
        info.reqLvl = Integer.parseInt(lines[++pos]);
        // Boolean.valueOf yields true only for "true" in any letter case; anything else is false.
        info.canBeUpgraded = Boolean.valueOf(lines[++pos]);
        info.dmg = Float.parseFloat(lines[++pos]);
        info.manaCost = Float.parseFloat(lines[++pos]);
        info.cooldown = Integer.parseInt(lines[++pos]);
        info.nextLvlDesc1 = lines[++pos].trim();
        // Blank next-level texts become null, so the FullSpellInfo getters return null for them.
        if (info.nextLvlDesc1 != null && info.nextLvlDesc1.equals("")) {
            info.nextLvlDesc1 = null;
        }
        info.nextLvlDesc2 = lines[++pos].trim();
        if (info.nextLvlDesc2 != null && info.nextLvlDesc2.equals("")) {
            info.nextLvlDesc2 = null;
        }
        info.description = lines[++pos].trim();

        // Each optional value is read only if the row has that many fields, so a row may end after
        // the description or after any custom value.
        if (lines.length > (++pos)) {
            info.customData1 = Float.parseFloat(lines[pos]);
            if (lines.length > (++pos)) {
                info.customData2 = Float.parseFloat(lines[pos]);
                if (lines.length > (++pos)) {
                    info.customData3 = Float.parseFloat(lines[pos]);
                }
            }
        }
        return info;
    }

    /**
     * Lazy single instance; the first call loads all spell data.
     */
    public static SpellInfoManager getInstance() {
        if (null == instance) {
            instance = new SpellInfoManager();
        }
        return instance;
    }

    private void addSpellInfo(BaseSpellInfo info) {
        data.put(getHash(info.school, info.type), info);
    }

    /**
     * Returns the live map, so changes a caller makes alter what get and list see.
     */
    public HashMap<Integer, BaseSpellInfo> getSpells() {
        return data;
    }

    public BaseSpellInfo get(int school, int type) {
        return data.get(getHash(school, type));
    }

    /**
     * Combines school and type into one key, e.g. school 2 and type 5 give 205; keys stay distinct
     * while type is below 100. BaseSpellInfo.compareTo also orders spells by this value.
     */
    public static int getHash(int school, int type) {
        return 100 * school + type;
    }

    private static int getLevelHash(int school, int type, int lvl) {
        // Appends the level as two more digits, so 205 at level 3 gives 20503; keys stay distinct
        // while the level is below 100.
        return getHash(school, type) * 100 + lvl;
    }

    public ArrayList<BaseSpellInfo> list(int school) {
        ArrayList<BaseSpellInfo> spells = new ArrayList<BaseSpellInfo>();
        // HashMap iteration has no fixed order, so the sort by BaseSpellInfo.compareTo is what
        // gives callers the spells ordered by type.
        for (Integer key : data.keySet()) {
            BaseSpellInfo info = data.get(key);
            if (info.school == school) {
                spells.add(info);
            }
        }
        Collections.sort(spells);
        return spells;
    }

    /**
     * Looks up any level, not just the learned one, and returns null when no row exists for it.
     */
    public FullSpellInfo getFullSpellInfo(BaseSpellInfo bis, final int lvl) {
        int hash = getLevelHash(bis.school, bis.type, lvl);
        return dataFull.get(hash);
    }

    public FullSpellInfo getFullInfoForCurrentLevel(final int school, final int type) {
        // A level of -1 is treated as not learned and yields null; a learned level with no data
        // row also yields null.
        final int lvl = GameProgressManager.getInstance().getSpellLevel(school, type);
        if (lvl == -1) {
            return null;
        }
        int hash = getLevelHash(school, type, lvl);
        return dataFull.get(hash);
    }

    public boolean isSchoolAvailabel(int school) {
        ArrayList<BaseSpellInfo> infos = list(school);
        boolean available = false;
        GameProgressManager gpm = GameProgressManager.getInstance();
        BaseSpellInfo info;
        int size = infos.size();
        for (int i = 0; i < size; i++) {
            info = infos.get(i);
            // Counts any spell whose level is not -1, so level 0 makes the school available here.
            if (gpm.getSpellLevel(school, info.type) != -1) {
                available = true;
                break;
            }
        }
        return available;
    }

    public boolean isSecondSpellAvailable() {
        // These checks use > 0, so a level of 0 does not count, unlike in isSchoolAvailabel; the
        // ultimate checks below follow the same rule.
        boolean fireAvailable = GameProgressManager.getInstance().getSpellLevel(MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOL_SPELLS.S2) > 0;
        boolean iceAvailable = GameProgressManager.getInstance().getSpellLevel(MAGIC_SCHOOLS.ICE, MAGIC_SCHOOL_SPELLS.S2) > 0;
        boolean deathAvailable = GameProgressManager.getInstance().getSpellLevel(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.S2) > 0;
        return fireAvailable || iceAvailable || deathAvailable;
    }

    /**
     * Same as isSecondSpellAvailable but without the DEATH school.
     */
    public boolean isSecondSpellFireAndIceAvailable() {
        boolean fireAvailable = GameProgressManager.getInstance().getSpellLevel(MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOL_SPELLS.S2) > 0;
        boolean iceAvailable = GameProgressManager.getInstance().getSpellLevel(MAGIC_SCHOOLS.ICE, MAGIC_SCHOOL_SPELLS.S2) > 0;
        return fireAvailable || iceAvailable;
    }

    public boolean isSecondSpellDeathAvailable() {
        return GameProgressManager.getInstance().getSpellLevel(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.S2) > 0;
    }

    public boolean isUlty1Available() {
        boolean fireAvailable = GameProgressManager.getInstance().getSpellLevel(MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOL_SPELLS.U1) > 0;
        boolean iceAvailable = GameProgressManager.getInstance().getSpellLevel(MAGIC_SCHOOLS.ICE, MAGIC_SCHOOL_SPELLS.U1) > 0;
        boolean deathAvailable = GameProgressManager.getInstance().getSpellLevel(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.U1) > 0;
        return fireAvailable || iceAvailable || deathAvailable;
    }

    public boolean isUlty2Available() {
        boolean fireAvailable = GameProgressManager.getInstance().getSpellLevel(MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOL_SPELLS.U2) > 0;
        boolean iceAvailable = GameProgressManager.getInstance().getSpellLevel(MAGIC_SCHOOLS.ICE, MAGIC_SCHOOL_SPELLS.U2) > 0;
        boolean deathAvailable = GameProgressManager.getInstance().getSpellLevel(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.U2) > 0;
        return fireAvailable || iceAvailable || deathAvailable;
    }

    public boolean isUlty3Available() {
        boolean fireAvailable = GameProgressManager.getInstance().getSpellLevel(MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOL_SPELLS.U3) > 0;
        boolean iceAvailable = GameProgressManager.getInstance().getSpellLevel(MAGIC_SCHOOLS.ICE, MAGIC_SCHOOL_SPELLS.U3) > 0;
        boolean deathAvailable = GameProgressManager.getInstance().getSpellLevel(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.U3) > 0;
        return fireAvailable || iceAvailable || deathAvailable;
    }

    public boolean isMoreThanOneSchoolAvailabe() {
        // Only FIRE, ICE and DEATH are counted; OTHER never adds to the count.
        int count = 0;
        if (isSchoolAvailabel(MAGIC_SCHOOLS.FIRE)) {
            count++;
        }
        if (isSchoolAvailabel(MAGIC_SCHOOLS.ICE)) {
            count++;
        }
        if (isSchoolAvailabel(MAGIC_SCHOOLS.DEATH)) {
            count++;
        }
        return count > 1;
    }

}
