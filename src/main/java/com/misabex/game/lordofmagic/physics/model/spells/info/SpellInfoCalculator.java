/*
 * Turns the current-level spell data from SpellInfoManager into the numbers gameplay uses: damage,
 * costs, multipliers, lifetimes and spawn chances. Most getters fetch the learned level's
 * FullSpellInfo and combine its dmg or custom values with passive bonuses from the OTHER school,
 * which are read as percentages added to 1. Two static fields hold Death-school state shared by
 * all callers: the lich power buff factor and the necro damage factor, which is set while the
 * second Death ultimate is active. init resets both, and only getDeathShootDmg and getLichDmg
 * apply the necro factor.
 */
package com.misabex.game.lordofmagic.physics.model.spells.info;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOLS;
import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOL_SPELLS;
import com.misabex.game.lordofmagic.level.GameProgressManager;

public class SpellInfoCalculator {

    // lich power related data
    private static float lichPowerBuffMultipl = 0;
    /**
     * Factor applied to Death shot and lich damage; 1 means no change, and setDeathUlti2Active
     * raises it while that ultimate runs.
     */
    private static float necrDmgMultipl = 1f;

    /**
     * Restores both shared factors to their neutral values, so anything set by
     * setLichPowerBuffMultipl or setDeathUlti2Active is lost.
     */
    public static void init() {
        lichPowerBuffMultipl = 0;
        necrDmgMultipl = 1f;
    }

    public static float getFireballDmg() {
        // The spell must be learned and have a data row, because info is used without a null
        // check. The other getters below that read info directly carry the same precondition.
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOL_SPELLS.S1);
        return info.dmg * getDmgMultiplier();
    }

    public static float getIceballDmg() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.ICE, MAGIC_SCHOOL_SPELLS.S1);
        return info.dmg * getDmgMultiplier();
    }

    public static float getManaCost(int school, int spell) {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(school, spell);
        return info.manaCost;
    }

    public static float getNapalmDmg() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOL_SPELLS.S2);
        // The listed damage is divided by five before the global multiplier is applied, e.g. dmg
        // 50 with a 1.2 multiplier gives 10 times 1.2 = 12.
        return info.dmg / 5f * getDmgMultiplier();
    }

    public static float getIceNapalmDmg() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.ICE, MAGIC_SCHOOL_SPELLS.S2);
        return info.dmg / 5f * getDmgMultiplier();
    }

    public static float getMeteorDmg() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOL_SPELLS.U1);
        return info.dmg * getDmgMultiplier();
    }

    public static float getBurnDmg() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOL_SPELLS.U2);
        return info.dmg * getDmgMultiplier();
    }

    public static float getFireRainDmg() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOL_SPELLS.U3);
        return info.dmg * getDmgMultiplier();
    }

    public static float getSoulOfIceDmg() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.ICE, MAGIC_SCHOOL_SPELLS.U3);
        return info.dmg * getDmgMultiplier();
    }

    public static float getDeathSpiritDmg() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.U3);
        return info.dmg * getDmgMultiplier();
    }

    public static float modifyFirstSpellSpeed(float speed) {
        // Without the OTHER S1 passive learned (level -1) the speed is cut to a third, so 9
        // becomes 3; once that passive is learned the speed passes through unchanged.
        if (GameProgressManager.getInstance().getSpellLevel(MAGIC_SCHOOLS.OTHER, MAGIC_SCHOOL_SPELLS.S1) == -1) {
            return speed / 3f;
        }
        return speed;
    }

    public static float getFireAndIceDmg(float dmg) {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.OTHER, MAGIC_SCHOOL_SPELLS.S2);
        // Scales an already computed damage by the OTHER S2 percentage, e.g. dmg 25 turns 40 into
        // 50; without that passive the damage is returned unchanged.
        return info == null ? dmg : (1f + (info.dmg / 100f)) * dmg;
    }

    public static float getPowerMasteryMultiplier() {
        float multpl = 1f;
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.OTHER, MAGIC_SCHOOL_SPELLS.S3);
        if (null != info) {
            multpl = multpl + (info.dmg / 100f);
        }
        return multpl;
    }

    /**
     * Global multiplier used by the spell damage getters here: 1 plus the OTHER S4 percentage,
     * e.g. dmg 20 gives 1.2, or exactly 1 when that passive is not learned.
     */
    public static float getDmgMultiplier() {
        float multpl = 1f;
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.OTHER, MAGIC_SCHOOL_SPELLS.S4);
        if (null != info) {
            multpl = multpl + (info.dmg / 100f);
        }
        return multpl;
    }

    public static float getSlowMultiplier() {
        // Unlike the other multipliers the base is 1.2, so without OTHER S5 the result is 1.2, and
        // dmg 10 raises it to 1.3.
        float multpl = 1.2f;
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.OTHER, MAGIC_SCHOOL_SPELLS.S5);
        if (null != info) {
            multpl = multpl + (info.dmg / 100f);
        }
        return multpl;
    }

    public static float getBuildingHpMultiplier() {
        float multpl = 1f;
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.OTHER, MAGIC_SCHOOL_SPELLS.S6);
        if (null != info) {
            multpl = multpl + (info.dmg / 100f);
        }
        return multpl;
    }

    public static float getSpawnLichAddition() {
        // A flat addition, not a percentage: the OTHER S7 dmg value itself is added to the Death
        // spawn chances below, or 0 is added when that passive is not learned.
        float multpl = 0;
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.OTHER, MAGIC_SCHOOL_SPELLS.S7);
        if (null != info) {
            multpl = info.dmg;
        }
        return multpl;
    }

    public static float getLichDmgMultiplier() {
        float multpl = 1f;
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.OTHER, MAGIC_SCHOOL_SPELLS.S8);
        if (null != info) {
            multpl = multpl + (info.dmg / 100f);
        }
        return multpl;
    }

    public static float getIceTowerLifeTime() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.ICE, MAGIC_SCHOOL_SPELLS.U1);
        return info.customData1;
    }

    public static float getFireRainCountMultiplier() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.FIRE, MAGIC_SCHOOL_SPELLS.U3);
        return info.customData1;
    }

    public static float getIceShieldDmgReduction() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.ICE, MAGIC_SCHOOL_SPELLS.U2);
        // Among the three Ice shield getters, only this one accepts an unlearned shield and
        // returns 0; the regen and lifetime getters need the shield learned.
        return null == info ? 0 : info.customData1;
    }

    public static float getIceShieldLifeRegen() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.ICE, MAGIC_SCHOOL_SPELLS.U2);
        return info.customData2;
    }

    public static float getIceShieldLifetime() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.ICE, MAGIC_SCHOOL_SPELLS.U2);
        return info.customData3;
    }

