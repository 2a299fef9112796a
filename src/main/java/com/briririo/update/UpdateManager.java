package com.briririo.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.com.briririo.android.R;

import org.json.JSONObject;

/**
 * Starts the update check, and shows a found update with its log.
 */
public class UpdateManager {

	/**
	 * Told of a found update before it is saved and shown: it logs the version and type.
	 */
	static class UpdateListener {
		void onUpdateFound(int versionCode, int updateType) {
			Log.i("UpdateManager", "update found: version " + versionCode + ", type " + updateType);
		}
	}

	final UpdateListener listener = new UpdateListener();
	private final Context context;

	private UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * Asks the update server on a thread of its own; the answer comes back on the main thread.
	 */
	public static void update(Context context) {
		new Thread(new UpdateTask(new UpdateManager(context), context)).start();
	}

	/**
	 * What the server needs to decide: the package and its version code.
	 */
	JSONObject fetchJson(Context context) {
		JSONObject json = new JSONObject();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			json.put("package", info.packageName);
			json.put("versionCode", info.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	void saveResult(Context context, UpdateResult result) {
		SharedPreferences.Editor editor = context.getSharedPreferences("update", Context.MODE_PRIVATE).edit();
		editor.putInt("versionCode", result.versionCode);
		editor.putInt("updateType", result.updateType);
		editor.putString("updateLog", result.updateLog);
		editor.commit();
	}

	/**
	 * Puts the text to show into the result's JSON.
	 */
	void applyResult(Context context, UpdateResult result) {
		try {
			result.json.put("message", context.getString(R.string.update_found, result.versionCode)
					+ "\n" + (result.updateLog == null ? "" : result.updateLog));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null means no update (or no answer): nothing is shown, nor on an activity that is finishing.
	 */
	void onUpdateResult(final JSONObject json) {
		if (json == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}
				new AlertDialog.Builder(context).setTitle(R.string.update_title)
						.setMessage(json.optString("message"))
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}
}
