package cn.com.briririo.android;

import com.briririo.models.Cell;
import com.briririo.models.PatternCallback;
import com.briririo.models.ValidationState;

import java.util.List;

/**
 * Checks the pattern drawn on the lock screen against the saved spare pattern. The right one
 * unlocks; a wrong one is shown in red and cleared after a second. As a Runnable it clears the
 * pattern.
 */
class PatternListener implements PatternCallback, Runnable {

	final LockService service;

	PatternListener(LockService service) {
		this.service = service;
	}

	@Override
	public void onPatternStart() {
		service.lockPatternView.removeCallbacks(this);
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		if (BririRioCN.getInstance().getAppConfig().checkSparePattern(pattern)) {
			service.unlockScreen();
		} else {
			service.lockPatternView.setDisplayMode(ValidationState.Wrong);
			service.lockPatternView.postDelayed(this, 1000L);
		}
	}

	@Override
	public void onPatternReset() {
		service.lockPatternView.removeCallbacks(this);
	}

	@Override
	public void onPatternCompleted(List<Cell> pattern) {
	}

	@Override
	public void run() {
		service.lockPatternView.clearPattern();
	}
}
