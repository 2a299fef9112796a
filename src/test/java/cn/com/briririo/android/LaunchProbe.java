package cn.com.briririo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a surefire test (its name doesn't end in Test); run by {@link Launcher}. Starts the activity
 * named by -Dlaunch.activity (the manifest's launcher activity by default) with the extras of
 * -Dlaunch.extras (name=value,...), plays the system's part for the app's activities it starts in
 * turn, then prints the visible texts of the screen it ends on and writes it to -Dlaunch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchProbe {

	@Test
	public void launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName("cn.com.briririo.android", System.getProperty("launch.activity",
				MainPage.class.getName()));
		String extras = System.getProperty("launch.extras", "");
		for (String pair : extras.split(",")) {
			if (pair.contains("=")) {
				intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		}
		Activity shown = null;
		for (int i = 0; intent != null && i < 10; i++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent()
					.getClassName());
			// as Android does, an activity that finishes in onCreate is not started or resumed
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
			if (!controller.get().isFinishing()) {
				controller.start().postCreate(null).resume().visible();
			}
			Activity activity = controller.get();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("STARTED " + cls.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
			if (!activity.isFinishing()) {
				shown = activity;
			}
			intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null && (intent.getComponent() == null
					|| !intent.getComponent().getPackageName().equals(activity.getPackageName()))) {
				System.out.println("STARTED outside the app: " + intent);
				intent = null;
			}
		}
		if (shown == null) {
			System.out.println("no screen left open");
			return;
		}
		View root = shown.getWindow().getDecorView();
		System.out.println("SCREEN " + shown.getClass().getSimpleName());
		printTexts(root);
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String png = System.getProperty("launch.png", "target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("PNG " + png);
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
