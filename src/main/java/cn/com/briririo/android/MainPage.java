/*
 * Home screen shown only while an email is stored; without one, onCreate starts ToLogin and
 * finishes. onCreate builds the task list (six fixed summaries behind a swing-in animation) and
 * the drawer menu, stores screen size once, and starts LockService and AppLockService. onResume
 * rebuilds the menu from preferences and reloads every task's actions, so changes made in other
 * screens show on return. The options menu toggles the drawer, opens About, or logs out by
 * clearing the stored login and lock settings and restarting both services so they see the cleared
 * state.
 */
package cn.com.briririo.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.briririo.models.ActionConstants;
import com.briririo.models.ActionSummary;
import com.briririo.models.SizeConfig;
import com.briririo.update.UpdateManager;
import com.briririo.utils.Utils;
import com.nhaarman.listviewanimations.BaseAdapterDecorator;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.util.ArrayList;

public class MainPage extends BaseActivity implements ActionConstants {

	ArrayList<SizeConfig> menuItems;
	ArrayList<ActionSummary> taskItems;
	SharedPreferences prefs;
	/**
	 * When false, loadMenuItems leaves out the three lock-screen settings entries (ids 8, 4 and
	 * 9).
	 */
	boolean isLockSupported = true;
	boolean editMode;

	private ActionBar actionBar;
	DrawerLayout drawerLayout;
	private ListView menuList;
	MenuAdapter menuAdapter;
	private ListView taskList;
	private MainTaskAdapter taskAdapter;
	private ActionBarDrawerToggle drawerToggle;
	private DisplayMetrics displayMetrics;

	/**
	 * Adds six summaries with ids 0 to 5, each built from the tap_a and tap_b images with an
	 * optional task_to or task_db label.
	 */
	private void initTasks() {
		taskItems.add(new ActionSummary(this, 0, R.drawable.tap_a));
		taskItems.add(new ActionSummary(this, 1, R.drawable.tap_b));
		taskItems.add(new ActionSummary(this, 2, R.drawable.tap_a,
				R.string.task_to, R.drawable.tap_b));
		taskItems.add(new ActionSummary(this, 3, R.drawable.tap_b,
				R.string.task_to, R.drawable.tap_a));
		taskItems.add(new ActionSummary(this, 4, R.drawable.tap_a,
				R.string.task_db));
		taskItems.add(new ActionSummary(this, 5, R.drawable.tap_b,
				R.string.task_db));
	}

