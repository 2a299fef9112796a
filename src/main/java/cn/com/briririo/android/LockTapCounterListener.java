/*
 * Counts rapid taps on a view and calls setGestureMode(true) on the service at the fifth tap. Taps
 * are ignored in music mode.
 */
package cn.com.briririo.android;

import android.view.View;

class LockTapCounterListener implements android.view.View.OnClickListener {

    final LockService service;

    LockTapCounterListener(LockService service) {
        super();
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        if (LockService.isMusicMode) {
            return;
        }
        // five taps within a second each switch to password mode
        long now = System.currentTimeMillis();
        // A gap of more than 1000 ms restarts the count at 1. For example, taps at 0, 300, 700,
        // 1100 and 1500 ms reach 5, but a 1200 ms pause starts over.
        if (now - service.lastTickTime > 1000L) {
            service.lockStep = 1;
        } else {
            service.lockStep++;
        }
        service.lastTickTime = now;
        if (service.lockStep >= 5) {
            service.setGestureMode(true);
            // Zeroing lastTickTime makes the next tap's gap large, so counting restarts at 1.
            service.lastTickTime = 0L;
            service.lockStep = 0;
        }
    }
}
