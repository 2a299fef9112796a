/*
 * Volley string request carrying a caller-supplied map; Volley encodes getParams as the form body
 * for POST and PUT, and the map is returned as passed.
 */
package com.briririo.models;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class FormRequest extends StringRequest {
	private HashMap<String, String> params;

	public FormRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
