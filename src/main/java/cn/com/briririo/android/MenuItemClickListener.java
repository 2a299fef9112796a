/*
 * Handles a drawer menu click by switching on the item's offsetX code. Most codes build an Intent,
 * which is started at the end as the drawers close. Code 3, code 8 with a spare password, and
 * codes 5 and 8 with no unlock tag act in place and leave intent null, so nothing is started.
 * Preferences are committed before services are started.
 */
package cn.com.briririo.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.briririo.models.SizeConfig;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final MainPage page;

	MenuItemClickListener(MainPage mainPage) {
		super();
		page = mainPage;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

		SizeConfig size = page.menuItems.get(index);
		Intent intent = null;

		switch (size.getOffsetX()) {

		case 1:
			intent = new Intent(page, Activate4Unlock.class);
			break;

		case 2:
			intent = new Intent(page, TagHostList.class);
			break;

		case 3:
			// Edit mode toggles without leaving the page, so the drawer stays open.
			page.editMode = !page.editMode;
			page.refreshTasks();
			break;

		case 4:
			intent = new Intent(page, SetSparePassword.class);
			break;

		case 5:
		case 8:
			// no unlock tag yet: offer to activate one
			if (page.prefs.getString("unlock_ids", "").equals("")) {
				// With intent left null, the drawers stay open until the dialog's button opens
				// Activate4Unlock.
				new AlertDialog.Builder(page).setMessage(R.string.warning_not_set_unlock)
						.setPositiveButton(R.string.activate4unlock, new ActivateDialogClickListener(this)).create()
						.show();
				break;
			}

			if (size.getOffsetX() == 8) {
				// Without a spare password the lock screen is not switched on here. Instead
				// SetSparePassword opens with toLockScreen set.
				boolean hasSparePassword = page.prefs.getBoolean("sparePassword", false);
				if (!hasSparePassword) {
					intent = new Intent(page, SetSparePassword.class);
					intent.putExtra("toLockScreen", true);
				} else {
					// isVisible is the checkbox state that MenuAdapter draws. Flipping it, saving
					// it as lockScreen and notifying the adapter keep the row and the preference
					// equal, and then LockService is started with the new value committed.
					size.setVisible(!size.isVisible());
					SharedPreferences.Editor editor = page.prefs.edit();
					editor.putBoolean("lockScreen", size.isVisible());
					editor.commit();
					page.startService(new Intent(page, LockService.class));
					page.menuAdapter.notifyDataSetChanged();
					break;
				}
			} else {
				intent = new Intent(page, LockApp.class);
				break;
			}
			break;

		case 10:
			intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:feedback@support.example"));
			intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
			break;

		case 11:
			intent = new Intent(page, About.class);
			break;

		case 7:
			// Logging out clears the lock screen flag, stored email, spare password flag and
			// unlock tags. It then starts both services after the commit, opens ToLogin and
			// finishes this page.
			SharedPreferences.Editor prefEditor = page.prefs.edit();

			prefEditor.putBoolean("lockScreen", false);
			prefEditor.putString("email", null);
			prefEditor.putBoolean("sparePassword", false);
			prefEditor.putString("unlock_ids", "");
			prefEditor.commit();

			intent = new Intent(page, ToLogin.class);

			page.startService(new Intent(page, LockService.class));
			page.startService(new Intent(page, AppLockService.class));

			page.finish();
			break;

		case 6:
			// Shares the store link as plain text through any app that accepts it.
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, page.getString(R.string.url_google_play));
			break;

		case 9:
			intent = new Intent(page, SetWallpaper.class);
			break;
		}

		if (intent != null) {
			page.startActivity(intent);
			page.drawerLayout.closeDrawers();
		}
	}
}
