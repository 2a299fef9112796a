/*
 * Receives the captured image bytes from the camera and, when external storage is mounted, hands
 * them to a background PhotoSaveTask while CatchPhoto's progress dialog is showing.
 */
package cn.com.briririo.android;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Environment;

//拍照保存处理类
class CatchPhotoSaveCallback implements Camera.PictureCallback
{
	final CatchPhoto photo;

	CatchPhotoSaveCallback(CatchPhoto catchPhoto)
	{
		photo = catchPhoto;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onPictureTaken(byte[] data, Camera camera)
	{
		// Without storage, the screen closes and nothing is saved.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			photo.finish();
			return;
		} else
		{
			photo.progressDialog.show();
			// Decoding, rotation and file writing run off the camera callback thread; the task
			// reports success or failure back through CatchPhoto's handler.
			Thread jpegSaveThread = new Thread(new PhotoSaveTask(this, data));
			jpegSaveThread.start();
			return;
		}
	}
}
