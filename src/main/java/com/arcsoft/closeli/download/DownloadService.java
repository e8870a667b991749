/*
 * Downloads a URL on an executor thread into the album folder under DCIM, naming the file by the
 * given name plus .jpg or .mp4, and lists it in QUEUE while it runs. On success SAVED maps the URL
 * to the file's path. Then, on the main thread, every open DownInfoHelper hears 100, or 0 on
 * failure; the entry leaves QUEUE, and a local broadcast carries the path. The three static
 * collections are shared with DownInfoHelper, which reads them for the album pages.
 */
package com.arcsoft.closeli.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.arcsoft.closeli.cloudalbum.GetLocalAlbumTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import executor.ExecutorHolder;

/**
 * Saves cloud clips to the app's gallery folder one by one; the local album reloads on
 * ".CLOUD_DOWNLOAD" with the saved path.
 */
public class DownloadService {
    /**
     * Keyed by URL, so a second download of the same URL replaces the first one's entry.
     */
    static final Map<String, Request> QUEUE = new ConcurrentHashMap<>();
    static final Map<String, String> SAVED = new ConcurrentHashMap<>();
    static final List<DownInfoHelper> HELPERS = new CopyOnWriteArrayList<>();

    /** type: 1 a picture, 0 a video. */
    public static void downItem(Context context, int type, String name, String url, String thumbnailUrl, String srcId, String macName) {
        final Context app = context.getApplicationContext();
        final Request request = new Request(url);
        request.mTotalSize = 1;
        QUEUE.put(url, request);
        ExecutorHolder.getInstance().execute(() -> {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), GetLocalAlbumTask.FOLDER);
            File file = new File(dir, name + (type == 1 ? ".jpg" : ".mp4"));
            String saved = null;
            try {
                java.net.URLConnection connection = new URL(url).openConnection();
                // getContentLengthLong returns -1 when the server sends no length; max keeps the
                // total at 1 in that case, as it was before the connection.
                request.mTotalSize = Math.max(1, connection.getContentLengthLong());
                try (InputStream in = connection.getInputStream(); OutputStream out = openFile(dir, file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        request.mDoneSize += n;
                    }
                }
                saved = file.getAbsolutePath();
            } catch (Exception e) {
                com.v2.clsdk.common.Logger.error("DownloadService", "downItem " + url, e);
            }
            final String path = saved;
            // Any exception leaves path null, so a partly written file is never recorded in SAVED.
            if (path != null) {
                SAVED.put(url, path);
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                // the request stays queued while the pages hear of it (a failed one shows its bytes)
                for (DownInfoHelper helper : HELPERS) {
                    helper.notifyProgress(url, path == null ? 0 : 100);
                }
                QUEUE.remove(url);
                if (path != null) {
                    LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(".CLOUD_DOWNLOAD").putExtra(".CLOUD_DOWNLOAD_PATH", path));
                }
            });
        });
    }

    /**
     * Creates the album folder on first use; mkdirs returning false because the folder already
     * exists is ignored.
     */
    private static OutputStream openFile(File dir, File file) throws java.io.IOException {
        dir.mkdirs();
        return new FileOutputStream(file);
    }
}
