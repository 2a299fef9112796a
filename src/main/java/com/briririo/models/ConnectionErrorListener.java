package com.briririo.models;

import cn.com.briririo.android.R;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Volley error callback bound to one ResetPasswordDialog.
 */
class ConnectionErrorListener implements ErrorListener {

	final ResetPasswordDialog owner;

	ConnectionErrorListener(final ResetPasswordDialog owner) {
		this.owner = owner;
	}

	/**
	 * Callback method that an error has been occurred with the provided error
	 * code and optional user-readable message.
	 * 
	 * @param error
	 *            {@link VolleyError}
	 */
	@Override
	public void onErrorResponse(final VolleyError error) {
		// Any failure, whatever its cause, ends the progress display and shows the same connection
		// warning.
		this.owner.showProgress(false);
		this.owner.showToast(R.string.warning_connection_error);
	}
}
