// Stand-in for the Baidu navigation SDK's model registry (com.baidu.navisdk), not rebuilt: models
// by name; it holds the RoutePlanModel.
package com.baidu.navisdk.model;

import java.util.HashMap;

public class NaviDataEngine {

	private static final NaviDataEngine instance = new NaviDataEngine();

	private final HashMap<String, Object> models = new HashMap<String, Object>();

	private NaviDataEngine() {
		models.put("RoutePlanModel", new RoutePlanModel());
	}

	public static NaviDataEngine getInstance() {
		return instance;
	}

	public Object getModel(String name) {
		return models.get(name);
	}
}
