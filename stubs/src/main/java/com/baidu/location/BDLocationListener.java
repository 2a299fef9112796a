// Stand-in for the Baidu location SDK (com.baidu.location), not rebuilt: the listener that
// receives a fix.
package com.baidu.location;

public interface BDLocationListener {

	/** Called with the fix, or with null when no provider has one. */
	void onReceiveLocation(BDLocation location);
}
