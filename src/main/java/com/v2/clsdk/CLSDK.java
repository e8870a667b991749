package com.v2.clsdk;

import com.v2.clsdk.dns.CLDNS;

/**
 * Start and stop of the device SDK. Its hosts come from CLDNS, which reads one setting, so the
 * automatic DNS lookup has nothing to fetch and reports at once.
 */
public class CLSDK {
    private static volatile boolean soLoaderEnabled;

    public static void enableSoLoader(boolean enable) {
        soLoaderEnabled = enable;
    }

    public static void enableAutoDns(CLXSDKInitCallback callback, int timeout) {
        if (callback != null) {
            callback.onInitResult(!CLDNS.getBaseUrl().isEmpty());
        }
    }

    public static void uninit() {
        soLoaderEnabled = false;
    }
}
