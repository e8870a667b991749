/*
 * Second stage of a device load: it ignores the list that fetchRelayInfo hands it and starts
 * fetchSettingsForAll with a SettingsFetchCallback built around itself.
 */
package com.privarex.devicecomponents;

import java.util.List;

class SortedListCallback implements DeviceListManager.DeviceListListener {
    final DeviceListManager.DeviceListListener listener;
    final DeviceListManager manager;

    SortedListCallback(DeviceListManager manager, DeviceListManager.DeviceListListener fetchListener) {
        this.manager = manager;
        this.listener = fetchListener;
    }

    @Override
    public void onDevicesLoaded(List<CameraInfo> devices) {
        this.manager.fetchSettingsForAll(new SettingsFetchCallback(this));
    }
}
