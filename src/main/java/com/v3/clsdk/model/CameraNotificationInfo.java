package com.v3.clsdk.model;

/** A notification the cloud sends about a camera: the camera, its title, its text and when it was sent. */
public class CameraNotificationInfo {
    private final String deviceId;
    private final String title;
    private final String message;
    private final long dateTime;

    public CameraNotificationInfo(String deviceId, String title, String message, long dateTime) {
        this.deviceId = deviceId;
        this.title = title;
        this.message = message;
        this.dateTime = dateTime;
    }
}
