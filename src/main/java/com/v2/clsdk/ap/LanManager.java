package com.v2.clsdk.ap;

import com.google.gson.Gson;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.welrovo.model.LanDeviceResult;

import java.nio.charset.StandardCharsets;

import executor.ExecutorHolder;
import transport.SocketClient;
import utils.NetUtil;
import welrovo.ResponseCallback;

/**
 * Finds the cameras on the phone's LAN: one broadcast search, answered by each camera with its MAC
 * and main-stream command port; the result carries the address the answer came from. The tree
 * doesn't give the search message, so it is a plain one of ours.
 */
public class LanManager {

    private static final String TAG = "LanManager";
    private static final int SEARCH_PORT = 9998;
    private static final byte[] SEARCH = "{\"request\":\"search\"}".getBytes(StandardCharsets.UTF_8);
    private static volatile LanManager instance;

    private String broadcastIp;

    public static LanManager getInstance() {
        if (instance == null) {
            synchronized (LanManager.class) {
                if (instance == null) {
                    instance = new LanManager();
                }
            }
        }
        return instance;
    }

    public void initBroadcastIP() {
        try {
            broadcastIp = NetUtil.getBroadcastIp();
        } catch (Exception e) {
            Logger.error(TAG, "initBroadcastIP", e);
        }
    }

    /** Answers the search result, or null when no camera answers. */
    public void searchDevice(ResponseCallback<LanDeviceResult> callback) {
        ExecutorHolder.getInstance().execute(() -> {
            LanDeviceResult result = null;
            try {
                SocketClient client = new SocketClient(SEARCH, SEARCH.length, broadcastIp, SEARCH_PORT, 5);
                result = new Gson().fromJson(new String(client.sendAndReceive(), StandardCharsets.UTF_8), LanDeviceResult.class);
                if (result != null) {
                    result.ip = client.getRemoteIp();
                }
            } catch (Exception e) {
                Logger.error(TAG, "searchDevice", e);
            }
            callback.onResponse(result);
        });
    }
}
