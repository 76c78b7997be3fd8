/*
 * Decides at each resume whether packed textures must be unpacked before the game starts. It
 * compares the stored version number with RESOURCES_VERSION. If the stored one is older, it shows
 * a progress dialog and starts DecompressingThread; otherwise it goes straight to OpenGLActivity.
 * A shared wake lock is held from onResume to onPause, and pausing also asks any running thread to
 * stop.
 */
package com.misabex.game.lordofmagic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;

import com.misabex.game.lordofmagic.res.GameResourcesLoader;
import com.misabex.game.lordofmagic.res.GameTexResource;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class LauncherActivity extends Activity {

	public static final String RES_VERSION_FILE = "resources.version";
	public static final int RESOURCES_VERSION = 11;
	public static LauncherActivity context;
	ProgressDialog dialog;
	Handler handler = new Handler();
	File extStorageDirectory;
	DecompressingThread thread;
	List<GameTexResource> toEncode;
	private static PowerManager.WakeLock wl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		extStorageDirectory = WDUtils.getExtStorageDir();
	}


	public static PowerManager.WakeLock getWL(Context c){
		if (wl==null){
			 // Created once from whichever context calls first, then shared. FULL_WAKE_LOCK keeps
			 // the screen on, and ON_AFTER_RELEASE keeps it lit briefly after release.
			 wl = ((PowerManager)c.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK |PowerManager.ON_AFTER_RELEASE, "WizzardDefence");
		}
		return wl;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		context = this;
		// Paired with the release in onPause, so every resume and pause balance out.
		getWL(this).acquire();
		verifyVersion();
	}

	public void gotoGame(){
		startActivity(new Intent(context, OpenGLActivity.class));
		// From here on the game's own activity hosts the dialogs.
		context = null;
		finish();
	}

	private int readResourcesVersion() {
		// Stays -1 when the file is missing or unreadable, which is always below RESOURCES_VERSION
		// and so forces extraction.
		int oldRes = -1;
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(new File(extStorageDirectory, RES_VERSION_FILE)));
			oldRes = in.readInt();
			in.close();
		} catch (Exception e) {
			Logger.logExToFile(e);
		}
		return oldRes;
	}

	
	private void verifyVersion(){
		// The version is read only at this point. With a stored 10 and RESOURCES_VERSION 11, the
		// resources are unpacked again.
		if (readResourcesVersion()<RESOURCES_VERSION){
			cleanResources();
			dialog = new ProgressDialog(this);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setMessage(getString(R.string.loadingResources));
			dialog.setCancelable(false);
			dialog.show();
			toEncode = new GameResourcesLoader().getCompressedResources();
			thread = new DecompressingThread(toEncode, dialog, handler, extStorageDirectory);
			thread.start();
		} else {
			gotoGame();
		}
	}
	
	public static void cleanResources(){
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		getWL(this).release();
		// If the thread is stopped here, the version file is never written, so the next resume
		// repeats the work.
		if (thread!=null){
			thread.terminate();
		}
	}
}
