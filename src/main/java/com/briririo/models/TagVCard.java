/*
 * Contact card of eleven string fields that moves between JSON, a form view and this object.
 * getVCardFromJson reflects over the declared fields and passes each field name with its JSON
 * string to Utils.invokeAccessor. getVCardFromView does the same for EditTexts tagged with the
 * given names, and setVCardToView fills EditTexts from Utils.objectToMap. The view methods rely on
 * EditText tags that equal field names.
 */
package com.briririo.models;

import android.view.View;
import android.widget.EditText;

import com.briririo.utils.Utils;

import java.lang.reflect.Field;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class TagVCard {
	private String firstName;
	private String lastName;
	private String org;
	private String title;
	private String homePhone;
	private String workPhone;
	private String cell;
	private String email;
	private String url;
	private String homeAddr;
	private String workAddr;

	public static TagVCard getVCardFromJson(JSONObject json) throws JSONException {
		TagVCard card = new TagVCard();

		for (Field f : card.getClass().getDeclaredFields()) {
			String name = f.getName();
			// json.getString throws JSONException when a key is absent, so the JSON must carry
			// every declared field name.
			Utils.invokeAccessor(card, name, 1, json.getString(name));
		}

		return card;
	}

	public static TagVCard getVCardFromView(View view, String[] fields) {
		TagVCard card = new TagVCard();

		// Names without a matching EditText are skipped, leaving that field null; found values are
		// trimmed.
		for (int i = 0, l = fields.length; i < l; i++) {
			EditText edit = (EditText) view.findViewWithTag(fields[i]);
			if (edit != null) {
				Utils.invokeAccessor(card, fields[i], 1, edit.getText()
						.toString().trim());
			}
		}

		return card;
	}

	public String getCell() {
		return cell;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getHomeAddr() {
		return homeAddr;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public String getLastName() {
		return lastName;
	}

	public String getOrg() {
		return org;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getWorkAddr() {
		return workAddr;
	}

	public String getWorkPhone() {
		return workPhone;
	}

	public void setCell(String cell) {
		this.cell = cell;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setHomeAddr(String homeAddr) {
		this.homeAddr = homeAddr;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVCardToView(View view) {
		for (Entry<String, String> entry : Utils.objectToMap(this).entrySet()) {
			String key = entry.getKey();
			EditText edit = (EditText) view.findViewWithTag(key);
			if (edit != null) {
				String value = entry.getValue();

				// Null values are written as empty text.
				edit.setText(value == null ? "" : value);
			}
		}
	}

	public void setWorkAddr(String workAddr) {
		this.workAddr = workAddr;
	}

	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}
}
