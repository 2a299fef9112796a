package cn.com.briririo.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.Request;
import com.briririo.models.ActionItem;
import com.briririo.models.FormRequest;
import com.briririo.models.TagVCard;
import com.briririo.utils.Utils;
import com.briririo.utils.WristbandDbHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Adds a tag host, or edits the one named by the "alias" extra. It is saved to the server, then to
 * the local database; a saved host can be written to a tag.
 */
public class EditHost extends BaseInternetActivity implements View.OnClickListener {
	/**
	 * vCard fields, also the tags of their EditTexts; every one has a view, so none stays null.
	 */
	static final String[] VCARD_FIELDS = { "firstName", "lastName", "org", "title", "homePhone",
			"workPhone", "cell", "email", "url", "homeAddr", "workAddr" };

	View contentLayout;
	View vcardLayout;
	private Spinner typeSpinner;
	private Spinner prefixSpinner;
	private EditText urlField;
	private SharedPreferences prefs;
	private String alias;
	private ActionItem host;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.edit_host);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.to_set_target);
		actionBar.setDisplayHomeAsUpEnabled(true);

		prefs = getSharedPreferences("BririRio", Context.MODE_PRIVATE);

		contentLayout = findViewById(R.id.content);
		vcardLayout = findViewById(R.id.vcard);
		typeSpinner = (Spinner) findViewById(R.id.type);
		prefixSpinner = (Spinner) findViewById(R.id.url_prefix);
		urlField = (EditText) findViewById(R.id.url);
		typeSpinner.setOnItemSelectedListener(new EditHostFirstSelectListener(this));
		prefixSpinner.setOnItemSelectedListener(new EditHostSecondSelectListener(this));

		View writeButton = findViewById(R.id.write);
		writeButton.setOnClickListener(this);

		alias = getIntent().getStringExtra("alias");
		// only a host the server knows can be written to a tag
		writeButton.setVisibility(alias == null ? View.GONE : View.VISIBLE);
		if (alias != null) {
			WristbandDbHelper helper = new WristbandDbHelper(this);
			ActionItem item = helper.loadTagHost(alias);
			helper.close();

			if (item != null)
				showHost(item);
		}
	}

	/**
	 * Type 1 (URL) is spinner item 1, a vCard is item 0, as in TagHostAdapter.
	 */
	private void showHost(ActionItem item) {
		typeSpinner.setSelection(item.getType() % 2);
		if (item.getType() == 1) {
			String url = item.getExtra();
			String[] prefixes = getResources().getStringArray(R.array.array_url_prefix);
			for (int i = 0; i < prefixes.length; i++) {
				if (url.startsWith(prefixes[i])) {
					prefixSpinner.setSelection(i);
					url = url.substring(prefixes[i].length());
					break;
				}
			}
			urlField.setText(url);
		} else {
			item.getVCard().setVCardToView(vcardLayout);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_select, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.save:
			saveHost();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// write mode of Activate4Unlock
		Intent intent = new Intent(this, Activate4Unlock.class);
		intent.putExtra("active", false);
		intent.putExtra("alias", alias);
		startActivity(intent);
	}

	/**
	 * Sends the host to the server: "account", "alias" (absent for a new host), "type", then "url"
	 * or the vCard fields.
	 */
	private void saveHost() {
		int type = typeSpinner.getSelectedItemPosition() == 1 ? 1 : 2;
		host = new ActionItem(alias, type);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("account", prefs.getString("email", ""));
		if (alias != null)
			params.put("alias", alias);
		params.put("type", String.valueOf(type));
		if (type == 1) {
			host.setExtra(prefixSpinner.getSelectedItem()
					+ urlField.getText().toString().trim());
			params.put("url", host.getExtra());
		} else {
			host.setVCard(TagVCard.getVCardFromView(vcardLayout, VCARD_FIELDS));
			params.putAll(Utils.objectToMap(host.getVCard()));
		}

		String url = new StringBuilder().append(getString(R.string.url_host))
				.append(getString(R.string.url_save_host)).toString();
		FormRequest request = new FormRequest(Request.Method.POST, url, params, this, this);
		BririRioCN.getInstance().addToRequestQueue(request, null);

		showProgress(R.string.uploading);
	}

	@Override
	public void onResponse(Object response) {
		handleSaveResponse((String) response);
	}

	/**
	 * On status 1 the host is stored locally under the alias and date the server gives, and the
	 * screen closes; anything else shows the connection error.
	 */
	public void handleSaveResponse(String result) {
		super.onResponse(result);

		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("status") == 1) {
				ActionItem item = new ActionItem(json.getString("alias"), host.getType(),
						json.getString("udate"), 1);
				item.setExtra(host.getExtra());
				item.setVCard(host.getVCard());

				WristbandDbHelper helper = new WristbandDbHelper(this);
				helper.saveTagHost(item);
				helper.close();

				finish();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		showToast(R.string.warning_connection_error);
	}
}
