/*
 * Holds position, size and two flags for an element. Constructors chain from six arguments down to
 * width only, so offsets and height default to 0 and both flags to false when omitted.
 */
package com.briririo.models;

public class SizeConfig {
	private int offsetX;
	private int offsetY;
	private int width;
	private int height;
	private boolean visible;
	private boolean enabled;

	public SizeConfig(int width) {
		this.width = width;
		this.offsetX = 0;
	}

	public SizeConfig(int offsetX, int width, int offsetY, int height, boolean visible) {
		this(offsetX, width, offsetY, height);
		this.visible = visible;
	}

	public SizeConfig(int offsetX, int width, int offsetY, int height) {
		// Chaining sets width first; the other fields are then assigned, overriding offsetX = 0.
		this(width);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.height = height;
	}

	public SizeConfig(int offsetX, int width, int offsetY, int height, boolean visible, boolean enabled) {
		this(offsetX, width, offsetY, height, visible);
		this.enabled = enabled;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isEnabled() {
		return enabled;
	}

}
