// Stand-in for the Baidu location SDK (com.baidu.location), not rebuilt: the positioning options
// the callers set. The stand-in client keeps them but always hands on Android's last known fix.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode locationMode;
	String coorType;
	boolean needAddress;
	boolean needDeviceDirect;
	int scanSpan;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setCoorType(String type) {
		coorType = type;
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}

	public void setNeedDeviceDirect(boolean need) {
		needDeviceDirect = need;
	}

	public void setScanSpan(int span) {
		scanSpan = span;
	}
}
