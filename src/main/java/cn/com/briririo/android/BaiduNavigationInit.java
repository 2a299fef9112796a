package cn.com.briririo.android;

import android.os.Bundle;
import android.os.Message;
import android.widget.ProgressBar;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import org.json.JSONException;
import org.json.JSONObject;

//百度导航初始化界面：读取起点终点，初始化引擎后启动导航
public class BaiduNavigationInit extends BaseActivity
{
	BaiduNavigationInitHandler handler;
	private RoutePlanNode startNode;
	private RoutePlanNode endNode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(this));
		handler = new BaiduNavigationInitHandler(this);
		// The "start" and "end" extras are JSON objects with "lat", "lng" and "name". A missing or
		// unreadable one warns and closes before the engine is started.
		try
		{
			startNode = toNode(getIntent().getStringExtra("start"));
			endNode = toNode(getIntent().getStringExtra("end"));
		} catch (Exception e)
		{
			showToast(R.string.warning_baidu_init);
			finish();
			return;
		}
		BaiduNaviManager.getInstance().initEngine(this, getExternalFilesDir(null),
				new BaiduNavigationEngineInitListener(this), getString(R.string.baidu_server_key),
				new BaiduNavigationAuthListener(this));
	}

	private static RoutePlanNode toNode(String json) throws JSONException
	{
		JSONObject point = new JSONObject(json);
		return new RoutePlanNode(new GeoPoint((int) Math.round(point.getDouble("lng") * 100000),
				(int) Math.round(point.getDouble("lat") * 100000)), 1, point.getString("name"), null);
	}

	/**
	 * Message 1 (engine ready) launches GPS navigation; a route that cannot be planned warns and
	 * closes.
	 */
	void handleMessage(Message message)
	{
		if (message.what == 1 && !BaiduNaviManager.getInstance().launchNavigator(startNode, endNode,
				true, new BaiduNavigationStartListener(this)))
		{
			showToast(R.string.warning_baidu_init);
			finish();
		}
	}
}
