package com.briririo.models;

/**
 * Tag contents held as pageCount string pages of pageSize.
 */
public class TagData {
	private int pageSize;
	private int pageCount;
	private String label;
	private String[] pages;
	private String[] extras;
	private boolean readOnly;
	private int revision;

	public TagData(int pageSize, int pageCount) {
		this(pageSize, pageCount, false);
	}

	public TagData(int pageSize, int pageCount, boolean readOnly) {
		this.pageSize = pageSize;
		this.pageCount = pageCount;
		this.readOnly = readOnly;
		this.pages = new String[pageCount];
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pages) {
		this.pageSize = pages;
	}

	/**
	 * Pages at or past pageCount are ignored; a negative page throws. Bounds use the constructor's
	 * pageCount, not the length of an array from setPages.
	 */
	public void setPage(int page, String data) {
		if (page < pageCount) {
			this.pages[page] = data;
		}
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setPages(String[] pages) {
		this.pages = pages;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	public void setExtras(String[] extras) {
		this.extras = extras;
	}

	/**
	 * Unset pages and positions at or past pageCount give "", never null.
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

	public boolean isReadOnly() {
		return readOnly;
	}

	public int getRevision() {
		return revision;
	}

	public String getLabel() {
		return label;
	}

	public String[] getExtras() {
		return extras;
	}
}
