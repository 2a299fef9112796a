// Stand-in for the Baidu map platform's map surface (com.baidu.nplatform), not rebuilt: an empty
// view where the map would be; no map is drawn.
package com.baidu.nplatform.comapi.map;

import android.content.Context;
import android.view.View;

public class MapGLSurfaceView extends View {

	public MapGLSurfaceView(Context context) {
		super(context);
	}
}
