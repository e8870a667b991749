/*
 * An immutable record of a camera's online or offline notice, with the relay address and websocket
 * URL it reported, built once and read through getters.
 */
package com.v3.clsdk.model;

/** A camera came online (with its relay address) or went offline. */
public class MessageOnline {
    private final String deviceId;
    private final String relayIp;
    private final int relayPort;
    private final String timestamp;
    private final int channelNo;
    private final String wssUrl;

    public MessageOnline(String deviceId, String relayIp, int relayPort, String timestamp, int channelNo, String wssUrl) {
        this.deviceId = deviceId;
        this.relayIp = relayIp;
        this.relayPort = relayPort;
        this.timestamp = timestamp;
        this.channelNo = channelNo;
        this.wssUrl = wssUrl;
    }

    public int getChannelNo() { return channelNo; }
    public String getTimeStamp() { return timestamp; }
    /**
     * getIp and getPort return the relay's address and port, not an address of the camera itself.
     */
    public String getIp() { return relayIp; }
    public int getPort() { return relayPort; }
    public String getWssUrl() { return wssUrl; }
}
