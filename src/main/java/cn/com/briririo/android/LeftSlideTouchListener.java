/*
 * Moves a slider with the finger between limits based on the margin. On release near the left edge
 * it leaves music mode, undoes the brightness change made by RightSlideTouchListener and swaps the
 * slider for normalModeButton. The state captured on ACTION_DOWN (start x, fixed top and bottom,
 * container width and margin) is reused by every later move and release of the same gesture.
 */
package cn.com.briririo.android;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the exit slider left along normalLayout. Releasing it near the left edge leaves music mode and
 * restores brightness.
 */
class LeftSlideTouchListener implements android.view.View.OnTouchListener {

    int bottom;
    int containerWidth;
    int margin;
    int startX;
    int top;
    final LockService service;

    LeftSlideTouchListener(LockService service) {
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
            // margin is the gap below the slider inside normalLayout, reused as the side inset. For
            // example, bar height 60 and slider bottom 50 give margin 10.
            margin = service.normalLayout.getHeight() - view.getBottom();

            service.toNormalModeText.setVisibility(View.VISIBLE);
            break;

        case MotionEvent.ACTION_MOVE:
            // startX is reset after every move, so each move applies only the distance since the
            // previous event.
            int dx = (int) event.getRawX() - startX;
            // With container width 720, margin 10 and slider width 100, left is kept within 10 to
            // 610, and 610 is the resting position set on release.
            int left = Math.min(containerWidth - margin - view.getWidth(),
                    Math.max(margin, dx + view.getLeft()));
            view.layout(left, top, left + view.getWidth(), bottom);
            startX = (int) event.getRawX();

            // The hint hides once the gap to the right of the slider reaches 2 * margin, for
            // example 20 px at margin 10.
            if (containerWidth - left - view.getWidth() >= 2 * margin) {
                service.toNormalModeText.setVisibility(View.INVISIBLE);
            }

            break;

        case MotionEvent.ACTION_UP:
            // A release counts only when the left edge is within 4 * margin of the container edge,
            // for example left <= 40 at margin 10.
            if (view.getLeft() <= 4 * margin) {
                Intent intent = new Intent(service, MusicMode.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The close_music_mode extra separates this request from the plain start of
                // MusicMode that RightSlideTouchListener sends.
                intent.putExtra("close_music_mode", true);
                service.startActivity(intent);

                // restore the brightness saved when music mode was entered
                if (LockService.isMusicMode) {
                    // autoBrightness true means auto mode was on before music mode, so mode 1
                    // turns it back on. Otherwise the manual level saved on entry is written back.
                    if (service.autoBrightness) {
                        android.provider.Settings.System.putInt(
                                service.getContentResolver(),
                                "screen_brightness_mode", 1);
                    } else {
                        android.provider.Settings.System.putInt(
                                service.getContentResolver(),
                                "screen_brightness", service.savedBrightness);
                    }
                }

                LockService.isMusicMode = false;

                view.setVisibility(View.GONE);
                service.normalModeButton.setVisibility(View.VISIBLE);
            }

            service.toNormalModeText.setVisibility(View.GONE);
            // Whether or not the release counted, the slider snaps back to its resting place at
            // the right edge.
            view.layout(containerWidth - margin - view.getWidth(), top,
                    containerWidth - margin, bottom);
            break;
        }
        // Consuming every event keeps the move and up events of the gesture coming to this
        // listener.
        return true;
    }
}
