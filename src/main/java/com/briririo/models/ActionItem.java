package com.briririo.models;

import com.briririo.utils.Utils;

/**
 * One tag host: a URL (type 1) or a vCard. The date defaults to Utils.currentTimestamp() at
 * construction.
 */
public class ActionItem {
	
	private int type;
	private int status;
	private String name;
	private String date;
	private String extra;
	
	private TagVCard vcard;

	public ActionItem() {
		this.date = Utils.currentTimestamp();
	}

	public ActionItem(final String name, final int type) { 
		this();
		this.name = name;
		this.type = type;
	}

	public ActionItem(final String name, final int type, final String date,
			final int status) {
		// Chains through the two-argument constructor, so the current timestamp is set first and
		// then replaced.
		this(name, type);
		this.date = date;
		this.status = status;
	}

	public String getName() {
		return name;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setVCard(TagVCard card) {
		this.vcard = card;
	}

	public void setName(String n) {
		name = n;
	}

	/**
	 * Throws NullPointerException when this item's name is null; a null name on i2 gives false.
	 */
	public boolean sameNameAs(final ActionItem i2) {
		return this.name.equals(i2.getName());
	}

	public int getType() {
		return type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}

	public TagVCard getVCard() {
		return vcard;
	}

	public String getDate() {
		return date;
	}

	public int getStatus() {
		return status;
	}
}
