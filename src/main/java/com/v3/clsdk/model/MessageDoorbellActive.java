/*
 * An immutable record of one doorbell event, built once through the constructor with all seven
 * values and read back through getters.
 */
package com.v3.clsdk.model;

/** A doorbell's ring, wake-up or signal report: device, channel, source address, time, picture and value. */
public class MessageDoorbellActive {
    private final String deviceId;
    private final int channelNo;
    private final String ip;
    private final int port;
    private final String timeStamp;
    private final String url;
    private final int extraVal;

    /**
     * Each argument is stored as given, with no null or range checks; the channel and the source
     * port stay plain ints, and the time stays the string it arrived as.
     */
    public MessageDoorbellActive(String deviceId, int channelNo, String ip, int port, String timeStamp, String url, int extraVal) {
        this.deviceId = deviceId;
        this.channelNo = channelNo;
        this.ip = ip;
        this.port = port;
        this.timeStamp = timeStamp;
        this.url = url;
        this.extraVal = extraVal;
    }

    public String getDeviceId() { return deviceId; }
    public int getChannelNo() { return channelNo; }
    public String getIp() { return ip; }
    public int getPort() { return port; }
    public String getTimeStamp() { return timeStamp; }
    public int getExtraVal() { return extraVal; }
}
