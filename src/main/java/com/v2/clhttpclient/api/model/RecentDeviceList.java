package com.v2.clhttpclient.api.model;

/** A device's most recent events, with the storage server that holds them. */
public class RecentDeviceList {
    private String deviceId;
    private String downloadServer;

    public String getDeviceId() { return deviceId; }
    public String getDownloadServer() { return downloadServer; }
    public void setDownloadServer(String downloadServer) { this.downloadServer = downloadServer; }
}
