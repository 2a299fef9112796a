// Stand-in for the Baidu navigation SDK's navigator settings (com.baidu.navisdk), not rebuilt:
// BNavigator.init sets them from the navigator's bundle (keys below).
package com.baidu.navisdk.ui.routeguide;

public class BNavConfig {

	public static final String KEY_LOCATE_MODE = "routeguide_locate_mode";
	public static final String KEY_NET_REFRESH = "routeguide_net_refresh";
	public static final String KEY_ROAD_CONDITION = "routeguide_road_condition";

	/** 1: follows the position, 2: simulated drive. */
	public static int pRGLocateMode = 1;
	public static boolean pRGNetRefreshEnable = true;
	public static boolean pRGRoadConditionEnable = true;
}
