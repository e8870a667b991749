package com.v2.clhttpclient.api.model;

/** How much cloud clip storage a device uses, in seconds of video. */
public class ClipStorageResult extends CloudRequestResult {
    private long usedTime;

    public long getUsedTime() { return usedTime; }
    public void setUsedTime(long usedTime) { this.usedTime = usedTime; }
}
