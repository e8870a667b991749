/*
 * Holds process-wide switches and the product key and secret in static volatile fields, so a value
 * set on one thread is seen on the others. The two debug-log setters forward straight to Logger's
 * level.
 */
package com.v2.clsdk;

import android.content.Context;

import com.v2.clsdk.common.Logger;

/** Process-wide SDK switches and the product credentials the SDK was started with. */
public class SdkConfig {
    /**
     * A public field, unlike the rest, so callers read and write it directly.
     */
    public static volatile boolean disableNatServers;
    private static volatile String productKey;
    private static volatile String productSecret;
    private static volatile boolean wfEnabled;
    private static volatile boolean alwaysCopy;

    public static void enableWF(Context context, boolean enable) {
        wfEnabled = enable;
    }

    public static void enableDebugLog(boolean enable) {
        // Enabling logs everything from VERBOSE up. Disabling keeps INFO and above, dropping
        // VERBOSE and DEBUG.
        Logger.setLogLevel(enable ? android.util.Log.VERBOSE : android.util.Log.INFO);
    }

    public static void setDebugLogLevel(int level) {
        Logger.setLogLevel(level);
    }

    public static void setAlwaysCopy(boolean copy) {
        alwaysCopy = copy;
    }

    public static String getProductKey() {
        return productKey;
    }

    public static void setProductKey(String key) {
        productKey = key;
    }

    public static String getProductSecret() {
        return productSecret;
    }

    public static void setProductSecret(String secret) {
        productSecret = secret;
    }
}
