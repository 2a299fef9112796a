// Stand-in for the Baidu navigation SDK's usage statistics (com.baidu.navisdk), not rebuilt:
// nothing is sent; the event ids are kept in order.
package com.baidu.navisdk.util.common;

import android.content.Context;

import java.util.ArrayList;

public class BNStatisticsManager {

	public static final ArrayList<String> events = new ArrayList<String>();

	public static void onEvent(Context context, String eventId, String label) {
		events.add(eventId);
	}
}
