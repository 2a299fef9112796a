/*
 * Opens Activate4Unlock from the page that owns the parent MenuItemClickListener, then closes that
 * page's drawers.
 */
package cn.com.briririo.android;

import android.content.DialogInterface;
import android.content.Intent;

class ActivateDialogClickListener implements android.content.DialogInterface.OnClickListener {

	final MenuItemClickListener parent;

	ActivateDialogClickListener(MenuItemClickListener menuItemClickListener) {
		super();
		parent = menuItemClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Intent intent = new Intent(parent.page, Activate4Unlock.class);
		parent.page.startActivity(intent);
		parent.page.drawerLayout.closeDrawers();
	}
}
