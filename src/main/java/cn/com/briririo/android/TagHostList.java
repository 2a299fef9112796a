/*
 * Lists the signed-in user's tag hosts from the local database and syncs them with the server.
 * requestSync posts the email, the last sync timestamp and any pipe-joined aliases to delete. The
 * response handler turns the returned tags, URLs and vCards into ActionItems keyed by alias, saves
 * each to the database, stores a new timestamp and reloads the list. Tapping a host opens the
 * editor, while a long press starts an action mode in which taps toggle hosts in selectedHosts.
 * onResume reloads from the database and syncs automatically when nothing is stored yet.
 */
package cn.com.briririo.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.Request;
import com.briririo.models.ActionItem;
import com.briririo.models.FormRequest;
import com.briririo.models.TagVCard;
import com.briririo.utils.Utils;
import com.briririo.utils.WristbandDbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagHostList extends BaseInternetActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private ListView listView;
	/**
	 * Empty until a sync has stored a "lastUpdate" value; requestSync omits the parameter when it
	 * is empty.
	 */
	String lastUpdate;
	
	ArrayList<ActionItem>  hosts;
	ArrayList<ActionItem>  selectedHosts;
	TagHostAdapter adapter;
	ActionMode actionMode;
	private ActionBar actionBar;
	private SharedPreferences prefs;
	/**
	 * Held from requestSync until a successful response, where each listed alias is marked deleted
	 * before saving.
	 */
	private String deletedAliases;
	String email;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tag_host_list);
		
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.to_set_target);
		actionBar.setLogo(R.drawable.ic_launcher);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		listView = (ListView) findViewById(R.id.hosts);
		
		prefs = getSharedPreferences("BririRio", Context.MODE_PRIVATE);
		
		email = prefs.getString("email", null);
		// 如果尚未登录，跳转到登录界面
		if (email == null) {
			Intent intent = new Intent(this, ToLogin.class);
			startActivity(intent);
			finish();
		} else {
			hosts = new ArrayList<ActionItem>();
			selectedHosts  = new ArrayList<ActionItem>();

			adapter = new TagHostAdapter(this, this);
			listView.setAdapter(adapter);
			
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
		}		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_refresh, menu);
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ActionItem target = hosts.get(position);
		if (actionMode == null) {
			// 进去编辑主机
			Intent intent = new Intent(this, EditHost.class);
			intent.putExtra("alias", target.getName());
			startActivity(intent);
		} else {
			// 更新选择状态：已选中则取消，否则加入
			if (!removeFromSelection(target, true))
				selectedHosts.add(target);
			
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Items match by name, not by identity. With remove false, this only tests membership. With remove
	 * true, it also removes the first match. It returns straight after removing, so the shifted
	 * indices are never reused.
	 */
	final boolean removeFromSelection(ActionItem target, boolean remove) {
		if (selectedHosts != null) {
			int total = selectedHosts.size();
			if (total > 0) {
				for (int i = 0; i < total; i++) {
					// 查找同名项
					if (selectedHosts.get(i).sameNameAs(target)) {
						if (remove)
							selectedHosts.remove(i);
						
						return true;
					}
				}
			}
		}
		
		return false;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Starting the action mode resets the selection to just the pressed host; a long press
		// while the mode is active ends it instead.
		if (actionMode == null) {
			actionMode = this.startActionMode(actionCallback);
			
			selectedHosts.clear();
			selectedHosts.add(hosts.get(position));
			
			adapter.notifyDataSetChanged();
		} else {
			actionMode.finish();
		}
		
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.refresh:
			this.requestSync(email, lastUpdate, null);
			break;
		case R.id.add:
			// 跳入新页，填写主机信息
			Intent intent = new Intent(this, EditHost.class);
			startActivity(intent);
			
			break;

		default:
			break;
		}
		return true;
	}
	
	/**
	 * 请求同步数据。
	 */
	final void requestSync(String email, String last, String delete) {
		// Remembered for the response handler, which has no other record of which aliases were
		// sent for deletion.
		this.deletedAliases = delete;
		
		// 请求参数：“email”，“lastUpdate”
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		if (last != null && !"".equals(last))
			params.put("lastUpdate", last);
		if (delete != null && !"".equals(delete))
			params.put("delete", delete);
		
		// 请求URL：远程地址及资源路径
		String url = new StringBuilder()
			.append(getString(R.string.url_host)).append(getString(R.string.url_refresh)).toString();
		
		// 发送请求
		FormRequest request = 
				new FormRequest(Request.Method.POST, url, params, this, this);
		
		BririRioCN.getInstance().addToRequestQueue(request, null);
		
		// 显示进度条
		showProgress(R.string.warning_sync_data);
	}
	
	private void reloadHosts() {
		WristbandDbHelper helper = new WristbandDbHelper(this);
		// hosts becomes a new list loaded from the database; selectedHosts keeps the earlier item
		// objects, and removeFromSelection matches by name, so toggling still finds them.
		hosts = helper.loadTagHosts();
		helper.close();
		
		adapter.notifyDataSetChanged();
		
		lastUpdate = prefs.getString("lastUpdate", "");
	}
	
	@Override
	public void onResponse(Object response) {
		handleSyncResponse((String) response);
	}
	
	public void handleSyncResponse(String result) {
		super.onResponse(result);
		
		// A status other than 1, or any parsing or storage exception, falls through to the
		// connection-error toast, leaving the stored timestamp unchanged.
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("status");
			
			if (status == 1) {
				JSONObject data = json.getJSONObject("data");
				JSONArray tags = data.getJSONArray("tags");
				int total = tags.length();
				
				Map<String, ActionItem> items = new HashMap<String, ActionItem>();
				
				// 处理tags
				for (int i = 0; i < total; i ++) {
					JSONObject tag = tags.getJSONObject(i);
					ActionItem item = new ActionItem(
							tag.getString("alias"),
							tag.getInt("type"),
							tag.getString("udate"),
							tag.getInt("status"));
					
					// Keyed by alias, so a later tag with the same alias replaces an earlier one.
					items.put(item.getName(), item);
				}
				
				if (deletedAliases != null && !"".equals(deletedAliases)) {
					// 处理delete项：定为已删除项
					String[] aliases = deletedAliases.split("\\|"); 
					for (String alias : aliases) {
						if (!"".equals(alias)) {
							ActionItem item = new ActionItem();
							item.setName(alias);
							// 标记为已删除
							item.setStatus(-1);
							items.put(alias, item);
						}
					}
				}
				
				// 处理urls
				if (data.has("urls")) {
					JSONArray urls = data.getJSONArray("urls");
					total = urls.length();
					for (int i = 0; i < total; i ++) {
						JSONObject url = urls.getJSONObject(i);
						// URLs and vCards attach to the entry already built for their alias.
						ActionItem item = items.get(url.getString("alias"));
						item.setExtra(url.getString("url"));
					}
				}
				
				// 处理vcards
				if (data.has("vcards")) {
					JSONArray vcards = data.getJSONArray("vcards");
					total = vcards.length();
					for (int i = 0; i < total; i ++) {
						JSONObject vcard = vcards.getJSONObject(i);
						ActionItem item = items.get(vcard.getString("alias"));
						item.setVCard(TagVCard.getVCardFromJson(vcard));
					}
				}
				
				// 存入本地数据库
				WristbandDbHelper helper = new WristbandDbHelper(this);
				for (String key : items.keySet()) {
					ActionItem item = items.get(key);
					helper.saveTagHost(item);
				}
				helper.close();
				
				SharedPreferences.Editor editor = prefs.edit();
				// Written only after all items are saved, so a failed sync sends the previous
				// timestamp again next time.
				editor.putString("lastUpdate", Utils.currentTimestamp());
				editor.commit();
				
				deletedAliases = null;
				
				// 重新加载
				reloadHosts();
				
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		showToast(R.string.warning_connection_error);
	}

	@Override
	protected void onResume() {
		reloadHosts();
		// An empty local list triggers a sync, sent with the lastUpdate value just reloaded.
		if (hosts.size() == 0) {
			requestSync(email, lastUpdate, null);
		}
		
		super.onResume();
	}
	
	/**
	 * 动作条回调。
	 */
	private ActionMode.Callback actionCallback = new TagHostActionCallback(this);
}
