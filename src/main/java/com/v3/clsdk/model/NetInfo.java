package com.v3.clsdk.model;

/** A camera's network: kind, Wi-Fi name and signal, addresses. */
public class NetInfo {
    public String type;
    public String ssid;
    public int signal;
    public String ip;
    public String mac;
}
