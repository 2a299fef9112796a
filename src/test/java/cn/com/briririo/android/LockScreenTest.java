/*
 * Tests the LockService overlay and each way out of it. setUp stores the login, turns the lock
 * screen on, sets unlock_ids and a preset wallpaper, and resets the static isLockShowing and
 * isMusicMode flags. It then starts the service and sends a screen-off broadcast. After that it
 * lays out lockView at 320x470, so touches, sliders and the pattern view have real sizes. The
 * tests cover the shown overlay, the boot path, opening the pattern, the spare pattern, NFC tags
 * through ReadTag, and the brightness changes of music mode.
 */
package cn.com.briririo.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.briririo.models.Cell;

import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/** The lock overlay of LockService and the ways out of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {

	private Application app;
	private ServiceController<LockService> controller;
	private LockService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("BririRio", Context.MODE_PRIVATE).edit().putString("email", "lock@test")
				.putBoolean("lockScreen", true).putString("unlock_ids", "0a0b0c0d")
				.putString("wallpaper", "wallpaper_2.jpg").commit();
		// These flags are static and outlive a test, so each test starts from no lock and no music
		// mode.
		LockService.isLockShowing = false;
		LockService.isMusicMode = false;
		controller = Robolectric.buildService(LockService.class, new Intent(app, LockService.class))
				.create().startCommand(0, 1);
		service = controller.get();
		// The screen-off broadcast is what shows the overlay, and idling delivers it.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		layout();
	}

	private void layout() {
		service.lockView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		// Without this layout the views have no size: slide() would start at left 0 and the
		// pattern view could take no points.
		service.lockView.layout(0, 0, 320, 470);
	}

	@Test
	public void screenOffShowsTimeAndChosenWallpaper() {
		assertTrue(service.lockView.isShown());
		assertEquals(service.timeFormat.format(new Date()), service.timeText.getText().toString());
		Bitmap wallpaper = ((BitmapDrawable) ((ImageView) service.lockView.findViewById(R.id.wallpaper))
				.getDrawable()).getBitmap();
		int pixel = wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2);
		// The test tells wallpaper_2.jpg apart by its centre pixel, whose green must exceed both
		// red and blue by more than 40.
		assertTrue(Color.green(pixel) > Color.red(pixel) + 40 && Color.green(pixel) > Color.blue(pixel) + 40);
		// Showing the overlay also starts the LockScreen activity.
		assertEquals(LockScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bootWithTheLockOnShowsItAtOnce() {
		LockService.isLockShowing = false;
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// The boot broadcast leads to a service intent with the boot extra, and the test starts
		// the service from it itself.
		Intent boot = shadowOf(app).getNextStartedService();
		assertTrue(boot.getBooleanExtra("boot", false));
		LockService booted = Robolectric.buildService(LockService.class, boot).create().startCommand(0, 1).get();
		assertTrue(booted.lockView.isShown());
	}

	@Test
	public void fiveQuickTapsOrLongPressOpenThePattern() {
		View lock = service.lockView.findViewById(R.id.lock);
		View gesture = service.lockView.findViewById(R.id.gesture_layout);
		// Taps 800 ms apart count on; a pause of more than a second starts again.
		for (int i = 0; i < 4; i++) {
			lock.performClick();
			// The test moves lastTickTime back instead of sleeping. After the first run the last
			// gap is 800+1000=1800 ms, so the next tap counts as the first again. The fifth tap of
			// the second run opens the pattern.
			service.lastTickTime -= 800;
		}
		service.lastTickTime -= 1000;
		for (int i = 0; i < 4; i++) {
			lock.performClick();
			service.lastTickTime -= 800;
		}
		assertEquals(View.GONE, gesture.getVisibility());
		lock.performClick();
		assertEquals(View.VISIBLE, gesture.getVisibility());
		// Opening the pattern also hides the normal layout.
		assertEquals(View.GONE, service.normalLayout.getVisibility());

		// gesture_down hides the pattern again, and a long press reopens it directly.
		service.lockView.findViewById(R.id.gesture_down).performClick();
		assertEquals(View.GONE, gesture.getVisibility());
		lock.performLongClick();
		assertEquals(View.VISIBLE, gesture.getVisibility());
	}

	@Test
	public void onlyTheSparePatternUnlocks() {
		BririRioCN.getInstance().getAppConfig()
				.saveSparePattern(Arrays.asList(Cell.of(0, 0), Cell.of(1, 1), Cell.of(2, 2), Cell.of(2, 1)));
		service.lockView.findViewById(R.id.lock).performLongClick();
		// Laid out again because the pattern view has only just become visible and needs a size to
		// take the drawn points.
		layout();
		SparePatternTest.draw(service.lockPatternView, 0, 1, 2, 5);
		assertTrue(service.lockView.isShown());
		SparePatternTest.draw(service.lockPatternView, 0, 4, 8, 7);
		// Unlocking drops the overlay view and clears the static flag.
		assertNull(service.lockView);
		assertFalse(LockService.isLockShowing);
	}

	/**
	 * Builds a discovered-tag intent for ReadTag with the given id bytes and a fixed NDEF message.
	 * Only the id differs between the tags below.
	 */
	private static Intent tag(byte... id) {
		NdefMessage message = new NdefMessage(NdefRecord.createMime("text/plain", "xC".getBytes()),
				NdefRecord.createTextRecord("en", "C"));
		return new Intent(RuntimeEnvironment.getApplication(), ReadTag.class).setAction(NfcAdapter.ACTION_NDEF_DISCOVERED)
				.putExtra(NfcAdapter.EXTRA_ID, id).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] { message });
	}

	@Test
	public void storedCTagUnlocksThroughReadTag() throws Exception {
		// Android starts a ReadTag for each tag: the one left open by another band's tag takes no later tag.
		assertEquals(ActivityInfo.LAUNCH_MULTIPLE,
				app.getPackageManager().getActivityInfo(new ComponentName(app, ReadTag.class), 0).launchMode);
		// The id 1,2,3,4 is not the stored one, so no service is started.
		Robolectric.buildActivity(ReadTag.class, tag((byte) 1, (byte) 2, (byte) 3, (byte) 4)).create();
		assertNull(shadowOf(app).getNextStartedService());
		// Bytes 11,12 are only part of the stored id, so they do not match either.
		Robolectric.buildActivity(ReadTag.class, tag((byte) 11, (byte) 12)).create();
		assertNull(shadowOf(app).getNextStartedService());
		// Bytes 10,11,12,13 written in hex are 0a0b0c0d, the unlock_ids stored in setUp.
		Robolectric.buildActivity(ReadTag.class, tag((byte) 10, (byte) 11, (byte) 12, (byte) 13)).create();
		Intent unlock = shadowOf(app).getNextStartedService();
		assertTrue(unlock.getBooleanExtra("unlock", false));
		// Hands the unlock intent to the running service as start id 2.
		controller.withIntent(unlock).startCommand(0, 2);
		assertNull(service.lockView);
	}

	private void slide(View slider, float to) {
		layout();
		// Presses 5 px inside the slider's left edge at y 30, moves to x, and releases there.
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getLeft() + 5, 30, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, to, 30, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, to, 30, 0));
	}

	@Test
	public void musicModeDimsAndRestoresBrightness() {
		// Mode 0 is manual brightness, and 150 is the level expected back after music mode ends.
		Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 0);
		Settings.System.putInt(app.getContentResolver(), "screen_brightness", 150);
		// Sliding the normal-mode button right by the full 320 px width turns music mode on, sets
		// brightness to 1 and starts MusicMode.
		slide(service.normalModeButton, 320);
		assertTrue(LockService.isMusicMode);
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), "screen_brightness", -1));
		assertEquals(MusicMode.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		slide(service.musicModeButton, -320);
		assertFalse(LockService.isMusicMode);
		assertEquals(150, Settings.System.getInt(app.getContentResolver(), "screen_brightness", -1));

		// With automatic brightness only the mode is switched off and back on.
		Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 1);
		slide(service.normalModeButton, 320);
		// Under automatic mode (1), music mode only switches it to manual (0), and leaving music
		// mode sets it back to 1.
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode", -1));
		slide(service.musicModeButton, -320);
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode", -1));
	}
}
