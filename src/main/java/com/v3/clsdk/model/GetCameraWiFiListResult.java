/*
 * Turns a camera's answer to a Wi-Fi scan into a result code and a list of networks. parse copies
 * the answer's code and reads the JSON "wifiList" array only when that code is 0 and the answer is
 * an XmppResponse with text; each array entry becomes one CLXDeviceWifiInfo.
 */
package com.v3.clsdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The Wi-Fi networks a camera sees, from its answer; code is the answer's result code. */
public class GetCameraWiFiListResult {
    public int code = -1;
    public final List<CLXDeviceWifiInfo> wifiList = new ArrayList<>();

    /** A missing answer gives code -1 and no networks. */
    public static GetCameraWiFiListResult parse(IXmppResponse response) {
        GetCameraWiFiListResult result = new GetCameraWiFiListResult();
        if (response == null) {
            return result;
        }
        result.code = response.getResponse();
        // A nonzero code keeps that code and gives an empty list, as does any IXmppResponse that
        // is not an XmppResponse, such as XmppUpdateResponse.
        if (result.code == 0 && response instanceof XmppResponse) {
            try {
                JSONArray list = new JSONObject(((XmppResponse) response).getMessage()).getJSONArray("wifiList");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    CLXDeviceWifiInfo info = new CLXDeviceWifiInfo();
                    // The opt getters fill a missing key with "", 0 or false, so a partial entry
                    // still yields a network; password is not read and stays null.
                    info.ssid = item.optString("ssid");
                    info.security = item.optString("security");
                    info.bssid = item.optString("bssid");
                    info.encryption = item.optString("encryption");
                    info.signal = item.optInt("signal");
                    info.connected = item.optBoolean("connected");
                    result.wifiList.add(info);
                }
            } catch (JSONException | NullPointerException e) {
                // Any JSON or null-pointer failure sets the code to -1, but networks added before
                // the failing entry stay in wifiList.
                result.code = -1;
            }
        }
        return result;
    }
}
