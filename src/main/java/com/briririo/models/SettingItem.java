/*
 * Holds a named setting whose enabled flag can change, while its pinned flag is fixed at
 * construction.
 */
package com.briririo.models;

public class SettingItem {
	
	private String name;
	private boolean enabled;
	private boolean pinned;
	
	/**
	 * With this constructor, pinned stays false.
	 */
	public SettingItem(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}
	
	public SettingItem(final String name, final boolean enabled, final boolean pinned) {
		this(name, enabled);
		this.pinned = pinned;
	}
	
	public String getName() {
		return name;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isPinned() {
		return pinned;
	}

	public boolean isEnabled() {
		return enabled;
	}

}
