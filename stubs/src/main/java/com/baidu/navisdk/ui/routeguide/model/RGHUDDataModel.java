// Stand-in for the Baidu navigation SDK's HUD data (com.baidu.navisdk), not rebuilt: the heading
// from the current point to the route's end, in whole degrees from north, as "hud_head_angle".
package com.baidu.navisdk.ui.routeguide.model;

import android.os.Bundle;

import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.control.LocationController;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class RGHUDDataModel {

	private static final RGHUDDataModel instance = new RGHUDDataModel();

	private final Bundle data = new Bundle();

	public static RGHUDDataModel getInstance() {
		return instance;
	}

	public Bundle getData() {
		GeoPoint from = LocationController.getInstance().getCurrentPoint();
		RoutePlanNode end = ((RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel")).getEndNode();
		if (from.isValid() && end != null) {
			double lat1 = Math.toRadians(from.getLatitudeE6() / 100000.0);
			double lat2 = Math.toRadians(end.mGeoPoint.getLatitudeE6() / 100000.0);
			double dLng = Math.toRadians((end.mGeoPoint.getLongitudeE6() - from.getLongitudeE6()) / 100000.0);
			double angle = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
					Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
			data.putString("hud_head_angle", String.valueOf(Math.round(angle + 360) % 360));
		}
		return data;
	}
}
