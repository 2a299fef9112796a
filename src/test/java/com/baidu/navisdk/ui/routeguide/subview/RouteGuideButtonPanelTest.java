package com.baidu.navisdk.ui.routeguide.subview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageButton;

import cn.com.briririo.android.BaiduNavigation;
import cn.com.briririo.android.BaiduNavigationTest;
import cn.com.briririo.android.R;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.a.c;
import com.baidu.navisdk.ui.routeguide.control.LocationController;
import com.baidu.navisdk.ui.routeguide.control.MapController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouteGuideButtonPanelTest {

	private BaiduNavigation nav;

	private void click(int id) {
		nav.findViewById(id).performClick();
	}

	private int icon(int id) {
		return shadowOf(((ImageButton) nav.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void mainButtonTurnsNorthAndBackAndOverviewBrowses() {
		nav = BaiduNavigationTest.navigate(1).get();
		assertEquals(R.drawable.corner_circle, icon(R.id.imageButtonMain));
		click(R.id.imageButtonMain);
		assertEquals("North2D", RouteGuideFSM.getInstance().getCurrentState());
		assertEquals(R.drawable.gesture_pattern_selected_wrong, icon(R.id.imageButtonMain));
		click(R.id.ibtnOverview);
		assertEquals("BrowseMap", RouteGuideFSM.getInstance().getCurrentState());
		assertEquals(R.drawable.down, icon(R.id.imageButtonMain));
		click(R.id.imageButtonMain);
		assertEquals("Car3D", RouteGuideFSM.getInstance().getCurrentState());
		assertEquals(R.drawable.corner_circle, icon(R.id.imageButtonMain));
	}

	@Test
	public void pauseButtonPausesAndResumesOnlyTheSimulatedDrive() {
		nav = BaiduNavigationTest.navigate(2).get();
		click(R.id.ibtnPause);
		assertTrue(BNRouteGuider.getInstance().paused);
		assertEquals(R.drawable.abs__textfield_search_right_selected_holo_light, icon(R.id.ibtnPause));
		click(R.id.ibtnPause);
		assertFalse(BNRouteGuider.getInstance().paused);
		nav = BaiduNavigationTest.navigate(1).get();
		click(R.id.ibtnPause);
		assertFalse(BNRouteGuider.getInstance().paused);
	}

	@Test
	public void guidanceSpeedCycles20Then40ThenMinus60() {
		nav = BaiduNavigationTest.navigate(2).get();
		for (int speed : new int[] { 20, 40, -60, 20 }) {
			click(R.id.ibtnGuidanceSpeed);
			assertEquals(speed, BNRouteGuider.getInstance().guidanceSpeed);
		}
	}

	@Test
	public void rerouteStartsAtTheCurrentPositionWithTheRemainingPoints() {
		nav = BaiduNavigationTest.navigate(1).get();
		GeoPoint here = new GeoPoint(11427000, 3051000);
		LocationController.getInstance().currentPoint = here;
		click(R.id.ibtnNetRefresh);
		ArrayList<RoutePlanNode> route = ((RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel")).getRouteInput();
		assertEquals(2, route.size());
		assertSame(here, route.get(0).mGeoPoint);
		assertEquals("Office", route.get(1).mName);
		assertEquals(3, BNRoutePlaner.getInstance().calcMode);
		BNRoutePlaner.getInstance().calcMode = 0;
		LocationController.getInstance().currentPoint = new GeoPoint(0, 0);
		click(R.id.ibtnNetRefresh);
		assertEquals(0, BNRoutePlaner.getInstance().calcMode);
	}

	@Test
	public void roadConditionNeedsANetworkAndTurnsOff() {
		nav = BaiduNavigationTest.navigate(1).get();
		ConnectivityManager cm = (ConnectivityManager) nav.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		click(R.id.ibtnRoadCondition);
		assertEquals(nav.getString(R.string.bnav_road_condition_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.abs__btn_cab_done_holo_dark, icon(R.id.ibtnRoadCondition));
		shadowOf(cm).setActiveNetworkInfo(online);
		click(R.id.ibtnRoadCondition);
		assertTrue(MapController.getInstance().trafficShown);
		assertEquals(R.drawable.abs__btn_cab_done_pressed_holo_dark, icon(R.id.ibtnRoadCondition));
		click(R.id.ibtnRoadCondition);
		assertFalse(MapController.getInstance().trafficShown);
		assertEquals(nav.getString(R.string.bnav_road_condition_disabled), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nightModeSwitchesEveryIconAndKeepsTheSpeedLevel() {
		nav = BaiduNavigationTest.navigate(2).get();
		c.a().f(false);
		assertEquals(R.drawable.corner_circle_selected, icon(R.id.imageButtonMain));
		assertEquals(R.drawable.abs__textfield_search_right_selected_holo_dark, icon(R.id.ibtnPause));
		assertEquals(R.drawable.scrollbar_handle_vertical, icon(R.id.ibtnGuidanceSpeed));
		click(R.id.ibtnGuidanceSpeed);
		assertEquals(R.drawable.share, icon(R.id.ibtnGuidanceSpeed));
		c.a().f(true);
		assertEquals(R.drawable.corner_circle, icon(R.id.imageButtonMain));
		assertEquals(R.drawable.send_location, icon(R.id.ibtnGuidanceSpeed));
	}
}
