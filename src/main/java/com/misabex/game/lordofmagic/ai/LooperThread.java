/*
 * Runs an Android message loop and publishes its Handler, so posted path requests execute on this
 * thread.
 */
package com.misabex.game.lordofmagic.ai;

import android.os.Handler;
import android.os.Looper;

import com.misabex.game.lordofmagic.Logger;

class LooperThread extends Thread {
	@Override
	public void run() {
		Looper.prepare();
		AIProcessor.calculationHandler = new Handler();
		try {
			Looper.loop();
		} catch (Throwable ex) {
			Logger.logExToFile(ex);
		}
	}
}
