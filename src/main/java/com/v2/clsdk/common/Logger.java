/*
 * Filters log calls by one static minimum level and writes the survivors to android.util.Log,
 * adding a stack trace when a Throwable is given. Every public logging method funnels into print
 * with one of five Android priorities. setLogLevel, also reached through SdkConfig, changes the
 * threshold for all of them at once.
 */
package com.v2.clsdk.common;

import android.util.Log;

/** The SDK's log facade: every level goes to android.util.Log under the caller's tag. */
public class Logger {
    /**
     * Starts at VERBOSE, so every message is printed until the level is raised.
     */
    private static int level = Log.VERBOSE;

    public static boolean isDebug() {
        // True only at VERBOSE or DEBUG, the two lowest Android priorities.
        return level <= Log.DEBUG;
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static int getLevel() {
        // An alias of getLogLevel.
        return getLogLevel();
    }

    public static int getLogLevel() {
        return level;
    }

    /** The log level handed to the native media libraries. */
    public static int getLogConfig() {
        // Hands out the same threshold that print filters by.
        return level;
    }

    private static int playerLevel;

    /** The log level of the media player, set from the debug ini. */
    public static void setPlayerLogLevel(int logLevel) {
        playerLevel = logLevel;
    }

    private static void print(int priority, String tag, String msg, Throwable t) {
        // Android priorities rise from VERBOSE 2 through DEBUG 3, INFO 4 and WARN 5 to ERROR 6.
        // With level INFO, a debug call (3) is dropped and a warn call (5) is printed.
        if (priority < level) {
            return;
        }
        // String.valueOf turns a null message or tag into the text "null", so neither reaches
        // Log.println as null.
        String text = String.valueOf(msg);
        if (t != null) {
            // The stack trace follows the message after a newline, as one log entry.
            text = text + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, String.valueOf(tag), text);
    }

    /**
     * These are aliases that differ only in name. The Throwable-first forms further down just
     * reorder parameters.
     */
    public static void verbose(String tag, String msg) { print(Log.VERBOSE, tag, msg, null); }
    public static void v(String tag, String msg) { print(Log.VERBOSE, tag, msg, null); }
    public static void trace(String tag, String msg) { print(Log.VERBOSE, tag, msg, null); }
    public static void trace(String tag, String msg, Throwable t) { print(Log.VERBOSE, tag, msg, t); }
    public static void debug(String tag, String msg) { print(Log.DEBUG, tag, msg, null); }
    public static void debug(String tag, String msg, Throwable t) { print(Log.DEBUG, tag, msg, t); }
    public static void d(String tag, String msg) { print(Log.DEBUG, tag, msg, null); }
    public static void d(String tag, String msg, Throwable t) { print(Log.DEBUG, tag, msg, t); }
    public static void log(String tag, String msg) { print(Log.DEBUG, tag, msg, null); }
    public static void info(String tag, String msg) { print(Log.INFO, tag, msg, null); }
    public static void info(String tag, String msg, Throwable t) { print(Log.INFO, tag, msg, t); }
    /**
     * Prints the Throwable's stack at INFO, like info with three arguments.
     */
    public static void infoWithStack(String tag, String msg, Throwable stack) { print(Log.INFO, tag, msg, stack); }
    public static void i(String tag, String msg) { print(Log.INFO, tag, msg, null); }
    public static void notice(String tag, String msg) { print(Log.INFO, tag, msg, null); }
    public static void warn(String tag, String msg) { print(Log.WARN, tag, msg, null); }
    public static void warn(String tag, String msg, Throwable t) { print(Log.WARN, tag, msg, t); }
    public static void warnWithCause(String tag, String msg, Throwable t) { print(Log.WARN, tag, msg, t); }
    public static void warning(String tag, String msg, Throwable t) { print(Log.WARN, tag, msg, t); }
    public static void w(String tag, String msg) { print(Log.WARN, tag, msg, null); }
    public static void w(String tag, String msg, Throwable t) { print(Log.WARN, tag, msg, t); }
    public static void error(String tag, String msg) { print(Log.ERROR, tag, msg, null); }
    public static void error(String tag, String msg, Throwable t) { print(Log.ERROR, tag, msg, t); }
    /**
     * The Throwable comes before the message here, unlike error.
     */
    public static void logException(String tag, Throwable t, String msg) { print(Log.ERROR, tag, msg, t); }
    public static void errorWithCause(String tag, String msg, Throwable t) { print(Log.ERROR, tag, msg, t); }
    public static void e(String tag, String msg) { print(Log.ERROR, tag, msg, null); }
    public static void e(String tag, String msg, Throwable t) { print(Log.ERROR, tag, msg, t); }
    public static void e(String tag, Throwable t, String msg) { print(Log.ERROR, tag, msg, t); }
    public static void exception(String tag, String msg, Throwable t) { print(Log.ERROR, tag, msg, t); }
    public static void exception(String tag, Throwable t, String msg) { print(Log.ERROR, tag, msg, t); }
}
