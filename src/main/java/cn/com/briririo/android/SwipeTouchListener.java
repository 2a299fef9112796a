/*
 * Closes the page's drawers when a touch ends more than 20 px left of where it began. Other
 * touches return false and pass on.
 */
package cn.com.briririo.android;

import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {

	final MainPage page;

	int downX;

	SwipeTouchListener(MainPage mainPage) {
		super();
		page = mainPage;
		downX = 0;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			break;

		case MotionEvent.ACTION_UP:
			int upX = (int) event.getX();

			// swipe to the left hides the menu
			if (downX - upX > 20) {
				page.drawerLayout.closeDrawers();
				return true;
			}

			break;
		}

		return false;
	}
}
