/*
 * Callback taking the package and activity names of the chosen app.
 */
package com.briririo.models;

public interface LauncherSelectListener {
	
	public void onLauncherSelected(String packageName, String activityName);
}
