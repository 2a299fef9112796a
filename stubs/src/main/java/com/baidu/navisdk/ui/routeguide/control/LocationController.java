// Stand-in for the Baidu navigation SDK's position keeper (com.baidu.navisdk), not rebuilt: the
// current point, set to the route's start when navigation is launched.
package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class LocationController {

	private static final LocationController instance = new LocationController();

	/** (0, 0), not valid, until a navigation is launched. */
	public GeoPoint currentPoint = new GeoPoint(0, 0);

	public static LocationController getInstance() {
		return instance;
	}

	public GeoPoint getCurrentPoint() {
		return currentPoint;
	}
}
