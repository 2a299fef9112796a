/*
 * Runs on a worker thread and turns captured bytes into a saved JPEG. It decodes the bytes and
 * rotates the bitmap by CatchPhoto.rotation using the native JniBitmapHolder. It then writes a
 * time-stamped file under the photos folder on external storage and asks the media scanner to
 * index it. CatchPhoto learns the outcome only through its handler: message 10 carries the path
 * under "path", and message 100 signals failure.
 */
package cn.com.briririo.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import com.jni.bitmap_operations.JniBitmapHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

//图像保存线程类
class PhotoSaveTask implements Runnable
{
	final CatchPhotoSaveCallback saver;
	private final byte[] data;

	PhotoSaveTask(CatchPhotoSaveCallback catchPhotoSaveCallback, byte[] data)
	{
		saver = catchPhotoSaveCallback;
		this.data = data;
	}

	@Override
	public void run()
	{
		try
		{
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// A rotation of zero skips the native holder entirely; otherwise the front-camera
			// adjustment is written back into CatchPhoto.rotation itself, not into a local copy.
			if (saver.photo.rotation != 0)
			{
				// For the front camera, the angle is turned by 180, so 90 becomes 270
				// and 270 becomes 90.
				if (saver.photo.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
					saver.photo.rotation = (saver.photo.rotation + 180) % 360;
				JniBitmapHolder holder = new JniBitmapHolder();
				holder.storeBitmap(bitmap);
				// The Java bitmap is recycled once it is stored in the holder; the rotated result
				// comes back as a new bitmap from getBitmapAndFree.
				bitmap.recycle();
				// Angles other than 90, 180 and 270 leave the stored image unrotated.
				switch (saver.photo.rotation)
				{
				case 90:
					holder.rotateBitmapCw90();
					break;
				case 180:
					holder.rotateBitmap180();
					break;
				case 270:
					holder.rotateBitmapCcw90();
					break;
				}
				bitmap = holder.getBitmapAndFree();
			}
			// The folder resource is appended directly to the storage root, and the filename
			// directly to the folder, so the resource string must supply the separators at both
			// ends.
			String folderPath = Environment.getExternalStorageDirectory() + saver.photo.getString(R.string.folder_photos);
			File folder = new File(folderPath);
			if (!folder.exists())
				folder.mkdirs();
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String filename = new StringBuilder().append("IMG_").append(dateFormat.format(date)).append(".jpg").toString();
			String photoPath = new StringBuilder().append(folderPath).append(filename).toString();
			File photo = new File(photoPath);
			BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(photo));
			try
			{
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
				output.flush();
			}
			finally
			{
				output.close();
			}
			Message message = new Message();
			message.what = 10;
			Bundle bundle = new Bundle();
			bundle.putString("path", photoPath);
			message.setData(bundle);
			saver.photo.handler.sendMessage(message);
			// The scan broadcast lets the media store index the new file; it is sent after the
			// handler has been given the path.
			saver.photo.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photo)));
		}
		catch (Exception e)
		{
			// Any exception from decoding, rotation or I/O lands here and is reported as message
			// 100.
			e.printStackTrace();
			Message message = new Message();
			message.what = 100;
			saver.photo.handler.sendMessage(message);
		}
	}
}
