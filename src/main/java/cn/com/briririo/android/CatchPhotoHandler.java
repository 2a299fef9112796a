/*
 * Relays each message to CatchPhoto.handleMessage through a weak reference, so queued messages do
 * not keep the photo object reachable; after it is collected they are dropped.
 */
package cn.com.briririo.android;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

//拍照Handler管理类
class CatchPhotoHandler extends Handler
{
	private WeakReference<CatchPhoto> photoRef;

	public CatchPhotoHandler(CatchPhoto catchPhoto)
	{
		photoRef = new WeakReference<CatchPhoto>(catchPhoto);
	}

	@Override
	public void handleMessage(Message message)
	{
		CatchPhoto photo = photoRef.get();
		if (photo != null)
			photo.handleMessage(message);
	}
}
