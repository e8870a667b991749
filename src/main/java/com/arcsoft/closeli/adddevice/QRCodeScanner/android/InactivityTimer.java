/*
 * Keeps one finish task on a main-looper handler; each onActivity call removes it and posts it
 * again 300,000 ms ahead, so only the latest call counts. onPause and shutdown cancel it; onResume
 * restarts the full wait.
 */
package com.arcsoft.closeli.adddevice.QRCodeScanner.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Closes the scanning page after five minutes without a scan or a tap. */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        // The same Runnable instance is kept so removeCallbacks finds the posted one.
        this.finishTask = activity::finish;
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finishTask);
    }

    public void onResume() {
        onActivity();
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
