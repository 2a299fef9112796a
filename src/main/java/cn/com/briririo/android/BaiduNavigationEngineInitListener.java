/*
 * Reacts to Baidu navigation engine start-up. On failure it shows the init warning and finishes
 * BaiduNavigationInit. On success it posts message code 1 to that object's handler, so the
 * follow-up work runs on the handler's thread.
 */
package cn.com.briririo.android;

import android.os.Message;

import com.baidu.navisdk.BNaviEngineManager.NaviEngineInitListener;

//百度导航引擎初始化监听处理类
class BaiduNavigationEngineInitListener implements NaviEngineInitListener
{
	final BaiduNavigationInit init;

	BaiduNavigationEngineInitListener(BaiduNavigationInit baiduNavigationInit)
	{
		init = baiduNavigationInit;
	}

	@Override
	public void engineInitFail()
	{
		init.showToast(R.string.warning_baidu_init);
		init.finish();
	}

	@Override
	public void engineInitStart()
	{
	}

	@Override
	public void engineInitSuccess()
	{
		Message message = new Message();
		message.what = 1;
		init.handler.sendMessage(message);
	}
}
