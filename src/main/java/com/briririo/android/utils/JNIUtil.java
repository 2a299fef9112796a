/*
 * Loads the native library at class initialization and declares two native methods called by the
 * NFC helpers.
 */
package com.briririo.android.utils;

import android.content.Context;
import android.nfc.tech.MifareUltralight;

class JNIUtil {
	static {
		System.loadLibrary("briririo");
	}

	public static native String getType(Context context, String tagId, String input);

	public static native void toVerify(MifareUltralight tech);
}
