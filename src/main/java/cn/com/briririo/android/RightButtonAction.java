package cn.com.briririo.android;

/**
 * The right footer button of SetSparePassword: Continue goes on to the confirmation, Confirm
 * saves the pattern.
 */
enum RightButtonAction {

	Continue(R.string.lockpattern_continue_button_text, true),
	ContinueDisabled(R.string.lockpattern_continue_button_text, false),
	Confirm(R.string.lockpattern_confirm_button_text, true),
	ConfirmDisabled(R.string.lockpattern_confirm_button_text, false);

	final int text;
	final boolean enabled;

	RightButtonAction(int text, boolean enabled) {
		this.text = text;
		this.enabled = enabled;
	}
}
