/*
 * Times one named section of the game loop. start records the clock, and end passes the elapsed
 * milliseconds to logGameLoopTic, which keeps per-window totals and extremes and folds them into
 * per-level totals about once a second. Both calls do nothing unless Logger.LOG_DETAILS is true.
 */
package com.misabex.game.lordofmagic;

public class MethodLogger {
	public final static String TAG = "Logger";
	
	private long startTime;
	
	private long totalLevelTime = 0;
	private long totalLevelLoopCount = 0;	
	private long maxLevelExecuteTime = 0;
	
	private long totalExecuteTime = 0;
	private long maxExecuteTime = 0;
	private long minExecuteTime = Long.MAX_VALUE;
	private short loopTicCount = 0;
	/**
	 * Starting at 0 makes the very first tick close a window at once.
	 */
	private long startTimeForFPS = 0;
	public long processTime = 0;
	
	private String name;
	
	public String TAG_NAME;

	public MethodLogger(String name) {
		this.name = name;
		TAG_NAME = TAG + " "+ name;
	}
	
	public void logGameLoopTic(long timeTicTime){
		loopTicCount++;
		totalExecuteTime+= timeTicTime;
		if (timeTicTime>maxExecuteTime){
			maxExecuteTime = timeTicTime;
		}
		if (timeTicTime<minExecuteTime){
			minExecuteTime = timeTicTime;
		}
		if ((System.currentTimeMillis()-startTimeForFPS)>Logger.FRAMERATE_SAMPLEINTERVAL_MS){
			totalLevelTime+=totalExecuteTime;
			totalLevelLoopCount+=loopTicCount;
			maxLevelExecuteTime = maxLevelExecuteTime>maxExecuteTime?maxLevelExecuteTime:maxExecuteTime;

			// loopTicCount was incremented above, so it is at least 1 here. For example, 30 ticks
			// totalling 90 ms give 90 × 60 / 30 = 180.
			processTime = totalExecuteTime*60/loopTicCount;
			
			loopTicCount=0;			
			maxExecuteTime = 0;
			totalExecuteTime=0;
			minExecuteTime=0;
			startTimeForFPS = System.currentTimeMillis();
			
		}
	}
	
	public void start(){
		if (Logger.LOG_DETAILS){
			startTime = System.currentTimeMillis();
		}
	}
	
	public void end(){
		if (Logger.LOG_DETAILS){
			logGameLoopTic(System.currentTimeMillis()-startTime);
		}
	}
	
	public void endLevel(){
		if (Logger.LOG_DETAILS){
			totalLevelTime = 0;
			totalLevelLoopCount = 0;
			maxLevelExecuteTime = 0;
		}
	}
}
