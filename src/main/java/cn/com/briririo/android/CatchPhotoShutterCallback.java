/*
 * Shutter callback for CatchPhoto that takes no action when the shutter fires.
 */
package cn.com.briririo.android;

import android.hardware.Camera;

//拍照快门调用处理类
class CatchPhotoShutterCallback implements Camera.ShutterCallback
{
	final CatchPhoto photo;

	CatchPhotoShutterCallback(CatchPhoto catchPhoto)
	{
		photo = catchPhoto;
	}

	@Override
	public void onShutter()
	{
	}
}
