package com.briririo.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.KeyEvent;

import cn.com.briririo.android.CatchPhoto;
import cn.com.briririo.android.LightService;
import cn.com.briririo.android.RecordService;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.briririo.models.ActionConstants;
import com.briririo.models.TagData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class DeviceActionHandler implements ActionConstants
{	
	Context context;
	private Handler handler;
	
	public DeviceActionHandler(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}
	
	private void setMobileData(boolean enabled)
	{
		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class<?> cls = mgr.getClass();
		try
		{
			Method method = cls.getMethod("setMobileDataEnabled", boolean.class);
			method.invoke(mgr, enabled);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送系统多媒体按钮消息
	 */
	private void sendMediaButton(TagData command)
	{
		int type = Integer.parseInt(command.getPage(0));
		long now = SystemClock.uptimeMillis();
		KeyEvent event = null;
		
		int keycode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
		switch (type)
		{
		case 1:
			keycode = KeyEvent.KEYCODE_MEDIA_NEXT;
			break;
		case 2:
			keycode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
			break;
		}
		
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
		event = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keycode, 0);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
		context.sendOrderedBroadcast(intent, null);
		
		intent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
		event = new KeyEvent(now, now, KeyEvent.ACTION_UP, keycode, 0);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
		context.sendOrderedBroadcast(intent, null);
	}
	
	/**
	 * 启动照相机动作
	 */
	private void startPhotoCapture(TagData command)
	{
		int mode = Integer.parseInt(command.getPage(0));
		Intent intent = new Intent(context, CatchPhoto.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", mode);
		context.startActivity(intent);
	}
	
	/**
	 * 拨打电话
	 */
	private void dialNumber(TagData command)
	{
		String number = command.getPage(0);
		if(!"".equals(number))
		{
			Intent myIntentDial = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + number)); 
			myIntentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(myIntentDial);
		}
	}
	
	/**
	 * 发送短信
	 */
	final void sendSms(TagData command)
	{
		String number = command.getPage(0);
		String content = command.getPage(1);
		
		SmsManager smsManager = SmsManager.getDefault();
		List<String> contents = smsManager.divideMessage(content);
		for(String text: contents)
		{
			smsManager.sendTextMessage(number, null, text, null, null);
		}
	}
	
	/**
	 * 开启手电筒
	 */
	private void startLightService(TagData command)
	{
		int type = Integer.parseInt(command.getPage(0));
		if(type >= 0)
		{
			Intent intent = new Intent(context, LightService.class);
			intent.putExtra("type", type);
			context.startService(intent);
		}
	}
	
	/**
	 * 开关wifi
	 */
	private void toggleWifi(TagData command)
	{
		int type = Integer.parseInt(command.getPage(0));
		if(type >= 0)
		{
			WifiManager mgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			int toggle = Integer.parseInt(command.getPage(0));
			switch (toggle)
			{
			case 0:
				if(mgr.isWifiEnabled())
				{
					mgr.setWifiEnabled(false);
				} else
				{
					mgr.setWifiEnabled(true);
				}
				break;
			case 1:
				if(!Utils.isWifiAvailable(context))
				{
					mgr.setWifiEnabled(true);
				}
				break;
			case 2:
				mgr.setWifiEnabled(false);
				break;
			}
		}
	}
	
	/**
	 * 开关蓝牙
	 */
	private void toggleBluetooth(TagData command)
	{
		int toggle = Integer.parseInt(command.getPage(0));
		BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBtAdapter != null)
		{
			switch (toggle)
			{
			case 0:
				if (mBtAdapter.isEnabled())
				{
					mBtAdapter.disable();
				} else
				{
					mBtAdapter.enable();
				}
				break;
			case 1:
				if (!mBtAdapter.isEnabled())
				{
					mBtAdapter.enable();
				}
				break;
			case 2:
				if (mBtAdapter.isEnabled())
				{
					mBtAdapter.disable();
				}
				break;
			}
		}
	}
	
	/**
	 * 开关移动网络
	 */
	private void toggleMobileData(TagData command) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
	{
		int toggle = Integer.parseInt(command.getPage(0));
		ConnectivityManager mgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		Class<?> cls = mgr.getClass(); 
		Method method = cls.getMethod("getMobileDataEnabled");
		
		boolean isEnable = (Boolean)method.invoke(mgr);
		switch (toggle)
		{
		case 0:
			if(!isEnable)
			{
				setMobileData(true);
			} else
			{
				setMobileData(false);
			}
			break;
		case 1:
			if(!isEnable)
			{
				setMobileData(true);
			}
			break;
		case 2:
			if(isEnable)
			{
				setMobileData(false);
			}
		}
	}
	
	/**
	 * 设置屏幕自动旋转模式
	 */
	private void setAutoRotation(TagData command)
	{
		int type = Integer.parseInt(command.getPage(0));
		int autoRotate = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		if(2 - type != autoRotate)
		{
			switch (type)
			{
			case 0:
				Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, autoRotate ^ 1);
				break;
			case 1:
				Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
				break;
			case 2:
				Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
				break;
			}
		}
	}
	
	/**
	 * 开启录音
	 */
	private void startRecording(TagData command)
	{
		int state = Integer.parseInt(command.getPage(0));
		
		Intent intent = new Intent(context, RecordService.class);
		intent.putExtra("state", state);
		context.startService(intent);
	}
	
	/**
	 * 调整音量
	 */
	private void adjustVolume(TagData command)
	{
		int type = Integer.parseInt(command.getPage(0));
		int volume = Integer.parseInt(command.getPage(1));
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if( audioManager != null )
		{
			int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if( type != 0 )
			{
				// 负数表示减小
				volume = -volume;
			}
			currVolume += volume;
			currVolume = Math.min(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), Math.max(0, currVolume) );
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, 0);
		}
	}
	
	/**
	 * 请求百度服务获取当前位置
	 */
	private void requestLocation(TagData command)
	{
		Looper.prepare();
		LocationClient mLocationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(100);
		option.setIsNeedAddress(false);
		option.setNeedDeviceDirect(false);
		mLocationClient.setLocOption(option);
		LocationReceiver receiver = new LocationReceiver(this, command);
		mLocationClient.registerLocationListener(receiver);
		mLocationClient.start();
		mLocationClient.requestLocation();
		Looper.loop();
	}
	
	/**
	 * 当标签上存在多个app快捷方式，启动所有的app
	 */
	private void launchApps(TagData command)
	{
		LinkedList<ResolveInfo> list = Utils.getLauncherApps(context);
		HashMap<String, ResolveInfo> pinned = Utils.sortByPreferredPackages(list, command);
		if( pinned.size() > 0 )
		{
			for( Object key : pinned.keySet() )
			{
				ResolveInfo info = pinned.get(key);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);  
				ComponentName cn = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
				intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cn);
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * 根据标签类型触发不同的命令
	 */
	public void execute(TagData command)
	{
		int actionId = command.getActionId();
		
		try
		{
			switch (actionId)
			{
			case 1:
				sendMediaButton(command);
				break;
			case 2:
				startPhotoCapture(command);
				break;
			case 3:
				startLightService(command);
				break;
			case 4:
				dialNumber(command);
				break;
			case 5:
				sendSms(command);
				break;
			case 7:
				requestLocation(command);
				break;
			case 8:
				toggleWifi(command);
				break;
			case 9:
				toggleBluetooth(command);
				break;
			case 10:
				toggleMobileData(command);
				break;
			case 11:
				setAutoRotation(command);
				break;
			case 14:
				startRecording(command);
				break;
			case 15:
				adjustVolume(command);
				break;
			case 16:
				sendTaskerIntent(command);
				break;
			case 17:
				launchApps(command);
				break;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 向tasker的接收器发送广播开启tasker任务
	 */
	public void sendTaskerIntent(TagData command)
	{
		if(TaskerIntent.b(context).equals(TaskerState.OK) )
		{
			TaskerIntent taskerIntent = new TaskerIntent(command.getPage(0));
			context.sendBroadcast(taskerIntent);
		}
	}
}
