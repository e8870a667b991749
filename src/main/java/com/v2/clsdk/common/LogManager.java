package com.v2.clsdk.common;

import android.content.Context;

import java.io.File;

/**
 * The SDK's log files: those kept in the app's "log" folder, which a feedback may send along.
 */
public class LogManager {
    private static final LogManager INSTANCE = new LogManager();

    public static LogManager getInstance() {
        return INSTANCE;
    }

    /** The log files there are now (none when nothing was written). */
    public File[] getLogFiles(Context context) {
        File[] files = new File(context.getFilesDir(), "log").listFiles(File::isFile);
        return files == null ? new File[0] : files;
    }
}
