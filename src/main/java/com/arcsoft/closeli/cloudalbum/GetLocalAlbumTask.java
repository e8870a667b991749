/*
 * Scans MediaStore on a background executor for the images and videos under the app's DCIM folder
 * and builds the local album from them. Both queries fill one list, which grouped sorts newest
 * first and splits into days under heads. The result is stored as the local album in
 * AlbumInfoManager. On the main thread it is then copied into mItems before the listener gets it.
 */
package com.arcsoft.closeli.cloudalbum;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.arcsoft.closeli.cloudalbum.bean.AlbumInfo;
import com.arcsoft.closeli.data.LocalMediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import executor.ExecutorHolder;

/**
 * Lists the pictures and videos the app saved to the phone's gallery (its DCIM folder, where
 * snapshots, recordings and downloads go), newest first, grouped by day.
 */
public class GetLocalAlbumTask {
    /** The gallery folder the app saves to. */
    public static final String FOLDER = "com.cloud365.aws";

    /**
     * Holds the last loaded local album; the copy after each load and removeItem both hold its
     * lock.
     */
    private final List<AlbumInfo> mItems = new ArrayList<>();

    /**
     * Takes the application context so the background work does not keep the caller's activity.
     */
    public void start(final Context context, String groupName, final GetCloudAlbumTask.ICloudTaskListener listener) {
        final Context app = context.getApplicationContext();
        ExecutorHolder.getInstance().execute(() -> {
            List<AlbumInfo> rows = new ArrayList<>();
            // Images are queried before videos; the order does not matter because grouped sorts by
            // time.
            query(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, rows);
            query(app, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, rows);
            final List<AlbumInfo> list = AlbumInfoManager.grouped(rows, day -> {
                LocalMediaInfo head = new LocalMediaInfo();
                head.isGroupHead = true;
                head.groupName = day;
                head.path = "";
                return head;
            });
            AlbumInfoManager.getInstance().set(false, list);
            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (mItems) {
                    mItems.clear();
                    mItems.addAll(list);
                }
                listener.onComplete(list);
            });
        });
    }

    public void removeItem(List<AlbumInfo> list) {
        synchronized (mItems) {
            mItems.removeAll(list);
        }
    }

    private static void query(Context context, Uri uri, boolean video, List<AlbumInfo> out) {
        // Only paths that begin with this folder and a "/" match the LIKE pattern, so a sibling
        // folder whose name merely begins the same way is left out.
        String folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), FOLDER).getAbsolutePath();
        // try-with-resources closes the cursor even when reading throws.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED},
                MediaStore.MediaColumns.DATA + " LIKE ?", new String[]{folder + "/%"}, null)) {
            // A null cursor yields no rows for this media kind.
            while (cursor != null && cursor.moveToNext()) {
                LocalMediaInfo info = new LocalMediaInfo();
                info.mediaStoreId = cursor.getLong(0);
                info.path = cursor.getString(1);
                // DATE_ADDED is in seconds, while getTime and the day grouping use milliseconds,
                // so 90 becomes 90000.
                info.time = cursor.getLong(2) * 1000L;
                info.video = video;
                out.add(info);
            }
        }
    }
}
