// Stand-in for the Baidu navigation SDK's first-use guide dialog (com.baidu.navisdk), not rebuilt:
// the project only closes it.
package com.baidu.navisdk.ui.widget;

import android.app.Dialog;
import android.content.Context;

public class NewerGuideDialog extends Dialog {

	public NewerGuideDialog(Context context) {
		super(context);
	}
}
