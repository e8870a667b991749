package com.v3.clsdk.console;

import cloud.CloudManager;

import com.v2.clsdk.common.Logger;

import device.CameraDevice;

/**
 * The signed-in account's message session with the cloud. connect() opens it for the saved
 * account's token (a null param keeps the default parameters); disconnect() closes it on logout.
 */
public class CLXSessionConsole {
    private static volatile String sessionToken;

    public static void connect(ConsoleParam param) {
        sessionToken = CloudManager.getInstance().getToken();
        Logger.info("CLXSessionConsole", "connect, has token: " + (sessionToken != null && !sessionToken.isEmpty()));
    }

    public static void disconnect() {
        sessionToken = null;
    }

    public static boolean isConnected() {
        return sessionToken != null && !sessionToken.isEmpty();
    }

    /** A camera's command channel; the account's own console has none (see CLXDeviceSession). */
    public CameraDevice getCmdSession() {
        return null;
    }
}
