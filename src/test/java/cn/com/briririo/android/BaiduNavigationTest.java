/*
 * Drives the path from a tapped route to turn-by-turn guidance under Robolectric. init() builds
 * BaiduNavigationInit from JSON start and end extras, and navigate() takes the intent it started
 * and opens BaiduNavigation with a chosen locate mode. The tests read static state on
 * BNRouteGuider, BaiduNaviManager and BNTTSPlayer, so that state carries from one activity to the
 * next within a test. BNTTSPlayer.spokenTexts is cleared before the screen under test is built.
 */
package cn.com.briririo.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.widget.BNDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaiduNavigationTest {

	/**
	 * Points are JSON with lat, lng and name, and the end point's name is the text the tests
	 * expect spoken first.
	 */
	static final String START = "{\"lat\":30.5,\"lng\":114.25,\"name\":\"My place\"}";
	static final String OFFICE = "{\"lat\":30.52,\"lng\":114.3,\"name\":\"Office\"}";

	/** BaiduNavigationInit with the extras LocationActionHandler sends, after the engine start. */
	static BaiduNavigationInit init(String end) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduNavigationInit.class)
				.putExtra("start", START).putExtra("end", end);
		BaiduNavigationInit init = Robolectric.buildActivity(BaiduNavigationInit.class, intent).setup().get();
		// Runs the main-looper tasks posted during setup, so the finishing state and the started
		// intent can be checked right after.
		shadowOf(Looper.getMainLooper()).idle();
		return init;
	}

	/** The navigation screen to the office; locate mode 2 is the simulated drive. */
	public static ActivityController<BaiduNavigation> navigate(int locateMode) {
		// getNextStartedActivity takes the intent off the shadow's queue, and the putExtra
		// replaces the locate mode of 1 that init set.
		Intent next = shadowOf(init(OFFICE)).getNextStartedActivity().putExtra(BNavConfig.KEY_LOCATE_MODE, locateMode);
		return Robolectric.buildActivity(BaiduNavigation.class, next).setup();
	}

	@Test
	public void aTapsRouteReachesTheNavigatorAndStartsGuidance() {
		BaiduNavigationInit init = init(OFFICE);
		assertTrue(init.isFinishing());
		Intent next = shadowOf(init).getNextStartedActivity();
		assertEquals(BaiduNavigation.class.getName(), next.getComponent().getClassName());
		// The default of 0 makes a missing extra fail, not pass as 1.
		assertEquals(1, next.getIntExtra(BNavConfig.KEY_LOCATE_MODE, 0));
		// Cleared so index 0 is the first text this navigation screen speaks.
		BNTTSPlayer.spokenTexts.clear();
		BaiduNavigation nav = Robolectric.buildActivity(BaiduNavigation.class, next).setup().get();
		assertTrue(BNRouteGuider.getInstance().started);
		assertFalse(BaiduNaviManager.getInstance().waitingForNavigator);
		assertEquals("Office", BNTTSPlayer.spokenTexts.get(0));
		assertEquals(View.VISIBLE, nav.findViewById(R.id.imageButtonMain).getVisibility());
		assertEquals(View.VISIBLE, nav.findViewById(R.id.ibtnNetRefresh).getVisibility());
	}

	@Test
	public void missingOrUnroutableDestinationWarnsAndCloses() {
		String warning = RuntimeEnvironment.getApplication().getString(R.string.warning_baidu_init);
		// A null end warns with a toast and finishes.
		BaiduNavigationInit init = init(null);
		assertTrue(init.isFinishing());
		assertEquals(warning, ShadowToast.getTextOfLatestToast());
		// A 0,0 point counts as unroutable: the activity finishes without starting the navigation
		// screen.
		init = init("{\"lat\":0,\"lng\":0,\"name\":\"Nowhere\"}");
		assertTrue(init.isFinishing());
		assertNull(shadowOf(init).getNextStartedActivity());
		// Robolectric counts toasts from zero in each test, so 2 means one warning per bad
		// destination.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void backAsksFirstThenConfirmEndsNavigationAtOnce() {
		BaiduNavigation nav = navigate(1).get();
		nav.onBackPressed();
		BNDialog dialog = (BNDialog) ShadowDialog.getLatestDialog();
		assertEquals(nav.getString(R.string.route_guide_exit_message), dialog.content.getText().toString());
		// The second button only closes the dialog, and the screen stays open.
		dialog.secondBtn.performClick();
		assertFalse(dialog.isShowing());
		assertFalse(nav.isFinishing());
		nav.onBackPressed();
		dialog = (BNDialog) ShadowDialog.getLatestDialog();
		assertEquals(nav.getString(R.string.route_guide_exit_confirm), dialog.firstBtn.getText().toString());
		// The button labelled with the exit confirmation finishes the screen at once.
		dialog.firstBtn.performClick();
		assertTrue(nav.isFinishing());
	}
}
