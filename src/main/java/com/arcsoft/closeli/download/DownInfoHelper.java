package com.arcsoft.closeli.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * What the download service has saved or is saving, by cloud address, for an album page; the
 * page hears of each change between open() and close().
 */
public class DownInfoHelper {
    public interface IDownHelperListener {
        void onDownHelperInfoChanged(String url);

        void onDownLoading(String url, int currentPercent);
    }

    private final List<IDownHelperListener> mListeners = new ArrayList<>();

    public DownInfoHelper(Context context) {
    }

    public void addListener(IDownHelperListener listener) {
        mListeners.add(listener);
    }

    public void open() {
        DownloadService.HELPERS.add(this);
    }

    public void close() {
        DownloadService.HELPERS.remove(this);
    }

    public boolean isDownloaded(String url) {
        return url != null && DownloadService.SAVED.containsKey(url);
    }

    public Request isDownloading(String url) {
        return url == null ? null : DownloadService.QUEUE.get(url);
    }

    public String getDownloadSavePath(String url) {
        return url == null ? null : DownloadService.SAVED.get(url);
    }

    /** Forgets a saved file of a deleted cloud clip; answers its path. */
    public static String delete(String url) {
        return url == null ? null : DownloadService.SAVED.remove(url);
    }

    void notifyProgress(String url, int percent) {
        for (IDownHelperListener listener : new ArrayList<>(mListeners)) {
            listener.onDownLoading(url, percent);
            if (percent == 100) {
                listener.onDownHelperInfoChanged(url);
            }
        }
    }
}
