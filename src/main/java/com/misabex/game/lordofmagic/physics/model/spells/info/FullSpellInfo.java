/*
 * Carries one spell's stats for one level, as parsed by SpellInfoManager from the spell data file,
 * and builds display text from them. The next-level texts and the description go through
 * WDUtils.getLocString. The description is a format template filled from dmg or from the custom
 * values, depending on school and type.
 */
package com.misabex.game.lordofmagic.physics.model.spells.info;

import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOLS;
import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOL_SPELLS;
import com.misabex.game.lordofmagic.utils.WDUtils;

public class FullSpellInfo {

    public BaseSpellInfo baseInfo;
    public int lvl;
    public int reqLvl;
    public float dmg;
    public float manaCost;
    public int cooldown;
    public boolean canBeUpgraded;
    public String nextLvlDesc1;
    public String nextLvlDesc2;
    public String description;
    public float customData1;
    public float customData2;
    public float customData3;

    /**
     * A value of -1 in the data row marks a stat the spell lacks, and isManaCostAvailable below
     * uses the same rule.
     */
    public boolean isDmgAvailable() {
        return dmg != -1;
    }

    public boolean isManaCostAvailable() {
        return manaCost != -1;
    }

    public String getNextLvlDesc1() {
        if (null != nextLvlDesc1 && !nextLvlDesc1.equals("")) {
            // Text shaped like "key value" splits into exactly two parts: the key goes through
            // WDUtils.getLocString and the value is appended after a space, so "k +5" becomes the
            // looked-up text plus " +5". Null, empty or other shapes are returned unchanged, and
            // getNextLvlDesc2 applies the same rule.
            String[] data = nextLvlDesc1.split(" ");
            if (data.length == 2) {
                return new StringBuilder(String.valueOf(WDUtils.getLocString(data[0]))).append(" ").append(data[1]).toString();
            }
        }
        return nextLvlDesc1;
    }

    public String getNextLvlDesc2() {
        if (null != nextLvlDesc2 && !nextLvlDesc2.equals("")) {
            String[] data = nextLvlDesc2.split(" ");
            if (data.length == 2) {
                return new StringBuilder(String.valueOf(WDUtils.getLocString(data[0]))).append(" ").append(data[1]).toString();
            }
        }
        return nextLvlDesc2;
    }

    /**
     * Values are cast to int before formatting, so 12.7 shows as 12. Schools other than OTHER and
     * DEATH, and types not listed, get the looked-up text without formatting.
     */
    public String getFormatedDescription() {
        String desc = WDUtils.getLocString(description);
        if (baseInfo.school == MAGIC_SCHOOLS.OTHER) {
            if (baseInfo.type == MAGIC_SCHOOL_SPELLS.S2 ||
                    baseInfo.type == MAGIC_SCHOOL_SPELLS.S3 ||
                    baseInfo.type == MAGIC_SCHOOL_SPELLS.S4 ||
                    baseInfo.type == MAGIC_SCHOOL_SPELLS.S5 ||
                    baseInfo.type == MAGIC_SCHOOL_SPELLS.S6 ||
                    baseInfo.type == MAGIC_SCHOOL_SPELLS.S7 ||
                    baseInfo.type == MAGIC_SCHOOL_SPELLS.S8) {
                desc = String.format(desc, (int) dmg);
            }
        } else if (baseInfo.school == MAGIC_SCHOOLS.DEATH) {
            if (baseInfo.type == MAGIC_SCHOOL_SPELLS.U1 || baseInfo.type == MAGIC_SCHOOL_SPELLS.U3) {
                desc = String.format(desc, (int) customData1);
            } else if (baseInfo.type == MAGIC_SCHOOL_SPELLS.S1) {
                desc = String.format(desc, (int) customData1);
            } else if (baseInfo.type == MAGIC_SCHOOL_SPELLS.S2) {
                desc = String.format(desc, (int) customData1);
            } else if (baseInfo.type == MAGIC_SCHOOL_SPELLS.U2) {
                desc = String.format(desc, (int) customData1, (int) customData2);
            }
        }
        return desc;
    }

}
