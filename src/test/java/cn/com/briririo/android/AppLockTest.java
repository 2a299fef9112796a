/*
 * Tests how LockApp, AppLockService and UnLockApp work together. LockApp lists launcher apps and
 * tells the service of each lock change. The service's ForegroundAppTask checks the front task and
 * starts UnLockApp for a locked package, and UnLockApp reports an unlock when a stored tag id is
 * tapped. Robolectric does not deliver a started service by itself, so the tests forward each
 * recorded service intent to one ServiceController through startService. After startGuard the
 * timer is cancelled and each tick runs one check by hand, so results depend only on front and the
 * saved state.
 */
package cn.com.briririo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.view.WindowManager;
import android.widget.ListView;

import com.briririo.models.Credential;
import com.briririo.utils.Utils;
import com.briririo.utils.WristbandDbHelper;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Timer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** LockApp, AppLockService and UnLockApp. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
	static final String ALPHA = "com.example.alpha", BETA = "com.example.beta";
	/**
	 * STORED is the byte form of the second id saved in setUp, PART is only its middle two bytes,
	 * and UNKNOWN matches neither id.
	 */
	static final byte[] STORED = { 0x0a, 0x0b, 0x0c, 0x0d }, UNKNOWN = { 0x01, 0x02, 0x03, 0x04 },
			PART = { 0x0b, 0x0c };

	Application app;
	ServiceController<AppLockService> service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// A logged-in account with two unlock ids, the second matching STORED.
		app.getSharedPreferences("BririRio", 0).edit().putString("email", "applock@example.com")
				.putString("unlock_ids", "99887766,0a0b0c0d").commit();
		addApp(Intent.CATEGORY_LAUNCHER, ALPHA, "Alpha");
		addApp(Intent.CATEGORY_LAUNCHER, BETA, "Beta");
		// Registered for HOME rather than LAUNCHER; it is the app in front at the start of every
		// test.
		addApp(Intent.CATEGORY_HOME, "com.example.home", "Home");
		front("com.example.home");
	}

	void addApp(String category, String pkg, String label) {
		ResolveInfo info = new ResolveInfo();
		info.nonLocalizedLabel = label;
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		// The package manager returns this entry for queries with ACTION_MAIN and the given
		// category.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(category), info);
	}

	void lock(String... packages) {
		LinkedList<Credential> apps = new LinkedList<Credential>();
		for (String p : packages)
			apps.add(new Credential(p.equals(ALPHA) ? "Alpha" : "Beta", p));
		WristbandDbHelper db = new WristbandDbHelper(app);
		db.saveLockedApps(apps);
		db.close();
	}

	void front(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		// Replaces the running task list with a single task whose top activity is in pkg.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	void startService(Intent intent) {
		if (service == null)
			service = Robolectric.buildService(AppLockService.class, intent).create();
		service.withIntent(intent).startCommand(0, 1);
	}

	/** Started with a harmless app in front; from here on only tick() checks. */
	void startGuard() {
		startService(new Intent(app, AppLockService.class));
		((Timer) ReflectionHelpers.getField(service.get(), "timer")).cancel();
	}

	/** One run of the timer's check; returns the package UnLockApp was started for, or null. */
	String tick() {
		// Runs one check on the test thread, then idles the main looper so anything it posted runs
		// before the started activity is read.
		new ForegroundAppTask(service.get(), app).run();
		shadowOf(Looper.getMainLooper()).idle();
		return guardedPackage();
	}

	String guardedPackage() {
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next == null)
			return null;
		// Any activity a check starts must be UnLockApp.
		assertEquals(UnLockApp.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("package");
	}

	LockApp openLockApp() {
		PausedExecutorService scan = new PausedExecutorService();
		// AsyncTask work queues on this executor and waits there until runAll.
		ShadowPausedAsyncTask.overrideExecutor(scan);
		LockApp activity = Robolectric.buildActivity(LockApp.class).setup().get();
		// As on a phone, the list is laid out before the scan of the apps ends.
		scan.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	void tapRow(LockApp activity, int row) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		list.performItemClick(null, row, row);
		// Forwards the service intent LockApp recorded, so the guard learns of the change.
		startService(shadowOf(app).getNextStartedService());
	}

	static Intent tap(byte[] id) {
		// Every tap carries the same message, so only the id differs between taps.
		NdefMessage message = new NdefMessage(NdefRecord.createMime("application/x-band", new byte[] { 0, 1 }),
				NdefRecord.createTextRecord("en", "C"));
		return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, id)
				.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] { message })
				.putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(id, new int[] { 1 }, new Bundle[] { new Bundle() }, 0L));
	}

	@Test
	public void lockAppListsLaunchAppsLockedFirstAndSavesEachTap() {
		lock(BETA);
		LockApp activity = openLockApp();
		ListView list = (ListView) activity.findViewById(R.id.list);
		// This app (MainPage is a launcher activity) is left out; the locked Beta comes first.
		assertEquals(2, activity.adapter.getCount());
		assertEquals(BETA, ((ResolveInfo) activity.adapter.getItem(0)).activityInfo.packageName);
		assertTrue(((CheckBox) activity.adapter.getView(0, null, list).findViewById(R.id.is_selected)).isChecked());
		assertFalse(((CheckBox) activity.adapter.getView(1, null, list).findViewById(R.id.is_selected)).isChecked());

		// Row 1 is Alpha, not yet locked; tapping it locks it and tells the service with locked
		// set to true.
		list.performItemClick(null, 1, 1);
		Intent told = shadowOf(app).getNextStartedService();
		assertEquals(ALPHA, told.getStringExtra("package"));
		assertTrue(told.getBooleanExtra("locked", false));
		WristbandDbHelper db = new WristbandDbHelper(app);
		assertEquals(2, db.loadLockedApps().size());
		db.close();

		// The row's check box toggles the same way: Beta is let go.
		activity.adapter.getView(0, null, list).findViewById(R.id.is_selected).performClick();
		told = shadowOf(app).getNextStartedService();
		assertEquals(BETA, told.getStringExtra("package"));
		assertFalse(told.getBooleanExtra("locked", true));
		db = new WristbandDbHelper(app);
		assertEquals(ALPHA, db.loadLockedApps().get(0).getPackageName());
		assertEquals(1, db.loadLockedApps().size());
		db.close();
	}

	@Test
	public void serviceTimerShowsUnLockAppOverLockedForegroundApp() throws Exception {
		lock(ALPHA, BETA);
		// A check that finds no running task at all leaves the timer running.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList());
		startService(new Intent(app, AppLockService.class));
		// The real timer runs here; the sleep gives it time to check with no tasks before Alpha
		// comes to the front.
		Thread.sleep(100);
		front(ALPHA);
		String guarded = null;
		// Polls for up to about three seconds until the timer's check starts UnLockApp.
		for (int i = 0; i < 300 && guarded == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			guarded = guardedPackage();
		}
		assertEquals(ALPHA, guarded);
		service.destroy();
		front("com.example.free");
		// A package that is not locked starts nothing.
		assertNull(tick());
	}

	@Test
	public void storedCTagLetsTheAppThroughAndTheOtherStaysLocked() {
		// The guard starts with nothing locked, and both rows are then locked through LockApp.
		startGuard();
		LockApp activity = openLockApp();
		tapRow(activity, 0);
		tapRow(activity, 1);
		front(ALPHA);
		String guarded = tick();
		ActivityController<UnLockApp> unlock = Robolectric.buildActivity(UnLockApp.class,
				new Intent(app, UnLockApp.class).putExtra("package", guarded)).setup();

		unlock.newIntent(tap(UNKNOWN));
		// An unknown id leaves UnLockApp open.
		assertFalse(unlock.get().isFinishing());
		// Only a whole stored id counts, not a piece of one.
		unlock.newIntent(tap(PART));
		assertFalse(unlock.get().isFinishing());
		// Neither refused tap sent anything to the service.
		assertNull(shadowOf(app).getNextStartedService());

		unlock.newIntent(tap(STORED));
		assertTrue(unlock.get().isFinishing());
		Intent told = shadowOf(app).getNextStartedService();
		// The service is told which package to let through.
		assertEquals(ALPHA, told.getStringExtra("unlocked"));
		unlock.pause().stop();
		// Leaving after a good tap does not send the user home, unlike leaving without a tag.
		assertNull(shadowOf(app).getNextStartedActivity());
		// Once the unlock is forwarded, Alpha gets through while Beta is still guarded.
		startService(told);
		assertNull(tick());
		front(BETA);
		assertEquals(BETA, tick());
	}

	@Test
	public void leavingUnLockAppWithoutTagGoesHome() {
		ActivityController<UnLockApp> unlock = Robolectric.buildActivity(UnLockApp.class,
				new Intent(app, UnLockApp.class).putExtra("package", ALPHA)).setup();
		// shown with a translucent status bar, which can be cleared again
		WindowManager.LayoutParams window = unlock.get().getWindow().getAttributes();
		assertTrue((window.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
		Utils.setTranslucentStatus(unlock.get(), false);
		assertEquals(0, window.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Stopped with no tag tapped, UnLockApp starts the home screen.
		unlock.pause().stop();
		Intent home = shadowOf(app).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void unlockingARowInLockAppStopsTheGuardForIt() {
		lock(ALPHA, BETA);
		startGuard();
		LockApp activity = openLockApp();
		// Locked apps are listed first, so Alpha is row 0.
		assertEquals(ALPHA, ((ResolveInfo) activity.adapter.getItem(0)).activityInfo.packageName);
		tapRow(activity, 0);
		front(ALPHA);
		assertNull(tick());
		front(BETA);
		assertEquals(BETA, tick());
		// Locked again, Alpha is guarded again.
		tapRow(activity, 0);
		front(ALPHA);
		assertEquals(ALPHA, tick());
	}

	@Test
	public void anUnlockLastsSevenSeconds() {
		lock(ALPHA);
		startGuard();
		// The unlocked extra starts Alpha's unlock time.
		startService(new Intent(app, AppLockService.class).putExtra("unlocked", ALPHA));
		front(ALPHA);
		assertNull(tick());
		// The unlock time is backdated: 6.9 seconds ago still lets Alpha through, while 7.1
		// seconds ago guards it again and drops its entry, so the limit lies between the two.
		service.get().unlockTimes.put(ALPHA, System.currentTimeMillis() - 6900);
		assertNull(tick());
		service.get().unlockTimes.put(ALPHA, System.currentTimeMillis() - 7100);
		assertEquals(ALPHA, tick());
		assertFalse(service.get().unlockTimes.containsKey(ALPHA));
	}

	@Test
	public void serviceStopsWhileNobodyIsLoggedIn() {
		// With the email removed, the service stops itself when started.
		app.getSharedPreferences("BririRio", 0).edit().putString("email", null).commit();
		startService(new Intent(app, AppLockService.class));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
