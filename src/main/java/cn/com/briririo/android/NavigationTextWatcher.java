/*
 * Keeps a navigation action's second page equal to the trimmed text of its edit box and enables
 * the action only while that text is non-empty.
 */
package cn.com.briririo.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.briririo.models.TagData;

class NavigationTextWatcher implements TextWatcher {

	final SelectActionAdapter adapter;
	
	private final EditText editText;
	private final TagData action;
	
	NavigationTextWatcher(SelectActionAdapter adapter, EditText editText, TagData action) {
		this.adapter = adapter;
		
		this.editText = editText;
		this.action = action;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The whole field is read rather than the changed range, so each keystroke stores the full
		// value; "  " stores "" and disables the action.
		Editable editable = this.editText.getText();
		String value = editable.toString().trim();
		this.action.setPage(1, value);
		this.action.setEnabled(value.length() > 0);
	}
}