	/**
	 * Clears and refills the drawer list, so running it on every resume does not duplicate
	 * entries; entry 8 gets the lockScreen preference as it stands at that moment.
	 */
	final void loadMenuItems() {
		menuItems.clear();
		menuItems.add(new SizeConfig(1, R.string.menu_activate4unlock, 1,
				R.drawable.activate4unlock));
		menuItems.add(new SizeConfig(2, R.string.to_set_target, 1,
				R.drawable.cloud_service));
		menuItems.add(new SizeConfig(3, R.string.lock, 1, R.drawable.lock_screen));
		if (isLockSupported) {
			menuItems.add(new SizeConfig(8, R.string.enable_lock, 2,
					R.drawable.lock_screen, prefs.getBoolean("lockScreen",
							false), true));
			menuItems.add(new SizeConfig(4, R.string.spare_pwd, 1,
					R.drawable.lock_screen, true, true));
			menuItems.add(new SizeConfig(9, R.string.lock_background, 1,
					R.drawable.lock_screen, true, true));
		}
		menuItems.add(new SizeConfig(5, R.string.lock_app, 1,
				R.drawable.lock_app));
		menuItems.add(new SizeConfig(6, R.string.share, 1, R.drawable.share));
		menuItems.add(new SizeConfig(10, R.string.feedback, 1,
				R.drawable.email));
		menuAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(menuList)) {
			drawerLayout.closeDrawers();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page);
		UpdateManager.update(this);
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.app_name);
		actionBar.setLogo(R.drawable.ic_launcher);
		actionBar.setDisplayHomeAsUpEnabled(true);
		taskItems = new ArrayList<ActionSummary>();
		menuItems = new ArrayList<SizeConfig>();
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerToggle = new MainPageView(this, this, drawerLayout,
				R.drawable.ic_drawer_light, R.string.app_name,
				R.string.app_name);
		drawerLayout.setDrawerListener(drawerToggle);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		prefs = getSharedPreferences("BririRio", Context.MODE_PRIVATE);
		String email = prefs.getString("email", null);
		// Without an email the rest of the setup is skipped: no lists, no services and no screen
		// size are stored.
		if (email == null) {
			startActivity(new Intent(this, ToLogin.class));
			finish();
		} else {
			int width = prefs.getInt("screen_width", 0);
			// Screen size is written only on the first logged-in launch; LockService reads it to
			// sample wallpapers to fit the screen.
			if (width == 0) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("screen_width", displayMetrics.widthPixels);
				editor.putInt("screen_height", displayMetrics.heightPixels);
				editor.commit();
			}
			displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			initTasks();

			taskList = (ListView) findViewById(R.id.task_list);
			taskAdapter = new MainTaskAdapter(this, this);
			BaseAdapterDecorator taskAnimationAdapter = new SwingBottomInAnimationAdapter(taskAdapter);
			// The animation decorator is bound to the list before it becomes the list's adapter,
			// so it knows which view to animate.
			taskAnimationAdapter.setAbsListView(taskList);
			taskList.setAdapter(taskAnimationAdapter);
			taskList.setOnItemClickListener(new TaskItemClickListener(this));

			menuList = (ListView) findViewById(R.id.menu_list);
			menuAdapter = new MenuAdapter(this, this);
			menuList.setAdapter(menuAdapter);
			menuList.setOnItemClickListener(new MenuItemClickListener(this));
			menuList.setOnTouchListener(new SwipeTouchListener(this));
			// Started on every creation; LockService then decides from the stored email and
			// lockScreen flag whether to keep running.
			startService(new Intent(this, LockService.class));
			startService(new Intent(this, AppLockService.class));
			int maxWidth = 320;
			DrawerLayout.LayoutParams menuListParams = (DrawerLayout.LayoutParams) menuList
					.getLayoutParams();
			// The drawer is 320 dp or three quarters of the screen width, whichever is smaller: at
			// density 2 and 1080 px wide, min(640, 810) gives 640 px.
			menuListParams.width = (int) Math.min(maxWidth
					* displayMetrics.density, displayMetrics.widthPixels * 3 / 4);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button toggles the drawer and returns at once, skipping the close-drawer step
		// at the end.
		case android.R.id.home:
			if (drawerLayout.isDrawerOpen(menuList)) {
				drawerLayout.closeDrawers();
			} else {
				drawerLayout.openDrawer(menuList);
			}
			return true;
		case R.id.about:
			Intent intent = new Intent(this, About.class);
			startActivity(intent);
			break;
		case R.id.logout:
			// Login and lock settings are cleared before the services restart, so LockService sees
			// no email and stops itself on its next start command.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("lockScreen", false);
			editor.putString("email", null);
			editor.putBoolean("sparePassword", false);
			editor.putString("unlock_ids", "");
			editor.commit();
			startService(new Intent(this, LockService.class));
			startService(new Intent(this, AppLockService.class));
			startActivity(new Intent(this, ToLogin.class));
			finish();
			break;
		}
		// Any other menu choice also closes an open drawer.
		if (drawerLayout.isDrawerOpen(menuList)) {
			drawerLayout.closeDrawers();
		}
		return true;
	}

	@Override
	protected void onPause() {
		// The drawer is closed before the page is covered, so it is shut when the user comes back.
		if (drawerLayout.isDrawerOpen(menuList)) {
			drawerLayout.closeDrawers();
		}
		super.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A logout done elsewhere leaves no email, so the page closes instead of rebuilding its
		// menu.
		String email = prefs.getString("email", null);
		if (email == null) {
			finish();
		} else {
			loadMenuItems();
		}
		refreshTasks();
	}

	final void refreshTasks() {
		for (ActionSummary item : taskItems) {
			item.loadActions();
		}
		taskAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// statusbar
		int statusBarHeight = prefs.getInt("screen_status_height", 0);
		if (statusBarHeight == 0) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("screen_status_height", Utils
					.getStatusBarHeight(this));
			editor.commit();
		}
	}
}
