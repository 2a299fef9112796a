// Stand-in for the Baidu navigation SDK's guidance subview (com.baidu.navisdk), not rebuilt: draws
// nothing; it keeps the guidance status, style, data and shown state it is given.
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

public class j {

	public int status = -1;
	public boolean dayStyle = true;
	public Bundle guideData;
	public Bundle simpleGuideData;
	public boolean shown;
	public boolean released;

	public j(Activity activity, ViewGroup container, b_2 callback) {
	}

	public void a(int status) {
		this.status = status;
	}

	public void a(boolean dayStyle) {
		this.dayStyle = dayStyle;
	}

	public void a(Bundle data) {
		guideData = data;
	}

	public void b(Bundle data) {
		simpleGuideData = data;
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
		shown = true;
	}
}
