// Stand-in for the Baidu navigation SDK's navigator listener (com.baidu.navisdk), not rebuilt.
package com.baidu.navisdk.ui.routeguide;

import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;

public interface IBNavigatorListener {
	void notifyGPSStatusData(int status);

	void notifyLoacteData(LocData data);

	void notifyNmeaData(String nmea);

	void notifySensorData(SensorData data);

	void notifyStartNav();

	void notifyViewModeChanged(int mode);

	/** type 1: navigation has ended. */
	void onPageJump(int type, Object obj);

	void onYawingRequestStart();

	void onYawingRequestSuccess();
}
