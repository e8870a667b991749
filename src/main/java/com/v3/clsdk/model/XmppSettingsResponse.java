package com.v3.clsdk.model;

/** A camera's answer to a settings command; the message is the settings text it returned. */
public class XmppSettingsResponse extends XmppResponse {
    public XmppSettingsResponse(int response, String message) {
        super(response, message);
    }

    public XmppSettingsResponse(int response, String message, String header) {
        super(response, message, header);
    }

    /** The networks of a Wi-Fi scan answer, null when the answer holds none. */
    public java.util.List<CLXDeviceWifiInfo> getWifiList() {
        return getMessage() != null && getMessage().contains("wifiList") ? GetCameraWiFiListResult.parse(this).wifiList : null;
    }
}
