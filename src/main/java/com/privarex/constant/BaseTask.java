package com.privarex.constant;

/** A background task that can be cancelled; its status tells whether it still runs. */
public abstract class BaseTask {
    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    private final Status status = Status.PENDING;
    private volatile boolean cancelled;

    public Status getStatus() {
        return status;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return status != Status.FINISHED;
    }
}
