/*
 * Drives the Register, Login, MainPage and ToLogin activities through their views against a
 * running account server, then checks the SharedPreferences they leave behind. Each test builds a
 * fresh activity, types into its fields, clicks and then calls await, which returns on the first
 * toast or when the activity finishes. For that reason the helpers clear the toast shadow just
 * before clicking. A successful register or login stores the email and the tagId extra C0FFEE as
 * unlock_ids.
 */
package cn.com.briririo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.briririo.models.ResetPasswordDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Register, log in, reset password and log out against the stand-in server on localhost:8089.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/**
	 * A new address for every test instance, so registering never meets an account left by an
	 * earlier test or run.
	 */
	private final String email = "user" + System.nanoTime() + "@example.com";

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("BririRio", Context.MODE_PRIVATE);
	}

	/** Pumps the main looper until the activity finishes or a toast shows (Volley answers there). */
	private static void await(Activity activity) throws InterruptedException {
		// At most 200 rounds of 25 milliseconds, about five seconds. On timeout it returns without
		// failing and leaves the failure to the following assertions.
		for (int i = 0; i < 200 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private Register register(String address, String pwd, String repeat) throws InterruptedException {
		Register register = Robolectric.buildActivity(Register.class,
				new Intent().putExtra("tagId", "C0FFEE")).setup().get();
		type(register, R.id.email, address);
		type(register, R.id.password, pwd);
		type(register, R.id.password_repeat, repeat);
		// Cleared just before the click so a toast from an earlier step can neither end await at
		// once nor be read as this step's answer.
		ShadowToast.reset();
		register.click(register.findViewById(R.id.to_register));
		await(register);
		return register;
	}

	private Login login(String address, String pwd) throws InterruptedException {
		Login login = Robolectric.buildActivity(Login.class, new Intent().putExtra("tagId", "C0FFEE")).setup().get();
		type(login, R.id.email, address);
		type(login, R.id.password, pwd);
		ShadowToast.reset();
		login.click(login.findViewById(R.id.to_login));
		await(login);
		return login;
	}

	@Test
	public void startWithNobodyLoggedInOpensToLogin() {
		// Android starts no further lifecycle step of an activity that finishes in onCreate
		MainPage page = Robolectric.buildActivity(MainPage.class).create().get();
		// Only create() ran; the activity must have finished and started ToLogin.
		assertTrue(page.isFinishing());
		assertEquals(ToLogin.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerStoresTheAccountAndItsUnlockTagThenMainPageOpens() throws Exception {
		assertTrue(register(email, "secret", "secret").isFinishing());
		assertEquals(email, prefs().getString("email", null));
		assertEquals("C0FFEE", prefs().getString("unlock_ids", null));
		// With the account stored, ToLogin forwards straight to MainPage.
		ToLogin toLogin = Robolectric.buildActivity(ToLogin.class).setup().get();
		assertEquals(MainPage.class.getName(), shadowOf(toLogin).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerTwiceWarnsThatTheEmailIsTaken() throws Exception {
		register(email, "secret", "secret");
		// Drops what the first registration stored, so the second attempt runs with empty prefs.
		prefs().edit().clear().commit();
		Register again = register(email, "secret", "secret");
		assertFalse(again.isFinishing());
		assertEquals(again.getString(R.string.warning_email_error_registed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerChecksFieldsInOrderBeforeSending() throws Exception {
		// Each row passes every check before the one it targets: an empty email with a non-empty
		// repeat, a filled email with an empty password, two different passwords, then matching
		// fields with a malformed address. The fourth column only labels a failing assertion.
		String[][] cases = { { "", "", "x", "warning_no_email" }, { "a@b.cn", "", "x", "warning_no_pwd" },
				{ "a@b.cn", "p1", "p2", "warning_pwd_not_equal" }, { "not-an-email", "p", "p", "warning_email_format_error" } };
		int[] ids = { R.string.warning_no_email, R.string.warning_no_pwd, R.string.warning_pwd_not_equal,
				R.string.warning_email_format_error };
		for (int i = 0; i < cases.length; i++) {
			Register r = register(cases[i][0], cases[i][1], cases[i][2]);
			assertEquals(cases[i][3], r.getString(ids[i]), ShadowToast.getTextOfLatestToast());
			// A refused form stores nothing.
			assertNull(prefs().getString("email", null));
		}
	}

	@Test
	public void loginWarnsOnWrongPasswordAndEmptyEmailAndLogsInWithTheRightOne() throws Exception {
		register(email, "secret", "secret");
		prefs().edit().clear().commit();
		Login wrong = login(email, "nope");
		assertEquals(wrong.getString(R.string.warning_name_pwd_error), ShadowToast.getTextOfLatestToast());
		// An empty email is refused even with the right password.
		Login empty = login("", "secret");
		assertEquals(empty.getString(R.string.warning_no_email), ShadowToast.getTextOfLatestToast());
		// Neither failed attempt stored anything.
		assertNull(prefs().getString("email", null));
		assertTrue(login(email, "secret").isFinishing());
		assertEquals(email, prefs().getString("email", null));
		assertEquals("C0FFEE", prefs().getString("unlock_ids", null));
	}

	@Test
	public void resetPasswordOfAKnownAndOfAnUnknownEmail() throws Exception {
		register(email, "secret", "secret");
		prefs().edit().clear().commit();
		// Built without a tagId extra, only to open the reset dialog.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		String[] addresses = { email, "nobody" + System.nanoTime() + "@example.com" };
		int[] expected = { R.string.warning_reset_email_succ, R.string.warning_reset_email_error };
		for (int i = 0; i < 2; i++) {
			login.click(login.findViewById(R.id.forget_pwd));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof ResetPasswordDialog);
			((EditText) dialog.findViewById(R.id.email)).setText(addresses[i]);
			ShadowToast.reset();
			dialog.findViewById(R.id.ok).performClick();
			await(login);
			assertEquals(login.getString(expected[i]), ShadowToast.getTextOfLatestToast());
			// The dialog closes after a successful reset but stays open for an unknown address.
			assertEquals(i == 1, dialog.isShowing());
		}
	}

	@Test
	public void logoutFromTheOptionsMenuClearsPrefsAndShowsToLogin() {
		prefs().edit().putString("email", email).putString("unlock_ids", "C0FFEE").putBoolean("lockScreen", true).commit();
		MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
		shadowOf(page).clickMenuItem(R.id.logout);
		assertNull(prefs().getString("email", null));
		// Logging out leaves unlock_ids as an empty string rather than removing it, and sets
		// lockScreen to false.
		assertEquals("", prefs().getString("unlock_ids", null));
		assertFalse(prefs().getBoolean("lockScreen", true));
		assertTrue(page.isFinishing());
		Intent next;
		// MainPage may start other activities first; the empty loop skips them until the ToLogin
		// intent turns up.
		while ((next = shadowOf(page).getNextStartedActivity()) != null
				&& !ToLogin.class.getName().equals(next.getComponent().getClassName())) {
		}
		assertEquals(ToLogin.class.getName(), next.getComponent().getClassName());
	}
}
