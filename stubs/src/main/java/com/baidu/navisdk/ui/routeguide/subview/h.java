// Stand-in for the Baidu navigation SDK's route-info subview (com.baidu.navisdk), not rebuilt:
// draws nothing on the (undrawn) map; it keeps the route's figures and end name.
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;

import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class h {

	public int totalDist;
	public int totalTime;
	public String endName;

	public h(Activity activity, MapGLSurfaceView mapView, b_2 callback) {
	}

	public void a(int totalDist, int totalTime) {
		this.totalDist = totalDist;
		this.totalTime = totalTime;
	}

	public void a(String endName) {
		this.endName = endName;
	}
}
