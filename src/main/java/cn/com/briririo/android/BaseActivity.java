package cn.com.briririo.android;

import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Base of the app's screens: an ActionBarSherlock activity with the toast helper.
 */
public class BaseActivity extends SherlockActivity {

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
