package com.privarex.devicecomponents;

/**
 * Where a device list handed to DeviceCallback.notifyDeviceChange comes from: the local database,
 * the cloud, the in-memory list, or nowhere (the asked-for device is not in the list).
 */
public enum CameraDataSource {
    DB,
    SERVER,
    CACHE,
    NOTEXIST
}
