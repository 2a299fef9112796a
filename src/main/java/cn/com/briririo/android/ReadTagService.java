/*
 * Turns single tag reads of "A" or "B" into stored actions. Each read posts a notification, and
 * two reads within 2000 ms form a combined code such as "AB". A lone read waits for a partner on a
 * timer, or is acted on at once when no action exists for either pairing. startActionsFor loads
 * the matching rows, hands them to a location listener and an ActionLoadTask, and the service
 * stops itself once onTaskFinished has counted two finished parts.
 */
package cn.com.briririo.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.briririo.models.ActionConstants;
import com.briririo.models.TagData;
import com.briririo.models.TimestampedValue;
import com.briririo.utils.LocationActionHandler;
import com.briririo.utils.WristbandDbHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;

public class ReadTagService extends BaseService implements ActionConstants {

	private Timer tagTimer;
	/**
	 * Finished parts of the current run; startActionsFor resets it, and onTaskFinished stops the
	 * service when it reaches 2.
	 */
	public int pendingCount = 0;
	private LocationClient locationClient;
	private LocationActionHandler locationListener;
	private NotificationManager notificationManager;
	Handler messageHandler;
	/**
	 * Recent reads, oldest first; onStartCommand trims it to two entries and empties it once a
	 * pair has been used.
	 */
	LinkedList<TimestampedValue> tagHistory;
	private Timer pairTimer;

	/**
	 * Linear search of actionCodes that returns -1 when no code matches; callers pass that value
	 * on as is.
	 */
	private int findActionIndex(String id) {

		for (int i = 0, c = actionCodes.length; i < c; i++) {

			if (actionCodes[i].equals(id)) {
				return i;
			}

		}

		return -1;
	}

	private void processLastTag() {
		if (tagHistory != null && tagHistory.size() > 0) {

			// Only the newest read is acted on; the older ones are dropped so a later pair cannot
			// reuse them.
			TimestampedValue tagData = tagHistory.removeLast();
			tagHistory.clear();
			startActionsFor(findActionIndex(tagData.getValue()));
		}
	}

	private void startActionsFor(int id) {

		pendingCount = 0;
		WristbandDbHelper dbHelper = new WristbandDbHelper(this);
		// Both the table name and the flag follow LockService.isMusicMode, so the same id can load
		// different rows in music mode.
		ArrayList<TagData> actions = dbHelper.loadSpecialActions(
				LockService.isMusicMode ? "music_mode"
						: "actions", id, LockService.isMusicMode);
		dbHelper.close();

		if (actions != null && actions.size() > 0) {
			// The listener is created, registered and started once; later runs only swap its
			// actions and ask for a fresh location.
			if (locationListener == null) {
				locationListener = new LocationActionHandler(this, actions);
				locationClient.registerLocationListener(locationListener);
				locationClient.start();
			} else {
				locationListener.setActions(actions);
				locationClient.requestLocation();
			}
		} else {
			// With no rows for the listener, its part counts as done here, so one onTaskFinished
			// call is then enough to stop the service.
			pendingCount += 1;
		}
		// The ActionLoadTask runs whether or not any rows were found.
		new ActionLoadTask(this, this, messageHandler)
				.execute(id);
	}

	public void onTaskFinished() {
		pendingCount += 1;
		if (pendingCount == 2) {
			pendingCount = 0;
			stopSelf();
		}
	}

	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		switch (msg.what) {
		case 10:
			showToast(b.getString("error"));
			break;
		case 100:
			// Cancels the read notification that onStartCommand posts under the same id 1000.
			notificationManager.cancel(1000);
			break;
		case 1:
			processLastTag();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		tagHistory = new LinkedList<TimestampedValue>();
		messageHandler = new ReadTagHandler(this);
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(false);
		option.setNeedDeviceDirect(false);
		locationClient.setLocOption(option);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		locationClient.stop();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		String id = intent.getStringExtra("type");
		long timestamp = System.currentTimeMillis();
		// Only these two letters are handled; any other or missing extra does nothing.
		if (id != null && ("A".equals(id) || "B".equals(id))) {

			Notification notification = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker(String.format(getString(R.string.noti_title), id))
					.setContentTitle(
							String.format(getString(R.string.noti_title), id))
					.setContentText(getString(R.string.app_name))
					.setAutoCancel(true).setDefaults(Notification.DEFAULT_VIBRATE)
					.build();
			notificationManager.notify(1000, notification);

			if (tagTimer != null) {
				tagTimer.cancel();
			}
			// Each read restarts the 2000 ms tick, so the tick fires only after the reads stop
			// coming.
			tagTimer = new Timer();
			tagTimer.schedule(new ReadTagTickTask(this), 2000);

			tagHistory.add(new TimestampedValue(id, timestamp));
			while (tagHistory.size() > 2) {
				tagHistory.removeFirst();
			}

			if (tagHistory.size() == 2) {

				TimestampedValue firstData = tagHistory.removeFirst();
				// Example: "A" at 0 ms then "B" at 1500 ms is a gap of 1500, within 2000, so the
				// index of "AB" runs and the list ends empty. At 2500 ms, "A" is dropped and "B"
				// stays alone.
				if (Math.abs(firstData.getTimestamp() - timestamp) <= 2000) {
					startActionsFor(findActionIndex(firstData.getValue()
							+ tagHistory.removeFirst().getValue()));
					if (pairTimer != null) {
						pairTimer.cancel();
					}
				}
			}

			// A lone read waits 2000 ms for a partner, unless neither id+"A" nor id+"B" has stored
			// actions.
			if (tagHistory.size() == 1) {
				if (pairTimer != null) {
					pairTimer.cancel();
				}
				pairTimer = new Timer();
				pairTimer.schedule(new PendingTagCheckTask(this), 2000);

				//check if there are any actions with id+A or id+B
				WristbandDbHelper dbHelper = new WristbandDbHelper(this);
				String mode = LockService.isMusicMode ? "music_mode"
						: "actions";

				int count = dbHelper
						.countActions(
								mode,
								findActionIndex(id + "A"),
								LockService.isMusicMode);
				count += dbHelper
						.countActions(
								mode,
								findActionIndex(id + "B"),
								LockService.isMusicMode);
				dbHelper.close();
				// No pairing can match, so the timer is cancelled and the lone read is acted on
				// without delay.
				if (count == 0) {
					pairTimer.cancel();
					processLastTag();
				}
			}
		}

		return START_NOT_STICKY;
	}
}
