// Stand-in for the Baidu location SDK's positioning client (com.baidu.location), not rebuilt: it
// hands on to Android's LocationManager. start() and requestLocation() each ask for one fix (asked
// together they give one); the registered listeners get the newest last known fix of any
// provider, on the looper of the thread that made the client.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

public class LocationClient {

	private final Context context;
	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler;
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				deliverFix();
			}
		};
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
		handler.removeMessages(1);
	}

	/** Does nothing before start(). */
	public void requestLocation() {
		if (started) {
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
		}
	}

	private void deliverFix() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : manager.getAllProviders()) {
			Location fix = manager.getLastKnownLocation(provider);
			if (fix != null && (newest == null || fix.getTime() > newest.getTime()))
				newest = fix;
		}
		BDLocation location = newest == null ? null : new BDLocation(newest.getLatitude(), newest.getLongitude());
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
			listener.onReceiveLocation(location);
	}
}
