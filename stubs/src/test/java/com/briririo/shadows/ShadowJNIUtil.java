// Stand-in for the native library "briririo" behind com.briririo.android.utils.JNIUtil, as a
// Robolectric shadow. It decodes nothing: getType hands back the text it is given.
package com.briririo.shadows;

import android.content.Context;
import android.nfc.tech.MifareUltralight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.briririo.android.utils.JNIUtil", isInAndroidSdk = false)
public class ShadowJNIUtil {

	@Implementation
	public static String getType(Context context, String tagId, String input) {
		return input;
	}

	@Implementation
	public static void toVerify(MifareUltralight tech) {
		// The stand-in has no tag check to run.
	}
}
