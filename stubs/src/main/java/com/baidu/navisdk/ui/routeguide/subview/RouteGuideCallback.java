// Stand-in for the Baidu navigation SDK's route-guide button callback (com.baidu.navisdk), not
// rebuilt: what RouteGuideButtonPanel asks of the navigator.
package com.baidu.navisdk.ui.routeguide.subview;

public interface RouteGuideCallback {
	void onMainButtonClick();

	int getMapZoomLevel();

	void onOverviewButtonClick();
}
