/*
 * Groups timing and frame-rate probes for the game loop. The constructor creates three
 * MethodLoggers for draw, physics and clone timing, stores them and itself in static fields, and
 * the paired start and end methods simply delegate to them. The flags are compile-time false, so
 * doFps and doPFps return at once and the MethodLoggers record nothing.
 */
package com.misabex.game.lordofmagic;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Logger {
	private static final String TAG = "Logger";

    protected static final boolean DEBUG = false;

    public static final boolean LOG_DETAILS=false;
    private static final boolean LOG_FPS = false;
    private static final boolean LOG_PFPS = false;
    
    public static MethodLogger physicsLogger;
    public static MethodLogger drawLogger;
    public static MethodLogger cloneLogger;

	private long _PtimeLastSample;
	private int _PframeCount = 0;
    
	private long _timeLastSample;
    private int _frameCount = 0;
    
    public static int _fps = 0;
    public static short _Pfps = 0;
    
    public static final int FRAMERATE_SAMPLEINTERVAL_MS = 1000;

	private long totalFPS=0;
	private long totalFPSCount=0;
	
    public static Logger instance;
    
    /**
     * Each new Logger replaces the static loggers and instance, so earlier counters are lost.
     */
    public Logger() {
    	physicsLogger = new MethodLogger("Physics");
    	drawLogger = new MethodLogger("Draw");
    	cloneLogger = new MethodLogger("Clone");
    	
    	instance = this;
	}
    
	public void startFrame() {
		drawLogger.start();
	}
	
	public void endFrame() {
		drawLogger.end();
	}
	
	public void startPhysics() {
		physicsLogger.start();
	}
	
	public void endPhysics() {
		physicsLogger.end();
	}
	public void startClone() {
		cloneLogger.start();
		
	}
	
	public void endClone() {
		cloneLogger.end();
	}
	
	public void endLevel(){
		drawLogger.endLevel();
		cloneLogger.endLevel();
		physicsLogger.endLevel();
	}

	public void doFps() {
		if (!LOG_FPS){
			return;
		}
		// When enabled, frames are counted until more than 1000 ms have passed, and the call that
		// crosses the boundary stores the count without adding itself. For example, 59 calls
		// within a second followed by one later call give _fps = 59.
		if ((System.currentTimeMillis() - _timeLastSample) > FRAMERATE_SAMPLEINTERVAL_MS) {
            // >1sec elapsed
            _timeLastSample = System.currentTimeMillis();
            _fps = _frameCount;
            totalFPSCount++;
            totalFPS+= _fps;
            _frameCount = 0;
        }else{
            _frameCount++;
        }
    }
	
	public void doPFps() {
		if (!LOG_PFPS){
			return;
		}
		if ((System.currentTimeMillis() - _PtimeLastSample) > FRAMERATE_SAMPLEINTERVAL_MS) {
            // >1sec elapsed
            _PtimeLastSample = System.currentTimeMillis();
            _Pfps = (short) _PframeCount;
            totalFPSCount++;
            totalFPS+= _Pfps;
            _PframeCount = 0;
        }else{
            _PframeCount++;
        }
    }

	public static void logExToFile(Throwable e){
		logExToFile(e, "");
	}
	
	public static void logExToFile(Throwable e, String mess){
		SimpleDateFormat formatter = new SimpleDateFormat();
		formatter.format(Calendar.getInstance().getTime());
		// Writes only to the Android error log, under the tag Logger, with a "critical failure: "
		// prefix and the stack trace.
		Log.e(TAG,"critical failure: "+mess,e);
	}
	
}
