/*
 * Reacts to an action group's checkbox by copying its state into the TagData, giving choice-type
 * actions a default first page, handling the app-list action, then redrawing the SelectAction
 * list.
 */
package cn.com.briririo.android;

import android.widget.CompoundButton;

import com.briririo.models.TagData;

class ActionCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final SelectActionAdapter adapter;
	
	private final TagData action;
	
	ActionCheckedListener(SelectActionAdapter adapter, TagData action) {
		this.adapter = adapter;
		this.action = action;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.action.setEnabled(isChecked);
		
		int pageType = this.action.getActionId();
		// Ids 4, 5, 7, 12, 16 and 17 take page 0 from typed or picked input, so only the other ids
		// get "0" here. That value is the first choice row, and SelectActionAdapter parses page 0
		// as an integer for those ids.
		if (isChecked && 4 != pageType && 5 != pageType && 12 != pageType && 7 != pageType && 16 != pageType && 17 != pageType && "".equals(this.action.getPage(0))) {
			this.action.setPage(0, String.valueOf(0));
			if (3 == pageType)
				this.adapter.action.warnIfNoFlashlight();
		}
		
		if (17 == pageType) {
			// Checking the app action with no app selected only shows a warning; any other change,
			// including unchecking, empties the selection.
			if (0 == this.adapter.action.selectedApps.size() && isChecked)
				this.adapter.action.showToast(R.string.warning_no_apps);
			else
				this.adapter.action.selectedApps.clear();
		}
		
		this.adapter.action.adapter.notifyDataSetChanged();
	}
}
