// Stand-in for the Baidu navigation SDK's view state machine (com.baidu.navisdk), not rebuilt: the
// current view state ("Car3D", "North2D", "BrowseMap"), set by the stand-in navigator.
package com.baidu.navisdk.ui.routeguide.fsm;

public class RouteGuideFSM {

	private static final RouteGuideFSM instance = new RouteGuideFSM();

	public String currentState = "Car3D";

	public static RouteGuideFSM getInstance() {
		return instance;
	}

	public String getCurrentState() {
		return currentState;
	}
}
