/*
 * Declares the notifications a listener receives about cameras: devices added or removed, list
 * reloads and their errors, online, offline and power state, battery, cell and Wi-Fi changes,
 * firmware download and update progress, alarm and light status, and raw camera messages.
 * DeviceChangeNotifier implements it to pass each call on to several listeners, so a method added
 * here must also be forwarded there or that class stops compiling.
 */
package com.privarex.devicecomponents;

import com.v3.clsdk.model.MessageDoorbellActive;
import com.v3.clsdk.model.XmppUpdateResponse;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import device.CameraListener;

/**
 * Receives what DeviceListManager learns about the devices: list changes, online state, battery,
 * firmware update and setting changes.
 */
public interface DeviceCallback {
    void addDevice(String deviceId);

    void addDeviceError(JSONObject addDevice);

    void batteryStatusChange(CameraListener.CameraEvent status, CameraInfo info, MessageDoorbellActive active);

    void cellFull(CameraInfo info, MessageDoorbellActive active);

    void cellLow(CameraInfo info, MessageDoorbellActive active);

    void downloadProgress(CameraInfo info);

    void getCameraListError(long errorCode);

    void isCameraBusy(CameraInfo info);

    void magicZoom(CameraInfo info);

    /**
     * DeviceChangeNotifier hands the same list object and source on to every receiver.
     */
    void notifyDeviceChange(List<CameraInfo> cameraList, CameraDataSource source);

    void offByUpdate(String srcId, boolean updating);

    void offLineDevice(CameraInfo info, boolean force);

    void onCameraMessage(CameraListener.CameraEvent event, Object data, Map<String, String> params);

    void onLineDevice(CameraInfo info, Object data);

    void removeDevice(String srcId, String name, boolean isSharing);

    void serviceChange(CameraInfo info);

    void sleepOn(CameraInfo info, MessageDoorbellActive active);

    void turnOffDevice(CameraInfo info);

    void turnOnDevice(CameraInfo info);

    void updateAlarmStatus(CameraInfo info, String status);

    void updateSubDeviceCount(String srcId, int count);

    void updatingCamera(CameraInfo info, XmppUpdateResponse response);

    void updatingLightStatus(CameraInfo info, int status);

    void updatingStatus(CameraInfo info, int status);

    void wifiSignalChange(CameraInfo info, MessageDoorbellActive active);
}
