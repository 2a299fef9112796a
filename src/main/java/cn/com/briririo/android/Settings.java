/*
 * Shows whether this app is set as the default launcher and which launcher is chosen, both read
 * from the "BririRio" preferences. refreshState runs on each resume and after each click, so the
 * check box, the enabled state of the select row and the name label match the stored values. click
 * either flips the launcher flag or opens the selection dialog.
 */
package cn.com.briririo.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briririo.models.LauncherSelectDialog;
import com.briririo.models.LauncherSelectListener;
import com.briririo.utils.Utils;

/**
 * 设置主视图。
 */
public class Settings extends BaseActivity implements LauncherSelectListener {
	
	private CheckBox launcherCheckBox;
	private TextView launcherSelectView;
	private TextView launcherNameView;
	
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		prefs = getSharedPreferences("BririRio", Context.MODE_PRIVATE);
		
		launcherCheckBox = (CheckBox) findViewById(R.id.launcher);
		launcherSelectView = (TextView) findViewById(R.id.launcher_select);
		
		launcherNameView = (TextView) findViewById(R.id.launcher_name);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		refreshState();
	}
	
	/*--------------------UI状态-----------------------*/
	
	private void refreshState() {
		boolean desktopSet = prefs.getBoolean("set_default_launcher", false);
		launcherCheckBox.setChecked(desktopSet);
		launcherSelectView.setEnabled(desktopSet);
		
		launcherNameView.setText(prefs.getString("default_launcher_name", ""));
	}
	
	public void click(View v) {
		SharedPreferences.Editor editor = prefs.edit();
		
		boolean desktopSet = prefs.getBoolean("set_default_launcher", false);
		switch (v.getId()) {
		case R.id.launcher_layout:
			// 切换默认桌面设置
			Utils.setLauncherEnabled(this);
			editor.putBoolean("set_default_launcher", !desktopSet);
			break;
			
		case R.id.launcher_select_layout:
			// The launcher picker opens only while the flag is on, which matches the disabled
			// select row.
			if (desktopSet)
				new LauncherSelectDialog(this, this, R.style.MyDialog).show();
			break;

		default:
			break;
		}
		
		editor.commit();
		
		refreshState();
	}

	@Override
	public void onLauncherSelected(String activity, String appName) {
		// Re-reads the preferences so the label shows whatever launcher name is now stored.
		refreshState();
	}
}
