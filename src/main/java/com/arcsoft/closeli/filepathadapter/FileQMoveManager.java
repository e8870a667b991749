/*
 * Moves every file under the legacy shared folder into FileManager's root at the same relative
 * path, on a new thread named after the class, then removes the folders it emptied. The listener
 * gets onMoveProgress after each file on that worker thread, so a UI listener must switch to the
 * main thread itself; onMoveDone is posted to the main looper. Set the listener before calling
 * check, since the thread reads the field as it runs.
 */
package com.arcsoft.closeli.filepathadapter;

import android.os.Handler;
import android.os.Looper;

import com.v2.clsdk.common.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves the files of the old shared folder into the app's own folder (same relative paths),
 * on a background thread. Progress is reported from that thread; the end on the main thread.
 */
public class FileQMoveManager {
    private static final String TAG = "FileQMoveManager";
    private IMoveProgressListener listener;

    public interface IMoveProgressListener {
        void onMoveProgress(int currPos, int total);

        void onMoveDone();
    }

    public void setOnMoveListener(IMoveProgressListener listener) {
        this.listener = listener;
    }

    public void check() {
        new Thread(() -> {
            File from = FileManager.getLegacyDir();
            File to = FileManager.getInstance().getRoot();
            List<File> files = new ArrayList<>();
            collect(from, files);
            int pos = 0;
            for (File file : files) {
                // relativize strips the legacy folder's prefix: legacy/video/a.mp4 becomes
                // video/a.mp4 under the root.
                File target = new File(to, from.toURI().relativize(file.toURI()).getPath());
                target.getParentFile().mkdirs();
                // A file that cannot be renamed is logged and left in place, but it still counts
                // toward the progress.
                if (!file.renameTo(target)) {
                    Logger.warn(TAG, "could not move " + file);
                }
                pos++;
                if (listener != null) {
                    listener.onMoveProgress(pos, files.size());
                }
            }
            deleteEmptyDirs(from);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onMoveDone();
                }
            });
        }, TAG).start();
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }

    private static void deleteEmptyDirs(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteEmptyDirs(child);
                }
            }
        }
        // delete removes only an empty directory, so folders still holding unmoved files remain.
        // Children are visited first so that parents can become empty.
        dir.delete();
    }
}
