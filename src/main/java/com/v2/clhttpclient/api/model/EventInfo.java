package com.v2.clhttpclient.api.model;

/** A cloud event (V5 timeline): its id and span, and the storage server that holds it. */
public class EventInfo {
    private String event_id;
    private long start_time;
    private long end_time;
    private String downloadServer;

    public String getEventId() { return event_id; }
    public long getStartTime() { return start_time; }
    public long getEndTime() { return end_time; }
    public String getDownloadServer() { return downloadServer; }
    public void setDownloadServer(String downloadServer) { this.downloadServer = downloadServer; }
}
