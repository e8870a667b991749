package com.v2.clsdk.welrovo.model;

/**
 * One AP camera as it describes itself: its id, the command port and the keys of its session. ip is
 * the address the answer came from; wifiStatus is absent on cameras that don't report their WLAN link.
 */
public class CLXWelroVoInfo {
    private String srcId;
    private String ip;
    private int port;
    private String iv2;
    private String key2;
    private Integer wifiStatus;

    public String getSrcId() {
        return srcId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public String getIv2() {
        return iv2;
    }

    public String getKey2() {
        return key2;
    }

    public Integer getWifiStatus() {
        return wifiStatus;
    }
}
