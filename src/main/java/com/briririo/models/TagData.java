/*
 * Holds one action id with a fixed number of string pages, plus a label, an icon, extras and an
 * enabled flag. pageCount is set once, and setPage and getPage compare indexes against it.
 */
package com.briririo.models;

/**
 * One action: its id, and pageCount string pages holding its arguments.
 */
public class TagData {
	private int actionId;
	private int pageCount;
	private String label;
	private String[] pages;
	private String[] extras;
	private boolean enabled;
	private int iconId;

	public TagData(int actionId, int pageCount) {
		this(actionId, pageCount, false);
	}

	public TagData(int actionId, int pageCount, boolean enabled) {
		this.actionId = actionId;
		this.pageCount = pageCount;
		this.enabled = enabled;
		this.pages = new String[pageCount];
	}

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public void setPage(int page, String data) {
		// Indexes at or past pageCount are ignored without error.
		if (page < pageCount) {
			this.pages[page] = data;
		}
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * pageCount is not updated here, so the new array needs at least pageCount entries for
	 * getPage.
	 */
	public void setPages(String[] pages) {
		this.pages = pages;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setExtras(String[] extras) {
		this.extras = extras;
	}

	/**
	 * Out-of-range or unset pages read as "": with pageCount 2, getPage(5) and an unset getPage(1)
	 * both give "".
	 */
	public String getPage(int position) {
		String page = null;
		if (position < pageCount) {
			page = pages[position];
		}
		return page == null ? "" : page;
	}

	public String[] getPages() {
		return pages;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getIconId() {
		return iconId;
	}

	public String getLabel() {
		return label;
	}

	public String[] getExtras() {
		return extras;
	}
}
