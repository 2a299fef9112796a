/*
 * When run, calls update() on the updater held by the host of the given RefreshHandler.
 */
package cn.com.briririo.android;

class ThemeRefreshRunnable implements Runnable {

	final RefreshHandler owner;

	ThemeRefreshRunnable(RefreshHandler handler) {
		super();
		owner = handler;
	}

	@Override
	public void run() {
		owner.host.updater.update();
	}
}
