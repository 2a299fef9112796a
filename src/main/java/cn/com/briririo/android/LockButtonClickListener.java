/*
 * Switches the lock service out of gesture mode on a click, by calling setGestureMode(false) on
 * the service given at construction.
 */
package cn.com.briririo.android;

import android.view.View;

class LockButtonClickListener implements android.view.View.OnClickListener {

    final LockService service;

    LockButtonClickListener(LockService service) {
        super();
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        service.setGestureMode(false);
    }
}
