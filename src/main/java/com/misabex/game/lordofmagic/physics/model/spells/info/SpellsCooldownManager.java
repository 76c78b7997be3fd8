/*
 * Tracks spells that are still cooling down as a list of pooled holders, each keyed by a hash of
 * spell school and spell id. addCooldown starts or restarts a spell's countdown from its level
 * info. updateCooldowns counts every entry down by one per call and drops it once it goes below
 * zero. isOnCooldown and getCooldown report whether a holder for the spell is still in the list.
 * Removed holders go back to RecycledObjFactory, so code must not keep a holder after it has
 * expired.
 */
package com.misabex.game.lordofmagic.physics.model.spells.info;

import com.misabex.game.lordofmagic.RecycledObjFactory;

import java.io.Serializable;
import java.util.ArrayList;

public class SpellsCooldownManager implements Serializable {

    static final long serialVersionUID = -1853912878365658665L;

    /**
     * init() swaps in an empty list instead of building a new manager, so references to instance
     * stay valid.
     */
    public transient static SpellsCooldownManager instance = new SpellsCooldownManager();

    private ArrayList<Holder> list = new ArrayList<Holder>();

    public final static void init() {
        instance.list = new ArrayList<Holder>();
    }

    public void updateCooldowns() {
        int size = list.size();
        // A spell added with cooldown 3 reads 2, 1 and 0 after three calls and is removed on the
        // fourth, so it is on cooldown for cooldown+1 updates.
        for (int i = 0; i < size; i++) {
            Holder h = list.get(i);
            h.cooldown--;
            if (h.cooldown < 0) {
                list.remove(i);
                RecycledObjFactory.recycleSpellCooldownHolder(h);
                // Removing shifts later entries left, so the index and the bound both step back to
                // avoid skipping the next holder.
                i--;
                size--;
            }
        }
    }

    public boolean isOnCooldown(int spellSchool, int spellId) {
        return getHolder(spellSchool, spellId) != null;
    }

    public int getCooldown(int spellSchool, int spellId) {
        Holder h = getHolder(spellSchool, spellId);
        if (h == null) {
            // A spell with no holder reports 0, the same value as a holder in its last tick.
            return 0;
        } else {
            return h.cooldown;
        }
    }

    private Holder getHolder(int spellSchool, int spellId) {
        int hash = SpellInfoManager.getHash(spellSchool, spellId);
        Holder h = null;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            h = list.get(i);
            if (h.hash == hash) {
                return h;
            }
        }
        return null;
    }

    public void addCooldown(int spellSchool, int spellId) {
        int cooldown = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(
                spellSchool, spellId).cooldown;
        // Spells with zero or negative cooldown are never tracked.
        if (cooldown > 0) {
            Holder h = getHolder(spellSchool, spellId);
            if (h == null) {
                h = RecycledObjFactory.getSpellCooldownHolder();
                h.cooldown = cooldown;
                h.hash = SpellInfoManager.getHash(spellSchool, spellId);
                list.add(h);
            } else {
                // Recasting a spell that is already cooling resets its counter instead of adding a
                // second holder.
                h.cooldown = cooldown;
            }
        }

    }

    public Holder createHolder() {
        return new Holder();
    }

    public class Holder implements Serializable {
        private static final long serialVersionUID = 1L;
        int cooldown;
        int hash;
    }
}
