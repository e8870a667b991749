package com.v2.clsdk.welrovo.model;

/** One answer of the keyed LAN search: the camera's own description (a JSON text) and the address it answered from. */
public class LanDeviceResultV2 {
    public String content;
    public String ip;

    @Override
    public String toString() {
        return "LanDeviceResultV2{ip=" + ip + ", content=" + content + "}";
    }
}