//******************************************************************************************************
// Death's info 
//******************************************************************************************************


    public static void setLichPowerBuffMultipl(float spellPower) {
        SpellInfoCalculator.lichPowerBuffMultipl = spellPower;
    }

    public static float getLichPowerBuffMultipl() {
        return lichPowerBuffMultipl;
    }

    /**
     * Passing true changes nothing, because the factor only becomes non-zero through
     * setLichPowerBuffMultipl; passing false clears it, so isLichPowerBuffActive turns false.
     */
    public static void setLichPowerBuffEnabled(boolean enabled) {
        if (!enabled) {
            lichPowerBuffMultipl = 0;
        }
    }

    public static boolean isLichPowerBuffActive() {
        return lichPowerBuffMultipl != 0;
    }

    public static float getDeathShootChanceToSpawn() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.DEATH,
                MAGIC_SCHOOL_SPELLS.S1);
        // Adds the OTHER S7 flat bonus to the DEATH S1 base chance, e.g. 10 + 5 = 15;
        // getDeathUlti3ChanceToSpawn combines its values the same way.
        return info.customData1 + getSpawnLichAddition();
    }

    public static float getBaseLichPowerIncr() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.DEATH,
                MAGIC_SCHOOL_SPELLS.S2);
        // customData1 is a percentage, so 20 gives 0.2. When DEATH S2 is not learned the result is
        // 0, which leaves lich damage without the buff term.
        return info == null ? 0f : info.customData1 / 100f;
    }

    public static float getLichPowerBuffManaCost() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.S2);
        return info == null ? 0f : info.manaCost;
    }

    public static float getDeathShootDmg() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.S1);
        float dmg = info.dmg;
        dmg *= necrDmgMultipl;
        return getDmgMultiplier() * dmg;
    }

    public static float getLichDmg(float baseDmg) {
        float dmg = baseDmg;
        // The buff adds increment times base times buff factor first, then the necro, lich and
        // global multipliers apply in turn. E.g. base 10, increment 0.2 and buff factor 2 give 14;
        // necro 1.5 gives 21; lich 1.1 gives 23.1; global 1.2 gives 27.72.
        dmg = dmg + getBaseLichPowerIncr() * dmg * lichPowerBuffMultipl;
        dmg *= necrDmgMultipl;
        dmg *= getLichDmgMultiplier();
        return dmg * SpellInfoCalculator.getDmgMultiplier();
    }

    public static int getLichMaxLife() {
        return Constants.LICH_MAX_LIFE;
    }

    public static int getDeathUlti1Count() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.U1);
        return (int) info.customData1;
    }

    public static int getDeathUlti1Type() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.U1);
        return (int) info.customData2;
    }

    public static float getDeathUlti2DmgIncr() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.U2);
        return info.customData1 / 100f;
    }

    public static float getDeathUlti2Lifetime() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.U2);
        // customData2 is scaled by 45, so 4 gives 180.
        return info.customData2 * 45f;
    }

    public static void setDeathUlti2Active(boolean isActive) {
        // Activation reads the DEATH U2 data, so that ultimate must be learned. The factor is
        // fixed at activation and stays until deactivation or init.
        if (isActive) {
            necrDmgMultipl = getDeathUlti2DmgIncr() + 1f;
        } else {
            necrDmgMultipl = 1f;
        }
    }

    public static float getDeathUlti3ChanceToSpawn() {
        FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(MAGIC_SCHOOLS.DEATH, MAGIC_SCHOOL_SPELLS.U3);
        return info.customData1 + getSpawnLichAddition();
    }

}
