/*
 * Offline-data download callback for the route planner; it keeps a BaiduNavigation reference but
 * does nothing when called.
 */
package cn.com.briririo.android;

import com.baidu.navisdk.ui.widget.RoutePlanObserver.IJumpToDownloadListener;

//百度导航下载监听处理类
class BaiduNavigationDownloadListener implements IJumpToDownloadListener
{
	final BaiduNavigation navigation;

	BaiduNavigationDownloadListener(BaiduNavigation baiduNavigation)
	{
		navigation = baiduNavigation;
	}

	@Override
	public void onJumpToDownloadOfflineData()
	{
	}
}
