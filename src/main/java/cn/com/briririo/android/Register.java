/*
 * Sign-up screen that checks an email and a repeated password, posts them as a form to the
 * register URL through the shared request queue, and reads a JSON status from the reply. On status
 * 1 it saves the email, adds the tag id from the intent to the unlock tags in the local database,
 * claims unowned actions, saves the returned id list and closes. Every other outcome only shows a
 * warning. The screen also closes on start once an email is saved, and can hand the tag id on to
 * Login.
 */
package cn.com.briririo.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.android.volley.Request;
import com.briririo.models.FormRequest;
import com.briririo.utils.Utils;
import com.briririo.utils.WristbandDbHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class Register extends BaseInternetActivity {

    private SharedPreferences prefs;
    private EditText emailInput;
    private EditText passwordInput;
    private EditText passwordRepeatInput;
    private String tagId;
    /**
     * Kept from validation so handleResponse can save the address that was sent.
     */
    private String email;

    private void register(String email, String pwd) {

        String url = getString(R.string.url_host) + getString(R.string.url_register);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("pwd", pwd);
        FormRequest fr = new FormRequest(Request.Method.POST, url, params, this, this);
        // The reply comes back through onResponse, which forwards it to handleResponse.
        BririRioCN.getInstance().addToRequestQueue(fr, null);
        showProgress(R.string.uploading);
    }

    private void goToLogin() {
        Intent i = new Intent(this, Login.class);
        // The tag id from this screen's intent is passed on unchanged.
        i.putExtra("tagId", tagId);
        startActivity(i);
        finish();
    }

    private void validateAndRegister() {

        // All three fields are trimmed, so leading and trailing spaces in a password are never
        // sent.
        email = emailInput.getText().toString().trim();
        String pwd = passwordInput.getText().toString().trim();
        String pwd2 = passwordRepeatInput.getText().toString().trim();
        // Checks run in order and only the first failure is shown; the email format is checked
        // last, after the passwords match.
        if ("".equals(email)) {
            showToast(R.string.warning_no_email);
        } else if ("".equals(pwd)) {
            showToast(R.string.warning_no_pwd);
        } else if (!pwd.equals(pwd2)) {
            showToast(R.string.warning_pwd_not_equal);
        } else if (Utils.isValidEmail(email)) {
            register(email, pwd);
        } else {
            showToast(R.string.warning_email_format_error);
        }
    }

    public void handleResponse(String result) {
        super.onResponse(result);
        try {
            JSONObject json = new JSONObject(result);
            // Only status 1 saves anything and closes the screen; 2 shows the already-registered
            // warning and any other value shows the connection warning.
            switch (json.getInt("status")) {
                case 1:
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("email", email);
                    editor.commit();
                    WristbandDbHelper dbHelper = new WristbandDbHelper(this);
                    // tagId stays null when the intent carried no tagId extra, and it is passed on
                    // as is.
                    String ids = dbHelper.addUnlockTag(tagId);
                    dbHelper.claimUnownedActions();
                    dbHelper.close();
                    editor.putString("unlock_ids", ids);
                    editor.commit();
                    finish();
                    break;
                case 2:
                    showToast(R.string.warning_email_error_registed);
                    break;
                default:
                    showToast(R.string.warning_connection_error);
                    break;
            }
        } catch (Exception e) {
            // Any failure lands here, such as a reply that is not JSON or has no status, and it
            // shows the connection warning.
            e.printStackTrace();
            showToast(R.string.warning_connection_error);
        }
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.to_login:
                goToLogin();
                break;
            case R.id.to_register:
                validateAndRegister();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Utils.setTranslucentStatus(this, true);
        setContentView(R.layout.register);

        prefs = getSharedPreferences("BririRio", Context.MODE_PRIVATE);
        emailInput = (EditText) findViewById(R.id.email);
        passwordInput = (EditText) findViewById(R.id.password);
        passwordRepeatInput = (EditText) findViewById(R.id.password_repeat);

        Intent intent = getIntent();
        if (intent.hasExtra("tagId")) {
            tagId = intent.getStringExtra("tagId");
        }
    }

    @Override
    public void onResponse(Object result) {
        handleResponse((String) result);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Any saved email closes the screen whenever it starts.
        if (prefs.getString("email", null) != null) {
            finish();
        }
    }

}
