package com.v2.clsdk.common;

/** A background load of the device list that a newer load may cancel. */
public class DeviceListTask<Params, Progress, Result> {
    private volatile boolean cancelled;

    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean wasRunning = !cancelled;
        cancelled = true;
        return wasRunning;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
