package cn.com.briririo.android;

import android.app.Activity;
import android.view.ViewGroup;

import ui.layout.host.base.HostLayout;

/**
 * Passes every layout argument straight to HostLayout and only keeps a reference back to its
 * MainPage.
 */
class MainPageView extends HostLayout {

	final MainPage page;

	MainPageView(MainPage mainpage, Activity activity, ViewGroup viewgroup,
			int hostParallaxNumber, int contentTopMargin, int layoutId) {
		super(activity, viewgroup, hostParallaxNumber, contentTopMargin, layoutId);
		page = mainpage;
	}
}
