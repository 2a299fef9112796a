/*
 * Checks how SetWallpaper chooses the lock background: a preset picked on its pager page, a
 * gallery picture sent through a crop step, and Utils.reduceRatio. setUp marks external storage as
 * mounted and logs in through the email preference. It also places old.jpg in BririRio/images as
 * an earlier custom picture, so each test can check what saving leaves in that folder. The saved
 * choice is read back as a file name from the "wallpaper" preference.
 */
package cn.com.briririo.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;

import java.io.File;
import java.nio.file.Files;
import com.briririo.utils.Utils;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Choosing the lock background in SetWallpaper. */
@RunWith(RobolectricTestRunner.class)
public class LockBackgroundTest {

	private SharedPreferences prefs;
	private File folder;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("BririRio", Context.MODE_PRIVATE);
		prefs.edit().putString("email", "background@test").commit();
		folder = new File(Environment.getExternalStorageDirectory() + "/BririRio/images/");
		// Both tests check old.jpg is gone after saving: the folder is empty after a preset, and
		// holds only the cropped file after a custom pick.
		copyAsset(new File(folder, "old.jpg"));
	}

	private static void copyAsset(File to) throws Exception {
		to.getParentFile().mkdirs();
		// Files.copy throws if the target already exists, so each call must write to a new path.
		Files.copy(RuntimeEnvironment.getApplication().getAssets().open("wallpaper_3.jpg"), to.toPath());
	}

	@Test
	public void presetChosenOnItsPageIsSavedAndCustomPicturesRemoved() {
		SetWallpaper activity = Robolectric.buildActivity(SetWallpaper.class).setup().get();
		// There are three presets with one indicator each, and the first is selected before any
		// click.
		assertEquals(3, activity.wallpapers.size());
		assertEquals(3, activity.indicatorViews.size());
		assertTrue(activity.wallpapers.get(0).isEnabled());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.images);
		// A click on the second page's picture moves the selection from index 0 to index 1, so
		// only one preset is selected at a time.
		pager.getChildAt(1).findViewById(R.id.wallpaper).performClick();
		assertFalse(activity.wallpapers.get(0).isEnabled());
		assertTrue(activity.wallpapers.get(1).isEnabled());
		shadowOf(activity).clickMenuItem(R.id.save);

		assertEquals("wallpaper_2.jpg", prefs.getString("wallpaper", null));
		// Saving a preset removes every custom picture, which leaves the folder empty.
		assertEquals(0, folder.list().length);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pickedPictureIsCroppedAndSavedAsTheOnlyCustomOne() throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "picked.jpg");
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// The gallery's picture: the media store keeps its file path.
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
		cursor.moveToFirst();
		// Puts real image bytes at the DATA path the media store gave the inserted row, so the
		// picked uri leads to a readable file.
		copyAsset(new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))));
		SetWallpaper activity = Robolectric.buildActivity(SetWallpaper.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.custom);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Plays the gallery's part by returning the inserted uri.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// No cropper runs under the test, so the test writes the picture itself to the
		// EXTRA_OUTPUT path the activity asked for.
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		copyAsset(cropped);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());

		// The cropped picture is inserted at index 0, pinned and selected, which pushes the three
		// presets to indices 1 to 3 for a size of 4.
		assertEquals(4, activity.wallpapers.size());
		assertTrue(activity.wallpapers.get(0).isPinned() && activity.wallpapers.get(0).isEnabled());
		assertFalse(activity.wallpapers.get(1).isEnabled());
		shadowOf(activity).clickMenuItem(R.id.save);
		assertEquals(cropped.getName(), prefs.getString("wallpaper", null));
		// old.jpg has been replaced, so the cropped file is the only one left.
		assertEquals(Arrays.asList(cropped.getName()), Arrays.asList(folder.list()));
	}

	@Test
	public void cropRatioIsReducedToLowestTerms() {
		assertArrayEquals(new int[] { 2, 1 }, Utils.reduceRatio(8, 4));
		assertArrayEquals(new int[] { 1, 2 }, Utils.reduceRatio(7, 14));
		// 480 and 800 share 160 as their greatest divisor, giving 3:5, and 8:4 over 4 gives 2:1.
		assertArrayEquals(new int[] { 3, 5 }, Utils.reduceRatio(480, 800));
	}
}
