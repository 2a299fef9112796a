/*
 * Login screen that posts the entered email and password to the server and, on success, stores the
 * email and registers a tag for unlocking. onCreate keeps an optional tagId extra, and click
 * routes the three buttons. attemptLogin checks that both fields are non-empty before requestLogin
 * queues a form POST with this activity as both listener and error listener. The reply arrives in
 * onResponse, which hands it to handleLoginResponse to act on the JSON status; onStart closes the
 * screen once an email is already stored.
 */
package cn.com.briririo.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.android.volley.Request;
import com.briririo.models.FormRequest;
import com.briririo.models.ResetPasswordDialog;
import com.briririo.utils.Utils;
import com.briririo.utils.WristbandDbHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class Login extends BaseInternetActivity {

	private SharedPreferences prefs;
	private EditText emailField;
	private EditText passwordField;
	private String tagId;
	private String email;

	private void requestLogin(String email, String password) {
		String url = new StringBuilder()
				.append(getString(R.string.url_host))
				.append(getString(R.string.url_login)).toString();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		params.put("pwd", password);
		// Kept so handleLoginResponse stores the address that was actually sent, not whatever the
		// field holds later.
		this.email = email;
		FormRequest request = new FormRequest(Request.Method.POST, url, params, this,
				this);
		BririRioCN.getInstance().addToRequestQueue(request, null);
		// The progress indicator is shown once the request is queued; super.onResponse in the
		// handler runs before the reply is parsed.
		showProgress(R.string.uploading);
	}

	private void attemptLogin() {
		String email = emailField.getText().toString().trim();
		// Both fields are trimmed, so input made only of spaces counts as empty.
		String password = passwordField.getText().toString().trim();
		if ("".equals(email)) {
			showToast(R.string.warning_no_email);
		} else if ("".equals(password)) {
			showToast(R.string.warning_no_pwd);
		} else {
			requestLogin(email, password);
		}
	}

	private void showForgotPasswordDialog() {
		Dialog dialog = new ResetPasswordDialog(this, R.style.MyDialog);
		dialog.show();
	}

	public void handleLoginResponse(String response) {
		super.onResponse(response);
		try {
			JSONObject json = new JSONObject(response);
			switch (json.getInt("status")) {
			case 0:
				// wrong name or password
				showToast(R.string.warning_name_pwd_error);
				break;
			case 1:
				// ok
				SharedPreferences.Editor editor = getSharedPreferences(
						"BririRio", Context.MODE_PRIVATE).edit();
				// The email is committed first; the unlock ids then come from the database helper
				// after it adds tagId, which is null when the activity was opened without the
				// extra.
				editor.putString("email", email);
				editor.commit();
				WristbandDbHelper helper = new WristbandDbHelper(this);
				String unlockIds = helper.addUnlockTag(tagId);
				// The helper is closed before the ids are saved, so the database is not left open
				// when the activity finishes.
				helper.claimUnownedActions();
				helper.close();
				editor.putString("unlock_ids", unlockIds);
				editor.commit();
				finish();
				break;
			default:
				showToast(R.string.warning_connection_error);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(R.string.warning_connection_error);
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.to_web:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(getString(R.string.url_main_page))));
			break;
		case R.id.to_login:
			attemptLogin();
			break;
		case R.id.forget_pwd:
			showForgotPasswordDialog();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// translucent
		Utils.setTranslucentStatus(this, true);
		setContentView(R.layout.login);
		prefs = getSharedPreferences("BririRio", Context.MODE_PRIVATE);
		emailField = (EditText) findViewById(R.id.email);
		passwordField = (EditText) findViewById(R.id.password);
		Intent intent = getIntent();
		if (intent.hasExtra("tagId")) {
			tagId = intent.getStringExtra("tagId");
		}
	}

	@Override
	public void onResponse(Object response) {
		handleLoginResponse((String) response);
	}

	@Override
	protected void onStart() {
		super.onStart();
		String email = prefs.getString("email", null);
		// An email is stored only after a successful login, so returning here while logged in
		// closes the screen.
		if (email != null) {
			finish();
		}
	}
}
