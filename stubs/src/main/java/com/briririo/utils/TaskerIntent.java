// Stand-in for the outside Tasker helper (TaskerIntent): Tasker's status read from the package
// manager, and the broadcast that runs a Tasker task.
package com.briririo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class TaskerIntent extends Intent {

	static final String ACTION_TASK = "net.dinglisch.android.tasker.ACTION_TASK";
	static final String PERMISSION_RUN_TASKS = "net.dinglisch.android.tasker.PERMISSION_RUN_TASKS";

	public TaskerIntent(String taskName) {
		super(ACTION_TASK);
		putExtra("task_name", taskName);
	}

	/** Tasker's status: installed, this app holds the permission, and a receiver takes tasks. */
	public static TaskerState b(Context context) {
		PackageManager pm = context.getPackageManager();
		if (!isInstalled(pm, "net.dinglisch.android.taskerm") && !isInstalled(pm, "net.dinglisch.android.tasker")) {
			return TaskerState.NotInstalled;
		}
		if (pm.checkPermission(PERMISSION_RUN_TASKS, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			return TaskerState.NoPermission;
		}
		if (pm.queryBroadcastReceivers(new Intent(ACTION_TASK), 0).isEmpty()) {
			return TaskerState.NoReceiver;
		}
		return TaskerState.OK;
	}

	private static boolean isInstalled(PackageManager pm, String packageName) {
		try {
			pm.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
