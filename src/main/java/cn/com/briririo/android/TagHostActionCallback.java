/*
 * Drives TagHostList's delete action mode. It inflates the delete menu. On delete it joins the
 * names of the selected hosts and passes them to requestSync together with the list's email and
 * lastUpdate. Ending the mode clears actionMode and the selection, then refreshes the adapter so
 * the row checkboxes disappear.
 */
package cn.com.briririo.android;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * 删除托管项处理类
 */
class TagHostActionCallback implements com.actionbarsherlock.view.ActionMode.Callback
{
	final TagHostList host;

	TagHostActionCallback(TagHostList tagHostList)
	{
		host = tagHostList;
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem)
	{
		switch (menuItem.getItemId())
		{
			case R.id.delete:
				int size = host.selectedHosts.size();
				if (size > 0)
				{
					// For selected names a, b and c the string sent is "a|b|c"; an empty selection
					// sends no request, but the mode still ends.
					StringBuilder builder = new StringBuilder(host.selectedHosts.get(0).getName());
					for (int i = 1; i < size; i++)
						builder.append("|").append(host.selectedHosts.get(i).getName());
					host.requestSync(host.email, host.lastUpdate, builder.toString());
				}
				break;
		}
		host.actionMode.finish();
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu)
	{
		actionMode.getMenuInflater().inflate(R.menu.menu_delete, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode actionMode)
	{
		host.actionMode = null;
		host.selectedHosts.clear();
		host.adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu menu)
	{
		return false;
	}
}
