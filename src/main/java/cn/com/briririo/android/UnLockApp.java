/*
 * Guards the app named by the package extra until a stored unlock tag is tapped. While resumed, it
 * receives NFC tag intents through foreground dispatch. A kind "C" tag whose id is in unlock_ids
 * sets unlocked, sends the package to AppLockService as the unlocked extra and finishes. If the
 * activity stops without that, onStop kills the package's background processes and returns to the
 * home screen.
 */
package cn.com.briririo.android;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.Window;

import com.briririo.android.utils.NfcUtils;
import com.briririo.models.ActionConstants;
import com.briririo.utils.Utils;

import java.util.Arrays;

public class UnLockApp extends BaseActivity implements
		ActionConstants {
	private ActivityManager activityManager;

	private NfcAdapter nfcAdapter;
	private SharedPreferences prefs;
	private String packageName;

	private boolean unlocked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.setTranslucentStatus(this, true);

		setContentView(R.layout.unlock_app);

		prefs = getSharedPreferences("BririRio", Context.MODE_PRIVATE);

		packageName = getIntent().getStringExtra("package");
		if (packageName == null || packageName.equals("")) {
			finish();
		}

		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		unlocked = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		byte[] dataId = intent.getByteArrayExtra(android.nfc.NfcAdapter.EXTRA_ID);
		String id = Utils.toHex(dataId);

		String kind = NfcUtils.handleWriteIntent(this, intent);

		if ("C".equals(kind)) {
		
			// The tag id must equal one of the comma-separated stored unlock_ids. An empty list never
			// matches.
			if (Arrays.asList(prefs.getString("unlock_ids","").split(",")).contains(id)) {
				// unlocked must be set before finish, because finishing leads to onStop, which
				// would otherwise kill the package that was just unlocked.
				unlocked = true;

				Intent service = new Intent(this, AppLockService.class);
				service.putExtra("unlocked", packageName);
				startService(service);
				finish();
			}
		}
	}

	@Override
	protected void onPause() {
		if (nfcAdapter != null) {
			// Foreground dispatch has to be turned off before the activity pauses, as NfcAdapter
			// requires.
			nfcAdapter.disableForegroundDispatch(this);
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// only when NFC is available and enabled
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
			IntentFilter[] intentFilters = new IntentFilter[] { intentFilter };

			// SINGLE_TOP delivers scanned tags to onNewIntent of this instance instead of starting
			// a new one.
			Intent intent = new Intent(this, getClass())
					.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					intent, 0);

			nfcAdapter.enableForegroundDispatch(this, pendingIntent,
					intentFilters, null);
		}
	}

	@Override
	protected void onStop() {
		// Leaving without a matching tag, for example by pressing home, stops the guarded app's
		// background processes and shows the home screen.
		if (!unlocked) {
			activityManager.killBackgroundProcesses(packageName);

			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
		}

		super.onStop();
	}
}
