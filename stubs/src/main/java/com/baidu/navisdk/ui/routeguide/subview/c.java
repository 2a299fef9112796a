// Stand-in for the Baidu navigation SDK's menu subview (com.baidu.navisdk), not rebuilt: draws
// nothing; it keeps its listener, data, shown state and screen orientation.
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

public class c {

	public interface b {
		void onMenuSelected();

		void onZoomIn();

		void onZoomOut();

		void onZoomOverview();

		void onMenuSelectedRouteDetail();

		void onMenuSelectedRoutePlan();
	}

	public b listener;
	public Bundle data;
	public boolean shown;
	public int orientation;

	public c(Context context, ViewGroup container, b_2 callback) {
		orientation = context.getResources().getConfiguration().orientation;
	}

	public void a(b listener) {
		this.listener = listener;
	}

	public void a(Bundle data) {
		this.data = data;
	}

	public void a() {
		shown = true;
	}

	public void b() {
		shown = false;
	}

	/** Closes the menu and drops its data. */
	public void c() {
		shown = false;
		data = null;
	}

	public void a(Configuration config) {
		orientation = config.orientation;
	}
}
