package com.misabex.game.lordofmagic.physics.controls.waves;

public interface IWavesManager {
	
	/**
	 * Implementations report unlimited waves differently: 0 in one, Integer.MAX_VALUE in another.
	 */
	int getWaveCount();
	
	int getWaveIdx();
	
	void updatePhysics();
	
	void renewTextures();
	
	boolean isFinished();
	
}
