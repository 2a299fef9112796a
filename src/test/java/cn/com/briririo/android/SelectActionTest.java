/*
 * Robolectric tests for the SelectAction screen, where a task's actions are ticked and filled in
 * on an expandable list and saved from the menu. The helpers open the screen for a task id, expand
 * a group and build its first child view to type into, press the save item, and read back what
 * WristbandDbHelper stored, keyed by action kind. A save either shows a toast and keeps the screen
 * open with nothing stored, or stores the actions and finishes. A navigation entry first waits for
 * a place lookup behind a progress dialog. setUp puts an email in the preferences and gives the
 * package manager one home screen and four launcher apps to pick from.
 */
package cn.com.briririo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.briririo.models.TagData;
import com.briririo.utils.WristbandDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Editing a tap's actions, saving them, and the checks that stop a save. */
@RunWith(RobolectricTestRunner.class)
public class SelectActionTest {

	// groups in actionIds order
	static final int MUSIC = 0, CALL = 3, SMS = 4, NAVIGATION = 5, APPS = 12, TASKER = 13;

	private Context context;
	/**
	 * Kept as a field so a test can install Tasker after setUp.
	 */
	private ShadowPackageManager packages;

	@Before
	public void logIn() {
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("BririRio", Context.MODE_PRIVATE).edit().putString("email", "edit@example.com").commit();
		packages = shadowOf(context.getPackageManager());
		// the phone's home screen and its launcher apps
		packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), app("home.screen"));
		for (String name : new String[] { "app.one", "app.two", "app.three", "app.four" }) {
			packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app(name));
		}
	}

	/**
	 * Builds a launcher entry whose package, label and activity all come from one name; the label
	 * is the package name itself.
	 */
	private static ResolveInfo app(String pkg) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		info.nonLocalizedLabel = pkg;
		return info;
	}

	private SelectAction open(int task) {
		return Robolectric.buildActivity(SelectAction.class,
				new Intent(context, SelectAction.class).putExtra("task_id", task)).setup().get();
	}

	private View child(SelectAction screen, int group) {
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.actons);
		// Clicking the group expands it; the view is then built for child 0, which holds the
		// group's input fields.
		screen.onGroupClick(list, null, group, group);
		return screen.adapter.getChildView(group, 0, true, null, list);
	}

	private void type(SelectAction screen, int group, int field, String text) {
		((EditText) child(screen, group).findViewById(field)).setText(text);
	}

	private void save(SelectAction screen) {
		shadowOf(screen).clickMenuItem(R.id.save);
	}

	private SparseArray<TagData> stored(int task) {
		WristbandDbHelper db = new WristbandDbHelper(context);
		// Returns the stored actions keyed by kind, read in these tests as 4 call, 5 SMS, 7
		// navigation, 16 Tasker and 17 apps.
		SparseArray<TagData> actions = db.loadActions("actions", task, false);
		db.close();
		return actions;
	}

	private void awaitReply(SelectAction screen) throws InterruptedException {
		// Polls up to 200 rounds of 25 ms, about five seconds, while the lookup's progress dialog
		// is showing.
		for (int i = 0; i < 200 && screen.progressDialog.isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	@Test
	public void editsTapAndSavesGeocodedNavigation() throws Exception {
		SelectAction screen = open(0);
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.actons);
		// The adapter shows one group per action.
		assertEquals(14, screen.adapter.getGroupCount());
		// Picks child 1 of the music group, which the summary below shows as "Music Next".
		screen.onChildClick(list, null, MUSIC, 1, 1);
		// a number shorter than 3 is refused once the call is ticked
		type(screen, CALL, R.id.phone, "12");
		((CheckBox) screen.adapter.getGroupView(CALL, true, null, list).findViewById(R.id.selected)).setChecked(true);
		save(screen);
		// The save is refused: the hint toast shows, the screen stays open and task 0 has nothing
		// stored.
		assertEquals(context.getString(R.string.phone_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertEquals(0, stored(0).size());

		// Once the number has five digits the save goes through; the stored count of 4 is music,
		// call, SMS and navigation.
		type(screen, CALL, R.id.phone, "12345");
		View sms = child(screen, SMS);
		((EditText) sms.findViewById(R.id.phone)).setText("10086");
		((EditText) sms.findViewById(R.id.sms)).setText("On my way");
		type(screen, NAVIGATION, R.id.navigation, "Beijing");
		save(screen);
		awaitReply(screen);
		assertTrue(screen.isFinishing());

		SparseArray<TagData> saved = stored(0);
		assertEquals(4, saved.size());
		assertEquals("12345", saved.get(4).getPage(0));
		assertEquals("On my way", saved.get(5).getPage(1));
		// The place name is stored in page 2 as "lat,lng", taken from the lookup result.
		assertEquals("39.9042,116.4074", saved.get(7).getPage(2));

		MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
		ListView tasks = (ListView) page.findViewById(R.id.task_list);
		String summary = ((TextView) tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.actions)).getText().toString();
		// MainPage's first task row lists each saved action on its own line.
		assertEquals("Music Next\nCall 12345\nSMS 10086\nNavigation Beijing", summary);
	}

	@Test
	public void unknownPlaceWarnsAndSavesNothing() throws Exception {
		SelectAction screen = open(2);
		// A place name that the lookup cannot resolve.
		type(screen, NAVIGATION, R.id.navigation, "Atlantis");
		save(screen);
		awaitReply(screen);
		assertEquals(context.getString(R.string.warning_baidu_no_geo), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// The navigation group stays expanded after the warning.
		assertTrue(((ExpandableListView) screen.findViewById(R.id.actons)).isGroupExpanded(NAVIGATION));
		assertEquals(0, stored(2).size());
	}

	@Test
	public void smsNeedsTextAndAtMostThreeAppsAreSaved() {
		SelectAction screen = open(3);
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.actons);
		View sms = child(screen, SMS);
		((EditText) sms.findViewById(R.id.phone)).setText("10086");
		((CheckBox) screen.adapter.getGroupView(SMS, true, null, list).findViewById(R.id.selected)).setChecked(true);
		// Four app picks are made: the fourth is refused with a warning, which leaves three.
		for (int i = 0; i < 4; i++) {
			screen.onChildClick(list, null, APPS, i, i);
		}
		assertEquals(context.getString(R.string.warning_apps), ShadowToast.getTextOfLatestToast());
		assertEquals(3, screen.selectedApps.size());
		save(screen);
		// SMS is ticked with a number but no text, so the save is refused.
		assertEquals(context.getString(R.string.sms_hint), ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored(3).size());

		((EditText) sms.findViewById(R.id.sms)).setText("Hi");
		save(screen);
		TagData apps = stored(3).get(17);
		assertEquals(3, apps.getPageCount());
		// The three apps become the three pages of the kind-17 action.
		assertFalse(apps.getPage(2).isEmpty());
	}

	/**
	 * A content provider that answers every query with one Tasker task, "Silent" in project
	 * "Home"; its other operations do nothing.
	 */
	public static class TaskerTasks extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor tasks = new MatrixCursor(new String[] { "name", "project_name" });
			tasks.addRow(new Object[] { "Silent", "Home" });
			return tasks;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void taskerPickerWarnsUntilTaskerHasTasks() {
		SelectAction screen = open(4);
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.actons);
		((CheckBox) screen.adapter.getGroupView(TASKER, true, null, list).findViewById(R.id.selected)).setChecked(true);
		// Tasker is ticked with no task chosen, so the save is refused with the Tasker hint.
		save(screen);
		assertEquals(context.getString(R.string.hint_tasker), ShadowToast.getTextOfLatestToast());

		View pick = child(screen, TASKER).findViewById(R.id.to_search);
		// The picker is tried in three states: Tasker not installed, installed with no tasks, then
		// with this provider registered under Tasker's authority.
		pick.performClick();
		assertEquals(context.getString(R.string.warning_tasker_not_installed), ShadowToast.getTextOfLatestToast());
		PackageInfo tasker = new PackageInfo();
		tasker.packageName = "net.dinglisch.android.taskerm";
		packages.installPackage(tasker);
		pick.performClick();
		assertEquals(context.getString(R.string.warning_tasker_no_taks), ShadowToast.getTextOfLatestToast());

		Robolectric.setupContentProvider(TaskerTasks.class, "net.dinglisch.android.tasker");
		pick.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView choices = (ListView) dialog.findViewById(R.id.list);
		// Picking row 0 closes the dialog and makes "Silent" the task saved under kind 16.
		choices.performItemClick(null, 0, 0);
		assertFalse(dialog.isShowing());
		save(screen);
		assertEquals("Silent", stored(4).get(16).getPage(0));
	}
}
