/*
 * A timer job that reads the package of the top running task. If that package belongs to a
 * still-locked entry in AppLockService.lockedApps, it posts message 1 carrying the package to the
 * service's handler. An unlock time recorded less than seven seconds earlier suppresses the
 * message, and an older one is discarded.
 */
package cn.com.briririo.android;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.briririo.models.LockedApp;

import java.util.TimerTask;

class ForegroundAppTask extends TimerTask {

	final AppLockService service;
	
	private Context context;
	
	private ActivityManager activityManager;
	
	public ForegroundAppTask(AppLockService service, Context context) {
		this.service = service;
		
		this.context = context;
		
		this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
	}
	
	@Override
	public void run() {
		try {
			// If the list comes back empty, get(0) throws here and the catch below only logs it,
			// so that tick posts nothing.
			ActivityManager.RunningTaskInfo topTask = this.activityManager.getRunningTasks(1).get(0);
			String packageName = topTask.topActivity.getPackageName();
			
			int total = this.service.lockedApps.size();
			boolean foreground = false;
			for (int index = 0; index < total; index++) {
				LockedApp lockedApp = this.service.lockedApps.get(index);
				
				if (!lockedApp.isUnlocked()) {
					if (packageName.equals(lockedApp.getPackageName())) {
						foreground = true;
						break;
					}
				}
			}
			
			if (foreground) {
				if (this.service.unlockTimes.containsKey(packageName)) {
					// Times are in milliseconds. With an unlock at 10000, a check at 16000 gives
					// 6000 and returns early. A check at 17001 removes the entry and sends the
					// lock message.
					if (System.currentTimeMillis() - this.service.unlockTimes.get(packageName) > 7000) {
						this.service.unlockTimes.remove(packageName);
					} else {
						return;
					}
				}
				
				Message message = new Message();
				message.what = 1;
				Bundle data = new Bundle();
				data.putString("package", packageName);
				message.setData(data);
				
				this.service.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
