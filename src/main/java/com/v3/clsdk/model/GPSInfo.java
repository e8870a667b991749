package com.v3.clsdk.model;

/** A camera's position as its GPS reports it. */
public class GPSInfo {
    public double dimension;
    public double longitude;
    public double speed;
    public long timestamp;
}
