package cn.com.briririo.android;

import android.content.Intent;
import android.os.Bundle;

/**
 * An empty activity kept open under the lock view while the screen is locked, so that the lock
 * sits above the last app. LockService opens it again with the "unlock" extra to close it.
 */
public class LockScreen extends BaseActivity {

	private void handleIntent(Intent intent) {
		if (intent.getBooleanExtra("unlock", false)) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}
}
