package com.privarex.devicecomponents;

import java.util.List;

/**
 * Last step of a device-list load: once the settings of all devices are in, the list goes to the
 * listener that started the load.
 */
class SettingsFetchCallback implements DeviceListManager.DeviceListListener {
    private final SortedListCallback sortedListCallback;

    SettingsFetchCallback(SortedListCallback sortedListCallback) {
        this.sortedListCallback = sortedListCallback;
    }

    @Override
    public void onDevicesLoaded(List<CameraInfo> devices) {
        if (sortedListCallback.listener != null) {
            sortedListCallback.listener.onDevicesLoaded(devices);
        }
    }
}
