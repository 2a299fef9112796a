/*
 * Runs when navigation is ready to start: it opens BaiduNavigation with the SDK-supplied bundle as
 * extras, then finishes BaiduNavigationInit so that screen leaves the back stack; the downloader
 * jump is ignored.
 */
package cn.com.briririo.android;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.navisdk.BaiduNaviManager.OnStartNavigationListener;

//百度导航开始监听处理类
class BaiduNavigationStartListener implements OnStartNavigationListener
{
	final BaiduNavigationInit init;

	BaiduNavigationStartListener(BaiduNavigationInit baiduNavigationInit)
	{
		init = baiduNavigationInit;
	}

	@Override
	public void onJumpToDownloader()
	{
	}

	@Override
	public void onJumpToNavigator(Bundle bundle)
	{
		Intent intent = new Intent(init, BaiduNavigation.class);
		intent.putExtras(bundle);
		init.startActivity(intent);
		init.finish();
	}
}
