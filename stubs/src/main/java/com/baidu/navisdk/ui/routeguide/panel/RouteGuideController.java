// Stand-in for the Baidu navigation SDK's guidance panel timer (com.baidu.navisdk), not rebuilt:
// an update shows the route-guide controls and hides them again after the delay (through the
// app's route-guide screen c); cancelling keeps them shown.
package com.baidu.navisdk.ui.routeguide.panel;

import com.baidu.navisdk.ui.routeguide.a.c;

public class RouteGuideController {

	private static final RouteGuideController instance = new RouteGuideController();

	/** Delay of the last scheduled update, 0 once cancelled. */
	public int scheduledDelay;

	public static RouteGuideController getInstance() {
		return instance;
	}

	public void scheduleUpdate(int delayMs) {
		scheduledDelay = delayMs;
		c.a().a(delayMs);
	}

	public void cancelScheduledUpdate() {
		scheduledDelay = 0;
		c.a().k();
	}
}
