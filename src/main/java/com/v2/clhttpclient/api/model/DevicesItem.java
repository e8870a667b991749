/*
 * Pairs a device id with a channel, both kept as text. Both are set only in the constructor and
 * never changed afterwards.
 */
package com.v2.clhttpclient.api.model;

/** A device a cloud-storage query names. */
public class DevicesItem {
    private String deviceId;
    private String channel;

    public DevicesItem(String deviceId, String channel) {
        this.deviceId = deviceId;
        this.channel = channel;
    }

    public String getDeviceId() { return deviceId; }
    public String getChannel() { return channel; }
}
