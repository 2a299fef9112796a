package cn.com.briririo.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * The home activity that Settings turns on: it opens the launcher chosen in LauncherSelectDialog,
 * or Settings while none is chosen, and closes.
 */
public class BririRioLauncher extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = getSharedPreferences("BririRio", MODE_PRIVATE);
		String launcher = prefs.getString("default_launcher", null);
		Intent intent;
		if (launcher == null) {
			intent = new Intent(this, Settings.class);
		} else {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setClassName(launcher, prefs.getString("default_activity", null));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
}
