/*
 * Handles the reset reply: progress is hidden first, then the JSON status picks the outcome.
 * Status 0 dismisses with a success toast, -1 shows an error toast, and other values show nothing.
 */
package com.briririo.models;

import cn.com.briririo.android.R;

import com.android.volley.Response;

import org.json.JSONObject;

class ResetPasswordListener implements Response.Listener<String> {
	final ResetPasswordDialog dialog;

	ResetPasswordListener(ResetPasswordDialog d) {
		dialog = d;
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

	public void handleResponse(String response) {
		dialog.showProgress(false);

		try {
			JSONObject data = new JSONObject(response);

			int status = data.getInt("status");
			int resid = 0;

			switch (status) {
				case 0:
					dialog.dismiss();
					resid = R.string.warning_reset_email_succ;
					break;
				case -1:
					resid = R.string.warning_reset_email_error;
					break;
			}

			if (resid != 0) {
				dialog.showToast(resid);
			}
		} catch (Exception e) {
			// Unparseable JSON or a missing status shows the connection-error toast instead.
			e.printStackTrace();
			dialog.showToast(R.string.warning_connection_error);
		}
	}
}
