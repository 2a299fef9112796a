/*
 * Stores the navigation spinner's chosen position as a decimal string in the action's first page,
 * and falls back to "0" when nothing is selected.
 */
package cn.com.briririo.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briririo.models.TagData;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

	final SelectActionAdapter adapter;
	
	private final TagData action;
	
	SpinnerSelectionListener(SelectActionAdapter adapter, TagData action) {
		this.adapter = adapter;
		
		this.action = action;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		this.action.setPage(0, String.valueOf(position));
		((TextView) view).setTextColor(this.adapter.action.getResources().getColor(R.color.white));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		this.action.setPage(0, String.valueOf(0));
	}
}
