/*
 * Passes each licensing result on to the wrapped callback unchanged, except that a granted license
 * first runs GameConfig.init on the game activity, so the display settings are ready before the
 * inner allow reacts.
 */
package com.android.vending.licensing;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.OpenGLActivity;

public class LicenseCheckerCalback implements LicenseCheckerCallback{

	LicenseCheckerCallback callback;
	public LicenseCheckerCalback(LicenseCheckerCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void allow() {
		GameConfig.init(OpenGLActivity.instance);
		callback.allow();
	}

	@Override
	public void dontAllow() {
		callback.dontAllow();
	}

	@Override
	public void applicationError(ApplicationErrorCode errorCode) {
		callback.applicationError(errorCode);
	}

}
