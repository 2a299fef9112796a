// Stand-in for the Baidu navigation SDK's guidance engine (com.baidu.navisdk), not rebuilt: it
// records the guidance state it is told.
package com.baidu.navisdk.comapi.routeguide;

public class BNRouteGuider {

	private static final BNRouteGuider instance = new BNRouteGuider();

	public boolean started;
	public boolean paused;
	/** Speed of the simulated drive; 0 until set. */
	public int guidanceSpeed;

	public static BNRouteGuider getInstance() {
		return instance;
	}

	/** A new guidance starts unpaused at the normal speed. */
	public void startRouteGuide() {
		started = true;
		paused = false;
		guidanceSpeed = 0;
	}

	public void pauseRouteGuide() {
		paused = true;
	}

	public void resumeRouteGuide() {
		paused = false;
	}

	public void setGuidanceSpeed(int speed) {
		guidanceSpeed = speed;
	}
}
