/*
 * Keeps the id 16 action's first page equal to the trimmed task name typed in its field, and
 * enables the action whenever that name is non-empty.
 */
package cn.com.briririo.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.briririo.models.TagData;

class TaskerTextWatcher implements TextWatcher {

	final SelectActionAdapter adapter;

	private final TagData action;
	private final EditText editText;

	TaskerTextWatcher(SelectActionAdapter adapter, EditText editText, TagData action) {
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
		// The whole field is read rather than s, so each change stores the full value, and typing
		// over a name picked from the dialog replaces page 0.
		Editable editable = this.editText.getText();
		String value = editable.toString().trim();
		this.action.setPage(0, value);
		this.action.setEnabled(value.length() > 0);
	}
}
