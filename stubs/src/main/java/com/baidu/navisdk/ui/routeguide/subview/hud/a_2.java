// Stand-in for the Baidu navigation SDK's head-up display (com.baidu.navisdk), not rebuilt: a line
// of text on the route-guide layout with the HUD bundle's remaining distance and next road.
package com.baidu.navisdk.ui.routeguide.subview.hud;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class a_2 {

	public final TextView view;
	public Bundle data = new Bundle();

	public a_2(Activity activity, ViewGroup container) {
		view = new TextView(activity);
		view.setTextSize(28);
		view.setVisibility(View.GONE);
		container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void a(Bundle data) {
		this.data = data;
	}

	/** Shows the HUD with the current data. */
	public void a() {
		c();
		view.setVisibility(View.VISIBLE);
	}

	/** Shows the current data. */
	public void c() {
		view.setText(data.getString("hud_remaindist", "") + "  " + data.getString("hud_nextroad", ""));
	}

	public void f() {
		view.setVisibility(View.GONE);
	}
}
