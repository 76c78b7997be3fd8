/*
 * Stand-in for the market licensing library's obfuscator; nothing is stored, so nothing is
 * obfuscated.
 */
package com.android.vending.licensing;

public class AESObfuscator {

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
