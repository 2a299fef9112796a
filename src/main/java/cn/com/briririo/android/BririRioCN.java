package cn.com.briririo.android;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.briririo.utils.GestureLockState;

/**
 * The application: holds the Volley request queue and the spare-pattern store.
 */
public class BririRioCN extends Application {

	private static BririRioCN instance;

	private RequestQueue requestQueue;
	private GestureLockState appConfig;

	public static BririRioCN getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	/**
	 * Queues the request under the tag, so that {@link #cancelRequests(Object)} can cancel it.
	 */
	public <T> void addToRequestQueue(Request<T> request, Object tag) {
		request.setTag(tag == null ? "BririRioCN" : tag);
		getRequestQueue().add(request);
	}

	public void cancelRequests(Object tag) {
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}

	public GestureLockState getAppConfig() {
		if (appConfig == null) {
			appConfig = new GestureLockState(this);
		}
		return appConfig;
	}
}
