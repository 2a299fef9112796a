/*
 * Lets a signed-in user pick a lock-screen wallpaper from a paging list of preset images plus at
 * most one custom image kept on external storage. loadWallpapers builds the SettingItem list from
 * a resource array and the saved "wallpaper" name, and a custom image becomes a pinned first
 * entry. Picking a custom image runs two activity results in order. Request 100 returns the
 * gallery choice and sends it to the system crop action, which writes a timestamped JPEG into the
 * images folder; request 200 then adds that file as the selected first entry. Saving stores the
 * enabled entry's name and deletes every other file in that folder.
 */
package cn.com.briririo.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.briririo.models.SettingItem;
import com.briririo.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

@SuppressLint("SimpleDateFormat")
public class SetWallpaper extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	
	private ViewPager pager;
	LinearLayout navLayout;
	
	private ActionBar actionBar;
	WallpaperPagerAdapter adapter;
	LinkedList<SettingItem> wallpapers;
	
	private SharedPreferences prefs;
	DisplayMetrics metrics;
	LinkedList<ImageView> indicatorViews;
	
	/**
	 * Builds the second-resolution timestamp that, followed by .jpg, names each cropped image.
	 */
	private static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.set_lock_background);
		
		prefs = getSharedPreferences("BririRio", Context.MODE_PRIVATE);

		String email = prefs.getString("email", null);
		// 如果尚未登录，跳转到登录界面
		if (email == null) {
			Intent intent = new Intent(this, ToLogin.class);
			startActivity(intent);
			finish();
		} else {
			metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			actionBar = getSupportActionBar();
			actionBar.setTitle(R.string.lock_background);
			actionBar.setLogo(R.drawable.ic_launcher);
			actionBar.setDisplayHomeAsUpEnabled(true);
			
			pager = (ViewPager) findViewById(R.id.images);
			navLayout = (LinearLayout) findViewById(R.id.navis);
			
			wallpapers = new LinkedList<SettingItem>();
			indicatorViews = new LinkedList<ImageView>();
			
			adapter = new WallpaperPagerAdapter(this, this);
			pager.setAdapter(adapter);
			pager.setOnPageChangeListener(this);
			
			loadWallpapers();
		}
	}
	
	private void loadWallpapers() {
		String[] images = getResources().getStringArray(R.array.array_wallpapers);
		// The saved name defaults to "wallpaper_1.jpg"; the preset equal to it is marked current,
		// and contains records whether any preset matched.
		String current = prefs.getString("wallpaper", "wallpaper_1.jpg");
		
		boolean contains = false;
		for (String wallpaper : images) {
			boolean isCurrent = wallpaper.equals(current);
			contains = contains || isCurrent;
			SettingItem setting = new SettingItem(wallpaper, isCurrent, false);
			wallpapers.add(setting);
		}
		
		// 是否含有自定义壁纸：通过上述遍历检测发现，“当前图片”不属于预置集合
		if (!"".equals(current) && !contains && 
				Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// 则，至少sd卡已挂载
			String fullpath = Environment.getExternalStorageDirectory() + 
					getString(R.string.folder_images) + current;
			// A saved name that matches no preset is taken as a custom image. It is added only if
			// external storage is mounted and the file still exists in the images folder, and it
			// goes first with the third constructor argument set to true.
			if (new File(fullpath).exists()) {
				SettingItem setting = new SettingItem(current, true, true);
				// 作为首项插入
				wallpapers.addFirst(setting);
			}
		}
		
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_set_bg, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.save:
			saveWallpaper();
			break;
		case R.id.custom:
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
	        photoPickerIntent.setType("image/*");  
	        startActivityForResult(photoPickerIntent, 100);
			
			break;

		default:
			break;
		}
		
		return true;
	}
	
	private void saveWallpaper() {
		// Each enabled entry is written in turn, and the deletion pass below keeps only the file
		// named by that entry.
		for (SettingItem setting : wallpapers) {
			if (setting.isEnabled()) {
				SharedPreferences.Editor editor = prefs.edit();
				
				String selected = setting.getName();
				
				editor.putString("wallpaper", selected);
				editor.commit();
				
				// 1、清除冗余的自定义图片
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					// 则，至少sd卡已挂载
					String folder = Environment.getExternalStorageDirectory() + 
							getString(R.string.folder_images);
					
					File folderFile = new File(folder);
					if (folderFile.exists()) {
						// 依次检查文件夹中的文件
						String[] files = folderFile.list();
						if (files != null)
							for (String file : files) {
								// Every file in the images folder not named as the selected
								// wallpaper is deleted, so choosing a preset removes all custom
								// images.
								if (!selected.equals(file)) {
									String fullpath = folder + file;
									new File(fullpath).delete();
								}
							}
					}
				}
			}
		}
		
		finish();
	}
	
	@Override
	public void onPageSelected(int position) {
		// The indicator at the shown position gets the selected drawable and all others the plain
		// one; currentPage then records that position.
		int total = indicatorViews.size();
		for (int i = 0; i < total; i ++) {
			indicatorViews.get(i).setImageResource(i == position ? 
					R.drawable.corner_circle_selected : R.drawable.corner_circle);
		}
		currentPage = position;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;
		
		// 检查自定义图片目录
		String folder = Environment.getExternalStorageDirectory() + 
				getString(R.string.folder_images);
		File folderFile = new File(folder);
		// The images folder is created before either request is handled, because the crop writes
		// its output there.
		if (!folderFile.exists()) {
			folderFile.mkdirs();
		}
		
		switch (requestCode) {
		case 100:
			String file;
			// 从媒体提供器中读取到文件的绝对路径
			file = Utils.getFilePathFromUri(this, data.getData());
			
			File target = new File(file);
			if (target.exists()) {
				// 现在可以裁剪了
				// 1、获取文件名，形如 20130501131016.jpg
				String timestamp = timestampFormat.format(new Date());
				// Kept in a field because the request 200 branch rebuilds the file path from this
				// name.
				pendingImageName = timestamp + ".jpg";
				
				String destination = folder + pendingImageName;
				
				File f = new File(destination);
				
				Intent intent = new Intent("com.android.camera.action.CROP");   
				intent.setDataAndType(Uri.fromFile(target), "image/*");  
				
				// 屏幕大小
				intent.putExtra("outputX", metrics.widthPixels);         
				intent.putExtra("outputY", metrics.heightPixels);
				// 裁剪比例
				int[] ratio = Utils.reduceRatio(metrics.widthPixels, metrics.heightPixels);
				intent.putExtra("aspectX", ratio[0]);         
				intent.putExtra("aspectY", ratio[1]);
				
				intent.putExtra("crop", true);  
				intent.putExtra("scale", true);
				
				intent.putExtra(MediaStore.EXTRA_OUTPUT,   
						Uri.fromFile(f)); 
				
				// With return-data false, the crop result is expected only in the EXTRA_OUTPUT
				// file, not as a bitmap in the returned intent.
				intent.putExtra("return-data", false);  
				intent.putExtra("noFaceDetection", true);  
				
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				
				startActivityForResult(intent, 200);
			}
			
			break;
		case 200:
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// 则，至少sd卡已挂载
				File f = new File(folder + pendingImageName);
				// If the crop produced no file, the list is left unchanged.
				if (!f.exists())
					break;
				
				// 新的图片
				SettingItem setting = new SettingItem(pendingImageName, true, true);
				
				// Clears every other selection so the new image is the only enabled entry; a
				// pinned custom image already at the front is replaced rather than kept.
				for (SettingItem existedSetting : wallpapers) {
					// 避免有其他选中的图片
					existedSetting.setEnabled(false);
				}
				
				if (wallpapers.get(0).isPinned()) {
					wallpapers.removeFirst();
				}
				
				wallpapers.addFirst(setting);
				adapter.notifyDataSetChanged();
				
				// Shows the new first entry.
				pager.setCurrentItem(0);
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * 当前所显示的图片
	 */
	int currentPage = 0;
	private String pendingImageName;
}
