/*
 * Route-guidance callbacks for the BaiduNavigation screen, of which only two have an effect. When
 * navigation starts, the SDK's wait progress dialog is dismissed. Page jumps of type 1 or 2 close
 * the screen. GPS, location, NMEA, sensor, view-mode and yaw callbacks are ignored.
 */
package cn.com.briririo.android;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;

//百度导航监听处理类
class BaiduNavigationListener implements IBNavigatorListener
{
	final BaiduNavigation navigation;

	BaiduNavigationListener(BaiduNavigation baiduNavigation)
	{
		navigation = baiduNavigation;
	}

	@Override
	public void notifyGPSStatusData(int i)
	{
	}

	@Override
	public void notifyLoacteData(LocData locData)
	{
	}

	@Override
	public void notifyNmeaData(String s)
	{
	}

	@Override
	public void notifySensorData(SensorData sensorData)
	{
	}

	@Override
	public void notifyStartNav()
	{
		BaiduNaviManager.getInstance().dismissWaitProgressDialog();
	}

	@Override
	public void notifyViewModeChanged(int i)
	{
	}

	@Override
	public void onPageJump(int type, Object obj)
	{
		// Any other jump type leaves the screen open.
		if (1 == type)
			navigation.finish();
		else if (2 == type)
			navigation.finish();
	}

	@Override
	public void onYawingRequestStart()
	{
	}

	@Override
	public void onYawingRequestSuccess()
	{
	}
}
