/*
 * When run, calls update() on the updater held by the host of the given RefreshHandler.
 */
package cn.com.briririo.android;

class StatusRefreshRunnable implements Runnable {

	final RefreshHandler owner;

	StatusRefreshRunnable(RefreshHandler handler) {
		super();
		owner = handler;
	}

	@Override
	public void run() {
		owner.host.updater.update();
	}
}
