/*
 * Mirrors LeftSlideTouchListener for entering music mode. The slider rests at the left margin. If
 * it is released within 4 * margin of the right edge, it starts MusicMode, saves and dims the
 * screen brightness, sets LockService.isMusicMode and swaps itself for musicModeButton.
 */
package cn.com.briririo.android;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class RightSlideTouchListener implements android.view.View.OnTouchListener {

	int bottom;
	int containerWidth;
	int margin;
	int startX;
	int top;
	final LockService service;

	RightSlideTouchListener(LockService service) {
		super();
		this.service = service;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = (int) event.getRawX();
			top = view.getTop();
			bottom = view.getBottom();
			containerWidth = service.normalLayout.getWidth();
			// The space under the slider serves both as the side inset and as the unit for the
			// hint and release distances.
			margin = service.normalLayout.getHeight() - view.getBottom();
			service.toMusicModeText.setVisibility(View.VISIBLE);
			break;

		case MotionEvent.ACTION_MOVE:
			int dx = (int) event.getRawX() - startX;
			int left = Math.min(containerWidth - margin - view.getWidth(),
					Math.max(margin, dx + view.getLeft()));
			view.layout(left, top, left + view.getWidth(), bottom);
			startX = (int) event.getRawX();

			if (left >= 2 * margin) {
				service.toMusicModeText.setVisibility(View.INVISIBLE);
			}

			break;

		case MotionEvent.ACTION_UP:
			// Example: with container width 720, margin 10 and slider width 100, a release counts
			// once the right edge is at 680 or more, that is, left >= 580.
			if (containerWidth - view.getRight() <= 4 * margin) {
				Intent intent = new Intent(service, MusicMode.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.startActivity(intent);

				// save the current brightness, then dim the screen
				if (!LockService.isMusicMode) {
					// Saving only when music mode is not already on keeps a repeated entry from
					// storing the dimmed level 1 as the level to restore.
					service.autoBrightness =android.provider.Settings.System.getInt(
							service.getContentResolver(),
							"screen_brightness_mode", 0) != 0;
					// When auto mode was on, it is switched to manual so the level set below
					// applies, and no level is saved because LeftSlideTouchListener turns auto
					// mode back on instead.
					if (service.autoBrightness) {
						android.provider.Settings.System.putInt(
								service.getContentResolver(),
								"screen_brightness_mode", 0);
					} else {
						service.savedBrightness =android.provider.Settings.System.getInt(
								service.getContentResolver(),
								"screen_brightness", 0);
					}
					
					android.provider.Settings.System.putInt(
							service.getContentResolver(),
							"screen_brightness", 1);
				}
				
				LockService.isMusicMode = true;
				view.setVisibility(View.GONE);
				service.musicModeButton.setVisibility(View.VISIBLE);
			}
			service.toMusicModeText.setVisibility(View.GONE);
			// The slider always returns to its resting left position after a release.
			view.layout(margin, top, margin + view.getWidth(), bottom);
			break;
		}
		return true;
	}
}
