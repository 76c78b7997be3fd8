/*
 * Keeps game-wide settings in mutable static fields: debug switches, display metrics, GL
 * capability flags, the chosen language and a frame-rate figure. init fills in the display-derived
 * values and must run with a live activity before anything reads density, msm or deceleration.
 * Until then they stay at 0.
 */
package com.misabex.game.lordofmagic;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.ViewConfiguration;

public class GameConfig {
	
	public static class DEBUG{
		public static boolean SHOW_FPS = false;
		public static boolean SHOW_BUILDING_BORDER = false;
		public static boolean SHOW_CREEP_BORDER = false;
		public static boolean SHOW_SHOOT_BORDER = false;
		public static boolean SHOW_CREEP_PATH = false;
		public static boolean SHOW_MOVE_SQUARE = false;
		public static boolean SLOW_FRAME_SPEED = false;
		public static boolean SHOW_PATH_FINDING = false;
		public static boolean SHOW_REAL_SIZE = false;
		public static boolean SCREEN_CAPTURE= false;
		public static boolean CUSTOM_TEST = false;
		public static boolean ACCESS_ANY_LEVEL = true;
		public static boolean ENABLE_DEBUG_MENU = true;
	}
	public static int texMaxSize;
	public static float density = 0f;
	public static float deceleration;
	public static float msm = 0f;
	public static boolean isGL11FrameBufferSupported = true;
	public static boolean isCompressedPalleteSupported = false;

	public static int midFps = 60;
	public static void init(Activity context){
		density = context.getResources().getDisplayMetrics().density;
		msm = density;
        Log.d("","density: "+density);
        float ppi = density * 160.0f;
        // Density is converted to pixels per inch, then multiplied by the platform scroll
        // friction. For density 1.5 the ppi is 240, and with a friction of 0.015 that gives
        // 386.0878 × 240 × 0.015 ≈ 1389.9.
        deceleration = 386.0878f * ppi * ViewConfiguration.getScrollFriction();
	}

	/**
	 * The initializer refers to a constant declared below it, which works because that constant is
	 * a compile-time value inlined by javac.
	 */
	public static int languageType = GameConfig.LANGUAGE_TYPE_SYSTEM;
	public static final int LANGUAGE_TYPE_SYSTEM 	= 1;
	public static final int LANGUAGE_TYPE_ENG	 	= 2;
	public static final int LANGUAGE_TYPE_RUS	 	= 3;
	public static final int LANGUAGE_TYPE_DE	 	= 4;
	public static final int LANGUAGE_TYPE_FR	 	= 5;
	public static final int LANGUAGE_TYPE_IT		= 6;
	public static final int LANGUAGE_TYPE_KR 		= 7;
	
	/**
	 * Evaluated once, when the class loads.
	 */
	public static boolean isMapScaleSupported = (Build.VERSION.SDK_INT>=7)?true:false;
}
