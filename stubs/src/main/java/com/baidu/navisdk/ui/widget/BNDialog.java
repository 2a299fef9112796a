// Stand-in for the Baidu navigation SDK's dialog (com.baidu.navisdk), not rebuilt: a title, a
// message and up to two buttons, each button shown once its text is set.
package com.baidu.navisdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BNDialog extends Dialog {

	public final TextView title;
	public final TextView content;
	public final Button firstBtn;
	public final Button secondBtn;

	public BNDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(32, 32, 32, 32);
		title = new TextView(activity);
		title.setTextSize(20);
		content = new TextView(activity);
		layout.addView(title);
		layout.addView(content);
		LinearLayout buttons = new LinearLayout(activity);
		firstBtn = new Button(activity);
		secondBtn = new Button(activity);
		firstBtn.setVisibility(View.GONE);
		secondBtn.setVisibility(View.GONE);
		buttons.addView(firstBtn);
		buttons.addView(secondBtn);
		layout.addView(buttons);
		setContentView(layout);
	}

	/** Whether the back key closes the dialog. */
	public BNDialog enableBackKey(boolean enabled) {
		setCancelable(enabled);
		return this;
	}

	public BNDialog setTitleText(String text) {
		title.setText(text);
		return this;
	}

	public BNDialog setContentMessage(String text) {
		content.setText(text);
		return this;
	}

	public BNDialog setFirstBtnText(String text) {
		firstBtn.setText(text);
		firstBtn.setVisibility(View.VISIBLE);
		return this;
	}

	public BNDialog setSecondBtnText(String text) {
		secondBtn.setText(text);
		secondBtn.setVisibility(View.VISIBLE);
		return this;
	}

	public BNDialog setOnFirstBtnClickListener(View.OnClickListener listener) {
		firstBtn.setOnClickListener(listener);
		return this;
	}

	public BNDialog setOnSecondBtnClickListener(View.OnClickListener listener) {
		secondBtn.setOnClickListener(listener);
		return this;
	}
}
