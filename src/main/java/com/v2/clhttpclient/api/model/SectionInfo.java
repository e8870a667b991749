/*
 * Holds a span's start and end times with its region and server; the getters use camelCase names
 * over snake_case fields, and only region has a setter.
 */
package com.v2.clhttpclient.api.model;

/** A recorded span of a device's cloud timeline. */
public class SectionInfo {
    private long start_time;
    private long end_time;
    private String region;
    private String server;

    public long getStartTime() { return start_time; }
    public long getEndTime() { return end_time; }
    public String getRegion() { return region; }
    public String getServer() { return server; }
    public void setRegion(String region) { this.region = region; }
}
