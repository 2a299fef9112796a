package cn.com.briririo.android;

/**
 * The left footer button of SetSparePassword: its text and whether it can be pressed.
 */
enum FooterButtonState {

	Cancel(R.string.lockpattern_cancel_button_text, true),
	Retry(R.string.lockpattern_retry_button_text, true),
	// Hidden; no text.
	Gone(-1, false);

	final int text;
	final boolean enabled;

	FooterButtonState(int text, boolean enabled) {
		this.text = text;
		this.enabled = enabled;
	}
}
