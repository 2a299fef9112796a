/*
 * Selects one wallpaper when its page image is tapped: the item at this listener's position is
 * enabled and every other item is disabled, so only that one stays enabled. SetWallpaper's adapter
 * is then notified so the page backgrounds redraw.
 */
package cn.com.briririo.android;

import android.view.View;

import com.briririo.models.SettingItem;

//设置壁纸监听处理类
class WallpaperClickListener implements android.view.View.OnClickListener
{
	final WallpaperPagerAdapter adapter;
	private final int position;

	WallpaperClickListener(WallpaperPagerAdapter wallpaperPagerAdapter, int position)
	{
		adapter = wallpaperPagerAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		int size = adapter.wallpaper.wallpapers.size();
		for (int index = 0; index < size; index++)
		{
			SettingItem setting = adapter.wallpaper.wallpapers.get(index);
			setting.setEnabled(index == position);
		}
		adapter.wallpaper.adapter.notifyDataSetChanged();
	}
}
