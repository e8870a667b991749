package com.v2.clhttpclient.api.model;

/** How much cloud clip storage a device uses, in seconds of video. */
public class ClipStorageResult extends CloudRequestResult {
    private long usedTime;
    private long maxStorageTime;
    private String deviceId;

    public long getUsedTime() { return usedTime; }
    public void setUsedTime(long usedTime) { this.usedTime = usedTime; }
    public long getUsedStorageTime() { return usedTime; }
    public long getMaxStorageTime() { return maxStorageTime; }
    public String getDeviceId() { return deviceId; }
}
