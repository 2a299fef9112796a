/*
 * Feeds SetWallpaper's wallpaper list to a ViewPager as one image page per SettingItem, and keeps
 * the indicator dots in SetWallpaper's navLayout in step with it. Pinned items are read from a
 * folder on external storage and the others from the app's assets; both are decoded by Utils with
 * metrics.widthPixels and heightPixels. Tapping a page image enables that wallpaper through
 * WallpaperClickListener. The enabled page gets a white background and the rest a transparent one.
 */
package cn.com.briririo.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briririo.models.SettingItem;
import com.briririo.utils.Utils;

import java.io.File;

//设置壁纸显示适配器
class WallpaperPagerAdapter extends PagerAdapter
{
	private Context context;
	final SetWallpaper wallpaper;

	public WallpaperPagerAdapter(SetWallpaper setWallpaper, Context context)
	{
		wallpaper = setWallpaper;
		this.context = context;
	}

	public View createPage(View view, int item)
	{
		ImageView viewImage = null;
		SettingItem setting = wallpaper.wallpapers.get(item);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pager = inflater.inflate(R.layout.wp_item, null);
		viewImage = (ImageView) pager.findViewById(R.id.wallpaper);
		Bitmap bitmap = null;
		// A pinned wallpaper is a file named after the item under the images folder; an unpinned
		// one is an asset with that name.
		if (setting.isPinned())
		{
			// With no mounted storage, or no such file, the bitmap stays null and the page is not
			// added.
			if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()))
			{
				String sdcardPath = android.os.Environment.getExternalStorageDirectory() + context.getString(R.string.folder_images);
				String filename = sdcardPath + setting.getName();
				if ((new File(filename)).exists())
					bitmap = Utils.decodeSampledFile(filename, wallpaper.metrics.widthPixels, wallpaper.metrics.heightPixels);
			}
		} else
		{
			try
			{
				// A missing or unreadable asset is caught and logged, again leaving the bitmap
				// null.
				bitmap = Utils.decodeSampledStream(wallpaper.getAssets().open(setting.getName()), wallpaper.metrics.widthPixels, wallpaper.metrics.heightPixels);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Only a decoded page is added to the pager; otherwise instantiateItem returns null for
		// that position.
		if (bitmap != null)
		{
			viewImage.setImageBitmap(bitmap);
			viewImage.setOnClickListener(new WallpaperClickListener(this, item));
			pager.setBackgroundColor(context.getResources().getColor(setting.isEnabled() ? R.color.white : R.color.transparent));
			((ViewPager) view).addView(pager);
		} else
			pager = null;
		return pager;
	}

	@Override
	public void destroyItem(View view, int position, Object object)
	{
		((ViewPager) view).removeView((View) object);
	}

	@Override
	public int getCount()
	{
		return wallpaper.wallpapers.size();
	}

	@Override
	public int getItemPosition(Object object)
	{
		// Every page is destroyed and rebuilt on notifyDataSetChanged, so background colours
		// refresh after a click.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View view, int item)
	{
		return createPage(view, item);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// The page view itself is the key object returned by instantiateItem.
		return view == object;
	}

	@Override
	public void notifyDataSetChanged()
	{
		// The indicators are rebuilt from scratch: one dot per wallpaper, with the dot at
		// currentPage drawn as selected.
		super.notifyDataSetChanged();
		wallpaper.indicatorViews.clear();
		wallpaper.navLayout.removeAllViews();
		int size = wallpaper.wallpapers.size();
		for (int i = 0; i < size; i++)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ImageView img = new ImageView(context);
			// With three wallpapers and currentPage 1, the middle dot gets the selected drawable
			// and the other two the plain one.
			img.setImageResource(i == wallpaper.currentPage ? R.drawable.corner_circle_selected : R.drawable.corner_circle);
			params.setMargins(20, 20, 20, 20);
			wallpaper.navLayout.addView(img, params);
			wallpaper.indicatorViews.add(img);
		}
	}
}
