// Stand-in for the Baidu navigation SDK's logger (com.baidu.navisdk), not rebuilt: Android's log.
package com.baidu.navisdk.util.common;

import android.util.Log;

public class LogUtil {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
