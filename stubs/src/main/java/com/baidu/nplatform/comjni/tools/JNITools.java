// Stand-in for the Baidu map platform's native tools (com.baidu.nplatform), not rebuilt: the
// coordinate conversion done in Java.
package com.baidu.nplatform.comjni.tools;

import android.os.Bundle;

public class JNITools {

	/** Longitude and latitude to spherical Mercator metres, as "MCx" and "MCy". */
	public static Bundle LL2MC(double longitude, double latitude) {
		Bundle bundle = new Bundle();
		bundle.putInt("MCx", (int) Math.round(Math.toRadians(longitude) * 6378137));
		bundle.putInt("MCy", (int) Math.round(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)) * 6378137));
		return bundle;
	}
}
