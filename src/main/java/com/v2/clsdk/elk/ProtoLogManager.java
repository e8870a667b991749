package com.v2.clsdk.elk;

import com.v2.clsdk.common.Logger;

import java.util.UUID;

/**
 * The SDK's event log: each device action is written to the log under its request id (the app
 * sends the log nowhere).
 */
public class ProtoLogManager {
    private static final ProtoLogManager INSTANCE = new ProtoLogManager();

    public static ProtoLogManager getInstance() {
        return INSTANCE;
    }

    public static String generateRequestId() {
        return UUID.randomUUID().toString();
    }

    public void onEvent(RelayServerMessage.DeviceAction action, String requestId) {
        Logger.info("ProtoLog", requestId + " " + action);
    }
}
