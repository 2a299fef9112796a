// Stand-in for the Baidu navigation SDK's engine manager (com.baidu.navisdk), not rebuilt: only
// the listener of the engine start-up, which BaiduNaviManager.initEngine calls.
package com.baidu.navisdk;

public class BNaviEngineManager {

	public interface NaviEngineInitListener {
		void engineInitFail();

		void engineInitStart();

		void engineInitSuccess();
	}
}
