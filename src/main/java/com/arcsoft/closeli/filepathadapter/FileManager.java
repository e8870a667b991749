package com.arcsoft.closeli.filepathadapter;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.cloudalbum.GetLocalAlbumTask;
import com.arcsoft.privarex.utils.Constant;

import java.io.File;

/**
 * The app's folders. From Android 10 ("FV mode", scoped storage) they live in the app's own
 * storage; data that older versions kept in the shared folder must be moved there first
 * (FileQMoveManager). Every folder path ends with a separator.
 */
public class FileManager {
    private static FileManager sInstance;
    private final File root;
    private final File cache;

    private FileManager(Context context) {
        File external = context.getExternalFilesDir(null);
        root = external != null ? external : context.getFilesDir();
        cache = context.getCacheDir();
    }

    public static synchronized FileManager getInstance() {
        if (sInstance == null) {
            sInstance = new FileManager(IPCamApplication.getContext());
        }
        return sInstance;
    }

    /**
     * Copies a video the app wrote into the phone's shared video collection (FV mode, where the
     * app's own folder is not visible to other apps).
     */
    public static void saveVideo2MediaStore(String path) {
        saveVideo2MediaStore(path, true);
    }

    /**
     * Copies a file the app wrote into the phone's shared video (or, for false, image) collection,
     * in the gallery folder the local album lists; returns its entry there, or null when it could
     * not be written.
     */
    public static android.net.Uri saveVideo2MediaStore(String path, boolean isVideo) {
        File file = new File(path);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, isVideo ? "video/mp4" : "image/jpeg");
        values.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + "/" + GetLocalAlbumTask.FOLDER);
        android.content.ContentResolver resolver = IPCamApplication.getContext().getContentResolver();
        android.net.Uri uri = resolver.insert(isVideo ? android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (java.io.OutputStream out = resolver.openOutputStream(uri)) {
            java.nio.file.Files.copy(file.toPath(), out);
            return uri;
        } catch (java.io.IOException e) {
            resolver.delete(uri, null, null);
            return null;
        }
    }

    public static boolean isFVMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The shared folder where versions before FV mode kept the app's data. */
    static File getLegacyDir() {
        return new File(Environment.getExternalStorageDirectory(), Constant.Package_Name);
    }

    /** True in FV mode while the old shared folder still holds files. */
    public static boolean isNeedMoveData() {
        if (!isFVMode()) {
            return false;
        }
        String[] files = getLegacyDir().list();
        return files != null && files.length > 0;
    }

    File getRoot() {
        return root;
    }

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public String getConfigDir() {
        return dir(root, "config");
    }

    public String getCacheDir() {
        return dir(cache, "cache");
    }

    public String getH5CacheDir() {
        return dir(cache, "h5cache");
    }

    /** Where recordings downloaded from a camera's SD card are written. */
    public String getCloudDownloadDir() {
        return dir(root, "download");
    }

    /** The snapshots of the PTZ presets. */
    public String getPtzPicDir() {
        return dir(root, "ptz");
    }

    public String getRnBundleDir() {
        return dir(root, "rnbundle");
    }
}
