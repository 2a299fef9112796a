/*
 * Entry screen for users without a stored email. It offers registering with a tag, logging in and
 * opening the website, and it forwards users who are already logged in to MainPage. Registering
 * first runs Activate4Unlock in login mode under request code 100. Its RESULT_OK reply carries
 * tagId, which is kept and passed to Register.
 */
package cn.com.briririo.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.briririo.utils.Utils;

public class ToLogin extends BaseActivity {
	private SharedPreferences prefs;

	private String tagId;

	public void click(View v) {
		// Dispatches on the id of the clicked view, so each button must use one of these three
		// ids.
		switch (v.getId()) {
		case R.id.to_regist:
			startActivateForUnlock();
			break;
		case R.id.to_login:
			startLogin();
			break;

		case R.id.to_web:
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse(getString(R.string.url_main_page)));
			startActivity(i);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 100 matches the one used in startActivateForUnlock. Other codes and
			// non-OK results are ignored.
			case 100:
				tagId = data.getStringExtra("tagId");
				startRegister();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.setTranslucentStatus(this, true);
		setContentView(R.layout.to_login);
		prefs = getSharedPreferences("BririRio", Context.MODE_PRIVATE);
	}

	@Override
	protected void onStart() {
		// Checking in onStart rather than onCreate also catches a login that finished while this
		// screen was in the back stack.
		super.onStart();

		// if already logged in, go to the home screen
		if (prefs.getString("email", null) != null) {
			Intent i = new Intent(this, MainPage.class);
			startActivity(i);
			finish();
		}
	}

	private void startActivateForUnlock() {
		Intent i = new Intent(this, Activate4Unlock.class);
		i.putExtra("active", true);
		i.putExtra("login", true);
		startActivityForResult(i, 100);
	}

	private void startLogin() {
		Intent i = new Intent(this, Login.class);
		// tagId is null here unless a tag was returned earlier in this activity's life.
		i.putExtra("tagId", tagId);
		startActivity(i);
	}

	private void startRegister() {
		Intent i = new Intent(this, Register.class);
		i.putExtra("tagId", tagId);
		startActivity(i);
	}

}
