/*
 * After each autofocus attempt, asks CatchPhoto to take the picture only when focusing succeeded;
 * a failed focus produces no shot.
 */
package cn.com.briririo.android;

import android.hardware.Camera;

/**
 * 自动对焦回调监听
 */
public final class CatchPhotoAutoFocusCallback implements Camera.AutoFocusCallback
{
	final CatchPhoto photo;

	public CatchPhotoAutoFocusCallback(CatchPhoto catchPhoto)
	{
		photo = catchPhoto;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera)
	{
		if (success)
			photo.takePicture();
	}
}
