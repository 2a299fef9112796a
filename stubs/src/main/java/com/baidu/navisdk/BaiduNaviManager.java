// Stand-in for the Baidu navigation SDK's entry point (com.baidu.navisdk), not rebuilt: it checks
// the key, starts the (absent) engine in a data folder, plans the route with the stand-in planner
// and hands the navigator's settings on to the listener. No map or voice data is loaded.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager.NaviEngineInitListener;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.control.LocationController;

import java.io.File;
import java.util.ArrayList;

public class BaiduNaviManager {

	public interface OnStartNavigationListener {
		void onJumpToDownloader();

		void onJumpToNavigator(Bundle bundle);
	}

	private static final BaiduNaviManager instance = new BaiduNaviManager();

	/** True from a launch until the navigator has started. */
	public boolean waitingForNavigator;

	public static BaiduNaviManager getInstance() {
		return instance;
	}

	/**
	 * On the main thread, after the caller returns: the key check (an empty key fails and stops
	 * here), then the engine start, which fails when the data folder cannot be made.
	 */
	public void initEngine(Activity activity, final File dataDir, final NaviEngineInitListener listener,
			final String key, final LBSAuthManagerListener authListener) {
		new Handler(activity.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				boolean accepted = key != null && key.length() > 0;
				authListener.onAuthResult(accepted ? 0 : 1, accepted ? "ok" : "no key");
				if (!accepted)
					return;
				listener.engineInitStart();
				if (dataDir != null && (dataDir.isDirectory() || dataDir.mkdirs()))
					listener.engineInitSuccess();
				else
					listener.engineInitFail();
			}
		});
	}

	/**
	 * Plans start to end; returns false when the route cannot be planned. With gpsNavigation the
	 * navigator follows the position (locate mode 1), else it runs a simulated drive (mode 2).
	 */
	public boolean launchNavigator(RoutePlanNode start, RoutePlanNode end, boolean gpsNavigation,
			OnStartNavigationListener listener) {
		ArrayList<RoutePlanNode> nodes = new ArrayList<RoutePlanNode>();
		nodes.add(start);
		nodes.add(end);
		if (!BNRoutePlaner.getInstance().setPointsToCalcRoute(nodes, 1))
			return false;
		LocationController.getInstance().currentPoint = start.mGeoPoint;
		waitingForNavigator = true;
		Bundle bundle = new Bundle();
		bundle.putInt(BNavConfig.KEY_LOCATE_MODE, gpsNavigation ? 1 : 2);
		bundle.putBoolean(BNavConfig.KEY_NET_REFRESH, true);
		bundle.putBoolean(BNavConfig.KEY_ROAD_CONDITION, true);
		listener.onJumpToNavigator(bundle);
		return true;
	}

	public void dismissWaitProgressDialog() {
		waitingForNavigator = false;
	}
}
