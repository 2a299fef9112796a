/*
 * Switches the lock service into gesture mode on a long click. It returns true, so the long press
 * is consumed and no click follows.
 */
package cn.com.briririo.android;

import android.view.View;

class LockLongClickListener implements android.view.View.OnLongClickListener {

    final LockService service;

    LockLongClickListener(LockService service) {
        super();
        this.service = service;
    }

    @Override
    public boolean onLongClick(View view) {
        service.setGestureMode(true);
        return true;
    }
}
