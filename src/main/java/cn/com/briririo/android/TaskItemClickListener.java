package cn.com.briririo.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briririo.models.ActionSummary;

class TaskItemClickListener implements AdapterView.OnItemClickListener {

	final MainPage page;

	TaskItemClickListener(MainPage mainPage) {
		this.page = mainPage;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

		page.drawerLayout.closeDrawers();

		// index is the list position in page.taskItems. The task's kind is sent as "task_id".
		ActionSummary task = page.taskItems.get(index);

		Intent intent = new Intent(page, SelectAction.class);
		intent.putExtra("task_id", task.getKind());
		page.startActivity(intent);
	}
}
