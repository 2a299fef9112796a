// Stand-in for the Baidu navigation SDK's map controller (com.baidu.navisdk), not rebuilt: no map
// is drawn; it records the map status and the traffic settings.
package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.nplatform.comapi.basestruct.MapStatus;

public class MapController {

	private static final MapController instance = new MapController();

	private MapStatus mapStatus = new MapStatus();
	public boolean itsEnabled;
	public boolean trafficShown;

	public static MapController getInstance() {
		return instance;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMapStatus(MapStatus status, int animationMs) {
		mapStatus = status;
	}

	/** Zooms by step levels within 3..20. */
	public void zoom(int step) {
		mapStatus._Level = Math.max(3, Math.min(20, mapStatus._Level + step));
	}

	public void setItsEnabled(boolean enabled) {
		itsEnabled = enabled;
	}

	public void showTrafficMap(boolean shown) {
		trafficShown = shown;
	}
}
