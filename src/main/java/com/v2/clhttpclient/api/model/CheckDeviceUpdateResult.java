/*
 * Wraps one list of DeviceUpdateInfo entries behind a getter, with no setter.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class CheckDeviceUpdateResult {
    private List<DeviceUpdateInfo> deviceUpdateInfoList;

    public List<DeviceUpdateInfo> getDeviceUpdateInfoList() {
        return deviceUpdateInfoList;
    }
}
