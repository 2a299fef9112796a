/*
 * Robolectric tests for the tap path. ReadTag turns an NFC intent into one of three results: a
 * started ReadTagService, a view of a URL, or nothing. ReadTagService looks up the actions stored
 * for the tap and runs them. Most tests store actions with save, then call tap, which builds one
 * service, sends one start command per tag kind and idles the main looper. They then read what the
 * app started or broadcast through the Robolectric shadows. setUp puts an email in the
 * preferences, runs AsyncTasks inline and mounts external storage; tearDown clears the two static
 * LockService flags that some tests set.
 */
package cn.com.briririo.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.os.IInterface;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.briririo.models.TagData;
import com.briririo.utils.WristbandDbHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A tap read by ReadTag runs the actions set for it, as ReadTagService pairs the taps. */
@RunWith(RobolectricTestRunner.class)
public class RunTapTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("BririRio", 0).edit().putString("email", "tap@example.com").commit();
		// Runs each AsyncTask's work on the calling thread, so its result is already in place when
		// the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Photos and recordings are written under external storage, which must report mounted for
		// those tests.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		// These flags are static and outlive a test; resetting them keeps music mode and the shown
		// lock from carrying into the next test.
		LockService.isMusicMode = false;
		LockService.isLockShowing = false;
	}

	/**
	 * Builds one action of the given kind whose pages hold the given strings in order; with no
	 * strings it has zero pages.
	 */
	private static TagData act(int kind, String... pages) {
		TagData action = new TagData(kind, pages.length, true);
		for (int i = 0; i < pages.length; i++) {
			action.setPage(i, pages[i]);
		}
		return action;
	}

	/** Stores a tap's actions as SelectAction saves them (task = index into actionCodes). */
	private void save(int task, TagData... actions) {
		// Each call opens and closes its own helper. The tests expect a later save for the same
		// task to set that task's actions, as the switch test does with task 0 several times.
		WristbandDbHelper db = new WristbandDbHelper(app);
		db.replaceActions("actions", task, new ArrayList<TagData>(Arrays.asList(actions)));
		db.close();
	}

	private ReadTagService tap(String... kinds) {
		// One service instance receives every kind, so the taps of one call share whatever state
		// the service keeps between start commands.
		ServiceController<ReadTagService> service = Robolectric.buildService(ReadTagService.class).create();
		for (String kind : kinds) {
			start(service, kind);
		}
		// Idling only after the last start lets all the kinds arrive before any delayed work runs,
		// so A then B falls inside the pairing window.
		idle();
		return service.get();
	}

	private static void start(ServiceController<ReadTagService> service, String kind) {
		// The tag kind arrives as the "type" extra of a start command; the start id here is always
		// 1.
		service.withIntent(new Intent().putExtra("type", kind)).startCommand(0, 1);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextActivity() {
		// Returns the oldest started activity not yet read, or null when none is left; the tests
		// use that null to prove nothing else ran.
		return shadowOf(app).getNextStartedActivity();
	}

	private static Intent nfc(NdefRecord... records) {
		Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
		// The tag id bytes are 04 A1, which the C-tag test lists as "04a1" in unlock_ids.
		intent.putExtra(NfcAdapter.EXTRA_ID, new byte[] { 0x04, (byte) 0xA1 });
		// With no records the intent carries no NDEF message, which is the empty-tag case.
		if (records.length > 0) {
			intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] { new NdefMessage(records) });
		}
		return intent;
	}

	/** A band tag: the redirect URL record, then the text record of its kind. */
	private static Intent band(String kind) {
		return nfc(NdefRecord.createUri("http://localhost/r/1"), NdefRecord.createTextRecord("en", kind));
	}

	private boolean read(Intent intent) {
		// True when ReadTag called finish during onCreate; every tag case here expects ReadTag to
		// close at once.
		return Robolectric.buildActivity(ReadTag.class, intent).create().get().isFinishing();
	}

	/** Robolectric has no SMS service for SmsManager.divideMessage to ask: a blank one. */
	@SuppressWarnings("unchecked")
	private static void sms() {
		Class<IInterface> sms = (Class<IInterface>) ReflectionHelpers.loadClass(RunTapTest.class.getClassLoader(),
				"com.android.internal.telephony.ISms");
		// Registers a proxy whose methods do nothing and return defaults under the "isms" service
		// name.
		ShadowServiceManager.addBinderService("isms", sms, ReflectionHelpers.createNullProxy(sms));
		// Turns off the TelephonyManager handle cache so the service lookup reaches the binder
		// that was just registered.
		ReflectionHelpers.setStaticField(TelephonyManager.class, "sServiceHandleCacheEnabled", false);
	}

	private void locate() {
		// One fixed position, 30.5 / 114.25, is set as the last known location of both providers,
		// so the code finds it whichever provider it asks. The SMS and navigation tests look for
		// these numbers.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.5);
		fix.setLongitude(114.25);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
	}

	@Test
	public void bandTagsGoToTheServiceUrlTagsOpenEmptyTagsDoNothing() {
		// A band tag hands its text kind to ReadTagService as the "type" extra instead of opening
		// its URL.
		assertTrue(read(band("B")));
		assertEquals("B", shadowOf(app).getNextStartedService().getStringExtra("type"));
		// A URI record's payload begins with a prefix code byte; 0 means no prefix, so the full
		// URL follows and must be opened as it stands.
		byte[] url = "\0http://localhost:8089/r/7".getBytes();
		assertTrue(read(nfc(new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_URI, new byte[0], url))));
		Intent view = nextActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost:8089/r/7", view.getDataString());
		// A tag without an NDEF message still closes ReadTag but starts neither an activity nor a
		// service.
		assertTrue(read(nfc()));
		assertNull(nextActivity());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void cTagUnlocksTheShownLockOnlyWhenActivated() {
		// The lock counts as shown, so only the tag-id list decides whether a C tag unlocks.
		LockService.isLockShowing = true;
		// an unknown tag closes ReadTag too, and unlocks nothing
		assertTrue(read(band("C")));
		assertNull(shadowOf(app).getNextStartedService());
		// The id 04 A1 from nfc() is now in the comma-separated list, so the second C tag must
		// start a service with "unlock" set.
		app.getSharedPreferences("BririRio", 0).edit().putString("unlock_ids", "0011,04a1").commit();
		assertTrue(read(band("C")));
		assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("unlock", false));
	}

	@Test
	public void aTapRunsOnlyAsActionsAndTheServiceStops() {
		// Task 0 is a lone A and task 1 a lone B. With nothing stored beyond them, A runs at once
		// and the service stops itself.
		save(0, act(4, "100"));
		save(1, act(4, "200"));
		assertTrue(shadowOf(tap("A")).isStoppedBySelf());
		assertEquals("tel:100", nextActivity().getDataString());
		// Only tel:100 was started; B's action never ran.
		assertNull(nextActivity());
	}

	@Test
	public void aThenBWithin2sRunsAB() {
		save(0, act(4, "100"));
		save(1, act(4, "200"));
		// Task 2 holds the A-then-B pair; when the pair runs, neither lone action may run.
		save(2, act(4, "300"));
		tap("A", "B");
		assertEquals("tel:300", nextActivity().getDataString());
		assertNull(nextActivity());
	}

	@Test
	public void aTapWithPairsWaits2sAndAStaleTapDoesNotPair() throws Exception {
		save(0, act(4, "100"));
		// With task 4 stored, a lone A waits for a second tap before falling back to its own
		// action.
		save(4, act(4, "400"));
		tap("A");
		assertNull(nextActivity());
		// Sleeping past two seconds of wall-clock time and then idling lets the wait expire, so
		// task 0 runs.
		Thread.sleep(2300);
		idle();
		assertEquals("tel:100", nextActivity().getDataString());
		save(1, act(4, "200"));
		save(2, act(4, "300"));
		ServiceController<ReadTagService> service = Robolectric.buildService(ReadTagService.class).create();
		start(service, "A");
		// There is a 2.3 s gap between A and B. The test expects only B's lone action (task 1),
		// not the pair in task 2, and no further activity.
		Thread.sleep(2300);
		start(service, "B");
		idle();
		assertEquals("tel:200", nextActivity().getDataString());
		assertNull(nextActivity());
	}

	@Test
	public void mediaKeys() {
		// Kind 1 with page "1" is expected to broadcast media-next key events.
		save(0, act(1, "1"));
		tap("A");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Only the last broadcast is read, so the key-up must be the final one sent.
		KeyEvent up = sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, up.getKeyCode());
		assertEquals(KeyEvent.ACTION_UP, up.getAction());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoIsTakenWithTheFrontCameraAndSavedAsJpeg() throws Exception {
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		// Camera 0 keeps default info, which is back-facing. Opening camera 1 therefore shows the
		// code picks by facing.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, front);
		save(0, act(2, "1"));
		tap("A");
		ActivityController<CatchPhoto> photo = Robolectric.buildActivity(CatchPhoto.class, nextActivity()).setup();
		// Polls up to 100 rounds of 50 ms, about five seconds, idling the looper each time, until
		// CatchPhoto finishes itself.
		for (int i = 0; i < 100 && !photo.get().isFinishing(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "BririRio/photos").listFiles();
		assertEquals(app.getString(R.string.photo_saved, saved[0].getPath()), ShadowToast.getTextOfLatestToast());
		// The name is IMG_, then eight digits, an underscore and six digits; the file must begin
		// with the JPEG start marker FF D8.
		assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
		byte[] jpeg = Files.readAllBytes(saved[0].toPath());
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
	}

	@Test
	public void flashlightTurnsOnThenOff() {
		save(0, act(3, "1"));
		tap("A");
		// The tap only starts LightService; replaying that same intent into a controller actually
		// runs it.
		ServiceController<LightService> light = Robolectric.buildService(LightService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Camera.open(0).getParameters().getFlashMode());
		// A second start with type 0 must turn the torch off and stop the service.
		light.withIntent(new Intent().putExtra("type", 0)).startCommand(0, 2);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Camera.open(0).getParameters().getFlashMode());
		assertTrue(shadowOf(light.get()).isStoppedBySelf());
	}

	@Test
	public void smsIsSentInParts() {
		sms();
		// 200 x characters plus END, 203 in all, which is too long for one SMS.
		String text = new String(new char[200]).replace('\0', 'x') + "END";
		save(0, act(5, "5551234", text));
		tap("A");
		assertEquals("5551234", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		String last = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
		// The last part sent is shorter than the text and is its tail, so the text was divided and
		// its parts sent in order.
		assertTrue(last.length() < text.length() && text.endsWith(last));
	}

	@Test
	public void smsWithPositionCarriesTheLink() {
		sms();
		locate();
		// Kind 12 holds a number, then text; the position from locate() is expected after a
		// newline.
		save(0, act(12, "5551234", "Here"));
		tap("A");
		// An extra idle lets the send that waits on the position run after the tap.
		idle();
		String text = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
		assertTrue(text, text.startsWith("Here\n") && text.contains("30.5") && text.contains("114.25"));
	}

	@Test
	public void navigationStartsFromTheFixToTheStoredPlace() throws Exception {
		locate();
		// The pages are "0", the place name, then "lat,lng"; the end's lng 121.5 is the part after
		// the comma.
		save(0, act(7, "0", "Office", "31.25,121.5"));
		tap("A");
		idle();
		Intent nav = nextActivity();
		assertEquals(BaiduNavigationInit.class.getName(), nav.getComponent().getClassName());
		// The start point comes from the fix set by locate(), lat 30.5.
		assertEquals(30.5, new JSONObject(nav.getStringExtra("start")).getDouble("lat"), 1e-9);
		JSONObject end = new JSONObject(nav.getStringExtra("end"));
		assertEquals("Office", end.getString("name"));
		assertEquals(121.5, end.getDouble("lng"), 1e-9);
	}

	@Test
	public void wifiBluetoothMobileDataAndRotationSwitch() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// Kind 8 with page "2" is expected to switch Wi-Fi off when it is on.
		save(0, act(8, "2"));
		tap("A");
		assertFalse(wifi.isWifiEnabled());
		// Bluetooth's state is read first so the test holds for either default: kind 9 with page
		// "0" must flip it.
		boolean bluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
		save(0, act(9, "0"));
		tap("A");
		assertEquals(!bluetooth, BluetoothAdapter.getDefaultAdapter().isEnabled());
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Maps the default data subscription to this same manager, so isDataEnabled reads the
		// state the app would change.
		shadowOf(phone).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), phone);
		boolean data = phone.isDataEnabled();
		// SDK 35 has no ConnectivityManager.setMobileDataEnabled: that action fails, the next one runs.
		save(0, act(10, "0"), act(11, "1"));
		assertTrue(shadowOf(tap("A")).isStoppedBySelf());
		assertEquals(data, phone.isDataEnabled());
		// The default passed to getInt is the opposite of the expected value, so an unset setting
		// fails the check. Page "1" turns auto-rotation on and page "2" turns it off.
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
		save(0, act(11, "2"));
		tap("A");
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1));
	}

	@Test
	public void recordingStartedThenStoppedLeavesAFileAndTheNotice() throws Exception {
		// Kind 14 with page "1" starts RecordService from the tap.
		save(0, act(14, "1"));
		tap("A");
		ServiceController<RecordService> record = Robolectric.buildService(RecordService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// A second start with no extras ends the recording, leaves the file and posts notification
		// 0 with its path.
		record.withIntent(new Intent(app, RecordService.class)).startCommand(0, 2);
		File[] files = new File(Environment.getExternalStorageDirectory(), "BririRio/records").listFiles();
		String notice = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0).extras
				.getString(Notification.EXTRA_TEXT);
		assertEquals(app.getString(R.string.notifi_record_finished, files[0].getPath()), notice);
		assertTrue(shadowOf(record.get()).isStoppedBySelf());

		// The records folder can't be made (a file stands in its place): no recording is claimed.
		Files.delete(files[0].toPath());
		Files.delete(files[0].getParentFile().toPath());
		Files.createFile(files[0].getParentFile().toPath());
		tap("A");
		record = Robolectric.buildService(RecordService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// No foreground notification is posted, and the service stops itself instead of recording.
		assertNull(shadowOf(record.get()).getLastForegroundNotification());
		assertTrue(shadowOf(record.get()).isStoppedBySelf());
	}

	@Test
	public void musicModeTapsTurnTheVolumeUpByItsTable() {
		// Music mode must be on for MusicMode to pass the tag on.
		LockService.isMusicMode = true;
		ActivityController<MusicMode> music = Robolectric.buildActivity(MusicMode.class).setup();
		// A tag discovered while MusicMode is open reaches ReadTagService as type A.
		music.newIntent(band("A").setAction(NfcAdapter.ACTION_TAG_DISCOVERED));
		assertEquals("A", shadowOf(app).getNextStartedService().getStringExtra("type"));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// From volume 2, the A-then-B tap is expected to leave music volume at 5, with no actions
		// stored.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		tap("A", "B");
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void taskerTaskIsBroadcastWhenTaskerCanRunIt() {
		PackageInfo tasker = new PackageInfo();
		tasker.packageName = "net.dinglisch.android.taskerm";
		// Tasker is installed and a receiver resolves its ACTION_TASK intent: the conditions this
		// test names for the broadcast.
		shadowOf(app.getPackageManager()).installPackage(tasker);
		ResolveInfo receiver = new ResolveInfo();
		receiver.activityInfo = new ActivityInfo();
		receiver.activityInfo.packageName = tasker.packageName;
		receiver.activityInfo.name = "Receiver";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent("net.dinglisch.android.tasker.ACTION_TASK"), receiver);
		// Kind 16 holds a task name, expected as the "task_name" extra of the last broadcast.
		save(0, act(16, "Lights out"));
		tap("A");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("Lights out", sent.get(sent.size() - 1).getStringExtra("task_name"));
	}

	@Test
	public void appsAreLaunched() {
		ComponentName home = new ComponentName("com.example.home", "com.example.home.Home");
		ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.addActivityIfNotPresent(home);
		pm.addActivityIfNotPresent(notes);
		// Home gets a HOME filter and notes a LAUNCHER filter. Kind 17 names the notes package,
		// whose launcher activity must be the one started.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(home, filter);
		filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(notes, filter);
		save(0, act(17, "com.example.notes"));
		tap("A");
		assertEquals(notes, nextActivity().getComponent());
	}
}
