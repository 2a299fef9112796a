// Stand-in for the Baidu navigation SDK's route result (com.baidu.navisdk), not rebuilt: figures
// of the planned route. With no roads known, its length is the straight lines between its nodes.
package com.baidu.navisdk.ui.routeguide.a;

import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class b_2 {

	private static final b_2 instance = new b_2();

	public static b_2 a() {
		return instance;
	}

	/** Total distance in metres. */
	public int b() {
		ArrayList<RoutePlanNode> nodes = ((RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel")).getRouteInput();
		double metres = 0;
		for (int index = 1; index < nodes.size(); index++) {
			GeoPoint from = nodes.get(index - 1).mGeoPoint;
			GeoPoint to = nodes.get(index).mGeoPoint;
			double lat1 = Math.toRadians(from.getLatitudeE6() / 100000.0);
			double lat2 = Math.toRadians(to.getLatitudeE6() / 100000.0);
			double dLat = lat2 - lat1;
			double dLng = Math.toRadians((to.getLongitudeE6() - from.getLongitudeE6()) / 100000.0);
			double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
			metres += 2 * 6371000 * Math.asin(Math.sqrt(h));
		}
		return (int) Math.round(metres);
	}

	/** Total time in seconds, at 50 km/h. */
	public int c() {
		return b() * 18 / 250;
	}

	/** No day-return status: 0. */
	public int d() {
		return 0;
	}

	/** Guidance starts at the route's start: 0 metres. */
	public int e() {
		return 0;
	}

	/** No day-return text. */
	public String f() {
		return "";
	}
}
