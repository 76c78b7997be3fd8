/*
 * Produces monster waves for a level from scripted waves plus random generation. load sets the
 * budget step from complexity and region, and processLine parses wave-file lines into enabled
 * monster types, enabled auras and scripted waves. setUpNewWave grows the budget each wave, uses
 * the scripted wave for that number if one exists, and otherwise has generateWave buy random
 * entries from the list that populate rebuilds.
 */
package com.misabex.game.lordofmagic.physics.controls.waves;

import com.misabex.game.lordofmagic.Constants.MONSTER_TYPE;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.model.CreepModel;
import com.misabex.game.lordofmagic.utils.MathUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GeneratorWavesManager extends WavesManager{
	
	private static final String PARAM_AURAS = "{enabled_auras}";

	private static final String PARAM_CUSTOM_WAVE = "{custom_wave}";

	private static final String PARAM_ENABLED_MONSTERS = "{enabled_monsters}";

	private static final String TAG = GeneratorWavesManager.class.getSimpleName();

	float level; 
	float levelDiff;
	float levelinc;
	
	
	int maxWavesCount;
	int nextWaveIdx;

	boolean isHeavy1Enabled;
	boolean isHeavy2Enabled;
	boolean isSimple1Enabled;
	boolean isSimple2Enabled;
	boolean isFly1Enabled;
	boolean isFly2Enabled;
	boolean isMage1Enabled;
	boolean isMage2Enabled;

	boolean isSimpleEnabled;
	boolean isHeaveEnabled;
	boolean isFlyEnabled;
	boolean isMageEnabled;
	ArrayList<MonsterWaveConfig> list;
	/**
	 * Counts plain picks since the last aura pick; aura entries are accepted only while it exceeds
	 * 2, and it carries over from one wave to the next.
	 */
	int canUseAura = 0;
	
	@Override
	protected void load() {
		maxWavesCount = GameLoader.currentLevel.info.waves;
		if(maxWavesCount == 0){
			maxWavesCount = Integer.MAX_VALUE;
		}
		// Same step scheme as the whisp manager but divided by 10, so complexity 70 gives 7; Asia
		// or Volcano can push it to zero or below.
		levelDiff = (float) GameLoader.currentLevel.info.compleaxity / 10;
		if(GameLoader.currentLevel.isAsia()){
			levelDiff -= 5;
		}
		if(GameLoader.currentLevel.isVolcano()){
			levelDiff -= 10;
		}
		levelinc = 1;
		level = (int) levelDiff;
		if(level < 1){
			level = 1;
		}
		super.load();
	}

	@Override
	protected void processLine(String line) {
		if(line.startsWith(PARAM_ENABLED_MONSTERS)){
			// Each flag is set from whether its digit 1 to 4 appears anywhere in the line, so a
			// line containing 1 and 3 enables weak melee and fly only.
			isSimpleEnabled = line.contains("1");
			isHeaveEnabled = line.contains("2");
			isFlyEnabled = line.contains("3");
			isMageEnabled = line.contains("4");
		} else if(line.startsWith(PARAM_CUSTOM_WAVE)){
			parceCustomWave(line);
		} else if(line.startsWith(PARAM_AURAS)){
			parceAuras(line);
		}
		// The config list is rebuilt after every line, so it matches the flags read so far
		// whatever order the lines come in.
		populate();
	}

	private void parceAuras(String line) {
		// Parts after the tag are type:value pairs; a value containing 1 or 2 enables that type's
		// first or second aura, and unknown types are skipped.
		String[] words = line.split("<>");
		for(int i=1; i<words.length;i++){
			String[] data = words[i].split(":");
			int mtype = Integer.parseInt(data[0]);
			String value = data[1];
			switch (mtype) {
			case MONSTER_TYPE.MELEE_WEAK:
				isSimple1Enabled = value.contains("1");
				isSimple2Enabled = value.contains("2");
				break;
			case MONSTER_TYPE.MELEE_STRONG:
				isHeavy1Enabled = value.contains("1");
				isHeavy2Enabled = value.contains("2");
				break;
			case MONSTER_TYPE.FLY:
				isFly1Enabled = value.contains("1");
				isFly2Enabled = value.contains("2");
				break;
			case MONSTER_TYPE.MAGE:
				isMage1Enabled = value.contains("1");
				isMage2Enabled = value.contains("2");
				break;
			default:
				break;
			}
		}
	}

	private void parceCustomWave(String line) {
		// Layout is tag, wave number, then monsterType:bossType:count parts, so a part 2:1:3 adds
		// three monsters of type 2 with boss type 1; a malformed number throws
		// NumberFormatException.
		String[] full = line.split("<>");
		CustomMonsterWave wave = new CustomMonsterWave();
		wave.listener = listener;
		wave.idx = Integer.parseInt(full[1]);
		int size = full.length;
		for(int i=2; i<size; i++){
			String[] monsterData = full[i].split(":");
			int mtype = Integer.parseInt(monsterData[0]);
			int btype = Integer.parseInt(monsterData[1]);
			int count = Integer.parseInt(monsterData[2]);
			for(int j=0; j<count; j++){
				CreepModel monster = getMonster(mtype);
				monster.setBossType(btype);
				wave.addMonster(monster);
			}		
		}
		waves.add(wave);
	}

	@Override
	protected int getWavesResRID() {
		// Maps the level id to its raw wave file; v_3 to v_6 share one file, and any other id
		// throws.
		String level = GameLoader.currentLevel.info.levelId;
		if(level.equals("h_1")){
			return R.raw.h_1_waves;
		} else if (level.equals("h_2")) {
			return R.raw.h_2_waves;
		} else if (level.equals("h_3")) {
			return R.raw.h_3_waves;
		} else if (level.equals("h_4")) {
			return R.raw.h_4_waves;
		} else if (level.equals("h_5")) {
			return R.raw.h_5_waves;
		} else if (level.equals("h_6")) {
			return R.raw.h_6_waves;
		
		} else if (level.equals("a_1")) {
			return R.raw.a_1_waves;
		} else if (level.equals("a_2")) {
			return R.raw.a_2_waves;
		} else if (level.equals("a_3")) {
			return R.raw.a_3_waves;
		} else if (level.equals("a_4")) {
			return R.raw.a_4_waves;
		} else if (level.equals("a_5")) {
			return R.raw.a_5_waves;
		} else if (level.equals("a_6")) {
			return R.raw.a_6_waves;
		} else if (level.equals("a_7")) {
			return R.raw.a_7_waves;
	
		
		} else if (level.equals("v_1")) {
			return R.raw.v_1_waves;
		} else if (level.equals("v_2")) {
			return R.raw.v_2_waves;
		} else if (level.equals("v_3")) {
			return R.raw.v_3456_waves;
		} else if (level.equals("v_4")) {
			return R.raw.v_3456_waves;
		} else if (level.equals("v_5")) {
			return R.raw.v_3456_waves;
		} else if (level.equals("v_6")) {
			return R.raw.v_3456_waves;
		}
		
		
		throw new RuntimeException("Unexpected logic");
	}

	@Override
	public int getWaveCount() {
		return maxWavesCount;
	}

	private MonstersWave generateWave(int levelLeft) {
		MonstersWave wave = new MonstersWave();
		wave.listener = listener;
		int size = list.size();
		// A budget left below the cheapest entry buys nothing and is dropped; the cheapest entry is a
		// plain one, so it always fits. At least one monster type must be enabled, or the wave stays
		// empty.
		int cheapest = Integer.MAX_VALUE;
		for(MonsterWaveConfig c : list){
			cheapest = Math.min(cheapest, c.level);
		}
		while(levelLeft >= cheapest){
			int idx = MathUtils.random.nextInt(size);
			MonsterWaveConfig waveConfig = list.get(idx);
			// A random entry is taken only if it fits the remaining budget and, when it carries an
			// aura, only after more than two plain picks.
			if(waveConfig.level <= levelLeft && ( (waveConfig.aura != 0 && canUseAura > 2) || waveConfig.aura == 0)){
				waveConfig.createMonsters(wave);
				levelLeft -= waveConfig.level;
				if(waveConfig.aura != 0){
					// An aura pick sets the counter to -2 for aura 1 or -4 for aura 2, so 5 or 7
					// plain picks must follow before the next aura entry.
					canUseAura = -waveConfig.aura * 2;
				} else {
					canUseAura ++;
				}
			}
		}
		return wave;
	}
	
	@Override
	protected void setUpNewWave() {
		// After this increment nextWaveIdx is 1 for the first wave, the number scripted waves are
		// matched on; the budget still grows when a scripted wave is used.
		if(nextWaveIdx++ < maxWavesCount){
			level += levelDiff;
			levelDiff *= levelinc;
			System.out.println("wave: "+nextWaveIdx + "; level: " + level );
			currentWave = getWaveForIdx(nextWaveIdx);
			if(currentWave == null){
				currentWave = generateWave((int)level);
			}
		} else {
			finished = true;
		}
	}

	private MonstersWave getWaveForIdx(int idx) {
		int size = waves.size();
		for(int i=0; i<size; i++){
			// The cast requires every entry in waves to be a CustomMonsterWave.
			CustomMonsterWave wave = (CustomMonsterWave) waves.get(i);
			if(wave.idx == idx){
				return wave;
			}
		}
		return null;
	}

	/**
	 * A scripted wave; idx is the 1-based wave number it replaces.
	 */
	class CustomMonsterWave extends MonstersWave{

		public int idx;
		
	}
	
	/**
	 * One purchasable bundle: counts of weak melee, strong melee, fly and mage monsters, its
	 * budget cost, and an aura applied as boss type.
	 */
	class MonsterWaveConfig implements Serializable{
		int week;
		int strong;
		int fly;
		int mage;
		int level;
		int aura;
		public MonsterWaveConfig(int week, int strong, int fly, int mage, int level, int aura){
			this.week = week;
			this.strong = strong;
			this.fly = fly;
			this.mage = mage;
			this.level = level;
			this.aura = aura;
		}
		public void createMonsters(MonstersWave w) {
			int i;
			for(i=0; i<week; i++){
				w.addMonster(getMonster(MONSTER_TYPE.MELEE_WEAK));
			}
			for(i=0; i<strong; i++){
				w.addMonster(getMonster(MONSTER_TYPE.MELEE_STRONG));
			}
			for(i=0; i<fly; i++){
				w.addMonster(getMonster(MONSTER_TYPE.FLY));
			}
			for(i=0; i<mage; i++){
				w.addMonster(getMonster(MONSTER_TYPE.MAGE));
			}
		}
		/**
		 * Every monster from this entry gets the entry's aura as boss type, 0 for plain entries.
		 */
		public CreepModel getMonster(int type) {
			CreepModel monster = GeneratorWavesManager.this.getMonster(type);
			monster.setBossType(aura);
			return monster;
		}
	}

	private void populate() {
		list = new ArrayList<GeneratorWavesManager.MonsterWaveConfig>();
		// Plain entries cost 1 for weak melee, 3 for strong melee or fly, and 10 for mage.
		if(isSimpleEnabled){
			list.add(new MonsterWaveConfig(1, 0, 0, 0, 1, 0));
		}
		if(isHeaveEnabled){
			list.add(new MonsterWaveConfig(0, 1, 0, 0, 3, 0));
		}
		if(isFlyEnabled){
			list.add(new MonsterWaveConfig(0, 0, 1, 0, 3, 0));
		}
		if(isMageEnabled){
			list.add(new MonsterWaveConfig(0, 0, 0, 1, 10, 0));
		}
		
		
		// Mixed bundles appear only when both types are enabled; 3 strong plus 2 mage cost 36,
		// more than the 29 their singles would cost.
		if(isHeaveEnabled && isMageEnabled){
			list.add(new MonsterWaveConfig(0, 3, 0, 2, 36, 0));
		}
		if(isFlyEnabled && isMageEnabled){
			list.add(new MonsterWaveConfig(0, 0, 4, 2, 36, 0));
		}
		if(isHeaveEnabled && isFlyEnabled){
			list.add(new MonsterWaveConfig(0, 5, 5, 0, 40, 0));
		}
		
		
		// Aura entries need both the base type and that aura enabled, and aura 2 costs more than
		// aura 1 of the same type.
		if(isSimpleEnabled && isSimple1Enabled){
			list.add(new MonsterWaveConfig(1, 0, 0, 0, 6, 1));
		}
		if(isSimpleEnabled && isSimple2Enabled){
			list.add(new MonsterWaveConfig(1, 0, 0, 0, 10, 2));
		}
		
		if(isHeaveEnabled && isHeavy1Enabled){
			list.add(new MonsterWaveConfig(0, 1, 0, 0, 18, 1));
		}
		if(isHeaveEnabled && isHeavy2Enabled){
			list.add(new MonsterWaveConfig(0, 1, 0, 0, 30, 2));
		}
		
		if(isFlyEnabled && isFly1Enabled){
			list.add(new MonsterWaveConfig(0, 0, 1, 0, 18, 1));
		}
		if(isFlyEnabled && isFly2Enabled){
			list.add(new MonsterWaveConfig(0, 0, 1, 0, 30, 2));
		}
		
		if(isMageEnabled && isMage1Enabled){
			list.add(new MonsterWaveConfig(0, 0, 0, 1, 60, 1));
		}
		if(isMageEnabled && isMage2Enabled){
			list.add(new MonsterWaveConfig(0, 0, 0, 1, 100, 2));
		}
		
	}	
}
