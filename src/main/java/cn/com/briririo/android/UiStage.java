package cn.com.briririo.android;

/**
 * The stages of choosing a spare pattern in SetSparePassword: the header, the two buttons and
 * whether the pattern can be drawn.
 */
enum UiStage {

	Introduction(R.string.lockpattern_recording_intro_header, FooterButtonState.Cancel,
			RightButtonAction.ContinueDisabled, true),
	// The header is a format string, filled with the least number of cells (4).
	ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, FooterButtonState.Retry,
			RightButtonAction.ContinueDisabled, true),
	FirstChoiceValid(R.string.lockpattern_pattern_entered_header, FooterButtonState.Retry,
			RightButtonAction.Continue, false),
	NeedToConfirm(R.string.lockpattern_need_to_confirm, FooterButtonState.Cancel,
			RightButtonAction.ConfirmDisabled, true),
	ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, FooterButtonState.Cancel,
			RightButtonAction.ConfirmDisabled, true),
	ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, FooterButtonState.Cancel,
			RightButtonAction.Confirm, false);

	final int headerTextId;
	final FooterButtonState leftButtonState;
	final RightButtonAction rightButtonState;
	final boolean patternEnabled;

	UiStage(int headerTextId, FooterButtonState leftButtonState,
			RightButtonAction rightButtonState, boolean patternEnabled) {
		this.headerTextId = headerTextId;
		this.leftButtonState = leftButtonState;
		this.rightButtonState = rightButtonState;
		this.patternEnabled = patternEnabled;
	}
}
