/*
 * Row click handler for the app list; it toggles the lock state of the tapped position through
 * LockApp.toggleLock, passing true as the last argument.
 */
package cn.com.briririo.android;

import android.view.View;
import android.widget.AdapterView;

//应用列表单击处理类
class LockAppItemClickListener implements AdapterView.OnItemClickListener
{
	final LockApp app;

	LockAppItemClickListener(LockApp lockApp)
	{
		app = lockApp;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		app.toggleLock(position, app.getPackageManager(), true);
	}
}
