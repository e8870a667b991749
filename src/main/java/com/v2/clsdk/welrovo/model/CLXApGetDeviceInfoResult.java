package com.v2.clsdk.welrovo.model;

/** The AP camera's answer to the device-info broadcast: 0 on success, and the camera that answered. */
public class CLXApGetDeviceInfoResult {
    private int code;
    private CLXWelroVoInfo deviceInfo;

    public int getCode() {
        return code;
    }

    public CLXWelroVoInfo getDeviceInfo() {
        return deviceInfo;
    }
}
