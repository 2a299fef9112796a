// Stand-in for the Baidu navigation SDK's zoom panel (com.baidu.navisdk), not rebuilt: Android's
// zoom controls on the route-guide layout; they zoom the (undrawn) map and then ask the callback
// for the map's zoom level.
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.navisdk.ui.routeguide.control.MapController;

public class ZoomPanel {

	public interface ZoomPanelCallback {
		void getMapZoomLevel();
	}

	private final ZoomControls view;
	private ZoomPanelCallback callback;
	public boolean dayStyle = true;

	public ZoomPanel(Context context, View contentView) {
		view = new ZoomControls(context);
		view.setOnZoomInClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zoom(1);
			}
		});
		view.setOnZoomOutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zoom(-1);
			}
		});
		((ViewGroup) contentView).addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
	}

	private void zoom(int step) {
		MapController.getInstance().zoom(step);
		if (callback != null)
			callback.getMapZoomLevel();
	}

	public View getView() {
		return view;
	}

	public void setCallback(ZoomPanelCallback callback) {
		this.callback = callback;
	}

	public void show() {
		view.setVisibility(View.VISIBLE);
	}

	public void hide() {
		view.setVisibility(View.INVISIBLE);
	}

	public void hidePanel() {
		view.setVisibility(View.GONE);
	}

	public void setVisible(boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void updateStyle(boolean dayStyle) {
		this.dayStyle = dayStyle;
	}
}
