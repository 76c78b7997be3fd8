/*
 * Holds a spell's identity (school and type) with its icon, flags whether the type is an ultimate,
 * and orders spells by SpellInfoManager.getHash, so a school's spells sort by type.
 */
package com.misabex.game.lordofmagic.physics.model.spells.info;

import com.misabex.game.lordofmagic.Constants.MAGIC_SCHOOL_SPELLS;
import com.misabex.game.lordofmagic.res.GameTexResource;

public class BaseSpellInfo implements Comparable<BaseSpellInfo>{
	
	public boolean isUlti;
	public GameTexResource icon;
	public int school;
	public int type;
	
	public BaseSpellInfo(int school, int type, GameTexResource icon) {
		this.school = school;
		this.type = type;
		this.icon = icon;
		setIfUlti();
	}
	
	/**
	 * Types U1 to U3 become ultimates and S1 to S7 are set false explicitly; any other type, such
	 * as S8, keeps the field's default of false.
	 */
	private void setIfUlti() {
		switch (type) {
		case MAGIC_SCHOOL_SPELLS.S1:
		case MAGIC_SCHOOL_SPELLS.S2:
		case MAGIC_SCHOOL_SPELLS.S3:
		case MAGIC_SCHOOL_SPELLS.S4:
		case MAGIC_SCHOOL_SPELLS.S5:
		case MAGIC_SCHOOL_SPELLS.S6:
		case MAGIC_SCHOOL_SPELLS.S7:
			isUlti = false;
			break;
		case MAGIC_SCHOOL_SPELLS.U1:
		case MAGIC_SCHOOL_SPELLS.U2:
		case MAGIC_SCHOOL_SPELLS.U3:
			isUlti = true;
			break;
		default:
			break;
		}
	}

	@Override
	public int compareTo(BaseSpellInfo bsi) {
		int h1 = SpellInfoManager.getHash(school, type);
		int h2 = SpellInfoManager.getHash(bsi.school, bsi.type);
		return h1 == h2 ? 0 : h1 > h2 ? 1 : -1; 
	}
	
}
