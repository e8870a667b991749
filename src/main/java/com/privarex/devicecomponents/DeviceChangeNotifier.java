/*
 * Passes each DeviceCallback notification on to many receivers. Every call builds a snapshot from
 * the copy-on-write list filled by addListener and the single slot set by setListener, then calls
 * the same method with the same arguments on each receiver in turn. Because of the snapshot, a
 * callback can add or remove listeners during a dispatch without disturbing it, and the change
 * applies from the next notification. Callbacks run on the caller's thread, in registration order
 * with the slot last, and an exception from one stops the rest and reaches the caller.
 */
package com.privarex.devicecomponents;

import com.v3.clsdk.model.MessageDoorbellActive;
import com.v3.clsdk.model.XmppUpdateResponse;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import device.CameraListener;

/**
 * Hands every DeviceListManager notification on to the registered callbacks: the one given by
 * setListener and those added with addListener.
 */
public class DeviceChangeNotifier implements DeviceCallback {
    /**
     * Receivers added by addListener, in insertion order, with null and equal duplicates left out;
     * copy-on-write so all() can copy it while another thread adds or removes.
     */
    private final CopyOnWriteArrayList<DeviceCallback> listeners = new CopyOnWriteArrayList<>();
    /**
     * A single receiver kept apart from the list: setListener replaces it, and removeListener
     * clears it when given that same object.
     */
    private DeviceCallback listener;

    /**
     * The callback given here joins the list as if added by addListener, so null is ignored and
     * the slot stays empty.
     */
    public DeviceChangeNotifier(DeviceCallback callback) {
        addListener(callback);
    }

    public void addListener(DeviceCallback callback) {
        // Skipping callbacks already present by equals means one added twice is still called once
        // per notification.
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    /**
     * The list removal compares by equals, the slot by reference, so one call detaches a callback
     * from both places; an unregistered callback changes nothing.
     */
    public void removeListener(DeviceCallback callback) {
        listeners.remove(callback);
        if (listener == callback) {
            listener = null;
        }
    }

    /**
     * Replaces the previous slot holder without removing it from the list; null empties the slot.
     * If this object is also in the list, all() skips the slot, so it is still notified once.
     */
    public void setListener(DeviceCallback callback) {
        listener = callback;
    }

    /**
     * Copies the list, then appends the slot holder unless it is null or already in the copy.
     * Example: list [A, B] with slot C gives [A, B, C]; with slot B it gives [A, B].
     */
    private List<DeviceCallback> all() {
        List<DeviceCallback> all = new java.util.ArrayList<>(listeners);
        if (listener != null && !all.contains(listener)) {
            all.add(listener);
        }
        return all;
    }

    @Override
    public void addDevice(String deviceId) {
        // Every forwarding method below follows this pattern: one fresh snapshot per call, then
        // the unchanged arguments passed to each receiver in the snapshot's order.
        for (DeviceCallback callback : all()) {
            callback.addDevice(deviceId);
        }
    }

    @Override
    public void addDeviceError(JSONObject addDevice) {
        for (DeviceCallback callback : all()) {
            callback.addDeviceError(addDevice);
        }
    }

    @Override
    public void batteryStatusChange(CameraListener.CameraEvent status, CameraInfo info, MessageDoorbellActive active) {
        for (DeviceCallback callback : all()) {
            callback.batteryStatusChange(status, info, active);
        }
    }

    @Override
    public void cellFull(CameraInfo info, MessageDoorbellActive active) {
        for (DeviceCallback callback : all()) {
            callback.cellFull(info, active);
        }
    }

    @Override
    public void cellLow(CameraInfo info, MessageDoorbellActive active) {
        for (DeviceCallback callback : all()) {
            callback.cellLow(info, active);
        }
    }

    @Override
    public void downloadProgress(CameraInfo info) {
        for (DeviceCallback callback : all()) {
            callback.downloadProgress(info);
        }
    }

    @Override
    public void getCameraListError(long errorCode) {
        for (DeviceCallback callback : all()) {
            callback.getCameraListError(errorCode);
        }
    }

    @Override
    public void isCameraBusy(CameraInfo info) {
        for (DeviceCallback callback : all()) {
            callback.isCameraBusy(info);
        }
    }

    @Override
    public void magicZoom(CameraInfo info) {
        for (DeviceCallback callback : all()) {
            callback.magicZoom(info);
        }
    }

    @Override
    public void notifyDeviceChange(List<CameraInfo> cameraList, CameraDataSource source) {
        // Each receiver gets the same list object, so one that modifies it alters what the
        // receivers after it see.
        for (DeviceCallback callback : all()) {
            callback.notifyDeviceChange(cameraList, source);
        }
    }

    @Override
    public void offByUpdate(String srcId, boolean updating) {
        for (DeviceCallback callback : all()) {
            callback.offByUpdate(srcId, updating);
        }
    }

    @Override
    public void offLineDevice(CameraInfo info, boolean force) {
        for (DeviceCallback callback : all()) {
            callback.offLineDevice(info, force);
        }
    }

    @Override
    public void onCameraMessage(CameraListener.CameraEvent event, Object data, Map<String, String> params) {
        // data and params reach every receiver as the same objects; nothing here inspects or
        // copies them.
        for (DeviceCallback callback : all()) {
            callback.onCameraMessage(event, data, params);
        }
    }

    @Override
    public void onLineDevice(CameraInfo info, Object data) {
        for (DeviceCallback callback : all()) {
            callback.onLineDevice(info, data);
        }
    }

    @Override
    public void removeDevice(String srcId, String name, boolean isSharing) {
        for (DeviceCallback callback : all()) {
            callback.removeDevice(srcId, name, isSharing);
        }
    }

    @Override
    public void serviceChange(CameraInfo info) {
        for (DeviceCallback callback : all()) {
            callback.serviceChange(info);
        }
    }

    @Override
    public void sleepOn(CameraInfo info, MessageDoorbellActive active) {
        for (DeviceCallback callback : all()) {
            callback.sleepOn(info, active);
        }
    }

    @Override
    public void turnOffDevice(CameraInfo info) {
        for (DeviceCallback callback : all()) {
            callback.turnOffDevice(info);
        }
    }

    @Override
    public void turnOnDevice(CameraInfo info) {
        for (DeviceCallback callback : all()) {
            callback.turnOnDevice(info);
        }
    }

    @Override
    public void updateAlarmStatus(CameraInfo info, String status) {
        for (DeviceCallback callback : all()) {
            callback.updateAlarmStatus(info, status);
        }
    }

    @Override
    public void updateSubDeviceCount(String srcId, int count) {
        for (DeviceCallback callback : all()) {
            callback.updateSubDeviceCount(srcId, count);
        }
    }

    @Override
    public void updatingCamera(CameraInfo info, XmppUpdateResponse response) {
        for (DeviceCallback callback : all()) {
            callback.updatingCamera(info, response);
        }
    }

    @Override
    public void updatingLightStatus(CameraInfo info, int status) {
        for (DeviceCallback callback : all()) {
            callback.updatingLightStatus(info, status);
        }
    }

    @Override
    public void updatingStatus(CameraInfo info, int status) {
        for (DeviceCallback callback : all()) {
            callback.updatingStatus(info, status);
        }
    }

    @Override
    public void wifiSignalChange(CameraInfo info, MessageDoorbellActive active) {
        // The last forwarding method; receivers are called in the same order as for every other
        // notification.
        for (DeviceCallback callback : all()) {
            callback.wifiSignalChange(info, active);
        }
    }
}
