/*
 * Collects an email address and posts it as form field "email" to the url_host plus url_forget_pwd
 * resources. submit validates first, then requestReset queues a FormRequest whose listeners call
 * back into showProgress and showToast. While a request is pending the OK button is hidden and the
 * dialog cannot be cancelled. Views are bound in onCreate, so submit and showProgress need the
 * dialog shown first.
 */
package com.briririo.models;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.briririo.android.BririRioCN;
import cn.com.briririo.android.R;

import com.android.volley.Request;
import com.briririo.utils.Utils;

import java.util.HashMap;

public class ResetPasswordDialog extends Dialog implements View.OnClickListener {
	private Activity activity;
	private Toast toast;
	private TextView okButton;
	private EditText emailInput;
	private ProgressBar progressBar;

	public ResetPasswordDialog(Activity a, int theme) {
		super(a, theme);
		this.activity = a;
	}

	private void submit() {
		String email = emailInput.getText().toString().trim();

		// Input is trimmed first, so whitespace-only input counts as empty.
		if ("".equals(email)) {
			showToast(R.string.warning_no_email);
		} else if (!Utils.isValidEmail(email)) {
			showToast(R.string.warning_email_format_error);
		} else {
			requestReset(email);
		}
	}

	protected void showToast(int resid) {
		// Cancelling the previous toast stops repeated taps from queuing a backlog of messages.
		if (toast != null) {
			toast.cancel();
		}

		toast = Toast.makeText(activity, resid, Toast.LENGTH_SHORT);
		toast.show();
	}

	private void requestReset(String email) {
		String host = activity.getString(R.string.url_host);
		String path = activity.getString(R.string.url_forget_pwd);

		// This is plain concatenation, so no separator is added between host and path.
		String url = new StringBuilder(host).append(path).toString();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("email", email);

		ResetPasswordListener listener = new ResetPasswordListener(this);
		ConnectionErrorListener errorListener = new ConnectionErrorListener(this);
		FormRequest request = new FormRequest(Request.Method.POST, url, params, listener, errorListener);

		BririRioCN.getInstance().addToRequestQueue(request, null);

		showProgress(true);
	}

	/**
	 * Hiding OK while loading blocks a second submission; passing false restores the button and
	 * cancelability.
	 */
	protected void showProgress(boolean show) {
		okButton.setVisibility(show ? View.GONE : View.VISIBLE);
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);

		setCancelable(!show);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
			case R.id.ok:
				submit();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_reset_pwd, null);

		DisplayMetrics metrics = new DisplayMetrics();
		Display d = activity.getWindowManager().getDefaultDisplay();
		d.getMetrics(metrics);

		view.setMinimumWidth(metrics.widthPixels * 4 / 5);
		// Minimum height is 2/5 of screen width: 432 px on a screen 1080 px wide.
		view.setMinimumHeight(metrics.widthPixels * 2 / 5);

		setContentView(view);

		emailInput = (EditText) findViewById(R.id.email);
		okButton = (TextView) findViewById(R.id.ok);

		okButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progress);
	}

}
