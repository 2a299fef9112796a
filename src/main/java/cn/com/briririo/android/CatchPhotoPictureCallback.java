/*
 * Picture callback for CatchPhoto that receives the captured bytes and does nothing with them.
 */
package cn.com.briririo.android;

import android.hardware.Camera;

//拍照照片调用处理类
class CatchPhotoPictureCallback implements Camera.PictureCallback
{
	final CatchPhoto photo;

	CatchPhotoPictureCallback(CatchPhoto catchPhoto)
	{
		photo = catchPhoto;
	}

	@Override
	public void onPictureTaken(byte[] bytes, Camera camera)
	{
	}

}
