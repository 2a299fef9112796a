package cn.com.briririo.android;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.os.Bundle;

/**
 * Waits for a tag and hands it to TagReadTask. Login mode ("login" extra, from ToLogin) returns the
 * tag id; write mode ("active" false, with the host's "alias") writes the host's redirect URL to
 * the tag; otherwise the tag is stored as an unlock tag.
 */
public class Activate4Unlock extends BaseActivity {
	boolean loginMode;
	boolean writeRedirect;
	String tagId;
	String bandId;
	SharedPreferences prefs;

	private NfcAdapter nfcAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activate);

		prefs = getSharedPreferences("BririRio", Context.MODE_PRIVATE);

		Intent intent = getIntent();
		loginMode = intent.getBooleanExtra("login", false);
		writeRedirect = !intent.getBooleanExtra("active", true);
		bandId = intent.getStringExtra("alias");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// TagReadTask casts its parameters to Intent[], so the array is passed as it is.
		new TagReadTask(this, this).execute(new Intent[] { intent });
	}

	@Override
	protected void onPause() {
		if (nfcAdapter != null) {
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

			Intent intent = new Intent(this, getClass())
					.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					intent, 0);

			nfcAdapter.enableForegroundDispatch(this, pendingIntent,
					intentFilters, null);
		}
	}
}
