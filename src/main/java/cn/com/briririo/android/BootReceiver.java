package cn.com.briririo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts LockService with "boot" after the phone restarts, so the lock shows at once when it is on.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, LockService.class);
		service.putExtra("boot", true);
		context.startService(service);
	}
}
