// Stand-in for the Baidu navigation SDK's route node (com.baidu.navisdk), not rebuilt.
package com.baidu.navisdk.model.datastruct;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class RoutePlanNode {

	public GeoPoint mGeoPoint;
	public int mFrom;
	public String mName;
	public String mDescription;

	public RoutePlanNode(GeoPoint point, int from, String name, String description) {
		mGeoPoint = point;
		mFrom = from;
		mName = name;
		mDescription = description;
	}

	/** A node can be routed to once it has a valid point. */
	public boolean isNodeSettedData() {
		return mGeoPoint != null && mGeoPoint.isValid();
	}
}
