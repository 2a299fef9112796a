// Stand-in for the Baidu navigation SDK's route-guide callback (com.baidu.navisdk), not rebuilt:
// what the app's route-guide screens (c and its subviews) ask of the navigator.
package com.baidu.navisdk.ui.routeguide.subview;

public interface b_2 extends RouteGuideCallback {
	void onMenuSelected();

	void onZoomIn();

	void onZoomOut();

	void onZoomOverview();

	void onMenuSelectedRouteDetail();

	void onMenuSelectedRoutePlan();

	void onExitDialogTimeOut();

	void onExitDialogConfirm();

	void onRouteDialogConfirm();

	void onRouteDialogCancel();
}
