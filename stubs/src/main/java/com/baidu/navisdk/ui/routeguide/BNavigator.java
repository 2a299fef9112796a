// Stand-in for the Baidu navigation SDK's navigator (com.baidu.navisdk), not rebuilt: no map is
// drawn and no route is driven. init() inflates the app's route-guide layout and starts the app's
// route-guide screen c with the navigator's callback, the way the SDK does (c makes the subviews,
// among them the one holding the app's RouteGuideButtonPanel). The callback's answers change the
// stand-in's view state, or are kept in events.
package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.com.briririo.android.R;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.a.c;
import com.baidu.navisdk.ui.routeguide.control.MapController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.panel.RouteGuideController;
import com.baidu.navisdk.ui.routeguide.subview.b_2;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

import java.util.ArrayList;

public class BNavigator {

	private static final BNavigator instance = new BNavigator();

	private Activity activity;
	private IBNavigatorListener listener;
	private IBNTTSPlayerListener ttsListener;
	public boolean foreground;
	public int compassOrientation;
	/** Callback answers that have no engine state: menu choices, route dialog, exit. */
	public final ArrayList<String> events = new ArrayList<String>();

	private final b_2 callback = new b_2() {
		/** Car3D turns to North2D; any other state back to Car3D. */
		@Override
		public void onMainButtonClick() {
			boolean toNorth = "Car3D".equals(RouteGuideFSM.getInstance().getCurrentState());
			RouteGuideFSM.getInstance().currentState = toNorth ? "North2D" : "Car3D";
			c.a().b(toNorth ? R.drawable.gesture_pattern_selected_wrong : R.drawable.corner_circle);
			if (listener != null)
				listener.notifyViewModeChanged(toNorth ? 2 : 1);
		}

		@Override
		public int getMapZoomLevel() {
			return MapController.getInstance().getMapStatus()._Level;
		}

		@Override
		public void onOverviewButtonClick() {
			RouteGuideFSM.getInstance().currentState = "BrowseMap";
			if (listener != null)
				listener.notifyViewModeChanged(3);
		}

		@Override
		public void onZoomIn() {
			MapController.getInstance().zoom(1);
		}

		@Override
		public void onZoomOut() {
			MapController.getInstance().zoom(-1);
		}

		@Override
		public void onZoomOverview() {
			c.a().b(R.drawable.down);
			onOverviewButtonClick();
		}

		@Override
		public void onMenuSelected() {
			events.add("menu");
		}

		@Override
		public void onMenuSelectedRouteDetail() {
			events.add("routeDetail");
		}

		@Override
		public void onMenuSelectedRoutePlan() {
			events.add("routePlan");
		}

		@Override
		public void onExitDialogTimeOut() {
			quit("exitTimeOut");
		}

		@Override
		public void onExitDialogConfirm() {
			quit("exitConfirm");
		}

		@Override
		public void onRouteDialogConfirm() {
			events.add("routeConfirm");
		}

		@Override
		public void onRouteDialogCancel() {
			events.add("routeCancel");
		}
	};

	public static BNavigator getInstance() {
		return instance;
	}

	private void quit(String reason) {
		events.add(reason);
		if (listener != null)
			listener.onPageJump(1, null);
	}

	public void setListener(IBNavigatorListener listener) {
		this.listener = listener;
	}

	public void setTTSListener(IBNTTSPlayerListener ttsListener) {
		this.ttsListener = ttsListener;
	}

	/**
	 * Takes the settings from the launch bundle (BNavConfig keys; missing ones take the defaults)
	 * and returns the route-guide layout with the screens on it. A tap on the layout shows the
	 * controls for 5 s.
	 */
	public View init(Activity activity, Bundle bundle) {
		this.activity = activity;
		if (bundle == null)
			bundle = new Bundle();
		BNavConfig.pRGLocateMode = bundle.getInt(BNavConfig.KEY_LOCATE_MODE, 1);
		BNavConfig.pRGNetRefreshEnable = bundle.getBoolean(BNavConfig.KEY_NET_REFRESH, true);
		BNavConfig.pRGRoadConditionEnable = bundle.getBoolean(BNavConfig.KEY_ROAD_CONDITION, true);
		JarUtils.init(activity);
		RouteGuideFSM.getInstance().currentState = "Car3D";
		ViewGroup root = (ViewGroup) JarUtils.inflate(activity, R.layout.route_guide, null);
		MapGLSurfaceView mapView = new MapGLSurfaceView(activity);
		root.addView(mapView, 0);
		c.b();
		c.a().a(activity, root, mapView, callback);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RouteGuideController.getInstance().scheduleUpdate(5000);
			}
		});
		return root;
	}

	/** Starts guidance with the route info, shows the controls for 5 s and speaks the end's name. */
	public void startNav() {
		c.a().m();
		c.a().l();
		c.a().b(R.drawable.corner_circle);
		c.a().u();
		RouteGuideController.getInstance().scheduleUpdate(5000);
		if (listener != null)
			listener.notifyStartNav();
		RoutePlanModel model = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
		RoutePlanNode end = model.getEndNode();
		if (ttsListener != null && end != null)
			ttsListener.playTTSText(model.getNodeName(activity, end, true), 0);
	}

	public void resume() {
		foreground = true;
	}

	public void pause() {
		foreground = false;
	}

	/** Ends guidance and releases the route-guide screens. */
	public void destroy() {
		BNRouteGuider.getInstance().started = false;
		c.b();
		listener = null;
		ttsListener = null;
		activity = null;
	}

	/** Back asks whether to end navigation. */
	public void onBackPressed() {
		c.a().i();
	}

	public void onConfigurationChanged(Configuration config) {
		c.a().a(config);
	}

	public void updateCompassLocation(Context context) {
		compassOrientation = context.getResources().getConfiguration().orientation;
	}
}
