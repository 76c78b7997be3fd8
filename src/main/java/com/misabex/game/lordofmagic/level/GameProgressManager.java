/*
 * Keeps hero progress across levels: spell levels keyed by SpellInfoManager hash, free skill
 * points, hero level and experience. levelFinished turns a level result into experience, and
 * addExp levels up as often as the total allows. Each level up grants one point that learnSpell
 * spends. clearForNewGame drops the singleton, so the next getInstance starts over with the first
 * fire spell.
 */
package com.misabex.game.lordofmagic.level;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoManager;

import java.io.Serializable;
import java.util.HashMap;

public class GameProgressManager  implements Serializable{

	/**
	 * serial
	 */
	private static final long serialVersionUID = 1L;
	
	
	private HashMap<Integer, Integer> spellLevels = new HashMap<Integer, Integer>();
	private int freeSkillPoints = 0;
	private int heroLevel=0;
	
	private int levelExpDiff = 30;
	private int currentEXP = 0;
	private int nextLevelEXP = levelExpDiff;
	
	private final static float EXP_FOR_FIRST = 30;
	private final static float EXP_TOWER_LOST_PENALTY = 0.25f;
	private final static float EXP_INCREASE = 1.15f; // level difficult increase
	
	/**
	 * Singleton
	 */
	private transient static GameProgressManager instance;
	/**
	 * Singleton instance
	 */
	public static GameProgressManager getInstance(){
		if(instance==null){
			instance=new GameProgressManager();
		}
		return instance;
	}
	/**
	 * Set instance for load
	 */
	public static void setInstance(GameProgressManager manager){
		instance=manager;
	}
	
	// ------------------ SPELLS --------
	
	/**
	 * return -1 if not exists
	 */
	public int getSpellLevel(int school,int type){
		int hash = SpellInfoManager.getHash(school, type);
		Integer level = spellLevels.get(hash);
		
		return (level==null)?-1:level;
	}
	
	/**
	 * Increacse level
	 * @param school
	 * @param type
	 */
	public void learnSpell(int school,int type) {
		if(freeSkillPoints<=0 ) throw new RuntimeException("Unexpected logic");
		
		freeSkillPoints--;
		
		learnSpellNoPoints(school, type);
	}
	
	/**
	 * Use for first start of game
	 * @param school
	 * @param type
	 */
	private void learnSpellNoPoints(int school,int type) {
		int level = getSpellLevel(school, type);
		int hash = SpellInfoManager.getHash(school, type);
		if(level==-1){
			spellLevels.put(hash, 1);
		}else{
			spellLevels.remove(hash);
			level++;	
			spellLevels.put(hash, level);
		}
	}
	
	// CONSTRUCTOR
	public GameProgressManager(){
		learnSpellNoPoints(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.S1);
	}
	
	// ------------------ EXP ----------------
	

	public int getFreeSkillPoints(){
		return freeSkillPoints;
	}
	
	public int getHeroLevel(){
		return heroLevel;
	}
	
	/**
	 * Return value from 0 to 1
	 * @return
	 */
	public float getNextLevelPercent(){
		float min = nextLevelEXP-levelExpDiff;
		// Progress within the current level: at the start, 15 of 30 gives 0.5; after one level up
		// the next threshold is 64 and the step is 34, so 40 gives (40-30)/34, about 0.29.
		return (currentEXP-min)/levelExpDiff;
	}
	
	public void clearForNewGame(){
		instance=null; 
	}
	/**
	 * Add cumulative
	 * @param amount
	 */
	public void addExp(float amount){
		// Compound assignment truncates to int, so fractional experience is dropped: 0 plus 17.75
		// leaves 17.
		currentEXP+=amount;
		
		while(currentEXP>=nextLevelEXP){
			// level up
			doLevelUp();
		}
		
	}
	
	private void doLevelUp(){
		heroLevel++;
		freeSkillPoints++;
		
		// The step grows by 15% and is truncated to int, so 30 becomes 34 and then 39; each new
		// step is added to the next threshold.
		levelExpDiff *= EXP_INCREASE;
		nextLevelEXP += levelExpDiff;
		
		
	}
	
	public float levelFinished(LevelStatistics stat,BaseLevelInfo info,boolean isWin){
		float exp=0;
		if(isWin){
			LevelInfoManager.getInstance().levelCompleated(info.levelId);
			exp += (info.compleaxity*2);
			// Each lost tower removes a quarter of the win bonus: complexity 5 gives 10, two
			// towers lost leave 5, and 12 kills bring the total to 17.
			exp-=stat.towersLost*(EXP_TOWER_LOST_PENALTY*exp);
		}
		
		exp+=stat.monstersKilled;
		
		addExp(exp);
		
		return exp;
	}
	
	
}
