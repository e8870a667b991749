package com.arcsoft.closeli.fulllink.model;

/** A cloud event opened from an event list: its type, how it plays (1 picture, 2 video), the camera's service and the camera. */
public class CLGPCloudEventProperty extends CLGPBaseProperty {
    private int eventType;
    private int playType;
    private int service;
    private String deviceMAC;

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setService(int service) {
        this.service = service;
    }

    public void setDeviceMAC(String deviceMAC) {
        this.deviceMAC = deviceMAC;
    }
}
