package com.briririo.models;

/**
 * A locked app's label and package name, as kept in the app_locked table.
 */
public class Credential {
	private String name;
	private String packageName;
	private boolean verified;

	public Credential(String name, String packageName) {
		this.name = name;
		this.packageName = packageName;
		// New entries start unverified until setVerified(true).
		this.verified = false;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

}
