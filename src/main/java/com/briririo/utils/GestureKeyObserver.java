/*
 * Watches a path for file events and, when the entry named gesture.key changes, sets the shared
 * GestureLockState.keyExists flag to whether keyFile is non-empty.
 */
package com.briririo.utils;

import android.os.FileObserver;
import android.util.Log;

class GestureKeyObserver extends FileObserver {
    public GestureKeyObserver(String path, int mask) {
        super(path, mask);
    }

    @Override
    public void onEvent(int event, String path) {
        Log.d("LockPatternUtils", "file path" + path);
        if ("gesture.key".equals(path)) {
            Log.d("LockPatternUtils", "lock pattern file changed");
            GestureLockState.keyExists.set(GestureLockState.keyFile.length() > 0);
        }
    }
}
