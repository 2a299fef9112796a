package cn.com.briririo.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;

import com.briririo.models.Credential;
import com.briririo.models.LockedApp;
import com.briririo.utils.WristbandDbHelper;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Guards the logged-in user's locked apps: a timer checks the foreground app and UnLockApp is shown
 * over a locked one. Stops while nobody is logged in.
 */
public class AppLockService extends BaseService {

	// Read by ForegroundAppTask on the timer thread.
	final List<LockedApp> lockedApps = new CopyOnWriteArrayList<LockedApp>();
	final Map<String, Long> unlockTimes = new ConcurrentHashMap<String, Long>();
	final ServiceHandler handler = new ServiceHandler(this);

	private Timer timer;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences prefs = getSharedPreferences("BririRio", MODE_PRIVATE);
		if (prefs.getString("email", null) == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		String unlocked = intent.getStringExtra("unlocked");
		if (unlocked != null) {
			// UnLockApp saw a stored C tag: the app goes through for the next 7 s.
			unlockTimes.put(unlocked, System.currentTimeMillis());
		} else if (intent.hasExtra("locked")) {
			setLocked(intent.getStringExtra("package"), intent.getBooleanExtra("locked", false));
		} else {
			loadLockedApps();
		}
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new ForegroundAppTask(this, this), 0, 1000);
		}
		return START_REDELIVER_INTENT;
	}

	private void loadLockedApps() {
		WristbandDbHelper db = new WristbandDbHelper(this);
		List<Credential> apps = db.loadLockedApps();
		db.close();
		lockedApps.clear();
		for (Credential app : apps) {
			lockedApps.add(new LockedApp(app.getPackageName()));
		}
	}

	/**
	 * A change made in LockApp: the package is locked again or let go.
	 */
	private void setLocked(String packageName, boolean locked) {
		for (LockedApp app : lockedApps) {
			if (app.getPackageName().equals(packageName)) {
				app.setUnlocked(!locked);
				return;
			}
		}
		if (locked)
			lockedApps.add(new LockedApp(packageName));
	}

	/**
	 * Called through ServiceHandler when ForegroundAppTask finds a locked app in front.
	 */
	void handleMessage(Message message) {
		if (message.what == 1) {
			Intent intent = new Intent(this, UnLockApp.class);
			intent.putExtra("package", message.getData().getString("package"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}
}
