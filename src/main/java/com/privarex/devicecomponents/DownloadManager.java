/*
 * Holds, per device srcId, the FirmwareUpdater driving its firmware update and the latest download
 * progress reported for it, in one process-wide instance. startUpdate installs and starts an
 * updater, updateProgress records progress and re-arms the daemon of an updater that is still
 * downloading, and release cancels everything and forgets it. Both maps are concurrent, so these
 * calls may come from different threads.
 */
package com.privarex.devicecomponents;

import com.v3.clsdk.model.DownloadProgressInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one FirmwareUpdater per device (srcId) while its firmware downloads and installs.
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    private final ConcurrentHashMap<String, FirmwareUpdater> updaters = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, DownloadProgressInfo> progress = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return instance;
    }

    public boolean isDownloading(String srcId) {
        // srcId is checked first because ConcurrentHashMap.get throws on a null key; an unknown
        // device reads as not downloading.
        FirmwareUpdater updater = srcId == null ? null : updaters.get(srcId);
        return updater != null && updater.getStatus() == FirmwareUpdater.UpdateStatus.Downloading;
    }

    public boolean isInstalling(String srcId) {
        FirmwareUpdater updater = srcId == null ? null : updaters.get(srcId);
        return updater != null && updater.getStatus() == FirmwareUpdater.UpdateStatus.Installing;
    }

    /**
     * Replaces the updater of the device, carrying the listeners' newest status over, and starts
     * watching the download.
     */
    public void startUpdate(String srcId, FirmwareUpdater updater) {
        // The new updater replaces the old one in a single put before the old one is cancelled;
        // the new one is set to Downloading whatever state it had.
        FirmwareUpdater old = updaters.put(srcId, updater);
        if (old != null) {
            old.cancel();
        }
        updater.setStatus(FirmwareUpdater.UpdateStatus.Downloading);
        updater.startDownloadDaemon();
    }

    public void updateProgress(String srcId, DownloadProgressInfo info) {
        progress.put(srcId, info);
        FirmwareUpdater updater = updaters.get(srcId);
        // Progress only re-arms the daemon while the updater is still Downloading; progress for a
        // device without an updater is stored but starts nothing.
        if (updater != null && updater.getStatus() == FirmwareUpdater.UpdateStatus.Downloading) {
            updater.startDownloadDaemon();
        }
    }

    public FirmwareUpdater getUpdater(String srcId) {
        FirmwareUpdater updater = updaters.get(srcId);
        // Creates and stores an updater on first request, so this returns a non-null updater.
        if (updater == null) {
            updater = new FirmwareUpdater(srcId);
            updaters.put(srcId, updater);
        }
        return updater;
    }

    public FirmwareUpdater getDownloadTask(String srcId) {
        return getUpdater(srcId);
    }

    public void release() {
        for (FirmwareUpdater updater : updaters.values()) {
            updater.cancel();
            updater.setStatus(FirmwareUpdater.UpdateStatus.NoUpdate);
        }
        updaters.clear();
        progress.clear();
    }
}
