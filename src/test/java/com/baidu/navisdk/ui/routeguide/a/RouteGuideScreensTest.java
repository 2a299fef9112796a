package com.baidu.navisdk.ui.routeguide.a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.briririo.android.BaiduNavigation;
import cn.com.briririo.android.BaiduNavigationTest;
import cn.com.briririo.android.R;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.model.ContinueNaviHistoryHelper;
import com.baidu.navisdk.ui.widget.BNCommonProgressDialog;
import com.baidu.navisdk.ui.widget.BNDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RouteGuideScreensTest {

	/** Ends the screens as BaiduNavigation.onDestroy does, so no dialog outlives its test. */
	@After
	public void release() {
		c.b();
	}

	private static void wait(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static Bundle guide(int remain, String road) {
		Bundle guide = new Bundle();
		guide.putInt("remain_dist", remain);
		guide.putString("road_name", road);
		return guide;
	}

	@Test
	public void exitCountdownCountsFiveToZeroThenEndsNavigation() {
		BaiduNavigation nav = BaiduNavigationTest.navigate(1).get();
		c.a().e();
		for (int left = 5; left >= 0; left--) {
			assertEquals(nav.getString(R.string.route_guide_exit_countdown, left), c.a().u.getText().toString());
			assertEquals(left == 0, nav.isFinishing());
			wait(1000);
		}
	}

	@Test
	public void confirmInTheCountdownEndsNavigationAtOnceAndStopsTheCount() {
		BaiduNavigation nav = BaiduNavigationTest.navigate(2).get();
		c.a().e();
		assertEquals(nav.getString(R.string.route_guide_exit_countdown_paused, 5), c.a().t.content.getText().toString());
		BNavigator.getInstance().events.clear();
		c.a().t.firstBtn.performClick();
		assertTrue(nav.isFinishing());
		wait(6000);
		assertEquals(Arrays.asList("exitConfirm"), BNavigator.getInstance().events);
	}

	@Test
	public void routeDialogPassesConfirmAndCancelOnAndCloses() {
		BaiduNavigationTest.navigate(1);
		BNavigator.getInstance().events.clear();
		c.a().h();
		BNDialog dialog = (BNDialog) ShadowDialog.getLatestDialog();
		dialog.secondBtn.performClick();
		wait(100);
		assertFalse(dialog.isShowing());
		c.a().h();
		((BNDialog) ShadowDialog.getLatestDialog()).firstBtn.performClick();
		assertEquals(Arrays.asList("routeConfirm", "routeCancel"), BNavigator.getInstance().events);
	}

	@Test
	public void releaseClosesTheCountdownRouteAndProgressDialogs() {
		BaiduNavigationTest.navigate(1);
		c.a().e();
		BNDialog countdown = c.a().t;
		c.a().h();
		BNDialog route = (BNDialog) ShadowDialog.getLatestDialog();
		BNCommonProgressDialog progress = c.a().b("Planning");
		assertTrue(countdown.isShowing() && route.isShowing() && progress.isShowing());
		c.b();
		assertFalse(countdown.isShowing() || route.isShowing() || progress.isShowing());
	}

	@Test
	public void progressDialogIsReusedWithTheNewMessage() {
		BaiduNavigationTest.navigate(1);
		BNCommonProgressDialog progress = c.a().b("Planning");
		assertTrue(progress.isShowing());
		c.a().F();
		assertFalse(progress.isShowing());
		assertSame(progress, c.a().b("Again"));
		assertTrue(progress.isShowing());
	}

	@Test
	public void simpleGuideDataBecomesTheHudBundle() {
		BaiduNavigationTest.navigate(1);
		Bundle guide = guide(1520, "Ring Road");
		guide.putInt("resid", R.drawable.tasker);
		Bundle hud = c.a().a(guide);
		assertEquals("1.5公里", hud.getString("hud_remaindist"));
		assertEquals(R.drawable.active, hud.getInt("hud_resid"));
		assertEquals("Ring Road", hud.getString("hud_nextroad"));
		guide.putInt("resid", 2130837705);
		assertEquals(R.drawable.call, c.a().a(guide).getInt("hud_resid"));
		guide.putInt("resid", 42);
		assertEquals(42, c.a().a(guide).getInt("hud_resid"));
		hud = c.a().a(new Bundle());
		assertEquals("0米", hud.getString("hud_remaindist"));
		assertFalse(hud.containsKey("hud_resid"));
	}

	@Test
	public void hudShowsTheRouteRefreshesOnlyWhileShownAndHides() {
		BaiduNavigation nav = BaiduNavigationTest.navigate(1).get();
		c.a().c();
		c.a().x();
		ViewGroup root = (ViewGroup) ((ViewGroup) nav.findViewById(android.R.id.content)).getChildAt(0);
		TextView hud = (TextView) root.getChildAt(root.getChildCount() - 1);
		assertEquals(View.VISIBLE, hud.getVisibility());
		assertTrue(hud.getText().toString(), hud.getText().toString().startsWith("5.3公里"));
		c.a().c(c.a().a(guide(800, "Ring Road")));
		c.a().s();
		assertEquals("800米  Ring Road", hud.getText().toString());
		c.a().y();
		assertEquals(View.GONE, hud.getVisibility());
		c.a().c(c.a().a(guide(500, "Main Street")));
		c.a().M();
		assertEquals("800米  Ring Road", hud.getText().toString());
	}

	@Test
	public void routeInfoShowsTheEndAndKeepsTheRestOfTheRouteAsHistory() throws Exception {
		BaiduNavigationTest.navigate(1);
		assertEquals("Office", c.a().o.endName);
		assertEquals(5280, c.a().o.totalDist, 50);
		List<RoutePlanNode> history = ContinueNaviHistoryHelper.getInstance(null).histories;
		for (int i = 0; i < 100 && history.isEmpty(); i++)
			Thread.sleep(10);
		assertEquals(1, history.size());
		assertEquals("Office", history.get(0).mName);
	}
}
