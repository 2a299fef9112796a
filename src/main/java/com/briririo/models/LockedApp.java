package com.briririo.models;

/**
 * An app guarded by AppLockService. Unlocked marks an app taken off the lock while the service
 * runs.
 */
public class LockedApp {
	private String packageName;
	private volatile boolean unlocked;

	public LockedApp(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}
}
