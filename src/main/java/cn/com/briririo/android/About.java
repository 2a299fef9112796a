/*
 * Fills the about screen with the application label and the version name from this package's own
 * PackageInfo, formatted through the about_version string.
 */
package cn.com.briririo.android;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and version as the package manager reports them.
 */
public class About extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		PackageManager pm = getPackageManager();
		TextView name = (TextView) findViewById(R.id.name);
		TextView version = (TextView) findViewById(R.id.text);
		name.setText(getApplicationInfo().loadLabel(pm));
		try {
			version.setText(getString(R.string.about_version, pm.getPackageInfo(getPackageName(), 0).versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
