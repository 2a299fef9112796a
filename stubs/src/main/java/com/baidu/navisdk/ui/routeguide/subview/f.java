// Stand-in for the Baidu navigation SDK's assistant subview (com.baidu.navisdk), not rebuilt:
// draws nothing; it keeps its data, orientation and shown state.
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

public class f {

	public Bundle data;
	public String message;
	public boolean shown;
	public boolean released;
	public int orientation;

	public f(Activity activity, ViewGroup container, b_2 callback) {
		orientation = activity.getResources().getConfiguration().orientation;
	}

	public void a() {
		shown = true;
	}

	public void c() {
		shown = false;
	}

	public void f() {
		shown = false;
		released = true;
	}

	public void a(Bundle data) {
		this.data = data;
	}

	public void a(Configuration config) {
		orientation = config.orientation;
	}

	/** Takes a message while not released. */
	public boolean a(String data, String bcsParam) {
		if (released)
			return false;
		message = data;
		return true;
	}
}
