// Stand-in for the network SDK's logger: hands on to Android's log.
package sdk.net;

import android.util.Log;

public class Logger {
	public static void error(String tag, String message, Throwable e) {
		Log.e(tag, message, e);
	}
}
