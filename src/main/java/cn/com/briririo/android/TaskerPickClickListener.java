/*
 * Handles a tap on the id 16 action's search icon. It opens a dialog listing the names from
 * Utils.getTaskerTaskNames and hands the chosen name to TaskerItemClickListener. If
 * Utils.isTaskerInstalled is false, or no names come back, it shows a toast and opens no dialog.
 */
package cn.com.briririo.android;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.briririo.models.TagData;
import com.briririo.utils.Utils;

class TaskerPickClickListener implements View.OnClickListener {

	final SelectActionAdapter adapter;

	private final ViewGroup parent;
	private final TagData action;

	TaskerPickClickListener(SelectActionAdapter adapter, ViewGroup parent, TagData action) {
		this.adapter = adapter;

		this.parent = parent;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		if (!Utils.isTaskerInstalled(this.adapter.action)) {
			this.adapter.action.showToast(R.string.warning_tasker_not_installed);
		} else {
			String[] tasks = Utils.getTaskerTaskNames(this.adapter.action);
			if (tasks.length > 0) {
				LayoutInflater li = (LayoutInflater) this.adapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The parent is passed only for layout parameters and the layout is not attached
				// to it, because the dialog takes the layout as its own view.
				View layout = li.inflate(R.layout.normal_list, this.parent, false);
				ListView list = (ListView) layout.findViewById(R.id.list);
				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this.adapter.context, android.R.layout.simple_list_item_1, tasks);

				AlertDialog dialog = new AlertDialog.Builder(this.adapter.context)
						.setTitle(R.string.select_tasker)
						.setView(layout)
						.create();

				// The dialog is created before the item listener is set, so that listener can hold
				// the dialog and dismiss it after a pick.
				list.setAdapter(arrayAdapter);
				list.setOnItemClickListener(new TaskerItemClickListener(this, this.action, tasks, dialog));

				dialog.show();
			} else {
				this.adapter.action.showToast(R.string.warning_tasker_no_taks);
			}
		}
	}
}
