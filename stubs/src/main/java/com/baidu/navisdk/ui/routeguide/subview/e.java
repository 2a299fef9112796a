// Stand-in for the Baidu navigation SDK's control subview (com.baidu.navisdk), not rebuilt: it
// puts the app's RouteGuideButtonPanel on the route-guide layout and passes the calls on to it.
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.ViewGroup;

public class e {

	public final RouteGuideButtonPanel panel;

	public e(Context context, ViewGroup container, b_2 callback) {
		panel = new RouteGuideButtonPanel(context, container, callback);
	}

	public void a() {
		panel.show();
	}

	public void b() {
		panel.hide();
	}

	public void c() {
		panel.start();
	}

	public void f() {
		panel.release();
	}

	public void a(boolean visible) {
		panel.setMainButtonVisible(visible);
	}

	public void a(int mainButtonState) {
		panel.setMainButtonState(mainButtonState);
	}

	public void b(boolean visible) {
		panel.setNetRefreshVisible(visible);
	}

	public void c(boolean visible) {
		panel.setRoadConditionVisible(visible);
	}

	public void d(boolean visible) {
		panel.setPauseButtonVisible(visible);
	}

	public void e(boolean dayMode) {
		panel.setNightMode(dayMode);
	}

	public void f(boolean visible) {
		panel.setZoomPanelVisible(visible);
	}
}
