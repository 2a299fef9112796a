/*
 * Passes each message to ReadTagService.handleMessage through a weak reference, so the handler
 * does not keep the service alive; once the service is collected, messages are dropped.
 */
package cn.com.briririo.android;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
class ReadTagHandler extends Handler {

	private WeakReference<ReadTagService> serviceRef;
	
	public ReadTagHandler(ReadTagService service) {
		this.serviceRef = new WeakReference<ReadTagService>(service);
	}
	
	@Override
	public void handleMessage(Message message) {
		ReadTagService service = this.serviceRef.get();
		if (null != service) {
			service.handleMessage(message);
		}
	}
}
