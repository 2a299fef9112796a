/*
 * Reads an NFC tag intent off the main thread for Activate4Unlock while a progress dialog is
 * shown, then reports back on the main thread. readTag returns 1 for a kind "C" tag that was
 * handled and -1 otherwise. handleResult turns 1 into a login result or an ActiveResultDialog, and
 * turns -1 into an error toast. What readTag does depends on the parent's loginMode and
 * writeRedirect flags.
 */
package cn.com.briririo.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Parcelable;

import com.briririo.android.utils.NfcUtils;
import com.briririo.models.ActiveResultDialog;
import com.briririo.utils.Utils;
import com.briririo.utils.WristbandDbHelper;

class TagReadTask extends AsyncTask {

	/**
	 * Progress dialog shown while the tag is read.
	 */
	private ProgressDialog progressDialog;

	final Activate4Unlock parent;

	private Activity activity;

	public TagReadTask(Activate4Unlock activate4Unlock, Activity host) {
		super();
		parent = activate4Unlock;
		activity = host;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return readTag((Intent[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Integer) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(activity, null,
				this.activity.getString(R.string.warning_reading));
	}

	protected void handleResult(Integer result) {
		super.onPostExecute(result);
		// The dialog from onPreExecute is dismissed before any result is shown.
		progressDialog.dismiss();
		ActiveResultDialog dialog = null;

		switch (result.intValue()) {
		case 1:
			// Login mode hands the tag id back with RESULT_OK, which ToLogin checks for.
			if (parent.loginMode) {
				Intent intent = new Intent();
				intent.putExtra("tagId", parent.tagId);

				parent.setResult(Activity.RESULT_OK, intent);
				parent.finish();
				return;
			}
			// The last argument is true when the tag was stored as an unlock tag rather than
			// written with the redirect URL.
			dialog = new ActiveResultDialog(activity, R.style.MyDialog, true,
					!parent.writeRedirect);
			// fall through
		case -1:
		default:
			if (dialog != null) {
				dialog.show();
			} else {
				parent.showToast(R.string.warning_tag_error);
			}
			break;
		}
	}

	protected Integer readTag(Intent... intents) {
		Intent intent = intents[0];
		// The tag's hardware id becomes a hex string, the same form stored in unlock_ids and
		// compared by UnLockApp.
		String tagId = Utils.toHex(intent.getByteArrayExtra(NfcAdapter.EXTRA_ID));
		String email = parent.prefs.getString("email", null);
		// Outside login mode a stored email is required. Without one, the tag is not read and the
		// result is -1.
		if (parent.loginMode || email != null) {
			try {
				String kind = NfcUtils.handleWriteIntent(activity, intent);

				// only handle tags of kind "C", ignore others
				if (kind != null && kind.equals("C")) {

					if (parent.loginMode) {
						// tagId is set here on the worker thread and read in handleResult after
						// the task completes.
						parent.tagId = tagId;
						return 1;
					}

					// either store the tag as unlock tag,
					// or write the redirect URL to the tag
					if (!parent.writeRedirect) {
						WristbandDbHelper db = new WristbandDbHelper(activity);
						// The string returned by addUnlockTag is stored as unlock_ids.
						String keys = db.addUnlockTag(tagId);
						db.close();

						SharedPreferences.Editor editor = parent.prefs.edit();
						editor.putString("unlock_ids", keys);
						editor.commit();
					} else {
						// redirect URL followed by the band id
						String url = new StringBuilder(this.activity.getString(R.string.url_host))
								.append(this.activity.getString(R.string.url_redirect))
								.append(parent.bandId).toString();

						// read original record
						Parcelable[] raw = intent
								.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
						Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
						NdefMessage originalMessage = (NdefMessage) raw[0];
						NdefRecord[] originalRecords = originalMessage
								.getRecords();

						// replace the first record with the URL record
						originalRecords[0] = new NdefRecord(
								NdefRecord.TNF_WELL_KNOWN,
								NdefRecord.RTD_URI,
								Utils.intToBytes(0),
								Utils.prependZeroByte(url));
						NdefMessage message = new NdefMessage(originalRecords);

						NfcUtils.writeMessage(activity, tag, message);

					}

					return 1;
				}
			} catch (Exception e) {
				// Any failure while reading or writing falls through to -1, so the user sees the
				// error toast.
				e.printStackTrace();
			}
		}

		return -1;
	}
}
