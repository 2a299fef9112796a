/*
 * Covers tag handling. Activate4Unlock stores a tapped tag's id as an unlock id or returns it in
 * login mode, and refuses on its error paths. A host's redirect URL is written to a MIFARE
 * Ultralight tag that ReadTag then opens. Tags come from the hidden Tag.createMockTag and arrive
 * as ACTION_TAG_DISCOVERED intents carrying the tag, its id and an NDEF message whose text record
 * names the band kind. deliver and await pump the main looper until a dialog, a toast or a finish
 * appears. host and redirect talk to the server over plain HTTP, outside the app.
 */
package cn.com.briririo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.TextView;

import com.briririo.models.ActiveResultDialog;
import com.briririo.utils.WristbandDbHelper;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Activating a C tag for unlocking, and writing a tag host's redirect URL to a tag.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivateTagTest {
	static {
		// Robolectric's spinner shadow calls the listener without a view (TagHostListTest too)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("BririRio", Context.MODE_PRIVATE);
	}

	static String login() {
		// A unique address stored under email, which the activities read as the logged-in account.
		String email = "tags" + System.nanoTime() + "@example.com";
		prefs().edit().putString("email", email).commit();
		return email;
	}

	/** Pumps the main looper (Volley answers, AsyncTask results, frames) until done holds. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 300 rounds of 20 ms of looper time plus 10 ms of real sleep, so background threads
		// can answer; the final assert fails the test on timeout instead of letting it continue.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** A tag with a random NXP id; an Ultralight one has the NfcA and MIFARE Ultralight techs. */
	static Tag tag(boolean ultralight) {
		// Seven id bytes, which hex prints as 14 hex digits.
		byte[] id = new byte[7];
		new Random().nextBytes(id);
		id[0] = 0x04;
		Bundle nfcA = new Bundle();
		nfcA.putShort("sak", (short) 0);
		nfcA.putByteArray("atqa", new byte[] { 0x44, 0 });
		// The tech list and the bundle array must have the same length, one bundle per tech; the
		// NfcA bundle carries the sak and atqa values that NfcA reads from the tag.
		return ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag", from(byte[].class, id),
				from(int[].class, ultralight ? new int[] { 1, 9 } : new int[] { 1 }),
				from(Bundle[].class, ultralight ? new Bundle[] { nfcA, new Bundle() } : new Bundle[] { nfcA }),
				from(long.class, 0L));
	}

	/** A band tag: a URI record, then the kind as a text record. */
	static NdefMessage band(String kind) {
		return new NdefMessage(NdefRecord.createUri("http://localhost:8089/"), NdefRecord.createTextRecord("en", kind));
	}

	static Intent tap(Tag tag, NdefMessage message) {
		return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, tag.getId())
				.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { message });
	}

	static String hex(Tag tag) {
		// Reads the id as an unsigned number and pads it to 14 lowercase hex digits, so the
		// leading 0x04 byte stays as 04. This is the form expected in unlock_ids and in the tagId
		// extra.
		return String.format("%014x", new BigInteger(1, tag.getId()));
	}

	/** Delivers a tag as the foreground dispatch does; returns the result dialog, if any. */
	static ActiveResultDialog deliver(ActivityController<Activate4Unlock> controller, Intent intent)
			throws InterruptedException {
		// Clearing both shadows first makes await end on this delivery's outcome, not on an
		// earlier dialog or toast.
		ShadowDialog.reset();
		ShadowToast.reset();
		controller.newIntent(intent);
		await(() -> ShadowDialog.getLatestDialog() instanceof ActiveResultDialog || ShadowToast.getLatestToast() != null
				|| controller.get().isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A toast or a finish gives null.
		return dialog instanceof ActiveResultDialog ? (ActiveResultDialog) dialog : null;
	}

	static ActivityController<Activate4Unlock> start(Intent intent) {
		return Robolectric.buildActivity(Activate4Unlock.class, intent).setup();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void aCTagDeliveredByForegroundDispatchBecomesAnUnlockTag() throws Exception {
		login();
		// With the NFC feature and an enabled adapter, setup lets Activate4Unlock register for
		// foreground dispatch, which the next assertion checks.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
		shadowOf(adapter).setEnabled(true);
		ActivityController<Activate4Unlock> controller = start(new Intent());
		Activate4Unlock activity = controller.get();
		assertEquals(activity, shadowOf(adapter).getEnabledActivity());

		// the system fills the tag into the dispatch PendingIntent, which reaches onNewIntent
		Tag tag = tag(false);
		shadowOf(adapter).getIntent().send(activity, 0, tap(tag, band("C")));
		// The intent started by the PendingIntent is handed to the running activity through
		// newIntent.
		ActiveResultDialog dialog = deliver(controller, shadowOf(activity).getNextStartedActivity());

		// unlock_ids holds exactly this tag's hex id and nothing else.
		assertEquals(hex(tag), prefs().getString("unlock_ids", null));
		assertEquals(activity.getString(R.string.active_success), text(dialog, R.id.text_active));
		// The dialog's next button closes the activity with RESULT_OK.
		dialog.findViewById(R.id.next).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void otherKindsMissingLoginAndFailedWritesGiveTheTagErrorWhileLoginModeHandsBackTheId() throws Exception {
		String tagError = RuntimeEnvironment.getApplication().getString(R.string.warning_tag_error);
		// no email stored: nothing is read
		assertEquals(null, deliver(start(new Intent()), tap(tag(false), band("C"))));
		assertEquals(tagError, ShadowToast.getTextOfLatestToast());
		assertEquals("", new WristbandDbHelper(RuntimeEnvironment.getApplication()).addUnlockTag("0a0b0c0d"));

		// login mode (from ToLogin) needs no email and returns the tag id
		ActivityController<Activate4Unlock> controller = start(new Intent().putExtra("active", true).putExtra("login", true));
		Tag tag = tag(false);
		// The return value is not needed; the activity's finish and result carry the answer.
		deliver(controller, tap(tag, band("C")));
		Activate4Unlock login = controller.get();
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(hex(tag), shadowOf(login).getResultIntent().getStringExtra("tagId"));

		// an A tag is not stored
		login();
		assertEquals(null, deliver(start(new Intent()), tap(tag(false), band("A"))));
		assertEquals(tagError, ShadowToast.getTextOfLatestToast());
		// The default here is empty, so this also holds if the key was never written.
		assertEquals("", prefs().getString("unlock_ids", ""));

		// writing needs a MIFARE Ultralight tag
		ActivityController<Activate4Unlock> write = start(new Intent().putExtra("active", false).putExtra("alias", "x"));
		// A tag with only the NfcA tech fails the write, and the activity stays open for another
		// tap.
		assertEquals(null, deliver(write, tap(tag(false), band("C"))));
		assertEquals(tagError, ShadowToast.getTextOfLatestToast());
		assertFalse(write.get().isFinishing());
	}

	/** Saves a URL host on the server, as another device would; returns its alias. */
	static String host(String email, String url) throws Exception {
		// Posts a form with the account, type 1 and the URL, then reads the alias from the JSON
		// answer.
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8089/hosts/save").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(("account=" + email + "&type=1&url=" + url).getBytes("UTF-8"));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getString("alias");
	}

	/** Where the server's redirect page for the alias leads. */
	static String redirect(String alias) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8089/r/" + alias).openConnection();
		// Redirects are not followed, so a 302 and its Location can be read; any other status
		// gives null.
		c.setInstanceFollowRedirects(false);
		return c.getResponseCode() == 302 ? c.getHeaderField("Location") : null;
	}

	@Test
	public void aWrittenHostOpensItsRedirectWhichLeadsToTheHostsUrl() throws Exception {
		String url = "https://example.org/" + System.nanoTime();
		String alias = host(login(), url);

		EditHost edit = Robolectric.buildActivity(EditHost.class, new Intent().putExtra("alias", alias)).setup().get();
		// The write button starts Activate4Unlock; that intent is taken from EditHost and used to
		// build the activity.
		edit.findViewById(R.id.write).performClick();
		Tag tag = tag(true);
		ActiveResultDialog dialog = deliver(start(shadowOf(edit).getNextStartedActivity()), tap(tag, band("C")));
		assertEquals(edit.getString(R.string.write_success), text(dialog, R.id.text_active));
		// Writing a host is not an activation, so no unlock id is stored.
		assertEquals("", prefs().getString("unlock_ids", ""));

		// tap the written tag: Android reads the NDEF message from the tag's pages
		MifareUltralight ul = MifareUltralight.get(tag);
		ul.connect();
		// Four readPages calls of 16 bytes each, starting at page 4, fill the 64 bytes.
		byte[] pages = new byte[64];
		for (int p = 0; p < 4; p++)
			System.arraycopy(ul.readPages(4 + p * 4), 0, pages, p * 16, 16);
		ul.close();
		// Byte 6 is taken as the message length, read unsigned through & 0xFF, and the message as
		// that many bytes from index 7.
		NdefMessage written = new NdefMessage(Arrays.copyOfRange(pages, 7, 7 + (pages[6] & 0xFF)));
		// Only create() runs; ReadTag opens the URL at once as an ACTION_VIEW intent.
		ReadTag read = Robolectric.buildActivity(ReadTag.class, tap(tag, written)).create().get();
		Intent view = shadowOf(read).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost:8089/r/" + alias, view.getDataString());

		// The server's redirect for the alias leads to the URL saved at the start.
		assertEquals(url, redirect(alias));
	}

}
