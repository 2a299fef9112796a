/*
 * Hosts the Baidu navigator view: the listeners and the route-plan observer are registered before
 * the navigator is initialised with the intent's extras. Each lifecycle, back and configuration
 * event is then passed to the BNavigator singleton.
 */
package cn.com.briririo.android;

import android.content.res.Configuration;
import android.os.Bundle;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;

//百度导航界面：显示导航视图，并把生命周期交给导航器
public class BaiduNavigation extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BNavigator.getInstance().setListener(new BaiduNavigationListener(this));
		BNavigator.getInstance().setTTSListener(new BaiduNavigationTtsListener(this));
		BNRoutePlaner.getInstance().setObserver(
				new RoutePlanObserver(this, new BaiduNavigationDownloadListener(this)));
		// The extras are the navigator's bundle from BaiduNavigationStartListener.
		setContentView(BNavigator.getInstance().init(this, getIntent().getExtras()));
		// Navigation starts only after init has built the view that becomes this screen's content.
		BNavigator.getInstance().startNav();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		BNavigator.getInstance().resume();
	}

	@Override
	protected void onPause()
	{
		// The navigator is paused before super.onPause, and on destroy it is torn down before
		// super.onDestroy.
		BNavigator.getInstance().pause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		BNavigator.getInstance().destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is not called, so back does not finish this activity by itself.
		BNavigator.getInstance().onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		BNavigator.getInstance().onConfigurationChanged(newConfig);
	}
}
