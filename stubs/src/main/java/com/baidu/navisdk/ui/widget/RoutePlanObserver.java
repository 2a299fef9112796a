// Stand-in for the Baidu navigation SDK's route-plan observer (com.baidu.navisdk), not rebuilt: it
// holds the listener to send to the offline-data download; the stand-in planner needs no data,
// so it is never sent there.
package com.baidu.navisdk.ui.widget;

import android.app.Activity;

public class RoutePlanObserver {

	public interface IJumpToDownloadListener {
		void onJumpToDownloadOfflineData();
	}

	public final Activity activity;
	public final IJumpToDownloadListener downloadListener;

	public RoutePlanObserver(Activity activity, IJumpToDownloadListener downloadListener) {
		this.activity = activity;
		this.downloadListener = downloadListener;
	}
}
