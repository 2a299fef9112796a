/*
 * Plain value holder: all four values are set once in the constructor and only read back through
 * getters. Nothing is checked, so any of them may be null.
 */
package com.briririo.models;

import android.graphics.drawable.Drawable;

/**
 * One launchable activity: its icon, package, activity class and label.
 */
public class AppEntry {
	private Drawable icon;
	private String packageName;
	private String activityName;
	private String label;

	public AppEntry(Drawable icon, String packageName, String activityName, String label) {
		this.icon = icon;
		this.packageName = packageName;
		this.activityName = activityName;
		this.label = label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getLabel() {
		return label;
	}
}
