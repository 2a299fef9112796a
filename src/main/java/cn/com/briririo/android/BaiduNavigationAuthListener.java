/*
 * Handles the result of Baidu location-SDK authorization: on any nonzero status it shows the init
 * warning toast and closes the owning BaiduNavigationInit.
 */
package cn.com.briririo.android;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

//百度导航授权监听处理类
class BaiduNavigationAuthListener implements LBSAuthManagerListener
{
	final BaiduNavigationInit init;

	BaiduNavigationAuthListener(BaiduNavigationInit baiduNavigationInit)
	{
		init = baiduNavigationInit;
	}

	@Override
	public void onAuthResult(int status, String msg)
	{
		if (status != 0)
		{
			init.showToast(R.string.warning_baidu_init);
			init.finish();
		}
	}
}
