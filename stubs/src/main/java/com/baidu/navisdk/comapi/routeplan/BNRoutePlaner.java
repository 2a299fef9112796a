// Stand-in for the Baidu navigation SDK's route planner (com.baidu.navisdk), not rebuilt: a route
// is the list of its nodes, kept in the RoutePlanModel; no roads are known.
package com.baidu.navisdk.comapi.routeplan;

import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;

import java.util.ArrayList;

public class BNRoutePlaner {

	private static final BNRoutePlaner instance = new BNRoutePlaner();

	public RoutePlanObserver observer;
	/** Mode of the last planned route. */
	public int calcMode;

	public static BNRoutePlaner getInstance() {
		return instance;
	}

	private RoutePlanModel model() {
		return (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
	}

	public void setObserver(RoutePlanObserver observer) {
		this.observer = observer;
	}

	/** The route's nodes after its start. */
	public ArrayList<RoutePlanNode> getRemainedDestList() {
		ArrayList<RoutePlanNode> nodes = model().getRouteInput();
		if (!nodes.isEmpty())
			nodes.remove(0);
		return nodes;
	}

	/** Needs at least two nodes, each with a valid point; false leaves the route unchanged. */
	public boolean setPointsToCalcRoute(ArrayList<RoutePlanNode> nodes, int mode) {
		if (nodes.size() < 2)
			return false;
		for (RoutePlanNode node : nodes)
			if (!node.isNodeSettedData())
				return false;
		model().setRouteInput(nodes);
		calcMode = mode;
		return true;
	}
}
