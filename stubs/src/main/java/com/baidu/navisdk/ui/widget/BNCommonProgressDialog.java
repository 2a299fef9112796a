// Stand-in for the Baidu navigation SDK's progress dialog (com.baidu.navisdk), not rebuilt:
// Android's progress dialog with a chained message setter.
package com.baidu.navisdk.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;

public class BNCommonProgressDialog extends ProgressDialog {

	public BNCommonProgressDialog(Activity activity) {
		super(activity);
	}

	public BNCommonProgressDialog setMessage(String message) {
		super.setMessage(message);
		return this;
	}
}
