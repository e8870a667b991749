package com.v3.clsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which camera, and which channel of it, a command goes to. Its JSON text (convertToJsonString) is
 * the "token" the session methods take; a token that is not JSON is the device id itself.
 */
public class CLXMsgParam {
    private String deviceId = "";
    private int channelNo = Integer.MIN_VALUE;

    public CLXMsgParam() {
    }

    public CLXMsgParam(String token) {
        if (token == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(token);
            deviceId = json.optString("deviceId");
            channelNo = json.optInt("channelNo", Integer.MIN_VALUE);
        } catch (JSONException e) {
            deviceId = token;
        }
    }

    public String getDeviceId() { return deviceId; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public int getChannelNo() { return channelNo; }

    public void setChannelNo(int channelNo) { this.channelNo = channelNo; }

    public String convertToJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", deviceId);
            if (channelNo != Integer.MIN_VALUE) {
                json.put("channelNo", channelNo);
            }
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
