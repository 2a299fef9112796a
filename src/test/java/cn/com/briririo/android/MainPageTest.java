/*
 * Covers MainPage, its drawer list, options menu and About, after logIn stores an email and builds
 * the page. summary() reads a task row's actions text through the adapter. clickMenu() finds a
 * drawer entry by the id kept in getOffsetX and returns the intent it started, or null. Tests
 * check the six task rows and their refresh after a database change on resume. They also check
 * where each drawer id leads, depending on the unlock_ids and sparePassword preferences.
 */
package cn.com.briririo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The home screen, its drawer, options menu and About. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	private SharedPreferences prefs;
	private ActivityController<MainPage> controller;
	private MainPage page;

	@Before
	public void logIn() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("BririRio", Context.MODE_PRIVATE);
		prefs.edit().putString("email", "home@example.com").commit();
		controller = Robolectric.buildActivity(MainPage.class).setup();
		page = controller.get();
	}

	private String summary(int row) {
		ListView list = (ListView) page.findViewById(R.id.task_list);
		// A null convertView makes the adapter build a new row, so the text reflects its current
		// data.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(R.id.actions)).getText().toString();
	}

	@Test
	public void listsSixTapsAndRefreshesSummariesOnResume() {
		ListView list = (ListView) page.findViewById(R.id.task_list);
		assertEquals(6, list.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			assertEquals("Unassigned", summary(i));
		}
		View pair = list.getAdapter().getView(2, null, list);
		// Row 2 is laid out unlike the others: imageView3 is shown and textView2 is gone.
		assertEquals(View.VISIBLE, pair.findViewById(R.id.imageView3).getVisibility());
		assertEquals(View.GONE, pair.findViewById(R.id.textView2).getVisibility());

		TagData music = new TagData(1, 1, true);
		music.setPage(0, "1");
		ArrayList<TagData> actions = new ArrayList<TagData>();
		actions.add(music);
		WristbandDbHelper db = new WristbandDbHelper(page);
		// Stores one action for task 4 in the actions table, which the list shows as "Music Next".
		db.replaceActions("actions", 4, actions);
		db.close();
		// Only after pause and resume does the page read the database again; row 0 is unchanged.
		controller.pause().resume();
		assertEquals("Music Next", summary(4));
		assertEquals("Unassigned", summary(0));

		list.performItemClick(null, 4, 4);
		Intent edit = shadowOf(page).getNextStartedActivity();
		assertEquals(SelectAction.class.getName(), edit.getComponent().getClassName());
		assertEquals(4, edit.getIntExtra("task_id", -1));
	}

	private Intent clickMenu(int menuId) {
		ListView menu = (ListView) page.findViewById(R.id.menu_list);
		for (int i = 0; i < page.menuItems.size(); i++) {
			// Drawer entries are found by the id in getOffsetX, not by position, and that id is
			// passed as the clicked row's id.
			if (page.menuItems.get(i).getOffsetX() == menuId) {
				menu.performItemClick(null, i, menuId);
				return shadowOf(page).getNextStartedActivity();
			}
		}
		// Throws so that an id with no entry is not mistaken for an entry that starts nothing.
		throw new AssertionError("no menu item " + menuId);
	}

	private void assertOpens(Class<?> activity, Intent intent) {
		assertEquals(activity.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void drawerItemsOpenWhatTheyName() {
		// Nine entries, and the nine ids 1, 2, 3, 4, 5, 6, 8, 9 and 10 are each clicked below.
		assertEquals(9, page.menuItems.size());
		assertOpens(Activate4Unlock.class, clickMenu(1));
		assertOpens(TagHostList.class, clickMenu(2));
		assertOpens(SetSparePassword.class, clickMenu(4));
		assertOpens(SetWallpaper.class, clickMenu(9));
		Intent share = clickMenu(6);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(page.getString(R.string.url_google_play), share.getStringExtra(Intent.EXTRA_TEXT));
		Intent mail = clickMenu(10);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());

		// Id 3 starts no activity and turns on edit mode.
		assertNull(clickMenu(3));
		assertTrue(page.editMode);

		// lock apps and the lock screen need an unlock tag first
		for (int id : new int[] { 5, 8 }) {
			assertNull(clickMenu(id));
			// Without unlock_ids, ids 5 and 8 show a dialog whose positive button opens
			// Activate4Unlock once the looper has run.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertOpens(Activate4Unlock.class, shadowOf(page).getNextStartedActivity());
		}
		prefs.edit().putString("unlock_ids", "04a1b2").commit();
		// With an unlock id stored, id 5 opens LockApp directly.
		assertOpens(LockApp.class, clickMenu(5));
		// no spare pattern yet: it is set first, then the lock screen
		Intent spare = clickMenu(8);
		assertOpens(SetSparePassword.class, spare);
		// The extra marks that the lock screen should follow once the spare pattern is set.
		assertTrue(spare.getBooleanExtra("toLockScreen", false));
		prefs.edit().putBoolean("sparePassword", true).commit();
		// With the spare pattern set, id 8 starts no activity: it turns the lockScreen preference
		// on and starts LockService.
		assertNull(clickMenu(8));
		assertTrue(prefs.getBoolean("lockScreen", false));
		assertEquals(LockService.class.getName(), shadowOf(page).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void optionsMenuOpensAboutAndLogsOut() {
		shadowOf(page).clickMenuItem(R.id.about);
		Intent about = shadowOf(page).getNextStartedActivity();
		assertOpens(About.class, about);
		About screen = Robolectric.buildActivity(About.class, about).setup().get();
		assertEquals("BririRio", ((TextView) screen.findViewById(R.id.name)).getText().toString());
		assertEquals("Version 1.0", ((TextView) screen.findViewById(R.id.text)).getText().toString());

		shadowOf(page).clickMenuItem(R.id.logout);
		assertOpens(ToLogin.class, shadowOf(page).getNextStartedActivity());
		// Logging out removes the stored email, opens ToLogin and finishes the page.
		assertNull(prefs.getString("email", null));
		assertTrue(page.isFinishing());
	}
}
