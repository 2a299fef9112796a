package com.briririo.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.content.CursorLoader;
import android.view.Window;
import android.view.WindowManager;

import cn.com.briririo.android.BririRioLauncher;

import com.briririo.models.ActionConstants;
import com.briririo.models.AppEntry;
import com.briririo.models.TagData;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@SuppressLint({"UseSparseArrays", "SimpleDateFormat", "DefaultLocale"})
public class Utils implements ActionConstants
{
	
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**获得状态栏的高度 **/  
    public static int getStatusBarHeight(Activity context) {  
        int result = 0;  
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");  
        if (resourceId > 0) {  
            result = context.getResources().getDimensionPixelSize(resourceId);  
        }  
        return result;  
    }
    
    public static ActivityInfo getActivityInfo(PackageManager pm, ComponentName comp)
	{
		ActivityInfo info;
		try
		{
			info = pm.getActivityInfo(comp, PackageManager.GET_META_DATA);
		} catch (Exception e)
		{
			info = null;
		}
		return info;
	}
	/**
	 * 按比例缩放图片
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height)
	{
		if( width == 0 || height == 0 )
		{
			return bitmap;
		}
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds=false;
		
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();  
		int scales = (srcWidth / width) < (srcHeight / height) ? (srcWidth / width) : (srcHeight / height);
		if (scales <= 0)
		{
			scales = 1;
		}
		opts.inSampleSize = scales;
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, srcWidth / scales, srcHeight / scales, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}
	
	/**
	 * 生成按比例缩放后的Bitmap
	 */
	public static Bitmap decodeSampledStream(InputStream is, int width, int height)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds=true;
		
