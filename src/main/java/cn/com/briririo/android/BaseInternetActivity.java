package cn.com.briririo.android;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Base of the screens that talk to the server: they are the Volley listeners of their own
 * requests and show a progress dialog while one is under way.
 */
@SuppressWarnings("rawtypes")
public class BaseInternetActivity extends BaseActivity implements Response.Listener,
		Response.ErrorListener {

	protected ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
	}

	protected void showProgress(int resId) {
		progressDialog.setMessage(getString(resId));
		progressDialog.show();
	}

	@Override
	public void onResponse(Object response) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		showToast(R.string.warning_connection_error);
	}
}
