package cn.com.briririo.android;

class PatternClearRunnable implements Runnable {

	final SetSparePassword activity;
	
	PatternClearRunnable(SetSparePassword activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Runs from lockPatternView's queue. onPatternStart and onPatternReset remove it so that a new
		// drawing is not wiped.
		this.activity.lockPatternView.clearPattern();
	}
}
