/*
 * Stand-in for the market licensing library's policy; the stand-in checker refuses regardless.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
