/*
 * Holds the game's compile-time values, grouped into nested interfaces of codes and flags plus
 * loose static finals for tuning numbers, resource type names and licensing inputs. Every field in
 * an interface is implicitly public static final, so all of these are constants that javac inlines
 * into callers. Callers must therefore be recompiled after any value here changes.
 */
package com.misabex.game.lordofmagic;

public class Constants {
	
	/**
	 * These are bit flags: MOVABLE is 1 and ATTACKING is 1 << 1 = 2, so a part that is both is 3.
	 */
	public interface CMP_TYPE{
		byte MOVABLE = 1;
		byte ATTACKING = MOVABLE << 1;
	}	
	
	/**
	 * The codes are neither contiguous nor in declaration order (12 comes after 15, 16 after 19).
	 * A new code must not reuse a taken value. Being a byte, it must stay within -128..127, so 122
	 * and 123 sit near the top.
	 */
	public interface ELEMENT_TYPE{
		byte NONE = -1;
		byte DEFAULT = 0;
		byte WORLD = 1;
		
		byte TILE_BACKGROUND = 5;
		byte TARGET_HOUSE_MODEL = 6;
		
		byte CRISTAL_BORDER = 15;
		
		byte DESTROYER_MONSTER = 12;
		byte SIMPLE_MONSTER = 11;
		byte FLY_MONSTER = 13;
		byte MAGE_MONSTER = 14;
		byte WHISP = 17;
		byte WHISP_GROUP = 18;
		byte WHISP_JOINING = 19;
		
		byte LICH = 16;
		
		//effects
		byte WAVES_DISPLAY = 104;
		byte SPELLS_COOLDOWN_DISPLAY = 105;
		byte MANA_CM = 103;
		//shoots
		byte MAGE_SHOOT = 50;
		byte SLOW_SHOOT = 55;
		  
		//Spells
		byte METEOR_SPELL = 122;
		byte FIRERAIN_SPELL = 123;
		
		byte FIREBALL_SPELL = 40;
		byte DEATH_SHOOT_SPELL = 41;
		byte ICEBALL_SPELL = 42;
		
	}
	
	/**
	 * These are numbered 1..3, separately from the lich's ELEMENT_TYPE code of 16.
	 */
	public interface LICH_TYPES{
		int WEAK = 1;
		int MEDIUM = 2;	
		int STRONG = 3;
	}
	
	/**
	 * Several entries share a value (five are 0, many are 5), so only the names tell the entries
	 * apart.
	 */
	public interface CACHE{
		int FLOAT_4_ARRAY = 5;
		int DESTROYER_MONSTERS_COUNT = 0;
		int SIMPLE_MONSTERS_COUNT = 0;
		int FLY_MONSTERS_COUNT = 0;
		int MAGE_MONSTERS_COUNT = 0;
		int FIRE_BALL_MODEL_COUNT = 5;
		int ICE_BALL_MODEL_COUNT = 5;
		int DEATH_SHOOT_MODEL_COUNT = 5;
		int AI_PATH_CALCULATE_RUNNABLE = 10;
		int AI_SQUARE_HOLDERS = 1000;
		int MAGE_SHOOTS_MODELS = 5;
		int GEM_SHOOTS_MODELS = 5;
		int CRISTAL_BODER_MODELS = 5;
		int POST_ACTIONS_COUNT = 10;
		int EFFECTS_COUNT = 10;
		int GROUND_EFFECTS_COUNT = 2;
		int METEOR_EXPLOSIONS = 1;
		int BLOOM_EFFECTS_COUNT = 5;
		int NAPALM_EFFECTS = 1;
		int SPELL_COOLDOWN_HOLDERS = 5;
	}
	
	/**
	 * S1..S8 are 1..8 and U1..U3 start at 11, so the two groups never overlap by value.
	 */
	public interface MAGIC_SCHOOL_SPELLS{
		int S1 = 1;
		int S2 = 2;
		int S3 = 3;
		int S4 = 4;
		int S5 = 5;
		int S6 = 6;
		int S7 = 7;
		int S8 = 8;
		
		int U1 = 11;
		int U2 = 12;
		int U3 = 13;
	}
	
	public static final byte MONSTER_FRAMES_PER_ANIM = 4;
	
	/**
	 * These are boxed Integer constants. Their values 1..8 fall inside the range that
	 * Integer.valueOf caches, but equals is the comparison that does not depend on that.
	 */
	public interface ANIM_TYPE{
		Integer MOVE_FRONT = 1;
		Integer MOVE_BACK = 2;
		Integer MOVE_RIGHT = 3;
		Integer MOVE_LEFT = 4;
		
		Integer ATTACK_FRONT = 5;
		Integer ATTACK_BACK = 6;
		Integer ATTACK_RIGHT = 7;
		Integer ATTACK_LEFT = 8;
	}
	
	public static final String DRAWABLE_RES = "drawable";
	public static final String STRING_RES = "string";
	public static final String ERROR_UNEXP_LOGIC ="Unexpected logic";
	public static final String GL_COMPRESSED_PALLETE_EXT="GL_OES_compressed_paletted_texture";
	
	/**
	 * A compile-time false, so any if (DEBUG) block is dropped by javac.
	 */
	public static final boolean DEBUG = false; 

