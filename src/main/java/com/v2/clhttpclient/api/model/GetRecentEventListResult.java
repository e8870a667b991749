/*
 * Adds a list of RecentDeviceList entries to CloudRequestResult; the list is null until set.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class GetRecentEventListResult extends CloudRequestResult {
    private List<RecentDeviceList> devices;

    public List<RecentDeviceList> getDevices() { return devices; }
}
