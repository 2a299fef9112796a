/*
 * Constructor loads the installed apps and the saved default package. onCreate fills the list
 * through LauncherAdapter, which checks the row whose package equals defaultLauncher. A tap stores
 * the app's package, activity and label, tells the listener, then dismisses.
 */
package com.briririo.models;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.briririo.android.R;

import com.briririo.utils.Utils;

import java.util.ArrayList;

/**
 * Lists installed apps and saves the tapped one as the default launcher in the "BririRio"
 * preferences, then closes itself.
 */
public class LauncherSelectDialog extends Dialog implements AdapterView.OnItemClickListener {

	private ListView listView;
	private LauncherSelectListener listener;
	private SharedPreferences prefs;

	/**
	 * Package-private so LauncherAdapter can read the list, the saved default and the activity
	 * directly.
	 */
	ArrayList<AppEntry> launchers;
	String defaultLauncher;
	Activity activity;

	public LauncherSelectDialog(Activity mContext, LauncherSelectListener listener, int theme) {
		super(mContext, theme);
		activity = mContext;
		launchers = Utils.getAppList(activity);
		this.listener = listener;
		prefs = activity.getSharedPreferences("BririRio", Context.MODE_PRIVATE);
		// Null when nothing has been saved yet, so no row is shown as checked.
		defaultLauncher = prefs.getString("default_launcher", null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_select, null);
		setContentView(view);

		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new LauncherAdapter(this));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final AppEntry launcher = launchers.get(position);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("default_launcher", launcher.getPackageName());
		editor.putString("default_activity", launcher.getActivityName());
		editor.putString("default_launcher_name", launcher.getLabel());
		// commit() writes synchronously, so the saved values exist before the listener runs.
		editor.commit();
		// A listener failure is only printed, so the dialog still dismisses.
		try {
			listener.onLauncherSelected(launcher.getPackageName(), launcher.getActivityName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		dismiss();
	}
}
