// Stand-in for the Baidu navigation SDK's key check (com.baidu.lbsapi.auth), not rebuilt: the
// listener told whether the key was accepted.
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {

	/** status 0: the key was accepted. */
	void onAuthResult(int status, String msg);
}
