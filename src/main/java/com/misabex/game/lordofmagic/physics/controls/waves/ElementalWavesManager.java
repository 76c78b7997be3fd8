/*
 * Generates whisp waves for a level: load turns the level's complexity and region into a budget
 * step, then each setUpNewWave adds that step to a running budget and generateWave spends it on
 * random whisps and whisp groups until the wave count runs out.
 */
package com.misabex.game.lordofmagic.physics.controls.waves;

import com.misabex.game.lordofmagic.init.GameLoader;
import com.misabex.game.lordofmagic.physics.model.WhispGroup;
import com.misabex.game.lordofmagic.physics.model.WhispModel;
import com.misabex.game.lordofmagic.utils.MathUtils;

public class ElementalWavesManager extends WavesManager{	
	float level; 
	float levelDiff;
	float levelinc;
	
	
	int maxWavesCount;
	int nextWaveIdx;
	
	@Override
	protected void load() {
		maxWavesCount = GameLoader.currentLevel.info.waves;
		if(maxWavesCount == 0){
			maxWavesCount = Integer.MAX_VALUE;
		}
		// Complexity 70 gives a step of 10; Asia subtracts 5 and Volcano 10, so the step can reach
		// zero or below.
		levelDiff = (float) GameLoader.currentLevel.info.compleaxity / 7;
		if(GameLoader.currentLevel.isAsia()){
			levelDiff -= 5;
		}
		if(GameLoader.currentLevel.isVolcano()){
			levelDiff -= 10;
		}
		levelinc = 1;
		// The starting budget is the step's whole part, at least 1, so a step of 10 gives the
		// first wave a budget of 20.
		level = (int) levelDiff;
		if(level < 1){
			level = 1;
		}
		setUpNewWave();
	}
	
	@Override
	protected void setUpNewWave() {
		if(nextWaveIdx++ < maxWavesCount){
			level += levelDiff;
			levelDiff *= levelinc;
			currentWave = generateWave((int)level);
		} else {
			finished = true;
		}
	}

	private MonstersWave generateWave(int levelLeft) {
		MonstersWave wave = new MonstersWave();
		wave.listener = listener;
		// every wave starts with four single whisps of random types
		wave.addMonster(new WhispModel(false, getRandomWhispType()));
		wave.addMonster(new WhispModel(false, getRandomWhispType()));
		wave.addMonster(new WhispModel(false, getRandomWhispType()));
		wave.addMonster(new WhispModel(false, getRandomWhispType()));
		// until we get 0 
		while(levelLeft > 0){
			// Draws 1 to 12: idx 1 costs 1 for one whisp, any other idx costs idx + 3 for a group
			// of idx + 1 whisps; a single whisp fits any positive budget, so the loop ends at
			// exactly zero.
			int idx = MathUtils.random.nextInt(12) + 1;
			int complexity = idx;
			complexity = complexity > 1 ? complexity + 3 : complexity;
			if(complexity <= levelLeft){
				if(idx == 1){
					wave.addMonster(new WhispModel(false, getRandomWhispType()));	
				} else {
					wave.addMonster(getRandomWhispGroup(idx + 1));
				}		
				levelLeft -= complexity;
			}
		}
		return wave;
	}

	public int getRandomWhispType() {
		return MathUtils.random.nextInt(3) + 1;
	}

	public WhispGroup getRandomWhispGroup(int count) {
		WhispGroup group = new WhispGroup(false);
		for (int i = 0; i < count; i++) {
			group.addWhisp(new WhispModel(false, getRandomWhispType()));
		}
		return group;
	}

	@Override
	public int getWaveCount() {
		return maxWavesCount;
	}
	
}
