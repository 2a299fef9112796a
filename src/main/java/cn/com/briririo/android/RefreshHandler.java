package cn.com.briririo.android;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs StatusRefreshRunnable and ThemeRefreshRunnable on the main thread; each calls the
 * host's updater.
 */
class RefreshHandler extends Handler {

	/**
	 * A refresh to run on the main thread.
	 */
	interface Updater {
		void update();
	}

	/**
	 * Holds the updater that the refresh runnables call.
	 */
	static class Host {
		final Updater updater;

		Host(Updater updater) {
			this.updater = updater;
		}
	}

	final Host host;

	RefreshHandler(Host host) {
		super(Looper.getMainLooper());
		this.host = host;
	}
}
