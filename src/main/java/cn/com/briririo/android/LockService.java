/*
 * Keeps a full-screen lock view in a system overlay window while the lock setting is on, and
 * removes it when an unlock is requested. onCreate must run first: it builds the date and time
 * formats, one keyguard lock, a receiver for screen, clock-tick and phone-state broadcasts, the
 * shared preferences, the window manager and a wallpaper cache. onStartCommand reads the stored
 * email and lockScreen flag, disables or re-enables the system keyguard, then either removes the
 * overlay (unlock extra) or adds it through lockScreen when isLockShowing is set and no view is
 * shown. The static isLockShowing and isMusicMode flags are read by other classes such as ReadTag.
 */
package cn.com.briririo.android;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briririo.models.LockPatternView;
import com.briririo.utils.Utils;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;

public class LockService extends BaseService {

	View lockView;
	TextView timeText;// time
	TextView dateText;// date
	private TextView unlockTitle;
	TextView toMusicModeText;// text
	TextView toNormalModeText;// text
	ImageView musicModeButton;// mode
	ImageView normalModeButton;// mode
	private ImageView gestureDownButton;
	private ImageView lockButton;
	private ImageView wallpaperView;
	private LinearLayout gestureLayout;
	RelativeLayout normalLayout;
	LockPatternView lockPatternView;
	private WindowManager windowManager;
	private KeyguardLock keyguardLock;
	SharedPreferences prefs;
	int screenStatusHeight;
	private ScreenReceiver screenReceiver;
	long lastTickTime;
	boolean unlockPending;
	int lockStep;
	/**
	 * Static so other components can see whether the lock is up; lockScreen, refreshTime and a
	 * boot start set it true, and unlockScreen sets it false.
	 */
	public static boolean isLockShowing = false;
	/**
	 * Static; picks which of the two mode buttons createLockView and refreshTime make visible.
	 */
	public static boolean isMusicMode = false;
	boolean autoBrightness;
	int savedBrightness;
	/**
	 * Wallpaper bitmaps keyed by wallpaper name, so showing the lock again does not decode the
	 * same image twice.
	 */
	private android.support.v4.util.LruCache<String, Bitmap> bitmapCache;
	/**
	 * Locale-aware formats taken from android.text.format.DateFormat in onCreate.
	 */
	DateFormat dateFormat, timeFormat;

	/**
	 * Swaps between the normal panel (layout, title and lock button) and the gesture panel;
	 * afterwards exactly one of the two sides is visible.
	 */
	void setGestureMode(boolean isGestureMode) {
		normalLayout.setVisibility(isGestureMode ? View.GONE : View.VISIBLE);
		unlockTitle.setVisibility(isGestureMode ? View.GONE : View.VISIBLE);// title
		lockButton.setVisibility(isGestureMode ? View.GONE : View.VISIBLE);// button
		gestureLayout.setVisibility(isGestureMode ? View.VISIBLE : View.GONE);// gesture
	}

	/**
	 * Removes the overlay and starts LockScreen with the unlock extra set. lockView is nulled so
	 * onDestroy does not remove the same view again; the caller must make sure the view is
	 * attached, as onStartCommand does with isShown.
	 */
	final void unlockScreen() {
		windowManager.removeView(lockView);
		lockView = null;
		Intent intent = new Intent(this, LockScreen.class);
		intent.putExtra("unlock", true);
		// A Service has no task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		isLockShowing = false;
	}

