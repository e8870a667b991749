/*
 * Singleton that fetches a camera's SD-card usage in the background and reports it.
 * updateSDCardInfo zeroes the shared usage object, records the card status, opens a new device
 * session and starts getSDCardInfoByServer. That task fills sdCardInfo on a worker thread, then
 * passes the result code to the callback and sends an event-log entry with status, free and total
 * sizes. getSdCardInfo returns the same reused object, so a read between the reset and completion
 * sees zeros.
 */
package com.arcsoft.closeli.utils;

import com.arcsoft.closeli.fulllink.CLGPManager;
import com.arcsoft.closeli.fulllink.model.CLGPSDCardStatus;
import com.arcsoft.closeli.fulllink.model.CLGPSDCardStatusProperty;
import com.arcsoft.fullrelayjni.SDCardInfo;
import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.model.CLXDeviceSession;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clsdk.common.BaseAsyncTask;
import com.v2.clsdk.common.Logger;

import util.AppUtils;

public class SDCardStatusUtils {
    /**
     * volatile so the double-checked locking below never publishes a half-built instance.
     */
    private static volatile SDCardStatusUtils instance;
    private static String TAG = "SDCardStatusUtils";
    private int mCardStatus;
    private CLXDeviceSession mDeviceSession;
    private SDCardInfo.SDCardUsage sdCardInfo;

    public static SDCardStatusUtils getInstance() {
        if (instance == null) {
            synchronized (SDCardStatusUtils.class) {
                if (instance == null) {
                    SDCardStatusUtils created = new SDCardStatusUtils();
                    // The usage object must exist before instance is set, because initSdCardInfo
                    // reads it through the static field rather than this.
                    created.sdCardInfo = new SDCardInfo.SDCardUsage();
                    instance = created;
                    instance.initSdCardInfo();
                }
            }
        }
        return instance;
    }

    /**
     * NVR devices are queried through the stream from getBusyStream, other devices through the
     * session directly; the raw result code reaches the callback unchanged.
     */
    private void getSDCardInfoByServer(final CLCallback<Integer> callback, final CameraInfo cameraInfo) {
        new BaseAsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... voidArr) {
                int result;
                if (cameraInfo.isNVRDevice()) {
                    result = mDeviceSession.getBusyStream(AppUtils.ChannelConstants.CHANNELNAME_NULL, -1).getSDCardInfo(sdCardInfo, null);
                } else {
                    result = mDeviceSession.getSDCardInfo(sdCardInfo);
                }
                Logger.info(TAG, String.format("sdCardStatus result=[%s], total=[%s], free=[%s]", Integer.valueOf(result), Long.valueOf(sdCardInfo.totalsize), Long.valueOf(sdCardInfo.freesize)));
                return Integer.valueOf(result);
            }

            @Override
            protected void onPostExecute(Integer num) {
                super.onPostExecute(num);
                CLCallback cLCallback = callback;
                // The event log entry is sent only when a callback was given.
                if (cLCallback != null) {
                    cLCallback.onResponse(num);
                    sendSDCardEventTracking(sdCardInfo);
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Resets sizes to 0 and iswriting to false on the shared object, reached through the static
     * instance, so instance must already be set.
     */
    private void initSdCardInfo() {
        SDCardInfo.SDCardUsage usage = instance.sdCardInfo;
        usage.freesize = 0;
        usage.totalsize = 0;
        usage.iswriting = false;
    }

    private void sendSDCardEventTracking(SDCardInfo.SDCardUsage usage) {
        CLGPSDCardStatusProperty cLGPSDCardStatusProperty = new CLGPSDCardStatusProperty();
        cLGPSDCardStatusProperty.setCardStatus(this.mCardStatus);
        CLGPSDCardStatus cLGPSDCardStatus = new CLGPSDCardStatus();
        cLGPSDCardStatus.setFree(usage.freesize);
        cLGPSDCardStatus.setTotal(usage.totalsize);
        cLGPSDCardStatusProperty.setCapacity(cLGPSDCardStatus);
        CLGPManager.getInstance().send("eventLog", cLGPSDCardStatusProperty, "SDCardStatus", "SDCardStatus", "Event");
    }

    public SDCardInfo.SDCardUsage getSdCardInfo() {
        return this.sdCardInfo;
    }

    /**
     * A null cameraInfo does nothing, and the callback is never invoked; each call creates a new
     * device session.
     */
    public void updateSDCardInfo(CameraInfo cameraInfo, CLCallback<Integer> cLCallback) {
        if (cameraInfo != null) {
            initSdCardInfo();
            this.mCardStatus = cameraInfo.getSdCardStatus();
            this.mDeviceSession = new CLXDeviceSession(cameraInfo);
            getSDCardInfoByServer(cLCallback, cameraInfo);
        }
    }
}
