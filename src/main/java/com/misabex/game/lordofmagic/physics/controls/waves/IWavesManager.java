package com.misabex.game.lordofmagic.physics.controls.waves;

public interface IWavesManager {
	
	/**
	 * Unlimited waves are reported as Integer.MAX_VALUE.
	 */
	int getWaveCount();
	
	int getWaveIdx();
	
	void updatePhysics();
	
	void renewTextures();
	
	boolean isFinished();
	
}
