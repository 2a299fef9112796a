package com.briririo.models;

public class Credential {
	private String name;
	private String token;
	private boolean verified;

	public Credential(String name, String token) {
		this.name = name;
		this.token = token;
		// New credentials start unverified until setVerified(true).
		this.verified = false;
	}

	public String getName() {
		return name;
	}

	public String getToken() {
		return token;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

}
