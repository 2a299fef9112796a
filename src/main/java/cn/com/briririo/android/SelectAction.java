/*
 * Screen for choosing the actions tied to one task id. loadActions builds one TagData per
 * actionIds entry from stored rows in the "actions" table or from defaults, and an expandable list
 * shows one group per action. Child clicks set an option, toggle a pair of values or pick up to
 * three launcher apps. Save validates the enabled actions and writes the whole list back. When an
 * enabled action 7 has filled arguments, its page 1 is first sent to a geocoding URL, and the
 * returned coordinates go into page 2 before saving.
 */
package cn.com.briririo.android;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.Request;
import com.briririo.models.ActionConstants;
import com.briririo.models.FormRequest;
import com.briririo.models.TagData;
import com.briririo.utils.Utils;
import com.briririo.utils.WristbandDbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

public class SelectAction extends BaseInternetActivity implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, ActionConstants {

	/**
	 * Kept in actionIds order; handleGeocodeResponse relies on that order to find the group of
	 * action 7.
	 */
	ArrayList<TagData> actions;
	LinkedList<ResolveInfo> installedApps;
	/**
	 * Apps picked for action 17, keyed by package name; onChildClick refuses a fourth pick.
	 */
	HashMap<String, ResolveInfo> selectedApps;
	SelectActionAdapter adapter;
	private ActionBar actionBar;
	private ExpandableListView actionList;
	private int taskId;
	/**
	 * Group last clicked on this screen; -1 before the first group click.
	 */
	private int expandedGroup = -1;

	/**
	 * Replaces the stored rows for taskId with every action, enabled or not, then closes the
	 * screen.
	 */
	private void saveActions(ArrayList<TagData> actions) {
		WristbandDbHelper dbHelper = new WristbandDbHelper(this);
		dbHelper.replaceActions("actions", taskId, actions);
		dbHelper.close();
		finish();
	}

	private void loadActions() {

		WristbandDbHelper dbHelper = new WristbandDbHelper(this);
		// An id with no stored row gives a null tag, which is filled with a default below, so
		// every id still gets an entry.
		SparseArray<TagData> data = dbHelper.loadActions("actions",
				taskId, false);
		dbHelper.close();
		final String[] names = getResources().getStringArray(R.array.array_actions);
		TagData tag = null;
		for (int i = 0; i < actionIds.length; i++) {
			tag = data.get(actionIds[i]);

			switch (actionIds[i]) {
			case 1:
			case 2:
			case 4:
			case 16:
				if (tag == null) {
					tag = new TagData(actionIds[i], 1);
				}
				// Of these four ids, only 1 and 2 get option labels: 1 from the music array and 2
				// from the camera array.
				if (actionIds[i] != 4
						&& actionIds[i] != 16) {
					tag.setExtras(getResources().getStringArray(
							actionIds[i] == 1 ? R.array.array_action_music
									: R.array.array_action_camera));
				}
				break;
			case 5:
			case 12:
				if (tag == null) {
					tag = new TagData(actionIds[i], 2);
				}
				break;
			case 7:
				if (tag == null) {
					tag = new TagData(actionIds[i], 3);
				}
				break;
			case 17:
				if (tag == null) {
					tag = new TagData(actionIds[i], 3);
				} else {
					// A stored row for 17 replaces selectedApps with the map built from
					// installedApps and that row; otherwise selectedApps stays empty.
					selectedApps = Utils.sortByPreferredPackages(installedApps, tag);
				}
				break;
			// Every id not listed above gets the light option labels, whether or not its row was
			// stored.
			default:
				if (tag == null) {
					tag = new TagData(actionIds[i], 1);
				}
				tag.setExtras(getResources().getStringArray(
						R.array.array_action_light));
				break;
			}
			// names and actionIcons are indexed by i, so each needs at least as many entries as
			// actionIds.
			tag.setLabel(names[i]);
			tag.setIconId(actionIcons[i]);
			actions.add(tag);
		}
	}

	private void requestGeocode(String location) {
		String url = String.format(getString(R.string.url_baidu_geocoder),
				location, getString(R.string.baidu_server_key));
		FormRequest fr = new FormRequest(Request.Method.GET, url, null,
				this, this);
		BririRioCN.getInstance().addToRequestQueue(fr, "baiduGeo");
		// Only this request makes the progress dialog cancelable, and cancelling goes to
		// SelectActionCancelListener.
		progressDialog.setCancelable(true);
		showProgress(R.string.msg_query_baidu_geo);
		progressDialog.setOnCancelListener(new SelectActionCancelListener(this));
	}

	private void validateAndSave() {
		TagData geoTag = null;
		// Only enabled actions are checked; the first one that fails shows its hint and returns
		// without saving.
		for (TagData tag : actions) {
			if (tag.isEnabled()) {
				String value;
				switch (tag.getActionId()) {
				case 4:
					value = tag.getPage(0);
					// A number shorter than three characters after trimming is rejected.
					if (value == null || value.trim().length() < 3) {
						showToast(R.string.phone_hint);
						return;
					}
					break;
				case 5:
					value = tag.getPage(0);
					String value2 = tag.getPage(1);
					if (value == null || value2 == null
							|| value.trim().length() < 3
							|| value2.trim().length() <= 0) {
						// When both fields fail, the phone hint is shown.
						showToast(value == null || value.trim().length() < 3 ? R.string.phone_hint : R.string.sms_hint);
						return;
					}
					break;
				case 7:
					WristbandDbHelper dbHelper = new WristbandDbHelper(this);
					boolean hasEmptyArgs = dbHelper.loadActionArg(tag);
					dbHelper.close();
					// Only an action whose arguments loadActionArg reports as filled is geocoded;
					// otherwise nothing is geocoded.
					geoTag = hasEmptyArgs ? geoTag : tag;
					break;
				case 16:
					value = tag.getPage(0);
					if (value == null || "".equals(value)) {
						showToast(R.string.hint_tasker);
						return;
					}
					break;
				case 17:
					// Copies up to getPageCount package names in the map's iteration order.
					// Example: 3 pages and 2 picked apps give two names and a null.
					String[] pages = new String[tag.getPageCount()];
					int i = 0;
					Iterator<String> iterator = selectedApps.keySet().iterator();
					while (i < tag.getPageCount() && iterator.hasNext()) {
						pages[i] = iterator.next();
						i += 1;
					}
					tag.setPages(pages);
					break;
				default:
					break;
				}
			}
		}
		// With a geocode pending, saving waits for handleGeocodeResponse.
		if (geoTag != null) {
			requestGeocode(geoTag.getPage(1));
		} else {
			saveActions(actions);
		}

	}