	public static final byte UPDATE_PERIOD = 40;
	public static final float MANA_RESTORE_POINTS = 0.0039999997f;
	public static final float SHOOT_SPEED = 0.006f;	
	public static final float WHISP_SHOOT_SPEED = 0.016f;
	public static final float GAME_TIC = 0.02f;
	public static final String PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	public static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	
//moving creeps attributes
	public static final int A_HEAVY_CREEP_HP = 51;
	public static final int A_SIMPLE_CREEP_HP = 25;
	public static final int A_FLY_CREEP_HP = 38;
	public static final int A_MAGE_CREEP_HP = 38;
	public static final int A_WHISP_HP = 30;
	/**
	 * Each joining value is exactly twice its group's WHISP value: 60 = 2×30, 96 = 2×48 and 36 =
	 * 2×18. This relation holds across all three groups.
	 */
	public static final float A_JOINING_WHISP_HP = 60f;
	/**
	 * Only the A_ and H_ groups define a portal value; the V_ group has none.
	 */
	public static final int A_PORTAL_HP = 400;
	
	
	public static final int V_HEAVY_CREEP_HP = 81;
	public static final int V_SIMPLE_CREEP_HP = 40;
	public static final int V_FLY_CREEP_HP = 57;
	public static final int V_MAGE_CREEP_HP = 57;
	public static final int V_WHISP_HP = 48;
	public static final float V_JOINING_WHISP_HP = 96f;
	
	
	public static final int H_HEAVY_CREEP_HP = 25;
	public static final int H_SIMPLE_CREEP_HP = 12;
	public static final int H_FLY_CREEP_HP = 15;
	public static final int H_MAGE_CREEP_HP = 15;
	public static final int H_WHISP_HP = 18;
	public static final float H_JOINING_WHISP_HP = 36f;
	public static final int H_PORTAL_HP = 150;
	
	
	
//creeps moving speeds
	public static final float ICE_MONSTER_MOVE_SPEED = 0.0006f;
	
	public static final String VIDEO_LINK = "http://www.youtube.com/watch?v=7fs1hJVCMH4";
	
	public static final byte FRAMES_PER_EFFECT = 3;

	public static final float SUN_X = 1.2f;
	public static final float SUN_Y = 0.5f;
	public static final float SUN_Z = 1.5f;
	
	/**
	 * These are single-bit flags held in a long so they can be combined, for example DRAW_ON_TOP |
	 * BURN = 5. They are declared out of bit order, and any new flag needs an unused power of two
	 * such as 8.
	 */
	public interface PROPERTIES{
		long DRAW_ON_TOP = 1;
		long BURN  = 4;
		long SLOWED = 2;
	}
	
	public interface ITEM_PROPETIES{
		int CYCLE_ANIMATION = 1;
		int ANIM_IDX = 2;
	}

	public static final short TILE_SIZE = 64;
	public static final int MODEL_SIZE = 43;
	public static final int EFFECT_SIZE = 43;
	/**
	 * PACKAGE_NAME and APP_PACKAGE_IN_MARKET hold the same string, while FREE_PACKAGE_NAME
	 * differs.
	 */
	public static final String PACKAGE_NAME = "com.misabex.game.lordofmagic";
	public static final String APP_PACKAGE_IN_MARKET = "com.misabex.game.lordofmagic";
	public static final String FREE_PACKAGE_NAME = "com.misabex.game.free.lordofmagic";
	public static final boolean LICENSING_ENABLED = true;
	public static final int CRISTAL_BORDER_STATE_HP = 5;

	public static final int MAX_MANA = 100;
	public static final int H_SIMPLE_CREEP_MANA = 3;
	public static final int H_HEAVY_CREEP_MANA = 6;
	public static final int H_MAGE_CREEP_MANA = 4;
	public static final int H_FLY_CREEP_MANA = 4;
	public static final int H_WHISP_MANA = 3;
	public static final int PREPARED_SPELL_SIZE = 32;
	public static final int TARGET_HOUSE_HP = 30;
	public static final int SHIELD_POWER = 25;
	public static final float LICH_BASE_DMG1 = 2f;
	public static final float LICH_BASE_DMG2 = 3f;
	public static final float LICH_BASE_DMG3 = 4f;
	public static final int LICH_MAX_LIFE = 2700;
	public static final short MONSTER_HIT_DMG = 5;
	
	public static final float SHOOT_MODEL_INTERSECT_MULTIPLIER = 0.6f;
	public static final int PARTICLES_COUNT = 10;

	/**
	 * The values are not sequential: ENTRY_POINT (11) is declared after PORTAL_POSITION (12), and
	 * IGNORE is 100.
	 */
	public interface ITEM_CONFIG{
		int BACKGROUND = 1;
		int SIMPLE_COMPONENT = 2;
		int TARGET_HOUSE = 3;
		int PORTAL_POSITION = 12;
		int ENTRY_POINT = 11;
		int IGNORE = 100;
		
	}
	
	public interface MAGIC_SCHOOLS{
		int FIRE = 1;
		int ICE = 2;
		int DEATH = 3;
		int OTHER = 4;
	}
	
	/**
	 * Monsters are numbered 1..4 here but 11..14 in ELEMENT_TYPE, so the two sets of codes must
	 * not be mixed.
	 */
	public interface MONSTER_TYPE{
		int MELEE_WEAK = 1;
		int MELEE_STRONG = 2;
		int FLY = 3;
		int MAGE = 4;
	}
	
	public interface MAGE_SHOOT_TYPE{
		int BORDER = 1;
		int SHIELD = 2;
	}
}
