// Stand-in for the Baidu navigation SDK's mode subview (com.baidu.navisdk), not rebuilt: draws
// nothing; it keeps the style, flag, mode and shown state it is given.
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.ViewGroup;

public class k {

	public boolean dayStyle = true;
	public boolean flag;
	public int mode;
	public boolean shown;
	public boolean released;
	public int refreshes;

	public k(Activity activity, ViewGroup container, b_2 callback) {
	}

	public void a() {
		shown = true;
	}

	public void b() {
		shown = false;
	}

	public void c() {
		shown = false;
		released = true;
	}

	public void f() {
		shown = true;
	}

	public void g() {
		shown = false;
	}

	public void h() {
		refreshes++;
	}

	public void a(boolean flag) {
		this.flag = flag;
	}

	public void b(boolean dayStyle) {
		this.dayStyle = dayStyle;
	}

	public void b(int mode) {
		this.mode = mode;
	}
}
