/*
 * Runs a one-shot timer on the main thread's Handler for a FirmwareUpdater download. start records
 * the timeout and listener and arms the timer, restart pushes the deadline back by removing and
 * re-posting the runnable, and cancel disarms it. When the deadline passes, the runnable sets the
 * updater to WaitingUpdate on the main thread and gives the listener the updater's name.
 */
package com.privarex.devicecomponents;

import android.os.Handler;
import android.os.Looper;

/**
 * Watches a firmware download: when no progress restarts it within the timeout, the updater
 * drops back to WaitingUpdate and the listener hears onDownloadingTimeout.
 */
class DownloadWatchdog implements Cloneable {
    private final FirmwareUpdater updater;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FirmwareUpdater.UpdateListener listener;
    private long timeout;
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            updater.setStatus(FirmwareUpdater.UpdateStatus.WaitingUpdate);
            if (listener != null) {
                listener.onDownloadingTimeout(updater.getName());
            }
        }
    };

    DownloadWatchdog(FirmwareUpdater updater) {
        this.updater = updater;
    }

    void start(long timeout, FirmwareUpdater.UpdateListener listener) {
        this.timeout = timeout;
        this.listener = listener;
        restart();
    }

    void restart() {
        // Removing first keeps a single pending deadline; without it, each restart would queue
        // another timeout run.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, timeout);
    }

    void cancel() {
        handler.removeCallbacks(timeoutRunnable);
    }

    void setListener(FirmwareUpdater.UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
