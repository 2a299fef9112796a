/*
 * Shows the outcome of a tag write or activation. success and activated select the message and
 * button text in onCreate. The next button dismisses and, on success only, sets RESULT_OK and
 * finishes the host activity, while try_another just dismisses. Both flags must be set before the
 * dialog is first shown, since onCreate reads them.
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
import android.widget.TextView;

import cn.com.briririo.android.R;

public class ActiveResultDialog extends Dialog implements View.OnClickListener {
	private Activity activity;
	private TextView messageView;
	private TextView nextButton;
	private TextView retryButton;
	private boolean success;
	private boolean activated;

	/**
	 * With this constructor both flags stay false, so the failure text and try-again label appear.
	 */
	public ActiveResultDialog(Activity a, int theme) {
		super(a, theme);
		this.activity = a;
	}

	public ActiveResultDialog(Activity a, int theme, boolean success, boolean activated) {
		this(a, theme);
		this.activity = a;
		this.success = success;
		this.activated = activated;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
			case R.id.next:
				this.dismiss();
				if (success) {
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
				break;
			case R.id.try_another:
				this.dismiss();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_active, null);

		DisplayMetrics metrics = new DisplayMetrics();
		Display d = activity.getWindowManager().getDefaultDisplay();
		d.getMetrics(metrics);

		// Both minimums derive from screen width, giving a square: a screen 1080 px wide yields
		// 864 by 864.
		view.setMinimumWidth(metrics.widthPixels * 4 / 5);
		view.setMinimumHeight(metrics.widthPixels * 4 / 5);
		setContentView(view);

		messageView = (TextView) findViewById(R.id.text_active);
		nextButton = (TextView) findViewById(R.id.next);
		retryButton = (TextView) findViewById(R.id.try_another);

		messageView.setText(success ? (activated ? R.string.active_success : R.string.write_success) : R.string.active_failed);
		nextButton.setText(success ? R.string.done : R.string.try_again);

		nextButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
	}

}