		Bitmap clean = BitmapFactory.decodeStream(is);
		clean = scaleBitmap(clean, width, height);
		return clean;
	}
	
	/**
	 * 从文件解码Bitmap，不按尺寸缩放
	 */
	public static Bitmap decodeSampledFile(String pathName, int width, int height)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds=false;
		return BitmapFactory.decodeFile(pathName, opts);
	}
	
	@SuppressLint("DefaultLocale")
	/**
	 * 反射调用bean的方法
	 */
	public static Object invokeAccessor(Object o, String name, int type, Object params)
	{
		Class<?> cls = o.getClass();
		Object result = null;
		String method = name.substring(0, 1).toUpperCase() + name.substring(1);
		try
		{
			if(type==1)
			{
				method = "set"+method;
				Method mtd = cls.getMethod(method, String.class);
				result = mtd.invoke(o, params);
			}
			else
			{
				method = (type==1 ? "set" : "get")+method;
				Method mtd = cls.getMethod(method);
				result = mtd.invoke(o);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得实时的时间戳
	 */
	public static String currentTimestamp()
	{
		return dateFormat.format(new Date());
	}
	
	/**
	 * 根据uri获得文件路径
	 */
	public static String getFilePathFromUri(Activity context, Uri contentUri) 
	{
	    String fileName;
		
		String	column = android.provider.MediaStore.Images.ImageColumns.DATA;
		String[] queryProjection = {column};
		
	 	CursorLoader loader = new CursorLoader(
	 			context, contentUri, queryProjection, null, null, null );
	 	Cursor cursor = loader.loadInBackground();
	 	try
	 	{
	 		int column_index = cursor.getColumnIndexOrThrow( column );
	 		cursor.moveToFirst();
	 		fileName = cursor.getString(column_index);
	 	} finally
	 	{
	 		cursor.close();
	 	}
	 	
	    return fileName;
	}
	
	/**
	 * 从intent中把nfc标签中存储的字符串数据解析出来
	 */
	public static String readNfcText(Intent intent)
	{
		String content = null;
		try
		{
			Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
			if (rawMsgs == null)
			{  
				return null;  
			}
			
			NdefRecord[] records = ((NdefMessage) rawMsgs[0]).getRecords();
			if (records == null)
			{  
				return null;  
			}
			
			// 跳过第一个字节
			byte[] bytes = records[0].getPayload();
			byte[] strBytes = new byte[bytes.length-1];
			System.arraycopy(bytes, 1, strBytes, 0, bytes.length-1);
			content = new String(strBytes);
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return content;
	}
	
	/**
	 * 反射调用Bean的getXXX方法
	 */
	public static String getPropertyString(Object o, String property)
	{
		Object value = invokeAccessor(o, property, 0, null);
		return value == null ? null : value.toString();
	}
	
	/**
	 * 把字节数组转成16进制字符串
	 */
	public static String toHex(byte[] array)
	{
		StringBuilder sb = new StringBuilder();
		if( array != null && array.length > 0 )
		{
			char[] k = new char[2];
			for( int i = 0; i < array.length; i++ )
			{
				k[0]=Character.forDigit((array[i]>>>4)&0x0F, 16);
				k[1]=Character.forDigit(array[i]&0x0F, 16);
				sb.append(k);
			}
			return sb.toString();
		} else
			return null;
	}	
	
	/**
	 * 把对象的属性名和属性值都构造成hashmap
	 */
	public static HashMap<String, String> objectToMap(Object o)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		Field[] fields = o.getClass().getDeclaredFields();
		for( int i = 0; i < fields.length; i++ )
		{
			Field field = fields[i];
			String value = getPropertyString(o, field.getName());
			params.put(field.getName(), value);
		}
		return params;
	}
	
	/**
	 * 根据tag的三项参数给app排序
	 */
	public static HashMap<String, ResolveInfo> sortByPreferredPackages(LinkedList<ResolveInfo> allLauncherList, TagData command)
	{
		HashMap<String, ResolveInfo> pinned = new HashMap<String, ResolveInfo>();
		int max = allLauncherList.size();
		for( int i = 0; i < 3; i++ )
		{
			String key = command.getPage(i);
			if( key == null || "".equals(key) )
				break;
			for( int j = 0; j < max; j++ )
			{
				ResolveInfo info = allLauncherList.get(j);
				if( info.activityInfo.applicationInfo.packageName.equals(key) )
				{
					pinned.put(key, info);
					ResolveInfo wantTop = allLauncherList.remove(j);
					allLauncherList.add(pinned.size()-1, wantTop);
					break;
				}
			}
		}
		return pinned;
	}
	
	/**
	 * 沉浸式效果
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT) 
	public static void setTranslucentStatus(Activity activity, boolean on)
	{
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
		{
			Window win = activity.getWindow();
			if (on)
			{
				win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			} else
			{
				win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}
	}

	/**
	 * 检测wifi是否可用
	 */
	public static boolean isWifiAvailable(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		return cm != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable();
	}
	
	/**
	 * 检测email地址是否符合格式
	 */
	public static boolean isValidEmail(String email)
	{
		if( email == null || "".equals(email) )
			return false;
		String[] domains = email.split("@");
		if( domains.length == 2 )
		{
			domains = domains[1].split("\\.");
			return domains.length > 1;
		}
		return false;
	}
	
	/**
	 * 把整型的十进制字符串转成byte数组
	 */
	public static byte[] intToBytes(int k)
	{
		return String.valueOf(k).getBytes();
	}
	
	/**
	 * 用公因数化简坐标比例
	 * @return int[2]，保存着约去公因数之后的w和h
	 */
	public static int[] reduceRatio(int w, int h)
	{
		int min = h;
		if( w < min )
			min = w;
		
		for( int i = 2; i <= min; i++ )
		{
			while(w%i == 0 && h%i == 0)
			{
				w /= i;
				h /= i;
			}
		}
		return new int[]{w, h};
	}
	
	/**
	 * ID-命令映射表
	 */
	public static HashMap<Integer, TagData> buildCommandMap()
	{
		HashMap<Integer, TagData> commands = new HashMap<Integer, TagData>();
		
		// 多媒体按键：播放/暂停
		TagData playPauseCommand = new TagData(1, 1);
		playPauseCommand.setPage(0, String.valueOf(0));
		
		// 多媒体按键：下一首
		TagData nextCommand = new TagData(1, 1);
		nextCommand.setPage(0, String.valueOf(1));
		
		// 多媒体按键：上一首
		TagData previousCommand = new TagData(1, 1);
		previousCommand.setPage(0, String.valueOf(2));
		
		// 音量增加3
		TagData volumeUpCommand = new TagData(15, 2);
		volumeUpCommand.setPages(new String[]{String.valueOf(0), String.valueOf(3)});
		
		// 音量减小3
		TagData volumeDownCommand = new TagData(15, 2);
		volumeDownCommand.setPages(new String[]{String.valueOf(1), String.valueOf(3)});
		
		commands.put(0, playPauseCommand);
		commands.put(1, nextCommand);
		commands.put(2, volumeUpCommand);
		commands.put(3, volumeDownCommand);
		commands.put(5, previousCommand);
		return commands;
	}
	
	public static LinkedList<ResolveInfo> getLauncherApps(Context context)
	{
		LinkedList<ResolveInfo> applist = new LinkedList<ResolveInfo>();
		PackageManager manager = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null); 
		mainIntent.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> allLauncherList = manager.queryIntentActivities(mainIntent, 0);
		
		int max = allLauncherList.size();
		String launcher = Utils.getHomePackageName(context);
		for( int i = 0; i < max; i++ )
		{
			ResolveInfo info = allLauncherList.get(i);
			if( !info.activityInfo.applicationInfo.packageName.equals(launcher) )
				applist.add(info);
		}
		Collections.sort(applist, new ResolveInfo.DisplayNameComparator(manager));
		return applist;
	}
	
	/**
	 * 在字符串的字节前添加一个字节的0作为前缀
	 */
	public static byte[] prependZeroByte(String content)
	{
		byte[] data = content.getBytes();
		byte[] zeroed = new byte[data.length + 1];
		zeroed[0] = 0;
		System.arraycopy(data, 0, zeroed, 1, data.length);
		return zeroed;
	}
	
	/**
	 * 根据context获得当前的手机主屏幕launcher应用的包名
	 */
	public static String getHomePackageName(Context context)
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
		if (res.activityInfo == null)
			return null;
		else
		{
			return res.activityInfo.packageName;
		}
	}
	
	/**
	 * 获得所有taskerTask的名字
	 */
	public static String[] getTaskerTaskNames(Context context)
	{
		String[] tasks = null;
		Uri taskerTasks = Uri.parse("content://net.dinglisch.android.tasker/tasks");
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(taskerTasks, null, null, null, null);
		if(c!=null){
			tasks = new String[c.getCount()];
			int name = c.getColumnIndex("name");
			int project = c.getColumnIndex("project_name");
			int i = 0;
			while (c.moveToNext()){
				tasks[i] = c.getString(name);
				i++;
			}
			c.close();
		}
		if( tasks == null )
			tasks = new String[0];
		
		return tasks;
	}
	
	/**
	 * 检测是否安装了tasker软件
	 */
	public static boolean isTaskerInstalled(Context context)
	{
		return !TaskerIntent.b(context).equals(TaskerState.NotInstalled);
	}
	
	/**
	 * 获得所有桌面应用的信息
	 */
	public static ArrayList<AppEntry> getAppList(Context context)
	{
		ArrayList<AppEntry> list = new ArrayList<AppEntry>();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		final PackageManager pm = context.getPackageManager();
		List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
		String launcher = context.getPackageName();
		for( ResolveInfo res : apps )
		{
			if( !launcher.equals(res.activityInfo.packageName) )
			{
				list.add(new AppEntry(res.activityInfo.applicationInfo.loadIcon(pm), res.activityInfo.packageName, res.activityInfo.name, res.activityInfo.applicationInfo.loadLabel(pm).toString()));
			}
		}
		return list;	
	}
	
	/**
	 * 禁用或者启用在launcher中的app图标
	 */
	public static void setLauncherEnabled(Context context)
	{
		try
		{
			PackageManager pm = context.getPackageManager();
			ComponentName componentName = new ComponentName(context, BririRioLauncher.class);
			ActivityInfo info = Utils.getActivityInfo(pm, componentName);
			if( info == null )
			{
				pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			} else
			{
				pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 是否支持闪光灯
	 */
	public static boolean hasFlash(Context context)
	{
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}
}
