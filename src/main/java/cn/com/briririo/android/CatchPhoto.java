/*
 * onCreate opens the camera and schedules CatchPhotoTimerTask. Messages reaching handleMessage
 * through CatchPhotoHandler drive the rest: what 1 starts autofocus, 10 reports the saved path and
 * 100 a failure. Both 10 and 100 close the screen. The chosen camera's facing and orientation are
 * kept in package fields.
 */
package cn.com.briririo.android;

import android.app.ProgressDialog;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import java.util.Timer;

/**
 * Takes one picture with the camera the "type" extra asks for (0 back, 1 front): a preview on an
 * off-screen texture, focus after a second, then the picture is saved by PhotoSaveTask.
 */
public class CatchPhoto extends BaseActivity
{
	ProgressDialog progressDialog;
	int rotation;
	int cameraFacing;
	CatchPhotoHandler handler;
	private Camera camera;
	private Timer timer;

	/**
	 * Camera.takePicture gets the shutter, raw and JPEG callbacks in that order; the preview
	 * started in onCreate must still be running.
	 */
	void takePicture()
	{
		camera.takePicture(new CatchPhotoShutterCallback(this), new CatchPhotoPictureCallback(this), new CatchPhotoSaveCallback(this));
	}

	void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 1:
			camera.autoFocus(new CatchPhotoAutoFocusCallback(this));
			break;
		case 10:
			progressDialog.dismiss();
			Toast.makeText(this, getString(R.string.photo_saved, message.getData().getString("path")), Toast.LENGTH_LONG).show();
			finish();
			break;
		case 100:
			progressDialog.dismiss();
			showToast(R.string.photo_failed);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		handler = new CatchPhotoHandler(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.photo_saving));
		progressDialog.setCancelable(false);
		int type = getIntent().getIntExtra("type", 0);
		Camera.CameraInfo info = new Camera.CameraInfo();
		try
		{
			// The last camera facing the asked way; without one, camera 0.
			int id = Camera.getNumberOfCameras() - 1;
			for (; id > 0; id--)
			{
				Camera.getCameraInfo(id, info);
				if (info.facing == type)
					break;
			}
			// Reads the info again for the final id, because when the loop runs down to 0, info
			// still holds the last camera checked.
			Camera.getCameraInfo(id, info);
			camera = Camera.open(id);
			// A texture with name 0 gives the preview a target without showing anything on screen.
			camera.setPreviewTexture(new SurfaceTexture(0));
			camera.startPreview();
		} catch (Exception e)
		{
			e.printStackTrace();
			showToast(R.string.photo_failed);
			finish();
			return;
		}
		cameraFacing = info.facing;
		rotation = info.orientation;
		timer = new Timer();
		timer.schedule(new CatchPhotoTimerTask(this), 1000);
	}

	@Override
	protected void onDestroy()
	{
		// The timer and the camera are null when onCreate failed before setting them. The timer is
		// cancelled first so the task cannot fire after the release.
		if (timer != null)
			timer.cancel();
		if (camera != null)
			camera.release();
		super.onDestroy();
	}
}
