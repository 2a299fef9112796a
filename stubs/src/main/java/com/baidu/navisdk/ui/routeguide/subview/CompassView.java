// Stand-in for the Baidu navigation SDK's compass (com.baidu.navisdk), not rebuilt: draws
// nothing; it keeps the map's rotation, its style and shown state.
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.View;

import com.baidu.navisdk.ui.routeguide.control.MapController;

public class CompassView {

	public int rotation;
	public boolean dayStyle = true;
	public boolean shown;

	public CompassView(Context context, View contentView) {
		update();
	}

	public void update() {
		rotation = MapController.getInstance().getMapStatus()._Rotation;
	}

	public void show() {
		shown = true;
	}

	public void updateStyle(boolean dayStyle) {
		this.dayStyle = dayStyle;
	}
}
