package com.arcsoft.closeli.update;

import com.arcsoft.closeli.device.DeviceUpdateManager;
import com.arcsoft.privarex.Privarex;
import com.v2.clhttpclient.api.model.DeviceUpdateInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The app-update check; the debug ini (Server/DisabledUpdate=1) can switch it off. */
public class UpdateManager {
    private static boolean sCheckDisabled;

    public static void setCheckDisabledUpdating() {
        sCheckDisabled = true;
    }

    private static boolean sCameraUpdateDialogShown;

    /** Whether the camera-update prompt is on screen; the home page clears it when it goes. */
    public static void setCameraUpdateDialogShown(boolean shown) {
        sCameraUpdateDialogShown = shown;
    }

    /** Asks the cloud for a camera's firmware updates of the given service types. */
    public static void checkCameraUpdate(String srcId, Function1<DeviceUpdateManager.CheckUpdateResult, Unit> callback,
                                         List<Integer> serviceTypes, boolean forceUpdate) {
        checkMultiCameraUpdate(Collections.singletonList(srcId), callback, serviceTypes, forceUpdate, false);
    }

    /** Asks the cloud for the firmware updates of several cameras; the callback hears the answer once. */
    public static void checkMultiCameraUpdate(List<String> srcIds, Function1<DeviceUpdateManager.CheckUpdateResult, Unit> callback,
                                              List<Integer> serviceTypes, boolean forceUpdate, boolean showDialog) {
        List<String> requested = new ArrayList<>(srcIds);
        Privarex.getInstance().getDevicesUpdateInfo(requested, serviceTypes, result -> {
            List<DeviceUpdateInfo> infos = result == null ? null : result.getDeviceUpdateInfoList();
            callback.invoke(new DeviceUpdateManager.CheckUpdateResult(requested,
                    infos == null ? null : new ArrayList<>(infos), showDialog, forceUpdate));
        });
    }

    /** The app update the last app-update check found (".ClientAvailable" tells of it); none before. */
    private static Object mUpdateInfo;

    public static Object getmUpdateInfo() {
        return mUpdateInfo;
    }
}
