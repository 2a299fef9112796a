/*
 * Short-lived activity that handles one scanned NFC tag and finishes. A type C tag read while the
 * lock is up outside music mode asks LockService to unlock when its hex id is among the stored
 * unlock_ids; types A and B go to ReadTagService; anything else, including type C while unlocked,
 * is read as a text record and opened as a URL.
 */
package cn.com.briririo.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.Window;

import com.briririo.android.utils.NfcUtils;
import com.briririo.models.ActionConstants;
import com.briririo.utils.Utils;

import java.util.Arrays;

public class ReadTag extends BaseActivity implements ActionConstants {

	private SharedPreferences prefs;

	private void handleTag(Intent intent) {
		String tagType = NfcUtils.readTagType(this, intent);
		if ("C".equalsIgnoreCase(tagType)) {
			if (LockService.isLockShowing && !LockService.isMusicMode) {
				String tagId = Utils.toHex(intent
						.getByteArrayExtra(NfcAdapter.EXTRA_ID));
				// unlock_ids is split on commas and matched exactly: with "AB,CD" stored, id "CD"
				// unlocks while "C" does not.
				if (Arrays.asList(prefs.getString("unlock_ids", "").split(",")).contains(tagId)) {
					Intent serviceIntent = new Intent(this, LockService.class);
					serviceIntent.putExtra("unlock", true);
					startService(serviceIntent);
				}
				finish();
				return;
			}
			// Clearing the type sends a C tag read with no lock showing down the text/URL path
			// below.
			tagType = null;
		}
		if (tagType != null) {
			if (tagType.equalsIgnoreCase("A")
					|| tagType.equalsIgnoreCase("B")) {
				Intent serviceIntent = new Intent(this, ReadTagService.class);
				serviceIntent.putExtra("type",
						tagType.equalsIgnoreCase("A") ? "A" : "B");
				startService(serviceIntent);
			}
		} else {
			// A null text starts nothing, and the activity still finishes.
			String textUrl = Utils.readNfcText(intent);
			if (textUrl != null) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(textUrl)));
			}
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// translucent
		Utils.setTranslucentStatus(this, true);
		setContentView(R.layout.read_tag);
		prefs = getSharedPreferences("BririRio", Context.MODE_PRIVATE);
		handleTag(getIntent());
	}
}
