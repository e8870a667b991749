package com.v3.clsdk.model;

/** The Wi-Fi network a camera is told to join. */
public class CLXDeviceWifiInfo {
    public String ssid;
    public String password;
    public String security;
    public String bssid;
    public String encryption;
    public int signal;
    public boolean connected;

    public CLXDeviceWifiInfo() {
    }

    /** A network to join, as the settings page sends it. */
    public CLXDeviceWifiInfo(String bssid, String ssid, String encryption, String key) {
        this.bssid = bssid;
        this.ssid = ssid;
        this.encryption = encryption;
        this.password = key;
    }
}
