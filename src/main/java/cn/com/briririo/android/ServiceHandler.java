package cn.com.briririo.android;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

//Handler管理类
class ServiceHandler extends Handler
{
	private WeakReference<AppLockService> serviceRef;

	public ServiceHandler(AppLockService appLockService)
	{
		// The service is held weakly, so queued messages do not keep it alive.
		serviceRef = new WeakReference<AppLockService>(appLockService);
	}

	@Override
	public void handleMessage(Message message)
	{
		AppLockService service = serviceRef.get();
		// Messages arriving after the service is collected are dropped.
		if (service != null)
			service.handleMessage(message);
	}
}
