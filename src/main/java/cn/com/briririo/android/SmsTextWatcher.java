/*
 * Keeps an SMS action's number and message pages in step with both edit fields, and enables the
 * action only when both values are usable.
 */
package cn.com.briririo.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.briririo.models.TagData;

class SmsTextWatcher implements TextWatcher {

	final SelectActionAdapter adapter;
	
	private final TagData action;
	private final EditText phoneText;
	private final EditText smsText;
	
	SmsTextWatcher(SelectActionAdapter adapter, EditText phoneText, EditText smsText, TagData action) {
		this.adapter = adapter;
		
		this.phoneText = phoneText;
		this.smsText = smsText;
		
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
		String phone = this.phoneText.getText().toString().trim();
		// Unlike the number, the message is not trimmed. The action needs a trimmed number of
		// three or more characters and a non-empty message, so "12" with "hi" stays disabled.
		String sms = this.smsText.getText().toString();
		this.action.setEnabled(phone.length() >= 3 && sms.length() > 0);
		
		this.action.setPage(0, phone);
		this.action.setPage(1, sms);
	}
}