	/**
	 * Shows a warning to user if device does not have built-in flash light.
	 */
	final void warnIfNoFlashlight() {
		if (!Utils.hasFlash(this)) {
			showToast(R.string.warning_no_flashlight);
		}
	}

	public void handleGeocodeResponse(String result) {
		super.onResponse(result);
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("status");
			// Status 0 stores "lat,lng" in page 2 of the first action 7, so 39.9 and 116.4 become
			// "39.9,116.4", and then saves.
			if (status == 0) {
				JSONObject geo = json.getJSONObject("result").getJSONObject(
						"location");
				for (TagData tag : actions) {
					if (tag.getActionId() == 7) {
						tag.setPage(2, geo.getDouble("lat") + "," + geo.getDouble("lng"));
						break;
					}
				}
				saveActions(actions);
			} else {
				// The group position is the index of 7 in actionIds, and it stays 0 if 7 is
				// absent.
				int groupPos = 0;
				for (int i = 0; i < actionIds.length; i++) {
					if (actionIds[i] == 7) {
						groupPos = i;
						break;
					}
				}
				// Opens the group of action 7 so the address can be corrected, unless it is
				// already the last clicked group.
				if (expandedGroup != groupPos) {
					actionList.collapseGroup(expandedGroup);
					actionList.expandGroup(groupPos);
					actionList.setSelectedGroup(groupPos);
					expandedGroup = groupPos;
				}
				showToast(R.string.warning_baidu_no_geo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(R.string.warning_connection_error);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		TagData action = adapter.getGroupAt(groupPosition);
		switch (action.getActionId()) {
		case 1:
		case 2:
		case 3:
		case 8:
		case 9:
		case 10:
		case 11:
		case 13:
		case 14:

			// Single-choice actions store the clicked child index as text in page 0 and enable
			// themselves; for example, the third child stores "2".
			action.setEnabled(true);
			action.setPage(0, String.valueOf(childPosition));
			adapter.notifyDataSetChanged();
			if (action.getActionId() == 3) {
				warnIfNoFlashlight();
			}
			break;
		case 6:
			// toggle the clicked value between 0 and 1
			int newValue = Math.abs(Integer.parseInt(action
					.getPage(childPosition)) - 1);
			action.setPage(childPosition, String.valueOf(newValue));

			// selected while either value is set
			int count = Integer.parseInt(action.getPage(0))
					+ Integer.parseInt(action.getPage(1));
			action.setEnabled(count > 0);
			adapter.notifyDataSetChanged();

			break;
		case 17:
			ResolveInfo info = installedApps.get(childPosition);
			String pkg = info.activityInfo.applicationInfo.packageName;
			// Clicking a picked app removes it and a fourth pick is refused; the action stays
			// enabled while any app is picked.
			if (selectedApps.containsKey(pkg)) {
				selectedApps.remove(pkg);
			} else if (selectedApps.size() == 3) {
				showToast(R.string.warning_apps);
			} else {
				selectedApps.put(pkg, info);
			}
			action.setEnabled(selectedApps.size() > 0);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;

		}
		// Returning true marks the click as handled.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_action);

		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.edit_action);
		actionBar.setLogo(R.drawable.ic_launcher);
		actionBar.setDisplayHomeAsUpEnabled(true);

		actionList = (ExpandableListView) findViewById(R.id.actons);

		Intent data = getIntent();
		// A missing task_id defaults to 1.
		taskId = data.getIntExtra("task_id", 1);
		actions = new ArrayList<TagData>();
		adapter = new SelectActionAdapter(this, this);
		actionList.setAdapter(adapter);
		actionList.setGroupIndicator(null);
		actionList.setOnGroupClickListener(this);
		actionList.setOnChildClickListener(this);
		actionList.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
		// installedApps is filled before loadActions, which may build selectedApps from it for
		// action 17.
		installedApps = Utils.getLauncherApps(this);
		selectedApps = new HashMap<String, ResolveInfo>();
		loadActions();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_select, menu);
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// One group is open at a time: a click on another group closes the previous one, and a
		// click on the same group toggles it.
		if (expandedGroup == -1) {
			actionList.expandGroup(groupPosition);
		} else {
			if (expandedGroup != groupPosition) {
				actionList.collapseGroup(expandedGroup);
				actionList.expandGroup(groupPosition);
			} else if (actionList.isGroupExpanded(expandedGroup)) {
				actionList.collapseGroup(groupPosition);
			} else {
				actionList.expandGroup(groupPosition);
			}

		}

		// Recorded even when the click collapsed the group, so the next click on it takes the
		// toggle branch.
		expandedGroup = groupPosition;
		actionList.setSelectedGroup(groupPosition);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.save:
			this.validateAndSave();
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onResponse(Object result) {
		handleGeocodeResponse((String) result);
	}

}
