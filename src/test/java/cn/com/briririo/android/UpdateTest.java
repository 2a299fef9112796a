package cn.com.briririo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.analytics.update.UpdateConfig;
import com.briririo.update.UpdateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The update check that MainPage starts, against the stand-in server, which offers the app's own
 * version 1 (UPDATE_VERSION=1, as .ci/run starts it).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private final String[] urls = UpdateConfig.urls;

	@After
	public void restore() {
		UpdateConfig.urls = urls;
	}

	private MainPage startLoggedIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("BririRio", Context.MODE_PRIVATE).edit()
				.putString("email", "update@example.com").commit();
		return Robolectric.buildActivity(MainPage.class).setup().get();
	}

	private static AlertDialog awaitDialog() throws InterruptedException {
		for (int i = 0; i < 120 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void setInstalledVersion(int versionCode) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
	}

	@Test
	public void aNewerVersionOnTheServerIsShownWithItsLog() throws Exception {
		setInstalledVersion(0);
		MainPage page = startLoggedIn();
		AlertDialog dialog = awaitDialog();
		assertTrue(dialog != null && dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(page.getString(R.string.update_found, 1)));
		assertEquals(1, page.getSharedPreferences("update", Context.MODE_PRIVATE).getInt("versionCode", 0));
	}

	@Test
	public void aLaunchWithNobodyLoggedInOpensToLoginAndShowsNoUpdate() throws Exception {
		setInstalledVersion(0);
		// a device never resumes an activity that finishes in onCreate
		MainPage page = Robolectric.buildActivity(MainPage.class).create().get();
		assertEquals(ToLogin.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertNull(awaitDialog());
	}

	@Test
	public void theSameVersionShowsNothing() throws Exception {
		startLoggedIn();
		assertNull(awaitDialog());
	}

	@Test
	public void aServerThatIsDownShowsNothing() throws Exception {
		UpdateConfig.urls = new String[] { "http://localhost:1/update" };
		UpdateManager.update(RuntimeEnvironment.getApplication());
		assertNull(awaitDialog());
	}
}
