package com.arcsoft.privarex.aplink;

import com.arcsoft.closeli.dhmain2.devicelist.model.DeviceItemCameraAP;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The cameras this phone has linked to over their own hotspot, one entry per camera (srcId). */
public class APDevicesManager {
    private static volatile APDevicesManager instance;

    private final List<DeviceItemCameraAP> list = new CopyOnWriteArrayList<>();

    public static APDevicesManager getInstance() {
        if (instance == null) {
            synchronized (APDevicesManager.class) {
                if (instance == null) {
                    instance = new APDevicesManager();
                }
            }
        }
        return instance;
    }

    public List<DeviceItemCameraAP> getList() {
        return list;
    }

    public DeviceItemCameraAP findDevice(String srcId) {
        for (DeviceItemCameraAP device : list) {
            if (device.getSrcId().equals(srcId)) {
                return device;
            }
        }
        return null;
    }

    /** Keeps the camera's latest details in place of what was known of it. */
    public void updateAPInfo(DeviceItemCameraAP device) {
        DeviceItemCameraAP old = findDevice(device.getSrcId());
        if (old != null) {
            list.set(list.indexOf(old), device);
        } else {
            list.add(device);
        }
    }
}