	/**
	 * Starts LockScreen, then builds a fresh lock view, gives it its wallpaper, and only then adds
	 * it to the window manager as a full-screen overlay.
	 */
	final void lockScreen() {
		Intent intent = new Intent(this, LockScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		createLockView();
		loadWallpaper();
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		// A TYPE_SYSTEM_ERROR window is drawn above ordinary application windows, so the lock
		// covers whatever app is open.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		// Full-screen and laid out over the whole screen, so the overlay also covers the status
		// bar area.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		windowManager.addView(lockView, layoutParams);
		// Set only after addView succeeds, so the flag follows the real window state.
		isLockShowing = true;
	}

	private void createLockView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because the view goes straight into its own window; its size
		// comes from the params given to addView.
		lockView = inflater.inflate(R.layout.unlock, null);
		timeText = (TextView) lockView.findViewById(R.id.time);
		dateText = (TextView) lockView.findViewById(R.id.calandar);
		unlockTitle = (TextView) lockView.findViewById(R.id.unlock_title);
		toMusicModeText = (TextView) lockView.findViewById(R.id.to_music_mode);
		toNormalModeText = (TextView) lockView
				.findViewById(R.id.to_normal_mode);
		gestureLayout = (LinearLayout) lockView
				.findViewById(R.id.gesture_layout);// gesture
		normalLayout = (RelativeLayout) lockView.findViewById(R.id.normal_layout);
		lockPatternView = (LockPatternView) lockView.findViewById(R.id.lockview);// lockview
		lockButton = (ImageView) lockView.findViewById(R.id.lock);
		wallpaperView = (ImageView) lockView.findViewById(R.id.wallpaper);
		RelativeLayout.LayoutParams wallpaperParams = (RelativeLayout.LayoutParams) wallpaperView
				.getLayoutParams();
		// The wallpaper is pushed down by the status-bar height that MainPage stores in onStart; 0
		// gives no offset.
		wallpaperParams.topMargin = prefs.getInt("screen_status_height", 0);
		wallpaperView.setLayoutParams(wallpaperParams);

		lockPatternView.setTactileFeedbackEnabled(true);
		lockPatternView.setOnPatternListener(new PatternListener(this));
		gestureDownButton = (ImageView) lockView
				.findViewById(R.id.gesture_down);
		gestureDownButton.setOnClickListener(new LockButtonClickListener(this));
		musicModeButton = (ImageView) lockView.findViewById(R.id.music_mode);// music
		// Only one mode button is visible, chosen by isMusicMode, and both hint texts start
		// hidden.
		musicModeButton.setVisibility(isMusicMode ? View.VISIBLE : View.GONE);
		toNormalModeText.setVisibility(View.GONE);
		musicModeButton.setOnTouchListener(new LeftSlideTouchListener(this));
		normalModeButton = (ImageView) lockView.findViewById(R.id.normal_mode);// mode
		normalModeButton.setVisibility(isMusicMode ? View.GONE : View.VISIBLE);
		toMusicModeText.setVisibility(View.GONE);
		normalModeButton.setOnTouchListener(new RightSlideTouchListener(this));
		lockButton.setOnClickListener(new LockTapCounterListener(this));// lock
		lockButton.setOnLongClickListener(new LockLongClickListener(this));// lock
		// Fills in time and date right away so the clock is never blank when the view first
		// appears.
		refreshTime();
	}

	/**
	 * Updates the clock and shows the music mode or normal mode button.
	 */
	final void refreshTime() {
		// Does nothing when no lock view exists, for example after unlockScreen has nulled it.
		if (lockView != null) {
			Date now = new Date(System.currentTimeMillis());
			timeText.setText(timeFormat.format(now));
			dateText.setText(dateFormat.format(now));
			if (isMusicMode) {
				musicModeButton.setVisibility(View.VISIBLE);
				normalModeButton.setVisibility(View.GONE);
			} else {
				musicModeButton.setVisibility(View.GONE);
				normalModeButton.setVisibility(View.VISIBLE);
			}
			toNormalModeText.setVisibility(View.GONE);
			toMusicModeText.setVisibility(View.GONE);
			isLockShowing = true;
		}
	}

