/*
 * Steps SetSparePassword through its pattern-setting stages from pattern view callbacks. A first
 * drawing of at least four cells becomes chosenPattern, and a later drawing must equal it to reach
 * ChoiceConfirmed. Starting or resetting a drawing cancels the pending clear runnable.
 */
package cn.com.briririo.android;

import java.util.ArrayList;
import java.util.List;

import com.briririo.models.PatternCallback;
import com.briririo.models.Cell;

class PatternViewListener implements PatternCallback {

	final SetSparePassword activity;
	
	PatternViewListener(SetSparePassword activity) {
		this.activity = activity;
	}
	
	private void showPatternInProgress() {
		this.activity.headerText.setText(R.string.lockpattern_recording_inprogress);
		this.activity.rightButton.setEnabled(false);
		this.activity.leftButton.setEnabled(false);
	}

	@Override
	public void onPatternStart() {
		this.activity.lockPatternView.removeCallbacks(this.activity.clearPatternRunnable);
		this.showPatternInProgress();
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		if (null != pattern) {
			// List.equals compares the new drawing with chosenPattern, so the same cells must come
			// in the same order.
			if (this.activity.stage == UiStage.NeedToConfirm || this.activity.stage == UiStage.ConfirmWrong) {
				if (null == this.activity.chosenPattern) {
					throw new IllegalStateException("null chosen pattern in stage 'need to confirm");
				} else if (this.activity.chosenPattern.equals(pattern)) {
					this.activity.updateStage(UiStage.ChoiceConfirmed);
				} else {
					this.activity.updateStage(UiStage.ConfirmWrong);
				}
			} else if (this.activity.stage == UiStage.Introduction || this.activity.stage == UiStage.ChoiceTooShort) {
				// Three or fewer cells give ChoiceTooShort. Longer patterns are copied into a new
				// list, so chosenPattern does not share the callback's list.
				if (pattern.size() < 4) {
					this.activity.updateStage(UiStage.ChoiceTooShort);
				} else {
					this.activity.chosenPattern = new ArrayList<Cell>(pattern);
					this.activity.updateStage(UiStage.FirstChoiceValid);
				}
			} else {
				// FirstChoiceValid, ChoiceConfirmed and any other stage not tested above make a
				// drawing a state error.
				throw new IllegalStateException("Unexpected stage " + this.activity.stage + " when " + "entering the pattern.");
			}
		}
	}

	@Override
	public void onPatternReset() {
		this.activity.lockPatternView.removeCallbacks(this.activity.clearPatternRunnable);
	}

	@Override
	public void onPatternCompleted(List<Cell> pattern) {
	}
}
