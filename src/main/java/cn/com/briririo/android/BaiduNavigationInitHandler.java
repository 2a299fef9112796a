/*
 * Forwards each message to BaiduNavigationInit.handleMessage through a weak reference, so pending
 * messages do not keep that object reachable; once it has been collected, messages are dropped.
 */
package cn.com.briririo.android;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

//百度导航初始化Handler管理类
class BaiduNavigationInitHandler extends Handler
{
	private WeakReference<BaiduNavigationInit> initRef;

	public BaiduNavigationInitHandler(BaiduNavigationInit baiduNavigationInit)
	{
		initRef = new WeakReference<BaiduNavigationInit>(baiduNavigationInit);
	}

	@Override
	public void handleMessage(Message message)
	{
		BaiduNavigationInit init = initRef.get();
		if (init != null)
			init.handleMessage(message);
	}
}
