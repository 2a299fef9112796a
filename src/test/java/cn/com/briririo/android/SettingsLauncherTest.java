/*
 * Robolectric tests for turning this app's own home screen on and off in Settings, choosing which
 * other home app it hands over to, and what BririRioLauncher does on start. Settings changes the
 * BririRioLauncher component's enabled state and a checkbox together, and the chooser stays closed
 * while the switch is off. setUp registers one other home app, labelled "Home One", for the MAIN,
 * HOME, DEFAULT intent, so the chooser has one entry. BririRioLauncher starts the chosen app and
 * finishes; with no choice made it opens Settings instead.
 */
package cn.com.briririo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings, LauncherSelectDialog and BririRioLauncher. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLauncherTest {
	Application app;
	PackageManager pm;
	/**
	 * This app's own home activity, whose enabled state the switch changes.
	 */
	ComponentName home;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		pm = app.getPackageManager();
		home = new ComponentName(app, BririRioLauncher.class);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.home";
		info.activityInfo.name = "com.example.home.Home";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = "com.example.home";
		// The label the chooser shows and Settings displays after the pick.
		info.activityInfo.applicationInfo.nonLocalizedLabel = "Home One";
		shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
				.addCategory(Intent.CATEGORY_DEFAULT), info);
	}

	@Test
	public void switchOnChooseALauncherOpenItAndSwitchOff() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		// The first click switches on: the component becomes enabled and the box is ticked.
		settings.findViewById(R.id.launcher_layout).performClick();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(home));
		assertTrue(((CheckBox) settings.findViewById(R.id.launcher)).isChecked());

		settings.findViewById(R.id.launcher_select_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.list);
		// Only the other home app is offered, not this app's own home activity.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertFalse(dialog.isShowing());
		assertEquals("Home One", ((TextView) settings.findViewById(R.id.launcher_name)).getText().toString());

		BririRioLauncher launcher = Robolectric.buildActivity(BririRioLauncher.class).setup().get();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName("com.example.home", "com.example.home.Home"), started.getComponent());
		assertTrue(launcher.isFinishing());

		// A second click switches off again, disabling the component and clearing the box.
		settings.findViewById(R.id.launcher_layout).performClick();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(home));
		assertFalse(((CheckBox) settings.findViewById(R.id.launcher)).isChecked());
	}

	@Test
	public void launcherChoiceIsClosedWhileTheSwitchIsOff() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.findViewById(R.id.launcher_select_layout).performClick();
		// While the switch is off, no dialog opens and the choice row stays disabled.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(settings.findViewById(R.id.launcher_select).isEnabled());
	}

	@Test
	public void launcherWithoutAChoiceOpensSettings() {
		// BririRioLauncher is opened before any home app was chosen.
		Robolectric.buildActivity(BririRioLauncher.class).setup();
		assertEquals(Settings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
