/*
 * Maps the active network's transports to a short label for the event log.
 */
package com.v2.clsdk.elk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/** Facts about the phone for the event log. */
public class DeviceInfoUtils {
    /** "wifi", "cellular", "ethernet" or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or null capabilities both end as "none".
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return "none";
        }
        // Checks run Wi-Fi, then cellular, then ethernet, so a network carrying both Wi-Fi and
        // cellular reports "wifi"; any other transport alone gives "none".
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "cellular";
        }
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet" : "none";
    }
}
