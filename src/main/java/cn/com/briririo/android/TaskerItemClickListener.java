/*
 * When a task name in the picker dialog is tapped, stores it as the action's first page and
 * enables the action. It then refreshes the SelectAction list so the row shows the name, and
 * closes the dialog.
 */
package cn.com.briririo.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.briririo.models.TagData;

class TaskerItemClickListener implements AdapterView.OnItemClickListener {
	
	final TaskerPickClickListener owner;
	
	private final TagData action;
	private final String[] choices;
	private final AlertDialog dialog;
	
	TaskerItemClickListener(TaskerPickClickListener owner, TagData action, String[] choices, AlertDialog dialog) {
		this.owner = owner;
		
		this.action = action;
		this.choices = choices;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes choices directly, which holds because the dialog list's adapter is
		// built from the same array.
		this.action.setPage(0, this.choices[position]);
		this.action.setEnabled(true);
		this.owner.adapter.action.adapter.notifyDataSetChanged();
		
		this.dialog.dismiss();
	}
}
