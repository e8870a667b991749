/*
 * Caches the network type in one static field. init sets that field without telling anyone.
 * updateNetworkState reads the type again and notifies listeners only when it differs, passing
 * whether any network is connected. isNetworkConnected reads the cached type, while isWiFiActive
 * and isMobileActive query the system on every call.
 */
package com.arcsoft.closeli.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.v2.clsdk.common.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current network state (none, Wi-Fi or mobile). The application refreshes it on start and on
 * every connectivity broadcast; listeners hear each change of type.
 */
public class NetworkManager {
    private static final String TAG = "NetworkManager";
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /**
     * Volatile, so a read on any thread sees the latest type written.
     */
    private static volatile int sNetworkType = NETWORK_NONE;
    private static final List<INetworkStatusListener> sListeners = new CopyOnWriteArrayList<>();

    public interface INetworkStatusListener {
        void onNetworkStatusChanged(boolean connected);
    }

    public static void init(Context context) {
        sNetworkType = readNetworkType(context);
    }

    /** Reads the state again and tells the listeners when its type changed. */
    public static void updateNetworkState(Context context) {
        int type = readNetworkType(context);
        // A switch between Wi-Fi and mobile also notifies: going from Wi-Fi to mobile, listeners
        // hear true again.
        if (type == sNetworkType) {
            return;
        }
        sNetworkType = type;
        Logger.log(TAG, "network type changed to " + type);
        // The copy-on-write list iterates over a snapshot, so a listener may add or remove
        // listeners inside its callback.
        for (INetworkStatusListener listener : sListeners) {
            listener.onNetworkStatusChanged(type != NETWORK_NONE);
        }
    }

    public static boolean isNetworkConnected() {
        return sNetworkType != NETWORK_NONE;
    }

    public static boolean isWiFiActive(Context context) {
        return readNetworkType(context) == NETWORK_WIFI;
    }

    public static boolean isMobileActive(Context context) {
        return readNetworkType(context) == NETWORK_MOBILE;
    }

    public static void addListener(INetworkStatusListener listener) {
        // Null and duplicate listeners are skipped, so each listener hears one call per change.
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(INetworkStatusListener listener) {
        sListeners.remove(listener);
    }

    private static int readNetworkType(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A null context, no connectivity service, no active network or a network that is not
        // connected all count as NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi counts as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
