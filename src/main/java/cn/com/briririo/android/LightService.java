package cn.com.briririo.android;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

/**
 * Flashlight by the "type" extra: 0 toggles, 1 turns it on, 2 off. The service holds the camera
 * while the light is on and stops once it is off.
 */
public class LightService extends BaseService {

	private Camera camera;

	private void turnOn() throws IOException {
		camera = Camera.open();
		Camera.Parameters params = camera.getParameters();
		params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(params);
		// Some phones light the torch only while a preview runs.
		camera.setPreviewTexture(new SurfaceTexture(0));
		camera.startPreview();
	}

	private void turnOff() {
		Camera.Parameters params = camera.getParameters();
		params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(params);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int type = intent.getIntExtra("type", 0);
		try {
			if (camera == null && type != 2) {
				turnOn();
			} else if (camera != null && type != 1) {
				turnOff();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(R.string.warning_no_flashlight);
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}
		if (camera == null) {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (camera != null) {
			turnOff();
		}
		super.onDestroy();
	}
}
