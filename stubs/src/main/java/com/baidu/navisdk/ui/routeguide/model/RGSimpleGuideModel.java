// Stand-in for the Baidu navigation SDK's simple-guide data (com.baidu.navisdk), not rebuilt: the
// guidance figures as bundles ("updatetype", "remain_dist", "start_dist", and what the shared
// bundle holds, such as "resid" and "road_name").
package com.baidu.navisdk.ui.routeguide.model;

import android.os.Bundle;

public class RGSimpleGuideModel {

	private static final RGSimpleGuideModel instance = new RGSimpleGuideModel();

	public static Bundle sSimpleGuideBundle = new Bundle();

	public static RGSimpleGuideModel getInstance() {
		return instance;
	}

	/** The shared bundle's data with the given figures. */
	public Bundle getData(int updateType, int remainDist, int startDist) {
		Bundle data = new Bundle(sSimpleGuideBundle);
		data.putInt("updatetype", updateType);
		data.putInt("remain_dist", remainDist);
		data.putInt("start_dist", startDist);
		return data;
	}

	public Bundle getDataFromRouteResult(int backDayStatus, int startDist, String backDayNav, int remainDist, int totalDist) {
		Bundle data = new Bundle();
		data.putInt("back_day_status", backDayStatus);
		data.putInt("start_dist", startDist);
		data.putString("back_day_nav", backDayNav);
		data.putInt("remain_dist", remainDist);
		data.putInt("total_dist", totalDist);
		return data;
	}
}
