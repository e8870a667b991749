/*
 * Tracks one device's firmware update through a small status machine and reports to whichever
 * listener was added last. setStatus drives it: entering Downloading fires onStart, and entering
 * Installing starts a background thread that estimates progress from elapsed time once a second
 * and reports each change. Entering Completed, or calling cancel, wakes that thread so it stops.
 * If the estimate reaches 100 first (after ten minutes), the thread treats it as an install
 * timeout: it falls back to WaitingUpdate, records a usage event and calls onInstallingTimeout. A
 * download watchdog started by startDownloadDaemon gets the same active listener and is cancelled
 * on every status change except Downloading, while the lock object guards the cancelled and
 * completed flags and is the monitor the thread waits on.
 */
package com.privarex.devicecomponents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.v2.clsdk.common.Logger;
import stats.UsageTracker;

public class FirmwareUpdater implements Cloneable {

    public enum UpdateStatus {
        NoUpdate,
        WaitingUpdate,
        Downloading,
        Installing,
        Completed
    }

    /**
     * Callbacks made from this class go only to the last listener in the list, and each one gets
     * this updater's name as its first argument.
     */
    public interface UpdateListener {
        void onStart(String  data);
        void onStartUpdate(String  data, int updateType, String remoteFWVer, String updateFWLog);
        void onProgressChanged(String  data, int percentage);
        void onCompleted(String  data);
        void onFailed(String  data, int reason);
        void onDownloadingTimeout(String  data);
        void onInstallingTimeout(String  data);
    }

    private final String  name;
    private UpdateStatus status = UpdateStatus.NoUpdate;
    private DownloadWatchdog watchdog;
    /**
     * Created by the first addListener call, which the constructor always makes, so after
     * construction the list exists and may hold a null entry.
     */
    private ArrayList<UpdateListener> listeners;

    private final String logTag = "TestUpdate";
    private Thread thread;
    /**
     * Holds 0 to 100 from computeProgress; it is set to 0 when Installing starts and again when
     * the current progress thread ends.
     */
    private int progress;

    private long startTime = 0;
    /**
     * Written under lock; either flag ends the progress loop on its next check.
     */
    private boolean cancelled = false;
    private boolean completed = false;
    private final double maxProgress = 100.0;

    public FirmwareUpdater(String  name) {
        this(name, null);
    }

    /**
     * The one-argument constructor passes null here, so the list can start with a null entry;
     * every call site checks the chosen listener for null before using it.
     */
    public FirmwareUpdater(String  name, UpdateListener listener) {
        addListener(listener);

        this.name = name;
        lock = new Object();
    }

    /**
     * Drops the reference as well as cancelling, so the next startDownloadDaemon builds a fresh
     * watchdog instead of restarting this one.
     */
    private void cancelWatchdog() {
        if (watchdog != null) {
            watchdog.cancel();
            watchdog = null;
        }
    }

    // Estimated progress: share of a ten-minute install window, eased by a square root curve.
    private int computeProgress() {
        long stamp = startTime;
        long now = System.currentTimeMillis();

        double value = ((double)(now - stamp) * 100 / (600 * 1000));
        if (value > maxProgress) {
            value = maxProgress;
        } else if (value < 0) {
            value = 0;
        }

        // Worked numbers: after 60 s value is 10 and sqrt(1000) gives 31; after 150 s value is 25
        // and gives 50; at 600 s value is 100 and gives 100, which ends the loop.
        int tmp = (int) Math.sqrt(value * maxProgress);

        Logger.debug(logTag, String.format("stamp=[%s], now=[%s], pro=[%s], tran=[%s]", stamp, now, value, tmp));

        return tmp;
    }

