/*
 * Immutable pairing of a string with a long timestamp; both are fixed in the constructor.
 */
package com.briririo.models;

public class TimestampedValue {
	private String value;
	private long timestamp;

	public TimestampedValue(String s, long ts) {
		this.value = s;
		this.timestamp = ts;
	}

	public String getValue() {
		return this.value;
	}

	public long getTimestamp() {
		return this.timestamp;
	}
}
