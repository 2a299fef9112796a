/*
 * Reacts to screen, clock and phone broadcasts for LockService, gated by the lockScreen preference
 * and by inCall, which CallStateListener maintains. Screen off shows the lock view, or removes it
 * when locking is off or a call is active. Each time tick refreshes the clock while the lock is
 * shown. A phone state change while locked starts call watching, and screen on refreshes the time
 * and starts LockScreen.
 */
package cn.com.briririo.android;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.sql.Date;

@SuppressLint("SimpleDateFormat")
class ScreenReceiver extends BroadcastReceiver {

	boolean inCall;

	final LockService service;

	ScreenReceiver(LockService lockService) {
		super();
		inCall = false;
		service = lockService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		boolean lock = service.prefs
					.getBoolean("lockScreen", false);

		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
    	    if (lock && !inCall) {
    	    	// The isShown checks keep the lock view from being added twice or removed when it
    	    	// is absent.
    	    	if (service.lockView == null || !service.lockView.isShown()) {
    	    		service.lockScreen();
    	    	}
    	    } else {
    	    	if (service.lockView != null && service.lockView.isShown()) {
        	    	service.unlockScreen();
        	    }
    	    }
		}
		
		if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && service.lockView != null && service.lockView.isShown()) {
			Date date = new Date(System.currentTimeMillis());
			service.timeText.setText(service.timeFormat.format(date));
			service.dateText.setText(service.dateFormat.format(date));
		}
		
		if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
			// Call watching starts only while the lock is showing, so a call can take the lock
			// down and CallStateListener can restore it afterwards.
			if (lock && LockService.isLockShowing) {
				TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		        telephonyManager.listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
			}
		}

		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			if (lock && !inCall) {
				service.refreshTime();
				
				Intent lockScreen = new Intent(context, LockScreen.class);
				// NEW_TASK is needed because the receiver's context is not an Activity.
				lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(lockScreen);
			}
		}
	}
}
