// Stand-in for the Baidu navigation SDK's route model (com.baidu.navisdk), not rebuilt: the nodes
// of the planned route, start first.
package com.baidu.navisdk.model;

import android.content.Context;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

import java.util.ArrayList;

public class RoutePlanModel {

	/** The nodes of the route being navigated. */
	public static ArrayList<RoutePlanNode> sNavNodeList = new ArrayList<RoutePlanNode>();

	private final ArrayList<RoutePlanNode> routeInput = new ArrayList<RoutePlanNode>();

	public synchronized void setRouteInput(ArrayList<RoutePlanNode> nodes) {
		routeInput.clear();
		routeInput.addAll(nodes);
	}

	/** A copy of the route's nodes. */
	public synchronized ArrayList<RoutePlanNode> getRouteInput() {
		return new ArrayList<RoutePlanNode>(routeInput);
	}

	public synchronized RoutePlanNode getEndNode() {
		return routeInput.isEmpty() ? null : routeInput.get(routeInput.size() - 1);
	}

	/** The node's name; an unnamed node is named by its coordinates. */
	public String getNodeName(Context context, RoutePlanNode node, boolean shortName) {
		if (node.mName != null && node.mName.length() > 0)
			return node.mName;
		return node.mGeoPoint.getLatitudeE6() / 100000.0 + "," + node.mGeoPoint.getLongitudeE6() / 100000.0;
	}
}
