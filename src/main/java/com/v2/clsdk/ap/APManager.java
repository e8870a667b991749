package com.v2.clsdk.ap;

import com.v2.clsdk.common.Logger;
import com.v2.clsdk.welrovo.model.CLXWelroVoInfo;

import org.json.JSONObject;

import transport.SocketClient;
import utils.CryptoUtil;
import welrovo.ResponseCallback;
import welrovo.WelroVoManager;

/**
 * The camera-hotspot (AP) side of adding a camera: the Wi-Fi network handed to a camera whose own
 * hotspot the phone has joined.
 */
public class APManager {

    private static final String TAG = "APManager";
    /**
     * The camera's request that takes the Wi-Fi. The tree doesn't give it (WelroVoManager's are 1, 6,
     * 7, 8), so it is a plain one of ours, as LanManager's search is.
     */
    private static final int REQUEST_SET_WIFI = 2;

    /** A Wi-Fi network as the camera lists and receives it. */
    public static class WiFiInfo {
        public String ssid;
        public int mode;
        public String signal;
    }

    /**
     * Hands the camera on the joined hotspot its set-up (the network, the account and the check id, the
     * fields of the Wi-Fi QR code): the camera found by WelroVoManager's device-info broadcast takes it on
     * its command port, sealed with the session key it gave. Answers the camera's code, -1 when no camera
     * answers.
     */
    public static void setWiFi(String setup, ResponseCallback<Integer> callback) {
        WelroVoManager.getInstance().getDeviceInfo(result -> {
            int code = -1;
            CLXWelroVoInfo info = result == null || result.getCode() != 0 ? null : result.getDeviceInfo();
            try {
                if (info != null) {
                    JSONObject request = new JSONObject().put("request", REQUEST_SET_WIFI)
                            .put("sessionid", String.valueOf(System.currentTimeMillis())).put("wifi", setup);
                    byte[] data = CryptoUtil.encrypt(request.toString().getBytes(), info.getKey2(), info.getIv2());
                    byte[] answer = new SocketClient(data, data.length, info.getIp(), info.getPort(), 5).sendAndReceive();
                    code = new JSONObject(CryptoUtil.decrypt(answer, info.getKey2(), info.getIv2())).optInt("code", -1);
                }
            } catch (Exception e) {
                Logger.error(TAG, "setWiFi", e);
            }
            Logger.info(TAG, "setWiFi- code=" + code);
            callback.onResponse(code);
        });
    }
}
