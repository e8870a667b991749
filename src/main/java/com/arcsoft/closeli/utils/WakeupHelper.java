package com.arcsoft.closeli.utils;

import android.content.Context;
import android.os.PowerManager;

/** Keeps the screen on while a player plays (setAlways) until clear lets it go. */
public class WakeupHelper {
    private final PowerManager.WakeLock mWakeLock;

    public WakeupHelper(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "ipcam:player");
        mWakeLock.setReferenceCounted(false);
    }

    public void setAlways() {
        mWakeLock.acquire();
    }

    public void clear() {
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}
