package com.privarex.devicecomponents;

import java.util.List;

/**
 * Once the settings of all devices are in, the load goes on to their recent events (battery, Wi-Fi,
 * SD card; getExtraInfo for all devices), which hands the list to the listener that started it.
 */
class SettingsFetchCallback implements DeviceListManager.DeviceListListener {
    private final SortedListCallback sortedListCallback;

    SettingsFetchCallback(SortedListCallback sortedListCallback) {
        this.sortedListCallback = sortedListCallback;
    }

    @Override
    public void onDevicesLoaded(List<CameraInfo> devices) {
        sortedListCallback.manager.getExtraInfo("", sortedListCallback.listener);
    }
}
