// Stand-in for the Baidu navigation SDK's tip subview (com.baidu.navisdk), not rebuilt: draws
// nothing; it keeps its style and shown state.
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.ViewGroup;

public class g {

	public boolean dayStyle = true;
	public boolean shown;
	public boolean released;
	public int refreshes;

	public g(Activity activity, ViewGroup container, b_2 callback) {
	}

	public void a() {
		shown = true;
	}

	public void a(boolean dayStyle) {
		this.dayStyle = dayStyle;
	}

	public void b() {
		shown = false;
	}

	public void c() {
		shown = false;
		released = true;
	}

	public void f() {
		refreshes++;
	}
}
