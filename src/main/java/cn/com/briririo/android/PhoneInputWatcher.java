/*
 * On every text change, copies a call action's trimmed phone field into its first page and enables
 * the action once the number has three or more characters.
 */
package cn.com.briririo.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.briririo.models.TagData;

class PhoneInputWatcher implements TextWatcher {

	final SelectActionAdapter adapter;
	
	private final TagData action;
	private final EditText editText;
	
	PhoneInputWatcher(SelectActionAdapter adapter, EditText editText, TagData action) {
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
		String phone = null;
		
		Editable editable = this.editText.getText();
		phone = editable.toString().trim();
		this.action.setPage(0, phone);
		// For example, "12" keeps the action disabled, while " 123 " stores "123" and enables it.
		this.action.setEnabled(phone.length() >= 3);
	}
}