	/**
	 * Tries the cache first; on a miss it decodes a bundled asset when the name appears in
	 * array_wallpapers, otherwise a file of that name in the image folder on external storage,
	 * each sampled to the stored screen size.
	 */
	public void loadWallpaper() {
		String wallpaper = prefs.getString("wallpaper", "wallpaper_1.jpg");
		// Screen size is written by MainPage on its first logged-in launch; 0 is passed on if it
		// was never stored.
		int width = prefs.getInt("screen_width", 0);
		int height = prefs.getInt("screen_height", 0);
		Bitmap bitmap = bitmapCache.get(wallpaper);
		if (bitmap == null) {
			if (!"".equals(wallpaper)) {
				String[] backgrounds = getResources().getStringArray(
						R.array.array_wallpapers);
				for (String item : backgrounds) {
					if (item.equals(wallpaper)) {
						try {
							// A decode error is printed and leaves bitmap null, so the
							// external-storage fallback below then tries the same name.
							bitmap = Utils.decodeSampledStream(getAssets()
									.open(wallpaper), width, height);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
				if (bitmap == null) {
					// The folder string sits directly between the storage path and the name, so it
					// has to carry its own separators.
					String path = Environment.getExternalStorageDirectory()
							+ getString(R.string.folder_images) + wallpaper;
					if (new File(path).exists()) {
						bitmap = Utils.decodeSampledFile(path, width, height);
					}
				}
			}
			// When both sources fail nothing is cached or set, and the view keeps whatever image
			// it already had.
			if (bitmap != null) {
				wallpaperView.setImageBitmap(bitmap);
				bitmapCache.put(wallpaper, bitmap);
			}
		} else {
			wallpaperView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		dateFormat = android.text.format.DateFormat
				.getDateFormat(getApplicationContext());
		timeFormat = android.text.format.DateFormat
				.getTimeFormat(getApplicationContext());
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// One keyguard lock is kept for the whole service life, so the disable and reenable calls
		// in onStartCommand and onDestroy act on the same handle.
		keyguardLock = keyguardManager.newKeyguardLock("BririRio");
		screenReceiver = new ScreenReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		// Priority only matters for ordered broadcasts, where it puts this receiver ahead of
		// lower-priority ones.
		filter.setPriority(1000);
		registerReceiver(screenReceiver, filter);
		prefs = getSharedPreferences("BririRio", Context.MODE_PRIVATE);
		windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// LruCache counts entries when sizeOf is not overridden, so this limit is an entry count;
		// a 64 MB heap gives 67108864 / 8192 = 8192 entries.
		bitmapCache = new android.support.v4.util.LruCache<String, Bitmap>(
				(int) Runtime.getRuntime().maxMemory() / 8192);
	}

	/**
	 * Undoes onCreate: unregisters the receiver, takes down an overlay that is still attached and
	 * gives the system keyguard back.
	 */
	@Override
	public void onDestroy() {
		unregisterReceiver(screenReceiver);
		if (lockView != null) {
			windowManager.removeView(lockView);
		}
		keyguardLock.reenableKeyguard();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// No stored email means no one is logged in, so the service stops without touching the
		// keyguard or the overlay.
		if (prefs.getString("email", null) == null) {
			stopSelf();
		} else {
			boolean isLockEnabled = prefs.getBoolean("lockScreen", false);
			if (isLockEnabled) {
				keyguardLock.disableKeyguard();
			} else {
				keyguardLock.reenableKeyguard();
				stopSelf();
			}
			boolean isUnlock = intent.getBooleanExtra("unlock", false);
			boolean isBooting = intent.getBooleanExtra("boot", false);
			// A fresh process starts with isLockShowing false, so a boot start with the lock
			// enabled forces it on to make the block below show the lock.
			if (isLockEnabled && isBooting) {
				isLockShowing = true;
			}
			if (isUnlock) {
				if (lockView != null && lockView.isShown()) {
					unlockScreen();
				}
			} else {
				if (isLockShowing) {
					if (lockView == null || !lockView.isShown()) {
						// A view that exists but is not shown is removed first, so the old view is
						// not left in the window manager beside the new one.
						if (lockView != null) {
							windowManager.removeView(lockView);
							lockScreen();
						} else {
							lockScreen();
						}
					}
				}
			}
		}
		// If the process is killed, the system restarts the service and delivers the last intent
		// again, so its unlock and boot extras are read again.
		return START_REDELIVER_INTENT;
	}
}
