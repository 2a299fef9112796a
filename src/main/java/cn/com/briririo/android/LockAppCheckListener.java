/*
 * Checkbox click handler bound to a single list position; it toggles that app's lock through
 * LockApp.toggleLock, passing the adapter's package manager and true.
 */
package cn.com.briririo.android;

import android.view.View;

//应用列表多选处理类
class LockAppCheckListener implements View.OnClickListener
{
	final LockAppAdapter adapter;
	private final int position;

	LockAppCheckListener(LockAppAdapter lockAppAdapter, int position)
	{
		adapter = lockAppAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		adapter.app.toggleLock(position, adapter.packageManager, true);
	}
}
