package com.v3.clsdk.model;

/** The Wi-Fi network a camera is told to join. */
public class CLXDeviceWifiInfo {
    public String ssid;
    public String password;
    public String security;
}