    /**
     * An interrupted wait makes the progress thread return at once, skipping its timeout and reset
     * steps; clearing the field also means that thread's final ownership check no longer matches.
     */
    private void interruptThread() {
        try {
            if (thread != null) {
                thread.interrupt();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            thread = null;
        }
    }

    /**
     * notifyAll wakes the thread's one-second wait, so it sees completed at once rather than on
     * its next tick.
     */
    private void signalCompletion() {
        synchronized (lock) {
            completed = true;
            lock.notifyAll();
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone is shallow, so the copy shares the listener list and lock with this
        // instance. The watchdog is replaced by its own clone, and the copy gets its own progress
        // runnable and no thread, so its install runs on, and stops by, its own fields.
        FirmwareUpdater other = (FirmwareUpdater)super.clone();
        other.progressRunnable = other.new ProgressRunnable();
        other.thread = null;

        if (watchdog != null) {
            other.watchdog = (DownloadWatchdog)watchdog.clone();
        }

        return other;
    }

    /**
     * A listener already in the list keeps its place, so adding it again does not make it the
     * active one; the watchdog is then pointed at whichever entry is last.
     */
    public void addListener(final UpdateListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<UpdateListener>();
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        if (watchdog != null && listeners.size() > 0) {
            watchdog.setListener(listeners.get(listeners.size() - 1));
        }
    }

    /**
     * Only stops the progress thread; status and watchdog are left as they are.
     */
    public void cancel() {
        try {
            Logger.debug(logTag, "cancel update progress");
            synchronized (lock) {
                cancelled = true;
                lock.notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the progress thread before reporting, so it exits without raising a timeout; status is
     * not changed here.
     */
    public void complete() {
        cancel();

        if (listeners != null && listeners.size() > 0) {
            UpdateListener listener = listeners.get(listeners.size() - 1);
            if (listener != null) {
                listener.onCompleted(name);
            }
        }
    }

    public void failUpdate(int reason) {
        cancel();

        // Entering WaitingUpdate also cancels the watchdog, unless status was already
        // WaitingUpdate and setStatus returned early.
        setStatus(UpdateStatus.WaitingUpdate);

        Map<String, String> ksMap = new HashMap<>();
        ksMap.put("result", "false");
        UsageTracker.getInstance().track(UsageTracker.category, "Screen_result_FW_update_in_setup", ksMap, 0);

        // Covers that early-return case, so the watchdog is gone whichever status came before.
        cancelWatchdog();

        if (listeners != null && listeners.size() > 0) {
            UpdateListener listener = listeners.get(listeners.size() - 1);
            if (listener != null) {
                listener.onFailed(name, reason);
            }
        }
    }

    public int getProgress() {
        return progress;
    }

    public String  getName() {
        return name;
    }

    public UpdateStatus getStatus() {
        return status;
    }

    /**
     * The first callback argument is this updater's name, not the data parameter.
     */
    public void notifyStartUpdate(String  data, int updateType, String remoteFWVer, String updateFWLog) {
        if (listeners != null && listeners.size() > 0) {
            UpdateListener listener = listeners.get(listeners.size() - 1);
            if (listener != null) {
                listener.onStartUpdate(name, updateType, remoteFWVer, updateFWLog);
            }
        }
    }

    /**
     * Keeps the watchdog on the current last listener, or on null once the list is empty.
     */
    public void removeListener(UpdateListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }

        if (watchdog != null) {
            if (listeners != null && listeners.size() > 0) {
                watchdog.setListener(listeners.get(listeners.size() - 1));
            } else {
                watchdog.setListener(null);
            }
        }
    }

    public void setStatus(UpdateStatus status) {
        // A repeated status has no side effects, so entering Installing twice neither restarts the
        // thread nor resets the timer.
        if (this.status.ordinal() == status.ordinal()) {
            Logger.debug(logTag, name + " already in status of " + this.status.name());
            return;
        }

        Logger.debug(logTag, name + " is set status to " + status.name());
        this.status = status;
        switch(status) {
            case NoUpdate:
                interruptThread();
                cancelWatchdog();
                break;
            case WaitingUpdate:
                cancelWatchdog();
                break;
            case Installing:
                // Set before the thread starts, so the first estimate is 0.
                startTime = System.currentTimeMillis();

                // Any older progress thread is interrupted before the flags are reset, so it
                // returns without touching the new run's state.
                interruptThread();
                cancelWatchdog();

                synchronized (lock) {
                    cancelled = false;
                    completed = false;
                    progress = 0;
                }

                thread = new Thread(progressRunnable, "TestUpdate");
                thread.start();
                break;
            case Downloading:
                // Only notifies; the watchdog is started separately through startDownloadDaemon.
                if (listeners != null && listeners.size() > 0) {
                    UpdateListener listener = listeners.get(listeners.size() - 1);
                    if (listener != null) {
                        listener.onStart(name);
                    }
                }
                break;
            case Completed:
                cancelWatchdog();
                signalCompletion();
                break;
            default:
                break;
        }
    }

    /**
     * Initialized before the constructor body runs; clone gives the copy its own runnable bound to
     * the copy.
     */
    private Runnable progressRunnable = new ProgressRunnable();

    private class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            Logger.debug(logTag, "checkProgressRunnable enter");

            UpdateListener listener = null;
            if (listeners != null && listeners.size() > 0) {
                listener = listeners.get(listeners.size() - 1);
            }

            // Ends when the estimate reaches 100 (600 s after Installing began), on cancel, or on
            // completion.
            while (progress < maxProgress && cancelled == false && completed == false) {
                try {
                    // Re-reads the last listener on each tick so added or removed listeners take
                    // effect; if the list empties, the previous listener is kept.
                    if (listeners != null && listeners.size() > 0) {
                        listener = listeners.get(listeners.size() - 1);
                    }

                    int theProgress = computeProgress();
                    if (theProgress != progress) {
                        progress = theProgress;

                        if (listener != null) {
                            listener.onProgressChanged(name, theProgress);
                        }
                    }

                    synchronized (lock) {
                        // cancel and signalCompletion notify this monitor, which cuts the
                        // one-second wait short.
                        lock.wait(1000);
                    }
                } catch (InterruptedException e) {
                    Logger.debug(logTag, "Updating progress thread is interrupted");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Logger.debug(logTag,
                    String.format("break progress runner, progress=[%s], cancel=[%s], completed=[%s]",
                            progress, cancelled, completed));

            boolean isCancelled;
            boolean isCompleted;

            synchronized (lock) {
                isCancelled = cancelled;
                isCompleted = completed;
            }

            // Reaching full progress without completion or cancellation means the install timed out.
            if (!isCancelled && !isCompleted) {
                // Marks the run cancelled first; setStatus(WaitingUpdate) cancels the watchdog but
                // does not interrupt this thread.
                cancel();

                setStatus(UpdateStatus.WaitingUpdate);

                Map<String, String> ksMap = new HashMap<>();
                ksMap.put("result", "false");
                UsageTracker.getInstance().track(UsageTracker.category, "Screen_result_FW_update_in_setup", ksMap, 0);

                if (listener != null) {
                    listener.onInstallingTimeout(name);
                }
            }

            // Resets state for a later run, unless a newer run has already taken it over.
            synchronized (lock) {
                // If Installing was entered again meanwhile, thread points at the newer thread and
                // this reset is skipped, leaving that run's flags alone.
                if (thread == Thread.currentThread()) {
                    progress = 0;
                    cancelled = false;
                    completed = false;
                }
            }

            Logger.debug(logTag, "Updating progress thread is end");
        }
    }

    /**
     * The monitor that both wait and notifyAll use, so cancel and completion reach a waiting
     * progress thread.
     */
    private final Object lock;

    private void startWatchdog() {
        if (watchdog != null) {
            watchdog.cancel();
            watchdog = null;
        }

        watchdog = new DownloadWatchdog(this);
        UpdateListener listener = null;
        if (listeners != null && listeners.size() > 0) {
            listener = listeners.get(listeners.size() - 1);
        }
        // Hands the watchdog a 90 000 ms (90 s) limit and the listener that is active at this
        // moment.
        watchdog.start(90 * 1000, listener);
    }

    /**
     * Creates a watchdog when none exists; otherwise it restarts the existing one, keeping its
     * listener.
     */
    public void startDownloadDaemon() {
        if (watchdog == null) {
            Logger.debug(logTag, "start downloading deamon");
            startWatchdog();
        } else {
            Logger.debug(logTag, "restart downloading deamon");
            watchdog.restart();
        }
    }

}
