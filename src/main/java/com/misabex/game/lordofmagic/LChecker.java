package com.misabex.game.lordofmagic;

import android.provider.Settings;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCalback;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.misabex.game.lordofmagic.utils.WDUtils;

public class LChecker{

	public static LicenseChecker mChecker;
	
	/**
	 * Starts the license check with the market licensing service
	 */
	public static void check(){
		// Because MyLicenseCheckerCallback is an inner class, it needs an enclosing LChecker
		// instance. Wrapping it in LicenseCheckerCalback makes GameConfig.init run before this
		// allow.
		LicenseCheckerCallback mLicenseCheckerCallback = new LicenseCheckerCalback(new LChecker().new MyLicenseCheckerCallback());
		
	    String deviceId = Settings.Secure.getString(OpenGLActivity.instance.getContentResolver(),
	            Settings.Secure.ANDROID_ID);
		mChecker = new LicenseChecker(
				OpenGLActivity.instance, new ServerManagedPolicy(OpenGLActivity.instance,
						new AESObfuscator(Constants.SALT, OpenGLActivity.instance.getPackageName(), deviceId)),
				Constants.PUBLIC_KEY
		);
		
		mChecker.checkAccess(mLicenseCheckerCallback);
	}

    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        @Override
        public void allow() {
            if (OpenGLActivity.instance.isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            OpenGLActivity.instance.dialog.dismiss();
            // initSurface is posted through the activity's license handler, not called directly
            // from the callback.
            OpenGLActivity.instance.mHandlerLicense.post(new Runnable() {
                @Override
                public void run() {
                    OpenGLActivity.instance.initSurface();
                }
            });
        }

        @Override
        public void dontAllow() {
            if (OpenGLActivity.instance.isFinishing()) {
                return;
            }
            OpenGLActivity.instance.dialog.dismiss();
            OpenGLActivity.instance.showAlert(WDUtils.getLocString(R.string.noLicenseErrorHeader),WDUtils.getLocString(R.string.noLicenseErrorMessage));
        }

        @Override
        public void applicationError(LicenseCheckerCallback.ApplicationErrorCode errorCode) {
        	OpenGLActivity.instance.dialog.dismiss();
        	OpenGLActivity.instance.showAlert(WDUtils.getLocString(R.string.errorLicenseCheckHeader),(WDUtils.getLocString(R.string.errorLicenseCheckMessage)+errorCode));
        }
    }
}
