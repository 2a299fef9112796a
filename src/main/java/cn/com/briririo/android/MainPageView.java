package cn.com.briririo.android;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;

/**
 * Passes every drawer argument straight to ActionBarDrawerToggle and only keeps a reference back
 * to its MainPage.
 */
class MainPageView extends ActionBarDrawerToggle {

	final MainPage page;

	MainPageView(MainPage mainPage, Activity activity, DrawerLayout drawerLayout,
			int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		page = mainPage;
	}
}
