/*
 * Keeps the in-memory list of cameras and NVR channel entries, fills it from the cloud
 * device-list, relay, recent-event and settings APIs, saves it to the local database and reports
 * changes to a DeviceChangeNotifier. A full load runs as a chain of callbacks: loadDeviceList
 * sends the request, parseDeviceList merges the response into devices, fetchRelayInfo sets online
 * state and relay addresses, and SortedListCallback then starts fetchSettingsForAll. Push messages
 * from CameraMessageDispatcher reach the anonymous CameraListener, which patches single entries
 * and stamps lastUpdateTimes so that notifyDeviceChange2 can report what changed since a caller's
 * last check. Top-level order is kept as a chain: each entry's sortId holds the srcId of the entry
 * before it, and the first entry's sortId is empty. The device list, notifier and update times are
 * static, so they are shared across instances; release empties the list and drops the notifier.
 */
package com.privarex.devicecomponents;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import provider.CameraDbHelper;
import app.provider.DeviceDbManager;
import app.tcpbuffer.SessionRouter;
import cloud.CloudManager;
import com.privarex.devicecomponents.model.CameraInfoOrigin;
import com.privarex.devicecomponents.model.ICameraInfo;
import com.v2.cldevicedata.impl.NewDeviceData;
import com.v2.clhttpclient.api.impl.device.Option;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.BaseServiceResponse;
import com.v2.clhttpclient.api.model.EventInfoIvpExt;
import com.v2.clhttpclient.api.model.EventInfoV7;
import com.v2.clhttpclient.api.model.EventRecentByDeviceBean;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.GetV2RelayIpInfoListResult;
import com.v2.clhttpclient.api.model.ShareIdToTokenResult;
import com.v2.clhttpclient.proxy.ApiProxy;
import com.v2.clsdk.common.DeviceListTask;
import com.v2.clsdk.SdkConfig;
import com.v2.clsdk.common.Logger;
import com.v2.settings.bean.GeneralBean;
import com.v2.settings.bean.SettingProfile;
import com.v2.settings.bean.SupportValue;
import com.v3.clsdk.model.CameraMessageInfo;
import com.v3.clsdk.model.DownloadProgressInfo;
import com.v3.clsdk.model.MessageDoorbellActive;
import com.v3.clsdk.model.MessageOnline;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.model.XmppUpdateResponse;

import device.CameraListener;
import device.CameraRequest;
import dispatcher.CameraMessageDispatcher;
import stats.UsageTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListManager {
    /**
     * Maps a srcId to the wall-clock millisecond time of its last change. Push handlers, loads and
     * updateDeviceInternal write it, and notifyDeviceChange2 compares it with a caller's last
     * check time. Keys keep the case they arrived in, so lookups compare them ignoring case.
     */
    private static ConcurrentHashMap<String, Long> lastUpdateTimes = new ConcurrentHashMap<>();
    /**
     * The one instance, created lazily by getInstance. release sets it back to null, so the next
     * getInstance builds a fresh manager and registers it again.
     */
    private static DeviceListManager instance;
    /**
     * Held weakly so the manager doesn't keep the Context alive. Every use checks the reference
     * and get() for null before it touches the database or usage tracking.
     */
    private WeakReference<Context> contextRef;
    /**
     * srcId of the device whose delete push is being processed, or empty when there is none. The
     * DeleteCamera branch sets it and clears it again.
     */
    private String currentDeviceId = "";
    /**
     * Time of the last loadDeviceList call. It is used only to log how long the whole load took
     * once the settings arrive.
     */
    private long lastRequestTime;
    /**
     * Shared list of every known camera. It holds top-level devices (channelNo below zero) and NVR
     * channel entries (channelNo zero or more). Copy-on-write iteration lets loops work on a
     * snapshot while callbacks add or remove entries. loadFromDb replaces the list object itself,
     * so code must read it through this field and not keep an older reference.
     */
    private static CopyOnWriteArrayList<CameraInfo> devices = new CopyOnWriteArrayList<>();
    /**
     * Fan-out notifier for UI callbacks. It is null until addDeviceListener or setListener runs,
     * and again after release, so every use checks it for null first.
     */
    private static DeviceChangeNotifier listener;
    /**
     * Task handle that a TYPE_SERVER refresh cancels and clears before it reloads.
     */
    private DeviceListTask<Void, Void, List<CameraInfo>> listTask;
    /**
     * Task handle that the AddNewCamera branch cancels and clears before it reloads.
     */
    private static DeviceListTask<Void, Void, List<CameraInfo>> pendingTask;
    /**
     * Receives push messages from CameraMessageDispatcher. It is registered in the constructor and
     * removed in release. Every message is first forwarded unchanged to the notifier. The switch
     * then patches the matching entry in place and, for most kinds of message, stamps
     * lastUpdateTimes. A return inside the switch ends the handling of that message, while break
     * only leaves the switch.
     */
    private CameraListener cameraMessageListener = new CameraListener() {
        @Override
        public void onCameraMessage(CameraEvent msg, Object data, Map<String, String> extraInfo) {
            if (getListener() != null) {
                getListener().onCameraMessage(msg, data, extraInfo);
            }
            // Entries are found with findCamera: a negative channel number picks the top-level
            // entry, and any other value must match a channel exactly.
            switch (msg) {
                case AddNewCamera:
                    final String newDeviceId = String.valueOf(data);
                    if (getPendingTask() != null) {
                        getPendingTask().cancel(true);
                        setPendingTask(null);
                    }
                    // The callback runs only when the reload reaches this listener. With no
                    // account token, or when the list request fails, it is never called, so
                    // addDevice is not reported for that message. The listener also replaces the
                    // one stored on the shared deviceListCallback.
                    loadDeviceList(new DeviceListListener() {
                        @Override
                        public void onDevicesLoaded(List<CameraInfo> cameraInfoList) {
                            Logger.info(TAG, "AddNewCamera:" + getDeviceList2().size());
                            if (getListener() != null) {
                                getListener().addDevice(newDeviceId);
                            }
                            for (ICameraInfo camera : getDeviceList2()) {
                                getUpdateTimes().put(camera.getSrcId(), System.currentTimeMillis());
                            }
                        }
                    });
                    break;
                case AddNewCameraError:
                    JSONObject jsonObject = (JSONObject) data;
                    if (getListener() != null) {
                        getListener().addDeviceError(jsonObject);
                    }
                    break;
                case SunOn:
                case SunOff:
                case CellOn:
                case CellOff:
                    // Sun and Cell messages share one path. A negative extra value leaves the
                    // stored battery percent unchanged, and a timestamp that doesn't parse as a
                    // long is only printed. The kind of message picks which flag is set: CellOff
                    // sets batteryCharging to false and leaves solarCharging untouched, while
                    // SunOn sets solarCharging to true.
                    MessageDoorbellActive message = (MessageDoorbellActive) data;
                    // The doorbell branches below share this guard: a message with no device id,
                    // or for an unknown device, ends handling with no listener call and no update
                    // time.
                    if (TextUtils.isEmpty(message.getDeviceId())) {
                        return;
                    }
                    CameraInfo info = findCamera(message.getDeviceId(), message.getChannelNo());
                    if (info == null) {
                        return;
                    }
                    if (message.getExtraVal() >= 0) {
                        info.setBatteryPercent(message.getExtraVal());
                    }
                    Logger.info(TAG, String.format("setBatteryCharging msg=[%s], srcId=[%s], value=[%s]", msg, message.getDeviceId(), msg == CameraEvent.CellOn));
                    try {
                        info.setBatteryTimestamp(Long.parseLong(message.getTimeStamp()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (CameraEvent.CellOn == msg || CameraEvent.CellOff == msg) {
                        info.setBatteryCharging(msg == CameraEvent.CellOn);
                    } else {
                        info.setSolarCharging(msg == CameraEvent.SunOn);
                    }
                    if (getListener() != null) {
                        Logger.info(TAG, "notify battery status change:" + msg);
                        getListener().batteryStatusChange(msg, info, message);
                    }
                    break;
                case CellLow:
                case CellFull:
                    // CellFull forces the percent to 100 after any extra value has been applied.
                    // An extra value of 80 sent with CellFull still stores 100.
                    MessageDoorbellActive doorbellActive = (MessageDoorbellActive) data;
                    if (TextUtils.isEmpty(doorbellActive.getDeviceId())) {
                        return;
                    }
                    CameraInfo cameraInfo = findCamera(doorbellActive.getDeviceId(), doorbellActive.getChannelNo());
                    if (cameraInfo == null) {
                        return;
                    }
                    if (doorbellActive.getExtraVal() >= 0) {
                        cameraInfo.setBatteryPercent(doorbellActive.getExtraVal());
                    }
                    if (CameraEvent.CellFull == msg) {
                        cameraInfo.setBatteryPercent(100);
                    }
                    if (getListener() != null) {
                        Logger.info(TAG, "notify cell low/full");
                        if (msg == CameraEvent.CellLow) {
                            getListener().cellLow(cameraInfo, doorbellActive);
                        } else {
                            getListener().cellFull(cameraInfo, doorbellActive);
                        }
                    }
                    break;
                case DoorbellSleepOn:
                    // A sleeping doorbell is stored as offline with sleepOn set. onCameraOnline,
                    // and onCameraOffline when it changes state, clear sleepOn again.
                    MessageDoorbellActive doorbellActive1 = (MessageDoorbellActive) data;
                    if (TextUtils.isEmpty(doorbellActive1.getDeviceId())) {
                        return;
                    }
                    CameraInfo cameraInfo1 = findCamera(doorbellActive1.getDeviceId(), doorbellActive1.getChannelNo());
                    if (cameraInfo1 == null) {
                        return;
                    }
                    cameraInfo1.setSleepOn(true);
                    cameraInfo1.setOnline(false);
                    if (getListener() != null) {
                        Logger.info(TAG, "notify sleepOn");
                        getListener().sleepOn(cameraInfo1, doorbellActive1);
                    }
                    break;
                case Wifi:
                    // The extra value is stored as the signal intensity without a range check,
                    // negative values included.
                    MessageDoorbellActive doorbellActive2 = (MessageDoorbellActive) data;
                    if (TextUtils.isEmpty(doorbellActive2.getDeviceId())) {
                        return;
                    }
                    CameraInfo cameraInfo2 = findCamera(doorbellActive2.getDeviceId(), doorbellActive2.getChannelNo());
                    if (cameraInfo2 == null) {
                        return;
                    }
                    cameraInfo2.setWifiSignalIntensity(doorbellActive2.getExtraVal());
                    if (getListener() != null) {
                        Logger.info(TAG, String.format("[%s]wifi signal change:[%s]", doorbellActive2.getDeviceId(), doorbellActive2.getExtraVal()));
                        getListener().wifiSignalChange(cameraInfo2, doorbellActive2);
                    }
                    break;
                case ServiceUpgraded:
                case ServiceExpired:
                    // Here data is the device's did, not its srcId, so the lookup uses
                    // findByDoorBellDevicesSrcId. The listener receives a clone, and the update
                    // time is stamped only when a listener exists.
                    String deviceId = String.valueOf(data);
                    CameraInfo serviceCameraInfo = findByDoorBellDevicesSrcId(deviceId);
                    if (getListener() != null && serviceCameraInfo != null) {
                        getListener().serviceChange((CameraInfo) serviceCameraInfo.clone());
                        getUpdateTimes().put(serviceCameraInfo.getSrcId(), System.currentTimeMillis());
                    }
                    break;
                case DeleteCamera:
                    Logger.info(TAG, "process delete message sent by xmpp");
                    // extraInfo may carry the channel number. Without one, getChannelNo2 gives
                    // Integer.MIN_VALUE and findCamera picks the top-level entry.
                    final String deviceId1 = String.valueOf(data);
                    int channelNo = getChannelNo2(extraInfo);
                    Logger.info(TAG, "process delete message sent by xmpp deviceId = " + deviceId1 + ",channelNo=" + channelNo);
                    // A delete for the id already being processed is ignored, comparing ignoring
                    // case. The id is stored before the removal and cleared at the end of this
                    // branch, so the guard only covers this branch.
                    if (getCurrentDeviceId(DeviceListManager.this).equalsIgnoreCase(deviceId1)) {
                        Logger.info(TAG, "mCurrentProcessDeviceId equalsIgnoreCase");
                        return;
                    }
                    setCurrentDeviceId(DeviceListManager.this, deviceId1);
                    CameraInfo info1 = findCamera(deviceId1, channelNo);
                    if (info1 != null) {
                        // The name is read before removeDevice2 drops the entry, because the
                        // listener reports it after the removal.
                        String cameraName = info1.getName();
                        // removeDevice2 also removes an NVR's channel entries, hands the sortId on
                        // to the next entry and deletes the database row.
                        removeDevice2(deviceId1);
                        if (getListener() != null) {
                            Logger.info(TAG, "notify removeDevice");
                            getListener().removeDevice(deviceId1, cameraName, info1.isPrivateShare());
                        }
                        getUpdateTimes().put(deviceId1, System.currentTimeMillis());
                    }
                    clearCurrentDeviceIdStatic(DeviceListManager.this);
                    break;
                case UpdatingCamera:
                    // The response code picks the change to the update state, and the numeric
                    // codes are compared as they stand. A code that matches no branch still sends
                    // a clone to the listener when the entry exists. The update time is stamped
                    // even when no entry is found.
                    XmppUpdateResponse response = (XmppUpdateResponse) data;
                    int channelNo1 = getChannelNo2(extraInfo);
                    CameraInfo cameraInfo11 = findCamera(response.getSrcId(), channelNo1);
                    if (response.getResponse() == -1073741566) {
                        if (cameraInfo11 != null) {
                            cameraInfo11.resetUpdateStatus();
                            cameraInfo11.setDeviceStatus(5);
                        }
                    } else if (response.getResponse() == -1073741564) {
                        if (cameraInfo11 != null) {
                            cameraInfo11.setUpdateCompleted();
                            // The usage event is tracked only while the weakly held Context is
                            // still alive.
                            if (getContextRef(DeviceListManager.this) != null && getContextRef(DeviceListManager.this).get() != null) {
                                Map<String, String> durationMap = new HashMap<String, String>();
                                durationMap.put("result", "true");
                                UsageTracker.getInstance().trackEvent(getContextRef(DeviceListManager.this).get(), "Screen_result_FW_update_in_setup", durationMap, 1);
                            }
                        }
                    } else if (response.getResponse() == -1) {
                        // A code of -1 resets the update status only when no download is running,
                        // so a download in progress keeps its state.
                        if (cameraInfo11 != null && !cameraInfo11.isDownloading()) {
                            cameraInfo11.resetUpdateStatus();
                        }
                    }
                    if (getListener() != null && cameraInfo11 != null) {
                        getListener().updatingCamera((CameraInfo) cameraInfo11.clone(), response);
                    }
                    getUpdateTimes().put(response.getSrcId(), System.currentTimeMillis());
                    break;
                case DownloadProgress:
                    // The progress object is stored on the entry as received, and the listener
                    // gets a clone rather than the shared entry.
                    DownloadProgressInfo downloadProgressInfo = (DownloadProgressInfo) data;
                    CameraInfo cameraInfo21 = findCamera(downloadProgressInfo.getSrcId(), downloadProgressInfo.getChannelNo());
                    if (cameraInfo21 != null) {
                        cameraInfo21.setDownloadProgressInfo(downloadProgressInfo);
                        if (getListener() != null) {
                            getListener().downloadProgress((CameraInfo) cameraInfo21.clone());
                        }
                    }
                    getUpdateTimes().put(downloadProgressInfo.getSrcId(), System.currentTimeMillis());
                    break;
                case CameraMessage:
                    // Only CameraRequest payloads are handled. The request code, plus the
                    // subrequest for code 1793, picks one of the independent ifs below; the codes
                    // differ, so at most one matches. The payload is then cast to
                    // XmppSettingsRequest or CameraMessageInfo, so it must also be of that type.
                    if (data instanceof CameraRequest) {
                        CameraRequest request = (CameraRequest) data;
                        // light control setting
                        if (request.getRequest() == 1793 && request.getSubrequest() == 99) {
                            try {
                                XmppSettingsRequest xmppSettingsRequest = (XmppSettingsRequest) data;
                                // channelNo1 is declared in the UpdatingCamera case, and Java
                                // gives all cases of a switch one scope, so it is reused here.
                                channelNo1 = getChannelNo2(extraInfo);
                                CameraInfo cameraInfo3 = findCamera(xmppSettingsRequest.getSrcId(), channelNo1);
                                if (cameraInfo3 == null) {
                                    return;
                                }
                                // Without a loaded settings profile there is nothing to patch, so
                                // the message is dropped. Profiles are filled in by
                                // fetchSettingsForAll.
                                if (cameraInfo3.getSettingProfile() == null || cameraInfo3.getSettingProfile().general == null) {
                                    return;
                                }
                                String value = String.valueOf(xmppSettingsRequest.getParamValue());
                                // The value must parse as an int; if it doesn't, the catch below
                                // logs the error and nothing has been changed yet. For example,
                                // "40" gives a brightness of 40.
                                int ledBrightness = Integer.parseInt(value);
                                // A missing light entry is created as supported. An existing entry
                                // that already holds the same string is left alone, with no event
                                // and no update time, so repeated pushes of the same value are
                                // silent.
                                if (cameraInfo3.getSettingProfile().general.light == null) {
                                    cameraInfo3.getSettingProfile().general.light = new SupportValue<>();
                                    cameraInfo3.getSettingProfile().general.light.support = 1;
                                } else {
                                    if (value.equals(cameraInfo3.getSettingProfile().general.light.value)) {
                                        return;
                                    }
                                }
                                cameraInfo3.getSettingProfile().general.light.value = value;
                                if (getListener() != null) {
                                    getListener().updatingLightStatus((CameraInfo) cameraInfo3.clone(), ledBrightness);
                                }
                                getUpdateTimes().put(xmppSettingsRequest.getSrcId(), System.currentTimeMillis());
                            } catch (Throwable e) {
                                Logger.error(TAG, "DeviceComponents#onCameraMessage- Subrequest_LightControl", e);
                            }
                        }
                        // siren setting
                        if (request.getRequest() == 1793 && request.getSubrequest() == 416) {
                            XmppSettingsRequest xmppSettingsRequest = (XmppSettingsRequest) data;
                            channelNo1 = getChannelNo2(extraInfo);
                            CameraInfo cameraInfo3 = findCamera(xmppSettingsRequest.getSrcId(), channelNo1);
                            if (cameraInfo3 == null) {
                                return;
                            }
                            if (cameraInfo3.getSettingProfile() == null || cameraInfo3.getSettingProfile().general == null) {
                                return;
                            }
                            // Only "1" maps to On; every other value maps to Off.
                            String paramValue = String.valueOf(xmppSettingsRequest.getParamValue());
                            if ("1".equals(paramValue)) {
                                paramValue = "On";
                            } else {
                                paramValue = "Off";
                            }
                            // The same create-or-skip rule as the light branch applies: an
                            // unchanged value ends handling without notifying.
                            if (cameraInfo3.getSettingProfile().general.dvc_siren == null) {
                                cameraInfo3.getSettingProfile().general.dvc_siren = new SupportValue<>();
                                cameraInfo3.getSettingProfile().general.dvc_siren.support = 1;
                            } else {
                                if (paramValue.equals(cameraInfo3.getSettingProfile().general.dvc_siren.value)) {
                                    return;
                                }
                            }
                            cameraInfo3.getSettingProfile().general.dvc_siren.value = paramValue;
                            if (getListener() != null) {
                                getListener().updateAlarmStatus((CameraInfo) cameraInfo3.clone(), paramValue);
                            }
                            getUpdateTimes().put(xmppSettingsRequest.getSrcId(), System.currentTimeMillis());
                        }
                        // updating status
                        if (request.getRequest() == 4098) {
                            try {
                                XmppSettingsRequest xmppSettingsRequest = (XmppSettingsRequest) data;
                                channelNo1 = getChannelNo2(extraInfo);
                                CameraInfo cameraInfo3 = findCamera(xmppSettingsRequest.getSrcId(), channelNo1);
                                // While a download is running, the message only stamps the update
                                // time. An updating value of 0 for a device that was switched off
                                // by an update sets its status back to 1. The listener gets the
                                // parsed value in both cases.
                                if (cameraInfo3 != null && !cameraInfo3.isDownloading()) {
                                    int isUpdating = Integer.parseInt(String.valueOf(xmppSettingsRequest.getParamValue()));
                                    if (isUpdating == 0 && cameraInfo3.isOffByUpdate()) {
                                        cameraInfo3.setDeviceStatus(1);
                                    }
                                    if (getListener() != null) {
                                        getListener().updatingStatus((CameraInfo) cameraInfo3.clone(), isUpdating);
                                    }
                                }
                                getUpdateTimes().put(xmppSettingsRequest.getSrcId(), System.currentTimeMillis());
                            } catch (Throwable e) {
                                Logger.error(TAG, "DeviceComponents#onCameraMessage- Request_UpdatingStatus", e);
                            }
                        }
                        // turned on / off
                        if (request.getRequest() == 1816) {
                            try {
                                XmppSettingsRequest xmppSettingsRequest = (XmppSettingsRequest) data;
                                channelNo1 = getChannelNo2(extraInfo);
                                CameraInfo cameraInfo3 = findCamera(xmppSettingsRequest.getSrcId(), channelNo1);
                                if (cameraInfo3 != null) {
                                    // The new status is applied and announced only when it differs
                                    // from the stored one. A value of 1 is reported as turned on
                                    // and any other value as turned off. The update time is
                                    // stamped whenever the entry exists.
                                    int deviceStatus = Integer.parseInt(String.valueOf(xmppSettingsRequest.getParamValue()));
                                    if (deviceStatus != cameraInfo3.getDeviceStatus()) {
                                        cameraInfo3.setDeviceStatus(deviceStatus);
                                        if (getListener() != null) {
                                            if (deviceStatus == 1) {
                                                getListener().turnOnDevice((CameraInfo) cameraInfo3.clone());
                                            } else {
                                                getListener().turnOffDevice((CameraInfo) cameraInfo3.clone());
                                            }
                                        }
                                    }
                                    getUpdateTimes().put(cameraInfo3.getSrcId(), System.currentTimeMillis());
                                }
                            } catch (Throwable e) {
                                Logger.error(TAG, "DeviceComponents#onCameraMessage- Request_TurnedOnOff", e);
                            }
                        }
                        // stub (busy) status
                        if (request.getRequest() == 1813) {
                            try {
                                CameraMessageInfo messageInfo = (CameraMessageInfo) data;
                                // A value of 1 marks the camera busy, and any other value clears
                                // it. The listener is told on every message, whether or not the
                                // value changed.
                                int stubValue = Integer.parseInt(String.valueOf(messageInfo.getValue()));
                                CameraInfo cameraInfo3 = findCamera(messageInfo.getSrcId(), getChannelNo2(extraInfo));
                                if (cameraInfo3 != null) {
                                    boolean busy = stubValue == 1;
                                    cameraInfo3.setIsBusy(busy);
                                    if (getListener() != null) {
                                        getListener().isCameraBusy((CameraInfo) cameraInfo3.clone());
                                    }
                                }
                                getUpdateTimes().put(messageInfo.getSrcId(), System.currentTimeMillis());
                            } catch (Throwable e) {
                                Logger.error(TAG, "DeviceComponents#onCameraMessage- Request_StubStatus", e);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // The entry is marked offline, its NVR's lowest online channel is recalculated and it is
        // saved, but only when sourceDeviceId is at least as long as deviceId. The same comparison
        // is passed to offLineDevice, so the listener is called even when the stored state was
        // left unchanged.
        @Override
        public void onCameraOffline(String sourceDeviceId, String deviceId, Object data) {
            CameraInfo info = findCameraForMessage(DeviceListManager.this, sourceDeviceId, data);
            if (sourceDeviceId.length() >= deviceId.length() && info != null) {
                info.setSleepOn(false);
                info.setOnline(false);
                updateOnlineChannel(DeviceListManager.this, info);
                if (getContextRef(DeviceListManager.this) != null && getContextRef(DeviceListManager.this).get() != null) {
                    DeviceDbManager.getInstance().saveDevice(getContextRef(DeviceListManager.this).get(), info);
                }
            }
            if (info != null && getListener() != null) {
                getListener().offLineDevice(info, sourceDeviceId.length() >= deviceId.length());
                getUpdateTimes().put(sourceDeviceId, System.currentTimeMillis());
            }
        }

        // Every update here, including the state change and the database save, happens only while
        // a listener is registered. A doorbell that is already online is left as it is, so a
        // repeated online push does nothing.
        @Override
        public void onCameraOnline(String sourceDeviceId, String deviceId, Object data) {
            CameraInfo info = findCameraForMessage(DeviceListManager.this, sourceDeviceId, data);
            if (info != null && getListener() != null) {
                Logger.info(TAG, String.format("onCameraOnline:isOnline=[%s], sleepOn=[%s], name=[%s], srcId=[%s], channelNo=[%s]", info.isOnline(), info.isSleepOn(), info.getName(), info.getSrcId(), info.getChannelNo()));
                if (info.isDoorbell() && info.isOnline()) {
                    return;
                }
                NewDeviceData.clearRegionCache(sourceDeviceId);
                info.setSleepOn(false);
                info.setOnline(true);
                updateOnlineChannel(DeviceListManager.this, info);
                // If DownloadManager still reports a download or install for this device, the
                // update is restarted with a new FirmwareUpdater and the stored progress is reset
                // to 0 of 100 for this channel.
                if (DownloadManager.getInstance().isDownloading(sourceDeviceId) || DownloadManager.getInstance().isInstalling(sourceDeviceId)) {
                    DownloadManager.getInstance().startUpdate(sourceDeviceId, new FirmwareUpdater(sourceDeviceId));
                    DownloadProgressInfo newInfo = DownloadProgressInfo.parse(sourceDeviceId, 0L, 100L, info.getChannelNo());
                    DownloadManager.getInstance().updateProgress(sourceDeviceId, newInfo);
                }
                getListener().onLineDevice(info, data);
                if (getContextRef(DeviceListManager.this) != null && getContextRef(DeviceListManager.this).get() != null) {
                    DeviceDbManager.getInstance().saveDevice(getContextRef(DeviceListManager.this).get(), info);
                }
                getUpdateTimes().put(sourceDeviceId, System.currentTimeMillis());
            }
        }
    };

    /**
     * Result of parseRelayInfo for one device. Online needs a 720p entry, SleepOn needs a sleep_on
     * entry without a 720p entry, and Offline means neither.
     */
    enum OnlineState {
        Online, Offline, SleepOn
    }

    /**
     * Private, so instances come only from getInstance. Because registration happens here, each
     * new instance created after release listens again.
     */
    private DeviceListManager() {
        CameraMessageDispatcher.getInstance().addListener(cameraMessageListener);
    }

    /**
     * Reads the channel from a MessageOnline payload or a map payload. Anything else gives
     * Integer.MIN_VALUE, which findCamera treats as the top-level entry.
     */
    private CameraInfo findCameraFor(String sourceDeviceId, Object data) {
        int channelNo = getChannelNo2(data);
        return findCamera(sourceDeviceId, data instanceof MessageOnline ? ((MessageOnline) data).getChannelNo() : channelNo);
    }

    /**
     * Returns a new list holding the same CameraInfo objects. Callers can reorder it without
     * touching the shared list, but changes to entries are shared. The copy is taken in one step,
     * so a camera the loader adds meanwhile can't outgrow it.
     */
    private static List<CameraInfo> copyList(List<CameraInfo> cameraInfoList) {
        return new ArrayList<>(cameraInfoList);
    }

    /**
     * Case-insensitive srcId test that the prune step uses to limit a channel list to the NVRs
     * that appear in it.
     */
    private static boolean hasSrcId(List<CameraInfo> cameraList, String srcId) {
        for (CameraInfo info : cameraList) {
            if (info.getSrcId().equalsIgnoreCase(srcId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty map for collecting per-channel profiles when the profile reports a
     * supported channel count of at least 1, and null otherwise. The channel count value is cast
     * to Integer, so it must hold one.
     */
    @Nullable
    private HashMap<String, SettingProfile> buildMultiChannelMap(@NonNull SettingProfile profile) {
        if (profile.general != null && profile.general.dvc_channel_num != null && profile.general.dvc_channel_num.support > 0 && ((Integer) profile.general.dvc_channel_num.value).intValue() >= 1) {
            return new HashMap<>();
        }
        return null;
    }

    /**
     * Matches on did rather than srcId, ignoring case, and returns the first hit in list order,
     * which may be a channel entry.
     */
    public synchronized CameraInfo findByDoorBellDevicesSrcId(String did) {
        for (CameraInfo info : devices) {
            if (info.getDid().equalsIgnoreCase(did)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Returns Integer.MIN_VALUE when no channel can be read. A map is checked for channelNo first
     * and falls back to msgChannelNo when that key is missing or empty. A value that doesn't
     * parse, or a null, leaves MIN_VALUE. For example, {channelNo: "", msgChannelNo: "3"} gives 3,
     * and {channelNo: "x"} gives MIN_VALUE. Map values are cast to String.
     */
    public static int getChannelNo2(Object object) {
        int channelNo = Integer.MIN_VALUE;
        if (object != null && object instanceof MessageOnline) {
            channelNo = ((MessageOnline) object).getChannelNo();
        } else {
            if (object instanceof Map) {
                String channelNoStr = null;
                Map map = (Map) object;
                if (map.containsKey("channelNo")) {
                    channelNoStr = (String) map.get("channelNo");
                }
                if (TextUtils.isEmpty(channelNoStr) && map.containsKey("msgChannelNo")) {
                    channelNoStr = (String) map.get("msgChannelNo");
                }
                try {
                    channelNo = Integer.valueOf(channelNoStr);
                } catch (Exception ignored) {
                }
            }
        }
        return channelNo;
    }

    private static String TAG = "DeviceComponents";

    /**
     * The first call also registers the message listener, through the constructor.
     */
    public static DeviceListManager getInstance() {
        if (instance == null) {
            synchronized (DeviceListManager.class) {
                if (instance == null) {
                    instance = new DeviceListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Requests recent events for srcIds in pages of 50 and applies each successful page to the
     * matching entries. Once all pages for this token have answered, successful or not, the
     * listener is called. With outerCounter null the listener fires at that point; otherwise this
     * token counts toward outerCounter and the listener fires only when all totalCount tokens are
     * done. An empty srcIds gives zero pages and no callback at all, so callers pass non-empty
     * lists.
     */
    private void fetchRecentEvents(int totalCount, AtomicInteger outerCounter, String token, List<String> srcIds, List<String> channelNos, DeviceListListener listener) {
        // For example, 120 ids give ceil(120 / 50) = 3 pages, covering indexes 0-49, 50-99 and
        // 100-119.
        int pageCount = (int) Math.ceil(srcIds.size() / 50.0F);
        AtomicInteger finishedCount = new AtomicInteger();
        // Only a placeholder is logged, so the share token itself never reaches the log.
        String maskedToken = token != null ? "***" : null;
        for (int page = 0; page < pageCount; page++) {
            int start = page * 50;
            int end = start + 50;
            List<String> pageIds = srcIds.subList(start, Math.min(end, srcIds.size()));
            // channelNos is paged with the same bounds as srcIds when it is given; every caller
            // here passes null.
            String pageChannelNos = channelNos != null ? TextUtils.join(",", channelNos.subList(start, Math.min(end, channelNos.size()))) : null;
            ApiProxy.getInstance().getTimelineEventRecentByDevice2(pageIds, pageChannelNos, "1203,1204,1201,1202,1205,1101", token, new CLCallback<BaseServiceResponse<EventRecentByDeviceBean>>() {
                @Override
                public void onResponse(BaseServiceResponse<EventRecentByDeviceBean> response) {
                    if (response != null && response.getCode() == 200 && response.getData() != null) {
                        applyRecentEvents(DeviceListManager.this, response.getData());
                    }
                    // The page counter advances even for failed or null responses, so one bad page
                    // doesn't stop the final callback.
                    int finished = finishedCount.incrementAndGet();
                    Logger.info(TAG, String.format("getRecentEventsEachToken(%s/%s - totalCount:%s), token=[%s],", finishedCount.get(), pageCount, totalCount, maskedToken));
                    if (finished == pageCount) {
                        if (outerCounter == null) {
                            if (listener != null) {
                                listener.onDevicesLoaded(copyListStatic(getDeviceList2()));
                            }
                        } else {
                            Logger.info(TAG, String.format("getRecentEventsEachToken(%s/%s - outer:%s/%s), token=[%s],", finishedCount.get(), pageCount, outerCounter.get(), totalCount, maskedToken));
                            // Each token increments outerCounter exactly once, after its last
                            // page. The listener therefore fires on the response that completes
                            // the final token, in whatever order the tokens finish.
                            if (outerCounter.incrementAndGet() == totalCount) {
                                if (listener != null) {
                                    listener.onDevicesLoaded(copyListStatic(getDeviceList2()));
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Scans the relay entries for one device. A pre_720p entry sets the pre-online host, port and
     * wss key, and a 720p entry sets the live host, port and wss key; each also pushes its address
     * to SessionRouter. A 720p entry wins over sleep_on, so a list with both reports Online.
     * Entries without a channel name are skipped, and when both address entries are present the
     * wss key of the later one is kept.
     */
    private OnlineState parseRelayInfo(CameraInfo info, List<GetV2RelayIpInfoListResult.RelayIpInfo> relayList) {
        boolean hasLiveChannel = false;
        boolean hasSleepChannel = false;
        for (GetV2RelayIpInfoListResult.RelayIpInfo relayInfo : relayList) {
            String channelName = relayInfo.getChannelName();
            if (channelName == null) {
                continue;
            }
            if (channelName.equalsIgnoreCase("pre_720p")) {
                info.setRelayServerHostPreOnline(relayInfo.getPublicIp());
                info.setRelayServerPortPreOnline(relayInfo.getDownloadPort());
                info.setWssKey(relayInfo.getWss());
                SessionRouter.getInstance().updateRelayIPAndPortForAllModes(info.getSrcId(), info.getShareId(), info.getRelayServerHostPreOnline(), info.getRelayServerPortPreOnline(), info.getChannelNo(), relayInfo.getWss());
            }
            if (channelName.equalsIgnoreCase("720p")) {
                info.setRelayServerHost(relayInfo.getPublicIp());
                info.setRelayServerPort(relayInfo.getDownloadPort());
                info.setWssKey(relayInfo.getWss());
                SessionRouter.getInstance().updateRelayIPAndPortForAllModes(info.getSrcId(), info.getShareId(), info.getRelayServerHost(), info.getRelayServerPort(), info.getChannelNo(), relayInfo.getWss());
                hasLiveChannel = true;
            }
            if (channelName.equalsIgnoreCase("sleep_on")) {
                hasSleepChannel = true;
            }
        }
        if (hasLiveChannel) {
            return OnlineState.Online;
        }
        if (hasSleepChannel) {
            return OnlineState.SleepOn;
        }
        return OnlineState.Offline;
    }

    /**
     * Reports a failed or rejected list response. The notifier gets the response's failflag, or -1
     * when no response arrived, and usage tracking records type 2 followed by the failflag.
     */
    private void handleDeviceListError(GetDeviceListResult result) {
        DeviceChangeNotifier notifier = listener;
        if (notifier != null) {
            if (result != null) {
                notifier.getCameraListError(result.getFailflag());
            } else {
                notifier.getCameraListError(-1L);
            }
        }
        if (contextRef != null && contextRef.get() != null) {
            UsageTracker.getInstance().trackEventParam(contextRef.get(), "6_ESD_GET_CAMERA_LIST_DATA", "type", "2");
            if (result != null) {
                UsageTracker.getInstance().trackEventParam(contextRef.get(), "6_ESD_GET_CAMERA_LIST_DATA", "type", String.valueOf(result.getFailflag()));
            }
        }
        Logger.info(TAG, String.format("getDeviceInfoList return, devices=[%s], ret=[%s]", result, result != null ? result.getDevicelist() : "unknown"));
    }

    /**
     * Applies a relay response to every entry and returns true when at least one entry comes out
     * Online. A null response, missing data or a failflag other than "0" changes nothing and
     * returns false.
     */
    private boolean updateRelayInfo(GetV2RelayIpInfoListResult result) {
        if (result != null && result.getData() != null && "0".equalsIgnoreCase(result.getFailflag())) {
            boolean anyOnline = false;
            for (CameraInfo info : devices) {
                // Top-level entries are keyed by srcId and channels by srcId@channelNo; channel 2
                // of abc, for example, is abc@2. A channelNo of -1 or lower keeps the plain srcId.
                String key = info.getSrcId();
                if (info.getChannelNo() > -1) {
                    key = key + "@" + info.getChannelNo();
                }
                List<GetV2RelayIpInfoListResult.RelayIpInfo> relayList = (List) result.getData().get(key);
                // A device missing from the response keeps its current state, while an empty list
                // means offline and not sleeping.
                if (relayList == null) {
                    continue;
                }
                if (relayList.isEmpty()) {
                    info.setOnline(false);
                    info.setSleepOn(false);
                    continue;
                }
                OnlineState state = parseRelayInfo(info, relayList);
                switch (state) {
                    case Online:
                        // Only a change from offline to online is dispatched to the dispatcher's
                        // listeners and callbacks, so a refresh of a device that is already online
                        // sends nothing.
                        if (!info.isOnline()) {
                            info.setOnline(true);
                            CameraMessageDispatcher.getInstance().dispatchOnlineState(info.getSrcId(), info.getSrcId(), null, info.isOnline(), CameraMessageDispatcher.getInstance().getListeners(), CameraMessageDispatcher.getInstance().getCallbacks());
                        }
                        anyOnline = true;
                        break;
                    // Offline leaves sleepOn as it was, while SleepOn sets it.
                    case Offline:
                        info.setOnline(false);
                        break;
                    case SleepOn:
                        info.setOnline(false);
                        info.setSleepOn(true);
                        break;
                    default:
                        break;
                }
            }
            return anyOnline;
        }
        return false;
    }

    /**
     * Adds the owned srcIds under a null key, which HashMap allows, so fetchRecentEvents requests
     * them with a null token. Each map entry stands for one token, and all entries share one
     * counter, so the listener fires once after the last token completes. When every share-token
     * request failed and there are no owned devices, the map is empty and the listener gets the
     * current list at once.
     */
    private void fetchExtraInfoForTokens(List<String> ownerList, DeviceListListener listener, Map<String, List<String>> shareTokenMap) {
        if (!ownerList.isEmpty()) {
            shareTokenMap.put(null, ownerList);
        }
        if (shareTokenMap.isEmpty()) {
            Logger.info(TAG, "getExtraInfo complete by shareTokenMap is empty!");
            if (listener != null) {
                listener.onDevicesLoaded(copyList(devices));
            }
            return;
        }
        AtomicInteger counter = new AtomicInteger();
        for (Map.Entry<String, List<String>> entry : shareTokenMap.entrySet()) {
            fetchRecentEvents(shareTokenMap.size(), counter, entry.getKey(), entry.getValue(), null, listener);
        }
    }

    /**
     * Applies recent-event results to top-level entries only, because the lookup passes
     * Integer.MIN_VALUE. The map keys are srcIds, and each event list is scanned in order.
     */
    private void parseRecentEvents(EventRecentByDeviceBean bean) {
        for (Map.Entry<String, List<EventInfoV7>> entry : bean.getByDevice().entrySet()) {
            CameraInfo info = findCamera(entry.getKey(), Integer.MIN_VALUE);
            if (info != null && entry.getValue().size() > 0) {
                long latestEndTime = 0L;
                for (EventInfoV7 event : entry.getValue()) {
                    switch (event.getEventType()) {
                        // Event 1101 moves the SD card event start to the later of the event time
                        // and the create time. The create time string must parse as a long.
                        case 1101: {
                            EventInfoIvpExt extField = event.getExtField();
                            if (info.getCreateTime() != null && event.getExtField() != null) {
                                Logger.info(TAG, String.format("get sdcard event start time is [%s]", extField.getTime()));
                                info.setEventStartSDCard(Math.max(extField.getTime(), Long.parseLong(info.getCreateTime())));
                            }
                            break;
                        }
                        case 1201:
                        case 1202:
                        case 1203:
                        case 1204:
                            // Power events that start before the device's create time or its
                            // current battery timestamp are skipped. Of the rest, an event is
                            // applied only if its end time beats the best seen so far. Applying it
                            // also raises the battery timestamp, so later events in the list must
                            // start no earlier. Events ending at 500 and then 400 apply only the
                            // first. Both charging flags are rewritten each time, so 1202 or 1204
                            // clears both.
                            if (info.getCreateTime() != null && event.getStartTime() >= info.getCreateTimeValue() && event.getStartTime() >= info.getBatteryTimestamp()) {
                                if (info.getCreateTime() != null && (0L == latestEndTime || event.getEndTime() > latestEndTime)) {
                                    latestEndTime = event.getEndTime();
                                    Logger.info(TAG, String.format("setBatteryCharging event=[%s], srcId=[%s], value=[%s]", event.getEventType(), info.getSrcId(), event.getEventType() == 1203));
                                    info.setBatteryTimestamp(event.getStartTime());
                                    info.setBatteryCharging(event.getEventType() == 1203);
                                    info.setSolarCharging(event.getEventType() == 1201);
                                    if (event.getExtField() != null) {
                                        info.setBatteryPercent(event.getExtField().getVal());
                                    }
                                }
                            } else {
                                Logger.info(TAG, String.format("skip power, srcId=[%s], startTime[%s] < createTime[%s]", info.getSrcId(), event.getStartTime(), info.getCreateTime()));
                            }
                            break;
                        // Event 1205 updates the Wi-Fi signal unless it predates the create time;
                        // it is not checked against the battery timestamp.
                        case 1205: {
                            if (event.getStartTime() < info.getCreateTimeValue()) {
                                Logger.info(TAG, String.format("skip wifi, startTime[%s] < createTime[%s]", event.getStartTime(), info.getCreateTime()));
                                break;
                            }
                            EventInfoIvpExt extField = event.getExtField();
                            if (event.getExtField() != null) {
                                info.setWifiSignalIntensity(extField.getVal());
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Merges a successful response (failflag 0 with a device list) into devices and starts the
     * next stage; any other response goes to handleDeviceListError. The merge runs under this
     * object's lock, and the network calls that follow start after the lock is released.
     */
    private void parseDeviceList(GetDeviceListResult result, DeviceListListener listener) {
        Logger.info(TAG, String.format("parseResult, result=[%s]", result));
        if (result != null && result.getFailflag() == 0L && result.getDevicelist() != null) {
            if (contextRef != null && contextRef.get() != null) {
                UsageTracker.getInstance().trackEventParam(contextRef.get(), "6_ESD_GET_CAMERA_LIST_DATA", "type", "1");
            }
            List<String> shareIds = new ArrayList<>();
            List<CameraInfo> serverDevices = new ArrayList<>();
            List deviceList = result.getDevicelist();
            boolean hasNvr;
            boolean hasOwnNvr;
            synchronized (this) {
                hasNvr = false;
                hasOwnNvr = false;
                // Server entries are walked from last to first. Each new top-level entry goes to
                // the end with an empty sortId, and the previous last top-level entry takes the
                // new srcId as its sortId. For a fresh list [P, Q, R] that gives R.sortId=Q,
                // Q.sortId=P and P.sortId="", so sortBySortId later restores P, Q, R.
                for (int i = deviceList.size() - 1; i >= 0; i--) {
                    GetDeviceListResult.EsdDeviceInfo deviceInfo = (GetDeviceListResult.EsdDeviceInfo) deviceList.get(i);
                    // Entries with an empty device id or with this app's product key are kept;
                    // entries of other products are skipped.
                    if (TextUtils.isEmpty(deviceInfo.getDeviceid()) || SdkConfig.getProductKey().equalsIgnoreCase(deviceInfo.getProductkey())) {
                        int channelNo;
                        try {
                            // A missing or non-numeric channel number becomes Integer.MIN_VALUE,
                            // which marks a top-level entry.
                            channelNo = Integer.valueOf(deviceInfo.getChannelNo());
                        } catch (Exception e) {
                            channelNo = Integer.MIN_VALUE;
                        }
                        // An existing entry is updated in place, so the object already in devices
                        // is kept. The freshly built CameraInfo is still what goes into
                        // serverDevices.
                        CameraInfoOrigin existing = findCamera(deviceInfo.getDeviceid(), channelNo);
                        CameraInfo cameraInfo = new CameraInfo(deviceInfo);
                        Logger.info(TAG, String.format("nvr srcId=[%s], channelNo=[%s], isSupportSDCard=[%s], sdCardStatus=[%s]", cameraInfo.getSrcId(), cameraInfo.getChannelNo(), cameraInfo.isSupportSdcard(), cameraInfo.getSdCardStatus()));
                        // NVRs lead to a second-level list request below: own NVRs use the account
                        // token, and privately shared ones go through their shareId.
                        if (cameraInfo.isNVRDevice()) {
                            if (cameraInfo.isPrivateShare()) {
                                shareIds.add(cameraInfo.getShareId());
                                hasNvr = true;
                            } else {
                                hasNvr = true;
                                hasOwnNvr = true;
                            }
                        }
                        if (existing != null) {
                            existing.parseDeviceInfo(deviceInfo);
                        } else {
                            Logger.info(TAG, String.format("add new scrId=[%s], name=[%s]", cameraInfo.getSrcId(), cameraInfo.getName()));
                            cameraInfo.setSortId("");
                            if (!devices.isEmpty() && cameraInfo.getChannelNo() < 0) {
                                for (int j = devices.size() - 1; j >= 0; j--) {
                                    if (devices.get(j).getChannelNo() < 0) {
                                        devices.get(j).setSortId(cameraInfo.getSrcId());
                                        break;
                                    }
                                }
                            }
                            devices.add(cameraInfo);
                        }
                        updateOnlineChannelNo(cameraInfo);
                        serverDevices.add(cameraInfo);
                    }
                }
                CopyOnWriteArrayList<CameraInfo> removedDevices = new CopyOnWriteArrayList<>();
                // The first kept entry decides the kind of response. A channel list prunes only
                // channel entries of the NVRs it contains, and a top-level
                // list prunes only top-level entries. An empty response counts as a top-level list
                // and prunes every top-level device. contains matches by CameraInfo.equals.
                boolean isChannelList = !serverDevices.isEmpty() && serverDevices.get(0).getChannelNo() >= 0;
                for (CameraInfo camera : devices) {
                    if (!serverDevices.contains(camera)
                            && (isChannelList && camera.getChannelNo() >= 0 && hasSrcId(serverDevices, camera.getSrcId()) || !isChannelList && camera.getChannelNo() < 0)) {
                        removedDevices.add(camera);
                    }
                }
                if (!removedDevices.isEmpty()) {
                    // Before removal, each removed top-level entry hands its sortId to the next
                    // top-level entry after it, skipping channel entries, so the chain stays
                    // linked. With P(""), Q(P), R(Q), removing Q gives R the sortId P.
                    for (CameraInfo removed : removedDevices) {
                        if (removed.getChannelNo() < 0) {
                            // hand the sort id over to the next top-level device
                            int index = devices.indexOf(removed) + 1;
                            int size = devices.size();
                            CameraInfo next = null;
                            while (index < size) {
                                if (devices.get(index).getChannelNo() >= 0) {
                                    index++;
                                    continue;
                                }
                                next = devices.get(index);
                                break;
                            }
                            if (next != null) {
                                next.setSortId(removed.getSortId());
                            }
                        }
                    }
                }
                devices.removeAll(removedDevices);
                // a channel list gives the NVRs their channel counts, as their rows show them
                if (isChannelList) {
                    for (CameraInfo camera : devices) {
                        if (camera.isNVRDevice()) {
                            camera.setNvrChannelCount(getChannelsOf(camera.getSrcId()).size());
                        }
                    }
                }
            }
            // When any NVR is present, sorting and the relay stage are left to the second-level
            // responses, which come back through the same deviceListCallback with its stored
            // listener and re-enter this method. Without NVRs, the list is sorted now and relay
            // info is fetched, followed by the settings stage through SortedListCallback.
            if (hasNvr) {
                if (hasOwnNvr) {
                    ApiProxy.getInstance().smbGetDeviceSecondList(CloudManager.getInstance().getToken(), "", deviceListCallback);
                }
                for (String shareId : shareIds) {
                    ApiProxy.getInstance().getSharedCameraToken(shareId, new CLCallback<ShareIdToTokenResult>() {
                        @Override
                        public void onResponse(ShareIdToTokenResult tokenResult) {
                            // Only a result with code 0 has its token used; any other result skips
                            // that shared NVR's channel list.
                            if (tokenResult != null && tokenResult.getCode() == 0) {
                                ApiProxy.getInstance().smbGetDeviceSecondList(tokenResult.getToken(), "", getDeviceListCallback(DeviceListManager.this));
                            }
                        }
                    });
                }
            } else {
                sortDevices(devices);
                fetchRelayInfo(new SortedListCallback(this, listener));
            }
            return;
        }
        handleDeviceListError(result);
    }

    /**
     * Returns the one shared response callback, so second-level list requests report to the
     * listener set by the latest loadDeviceList.
     */
    static DeviceListResponseCallback getDeviceListCallback(DeviceListManager manager) {
        return manager.deviceListCallback;
    }

    /**
     * Files a per-channel profile under its NVR. The key has the form srcId|suffix, and the part
     * before the first '|' is the srcId, so abc|1 gives abc. The key must contain '|', otherwise
     * substring throws. The profile is dropped when that srcId is unknown, when the NVR got no map
     * from buildMultiChannelMap, or when it has no channel name. A repeated channel name replaces
     * the earlier profile.
     */
    private void processMultiChannelSetting(String key, SettingProfile profile, HashMap<String, HashMap<String, SettingProfile>> multiSettingMap) {
        Logger.debug(TAG, "DeviceComponents#processMultiChannelSetting- key: " + key);
        String srcId = key.substring(0, key.indexOf("|"));
        if (findCamera(srcId, Integer.MIN_VALUE) == null) {
            return;
        }
        HashMap<String, SettingProfile> channelMap = multiSettingMap.get(srcId);
        if (channelMap == null) {
            return;
        }
        GeneralBean general = profile.general;
        String channelName;
        if (general != null && general.dvc_channel_name != null) {
            channelName = (String) general.dvc_channel_name.value;
        } else {
            channelName = null;
        }
        if (TextUtils.isEmpty(channelName)) {
            return;
        }
        channelMap.put(channelName, profile);
    }

    static WeakReference<Context> getContextRef(DeviceListManager manager) {
        return manager.contextRef;
    }

    static String getCurrentDeviceId(DeviceListManager manager) {
        return manager.currentDeviceId;
    }

    static long getLastRequestTime(DeviceListManager manager) {
        return manager.lastRequestTime;
    }

    static void setCurrentDeviceId(DeviceListManager manager, String deviceId) {
        manager.currentDeviceId = deviceId;
    }

    static CameraInfo findCameraForMessage(DeviceListManager manager, String srcId, Object data) {
        return manager.findCameraFor(srcId, data);
    }

    static HashMap<String, SettingProfile> createMultiChannelMap(DeviceListManager manager, SettingProfile profile) {
        return manager.buildMultiChannelMap(profile);
    }

    private void clearCurrentDeviceId() {
        currentDeviceId = "";
    }

    static CameraInfo findCameraByDid(DeviceListManager manager, String did) {
        return manager.findByDoorBellDevicesSrcId(did);
    }

    static boolean applyRelayInfo(DeviceListManager manager, GetV2RelayIpInfoListResult result) {
        return manager.updateRelayInfo(result);
    }

    static void applyRecentEvents(DeviceListManager manager, EventRecentByDeviceBean bean) {
        manager.parseRecentEvents(bean);
    }

    /**
     * Swaps each shareId for a share token and calls back once every request has answered, with a
     * map from token to that share's srcIds. Failed requests are counted but left out, so the map
     * can be smaller than the input or even empty. The counter check and the final callback run
     * under tokenMap's lock. An empty input never calls back; getExtraInfo calls this only with at
     * least one share.
     */
    private synchronized void fetchShareTokens(Map<String, List<String>> shareIdMap, CLCallback<Map<String, List<String>>> callback) {
        Map<String, List<String>> tokenMap = new HashMap<>();
        AtomicInteger finishedCount = new AtomicInteger();
        for (Map.Entry<String, List<String>> entry : shareIdMap.entrySet()) {
            ApiProxy.getInstance().getSharedCameraTokenV2(entry.getKey(), new CLCallback<ShareIdToTokenResult>() {
                @Override
                public void onResponse(ShareIdToTokenResult result) {
                    synchronized (tokenMap) {
                        if (result != null && result.getCode() == 0) {
                            tokenMap.put(result.getToken(), entry.getValue());
                        }
                        finishedCount.incrementAndGet();
                        Logger.info(TAG, String.format("shareId2Token(%s/%s),", finishedCount.get(), shareIdMap.size()));
                        if (shareIdMap.size() == finishedCount.get()) {
                            callback.onResponse(tokenMap);
                        }
                    }
                }
            });
        }
    }

    static void handleDeviceList(DeviceListManager manager, GetDeviceListResult result, DeviceListListener listener) {
        manager.parseDeviceList(result, listener);
    }

    /**
     * Puts the sortId chain of top-level entries at the front of cameraList, in chain order.
     * Entries that are off the chain, and all channel entries, follow in their previous order.
     * Both callers pass devices, whose copy-on-write iteration lets sortBySortId remove entries
     * while it loops.
     */
    private void sortDevices(List<CameraInfo> cameraList) {
        Logger.info(TAG, String.format("getDeviceInfoList sort, devices=[%s]", cameraList.size()));
        for (CameraInfo camera : cameraList) {
            Logger.info(TAG, String.format("origin, srcId=[%s], channelNo=[%s],sortId=[%s], name=[%s], newP2p=[%s]", camera.getSrcId(), camera.getChannelNo(), camera.getSortId(), camera.getName(), camera.isSupportNewP2P()));
        }
        List<CameraInfo> sorted = new ArrayList<>();
        sortBySortId(sorted, cameraList, "");
        Logger.info(TAG, "--------------");
        for (CameraInfo camera : sorted) {
            Logger.info(TAG, String.format("sort, srcId=[%s], channelNo=[%s],sortId=[%s], name=[%s]", camera.getSrcId(), camera.getChannelNo(), camera.getSortId(), camera.getName()));
        }
        // sortBySortId has already removed the chained entries from cameraList, so adding them
        // back at index 0 moves them rather than duplicating them.
        cameraList.addAll(0, sorted);
        Logger.info(TAG, "--------------" + sorted.size());
        for (CameraInfo camera : cameraList) {
            Logger.info(TAG, String.format("sort after, srcId=[%s], channelNo=[%s],sortId=[%s], name=[%s]", camera.getSrcId(), camera.getChannelNo(), camera.getSortId(), camera.getName()));
        }
        Logger.info(TAG, String.format("getDeviceInfoList sort after, devices=[%s]", cameraList.size()));
    }

    static void applyMultiChannelSetting(DeviceListManager manager, String key, SettingProfile profile, HashMap<String, HashMap<String, SettingProfile>> multiSettingMap) {
        manager.processMultiChannelSetting(key, profile, multiSettingMap);
    }

    // moves the chain of top-level devices, each following the one whose srcId is its sortId, into sorted
    private void sortBySortId(List<CameraInfo> sorted, List<CameraInfo> source, String previousSrcId) {
        // Each level finds the first top-level entry whose sortId equals previousSrcId, starting
        // from "", and then recurses from that entry's srcId, so the recursion depth equals the
        // chain length. A null sortId is set to "" first so that equals works. If two entries both
        // hold "", only the first one found starts the chain.
        for (CameraInfo camera : source) {
            if (TextUtils.isEmpty(camera.getSortId())) {
                camera.setSortId("");
            }
            if (camera.getChannelNo() < 0 && camera.getSortId().equals(previousSrcId)) {
                sorted.add(camera);
                source.remove(camera);
                sortBySortId(sorted, source, camera.getSrcId());
                break;
            }
        }
    }

    static void clearCurrentDeviceIdStatic(DeviceListManager manager) {
        manager.clearCurrentDeviceId();
    }

    static void updateOnlineChannel(DeviceListManager manager, CameraInfo info) {
        manager.updateOnlineChannelNo(info);
    }

    static CopyOnWriteArrayList<CameraInfo> getDeviceList2() {
        return devices;
    }

    static ConcurrentHashMap<String, Long> getUpdateTimes() {
        return lastUpdateTimes;
    }

    static DeviceListTask<Void, Void, List<CameraInfo>> getPendingTask() {
        return pendingTask;
    }

    /**
     * Keeps the NVR's minOnlineChannelNo equal to its lowest online channel number, with
     * Integer.MIN_VALUE meaning none. A channel going online needs only a comparison, while the
     * current minimum going offline triggers a rescan of all channels. Example: with channels 1
     * and 3 online the minimum is 1; when channel 1 goes offline, the rescan sets 3. Top-level
     * entries are ignored.
     */
    private void updateOnlineChannelNo(CameraInfo info) {
        if (info != null && info.getChannelNo() >= 0) {
            if (info.isOnline()) {
                CameraInfo nvr = findCamera(info.getSrcId(), -1);
                if (nvr != null && (Integer.MIN_VALUE == nvr.getMinOnlineChannelNo() || info.getChannelNo() < nvr.getMinOnlineChannelNo())) {
                    Logger.info(TAG, String.format("updateOnlineChannelNo online, scrId=[%s], online=[%s]", info.getSrcId(), info.getChannelNo()));
                    nvr.setMinOnlineChannelNo(info.getChannelNo());
                }
            } else {
                CameraInfo nvr = findCamera(info.getSrcId(), Integer.MIN_VALUE);
                if (nvr != null && info.getChannelNo() == nvr.getMinOnlineChannelNo()) {
                    nvr.setMinOnlineChannelNo(Integer.MIN_VALUE);
                    for (CameraInfo channel : getChannelsOf(nvr.getSrcId())) {
                        if (channel.isOnline() && (Integer.MIN_VALUE == nvr.getMinOnlineChannelNo() || channel.getChannelNo() < nvr.getMinOnlineChannelNo())) {
                            Logger.info(TAG, String.format("updateOnlineChannelNo offline, scrId=[%s], online=[%s]", channel.getSrcId(), channel.getChannelNo()));
                            nvr.setMinOnlineChannelNo(channel.getChannelNo());
                        }
                    }
                }
            }
        }
    }

    static DeviceChangeNotifier getListener() {
        return listener;
    }

    static void setPendingTask(DeviceListTask<Void, Void, List<CameraInfo>> task) {
        pendingTask = task;
    }

    static List<CameraInfo> copyListStatic(List<CameraInfo> cameraList) {
        return copyList(cameraList);
    }

    /**
     * Requests relay data for every entry in one call, adding nvr_no for entries that have a
     * channel number. The response is applied and channel entries are linked to their NVRs, which
     * drops any channel without one. The listener then gets a copy of the list even when the relay
     * request failed.
     */
    private void fetchRelayInfo(DeviceListListener listener) {
        JSONArray array = new JSONArray();
        for (CameraInfo camera : devices) {
            JSONObject object = new JSONObject();
            try {
                object.put("device_id", camera.getSrcId());
                // Integer.MIN_VALUE means no channel, so nvr_no is left out; every other value, -1
                // included, is sent.
                if (camera.getChannelNo() != Integer.MIN_VALUE) {
                    object.put("nvr_no", camera.getChannelNo());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }
        ApiProxy.getInstance().getV6RelayIpInfoList(array, new CLCallback<GetV2RelayIpInfoListResult>() {
            @Override
            public void onResponse(GetV2RelayIpInfoListResult result) {
                applyRelayInfo(DeviceListManager.this, result);
                bindNvrCameras();
                Logger.info(TAG, String.format("sortList done, size=[%s]", getDeviceList2().size()));
                if (listener != null) {
                    listener.onDevicesLoaded(copyListStatic(getDeviceList2()));
                }
            }
        });
    }

    /**
     * One callback is shared by every list request, including the second-level NVR lists.
     * setParams replaces its listener for any responses that are still pending.
     */
    private DeviceListResponseCallback deviceListCallback = new DeviceListResponseCallback();

    class DeviceListResponseCallback implements CLCallback<GetDeviceListResult> {

        private String shareToken;

        private DeviceListListener listener;

        @Override
        public void onResponse(GetDeviceListResult result) {
            parseDeviceList(result, listener);
        }

        public void setParams(String shareToken, DeviceListListener listener) {
            this.shareToken = shareToken;
            this.listener = listener;
        }
    }

    /**
     * The first callback creates the notifier, and later callbacks are added to it.
     */
    public void addDeviceListener(DeviceCallback callback) {
        if (listener == null) {
            listener = new DeviceChangeNotifier(callback);
        } else {
            listener.addListener(callback);
        }
    }

    public void removeDeviceListener(DeviceCallback callback) {
        if (listener != null) {
            listener.removeListener(callback);
        }
    }

    public void setListener(DeviceCallback deviceCallback) {
        if (listener == null) {
            listener = new DeviceChangeNotifier(null);
        }
        listener.setListener(deviceCallback);
    }

    public interface DeviceListListener {

        void onDevicesLoaded(List<CameraInfo> devices);
    }

    /**
     * Empties the shared list, drops the notifier, unregisters from the dispatcher and releases
     * DownloadManager; lastUpdateTimes and pendingTask are kept. A reference kept to this object
     * no longer receives pushes, and getInstance builds a new manager.
     */
    public void release() {
        devices.clear();
        listener = null;
        CameraMessageDispatcher.getInstance().removeListener(cameraMessageListener);
        DownloadManager.getInstance().release();
        instance = null;
    }

    public synchronized void updateDevice(CameraInfo c) {
        updateDeviceInternal(c, true);
    }

    /**
     * Replaces the entry with the same srcId (ignoring case) and the same channel number by the
     * given object. It then saves the object, stamps its update time and, if asked, reports the
     * whole list as DB data. When nothing matches, the list is unchanged, but the save, the time
     * stamp and the report still happen.
     */
    public synchronized void updateDeviceInternal(CameraInfo cameraInfo, boolean isNeedNotifyListener) {
        synchronized (devices) {
            for (int i = 0; i < devices.size(); i++) {
                if (cameraInfo.getSrcId().equalsIgnoreCase(devices.get(i).getSrcId())) {
                    if (cameraInfo.getChannelNo() == devices.get(i).getChannelNo()) {
                        devices.set(i, cameraInfo);
                        break;
                    }
                }
            }
            if (getContextRef(DeviceListManager.this) != null && getContextRef(DeviceListManager.this).get() != null) {
                DeviceDbManager.getInstance().saveDevice(contextRef.get(), cameraInfo);
            }
            lastUpdateTimes.put(cameraInfo.getSrcId(), System.currentTimeMillis());
            if (listener != null && isNeedNotifyListener) {
                listener.notifyDeviceChange(copyList(devices), CameraDataSource.DB);
            }
        }
    }

    public boolean hasDoorbellOrLowPower() {
        for (CameraInfo info : devices) {
            if (info.isDoorbell() || info.isLowPower()) {
                return true;
            }
        }
        return false;
    }

    public void setContext(Context mContext) {
        contextRef = new WeakReference<Context>(mContext);
    }

    public synchronized void saveDevices() {
        if (getContextRef(DeviceListManager.this) != null && getContextRef(DeviceListManager.this).get() != null) {
            DeviceDbManager.getInstance().saveDevices(contextRef.get(), devices);
        }
    }

    /**
     * Without an account token, the notifier receives error 1004 and the callback is never called.
     */
    public synchronized void fetchCameraInfoById(String srcId, CLCallback<GetDeviceListResult> callback) {
        Logger.debug(TAG, "getCameraInfoByIdFromServer token:" + (TextUtils.isEmpty(CloudManager.getInstance().getToken()) ? "" : "***"));
        if (TextUtils.isEmpty(CloudManager.getInstance().getToken())) {
            Logger.debug(TAG, "getCameraInfosFromServer token is null");
            if (listener != null) {
                listener.getCameraListError(1004L);
            }
            return;
        }
        ApiProxy.getInstance().getDeviceList(Option.getCameraSupportSettingPaths(), Option.getCameraConfigSettingPaths(), srcId, null, callback);
    }

    /**
     * Case-insensitive lookup. A negative channelNo returns the first entry that is not a
     * sub-device, and any other value must equal the entry's channel number. (abc, -1) and (abc,
     * MIN_VALUE) both find the top-level abc, while (abc, 2) finds its channel 2. An empty srcId
     * gives null.
     */
    @Nullable
    public synchronized CameraInfo findCamera(String srcId, int channelNo) {
        if (TextUtils.isEmpty(srcId)) {
            return null;
        }
        synchronized (devices) {
            for (CameraInfo info : devices) {
                if (info.getSrcId().equalsIgnoreCase(srcId) && ((channelNo < 0 && !info.isSubDevice()) || channelNo == info.getChannelNo())) {
                    return info;
                }
            }
        }
        return null;
    }

    @Nullable
    public synchronized CameraInfo findCameraForMap(String srcId, Map<String, String> extraInfo) {
        return findCamera(srcId, getChannelNo2(extraInfo));
    }

    public List<CameraInfo> copyDevices() {
        return copyList(devices);
    }

    public List<CameraInfo> getCameraInfos() {
        return copyDevices();
    }

    @Nullable
    public Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    public interface OnDeviceRefreshListener {
        void onDeviceRefreshed(CameraInfo cameraInfo);
    }

    /**
     * Reloads the device's recent events (battery, Wi-Fi) from the cloud, then hands the listener
     * the device's entry.
     */
    public void refreshDevice(String srcId, OnDeviceRefreshListener listener) {
        // The listener gets the top-level entry as it is after the events were applied, or null if
        // the device is no longer listed.
        getExtraInfo(srcId, devices -> listener.onDeviceRefreshed(findCamera(srcId, Integer.MIN_VALUE)));
    }

    /**
     * Starts a full load. The listener is stored on the shared callback, and the request time is
     * kept for the duration log in fetchSettingsForAll. Without an account token, the notifier
     * gets error 1004 and the listener is not called.
     */
    public synchronized void loadDeviceList(final DeviceListListener listener) {
        Logger.debug(TAG, "getCameraInfosFromServer token:" + (TextUtils.isEmpty(CloudManager.getInstance().getToken()) ? "" : "***") + "，" + CloudManager.getInstance() + "," + CloudManager.getInstance().getAccountInfo());
        if (TextUtils.isEmpty(CloudManager.getInstance().getToken())) {
            Logger.debug(TAG, "getCameraInfosFromServer token is null");
            if (DeviceListManager.listener != null)
                DeviceListManager.listener.getCameraListError(1004L);
            return;
        }
        deviceListCallback.setParams("", listener);
        lastRequestTime = System.currentTimeMillis();
        Logger.info(TAG, "UIResponse deviceList start:" + getStackTraceText());
        ApiProxy.getInstance().getDeviceList(null, deviceListCallback);
    }

    public enum ListChangeType {
        TYPE_SERVER,
        TYPE_CHANGED
    }

    /**
     * TYPE_SERVER reloads from the server and runs only for an empty srcId, while TYPE_CHANGED
     * answers from memory.
     */
    public void notifyDeviceChange2(final ListChangeType type, final String srcId, long lastCheckTime) {
        switch (type) {
            case TYPE_SERVER: {
                if (!TextUtils.isEmpty(srcId)) {
                    return;
                }
                if (listTask != null) {
                    listTask.cancel(true);
                    listTask = null;
                }
                // When the load reaches this listener, the notifier gets the full list as SERVER
                // data, or null when the list passed in is null. The list is then saved to the
                // database, and every srcId gets a fresh update time.
                loadDeviceList(new DeviceListListener() {
                    @Override
                    public void onDevicesLoaded(final List<CameraInfo> devices) {
                        if (getListener() != null) {
                            if (!TextUtils.isEmpty(srcId)) {
                                List<CameraInfo> deviceInfoList = new ArrayList<>();
                                for (CameraInfo cameraInfo : getDeviceList2()) {
                                    if (cameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
                                        deviceInfoList.add(cameraInfo);
                                        break;
                                    }
                                }
                                if (!deviceInfoList.isEmpty()) {
                                    getListener().notifyDeviceChange(copyListStatic(deviceInfoList), CameraDataSource.SERVER);
                                }
                            } else if (devices == null) {
                                getListener().notifyDeviceChange(null, CameraDataSource.SERVER);
                            } else {
                                List<CameraInfo> cameraInfoList = copyListStatic(getDeviceList2());
                                getListener().notifyDeviceChange(cameraInfoList, CameraDataSource.SERVER);
                            }
                        }
                        if (devices != null && TextUtils.isEmpty(srcId)) {
                            if (getContextRef(DeviceListManager.this) != null && getContextRef(DeviceListManager.this).get() != null) {
                                DeviceDbManager.getInstance().saveDevices(getContextRef(DeviceListManager.this).get(), getDeviceList2());
                            }
                        }
                        for (ICameraInfo camera : getDeviceList2()) {
                            getUpdateTimes().put(camera.getSrcId(), System.currentTimeMillis());
                        }
                    }
                });
            }
            break;
            case TYPE_CHANGED: {
                List<CameraInfo> needUpdateDevices = new ArrayList<>();
                // An empty srcId sends the whole cached list, and an unknown srcId sends null with
                // the NOTEXIST source.
                if (TextUtils.isEmpty(srcId)) {
                    Logger.info(TAG, "TYPE_CHANGED:" + devices.size());
                    needUpdateDevices.addAll(devices);
                    if (listener != null) {
                        listener.notifyDeviceChange(copyList(needUpdateDevices), CameraDataSource.CACHE);
                    }
                    return;
                }
                CameraInfo cameraInfo = getInstance().findCamera(srcId, Integer.MIN_VALUE);
                if (cameraInfo == null) {
                    if (listener != null) {
                        listener.notifyDeviceChange(null, CameraDataSource.NOTEXIST);
                    }
                    return;
                }
                // A known srcId is sent only if its update time, matched ignoring case, is later
                // than lastCheckTime. With a stored time of 1500 and a lastCheckTime of 1000 it is
                // sent; with a stored time of 900 nothing is sent.
                if (lastUpdateTimes != null) {
                    for (String id : lastUpdateTimes.keySet()) {
                        if (id.equalsIgnoreCase(srcId)) {
                            if (lastUpdateTimes.get(id) != null && lastUpdateTimes.get(id).longValue() > lastCheckTime) {
                                needUpdateDevices.add(findCamera(srcId, Integer.MIN_VALUE));
                            }
                        }
                    }
                    if (listener != null && needUpdateDevices.size() > 0) {
                        listener.notifyDeviceChange(copyList(needUpdateDevices), CameraDataSource.CACHE);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Replaces devices with the list read from the database, sorts it into chain order and reports
     * it with DB as the source. The Context is kept weakly for later saves; if it is already gone,
     * the current list is sorted and reported instead.
     */
    public void loadFromDb(final Context context) {
        contextRef = new WeakReference<Context>(context);
        if (contextRef.get() != null) {
            devices = CameraDbHelper.loadDevices(contextRef.get().getContentResolver(), "requestUpdatedDevices");
        }
        sortDevices(devices);
        Logger.info(TAG, String.format("getDeviceInfoList from db, devices=[%s]", devices.size()));
        for (CameraInfo camera : devices) {
            Logger.info(TAG, String.format("switch, srcId=[%s], channelNo=[%s],sortId=[%s], name=[%s]", camera.getSrcId(), camera.getChannelNo(), camera.getSortId(), camera.getName()));
        }
        Logger.info(TAG, "-----------------------------------");
        if (listener != null) {
            listener.notifyDeviceChange(copyList(devices), CameraDataSource.DB);
        }
    }

    /**
     * Groups the devices, either all of them or only srcId when one is given, into owned devices
     * and devices shared under each shareId. It then fetches recent events for each group with the
     * matching token. The listener is called once with a copy of the list after the last group, or
     * at once when there is nothing to fetch. The srcId filter compares case-sensitively, and the
     * method returns true in every case.
     */
    public boolean getExtraInfo(final String srcId, final DeviceListListener listener) {
        final List<String> ownerList = new ArrayList<>();
        Map<String, List<String>> privateList = new HashMap<>();
        for (CameraInfo camera : devices) {
            if (!TextUtils.isEmpty(srcId) && !TextUtils.equals(srcId, camera.getSrcId())) {
                continue;
            }
            if (camera.isPrivateShare()) {
                List<String> ids = privateList.get(camera.getShareId());
                if (ids == null) {
                    ids = new ArrayList<>();
                    privateList.put(camera.getShareId(), ids);
                }
                ids.add(camera.getSrcId());
            } else {
                ownerList.add(camera.getSrcId());
            }
        }
        if (!privateList.isEmpty()) {
            // Shared devices need their share tokens first; owned devices are added afterwards
            // under a null token in fetchExtraInfoForTokens.
            fetchShareTokens(privateList, shareTokenMap -> fetchExtraInfoForTokens(ownerList, listener, shareTokenMap));
        } else {
            if (ownerList.isEmpty()) {
                Logger.info(TAG, "getExtraInfo complete by owner is empty!");
                if (listener != null) {
                    listener.onDevicesLoaded(copyList(devices));
                }
                return true;
            }
            // With owned devices only there is a single token group, so no outer counter is
            // needed.
            fetchRecentEvents(1, null, null, ownerList, null, listener);
        }
        return true;
    }

    /**
     * The same filter as getTopLevelDevices, but under this object's lock, as removeDevice2 uses
     * it. The returned list is new, but its entries are the shared objects.
     */
    public synchronized CopyOnWriteArrayList<CameraInfo> getTopLevelDevicesLocked() {
        CopyOnWriteArrayList<CameraInfo> afterSort = new CopyOnWriteArrayList<>();
        for (CameraInfo camera : devices) {
            if (camera.getChannelNo() < 0) {
                afterSort.add(camera);
            }
        }
        return afterSort;
    }

    /**
     * Variant without locking, used by switchCamera, which already holds the lock.
     */
    public CopyOnWriteArrayList<CameraInfo> getTopLevelDevices() {
        CopyOnWriteArrayList<CameraInfo> afterSort = new CopyOnWriteArrayList<>();
        for (CameraInfo camera : devices) {
            if (camera.getChannelNo() < 0) {
                afterSort.add(camera);
            }
        }
        return afterSort;
    }

    public List<CameraInfo> getNonPrivateDevices() {
        List<CameraInfo> list = new ArrayList<>();
        for (CameraInfo camera : devices) {
            if (!camera.isPrivateShare()) {
                list.add(camera);
            }
        }
        return list;
    }

    /**
     * Returns the entries for this srcId, ignoring case, whose channel number is zero or more. An
     * empty srcId gives null, and an unknown one gives an empty list.
     */
    public synchronized CopyOnWriteArrayList<CameraInfo> getChannelsOf(String srcId) {
        if (TextUtils.isEmpty(srcId)) {
            return null;
        }
        CopyOnWriteArrayList<CameraInfo> cameraInfoList = new CopyOnWriteArrayList<>();
        for (CameraInfo info : devices) {
            if (info.getSrcId().equalsIgnoreCase(srcId) && info.getChannelNo() >= 0) {
                cameraInfoList.add(info);
            }
        }
        return cameraInfoList;
    }

    public boolean hasDownloadingOrInstalling() {
        synchronized (devices) {
            for (CameraInfo info : devices) {
                if (info.isDownloading() || info.isInstalling()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Loads the setting profiles for every srcId in one request and applies them. The listener is
     * then called with a copy of the list even if the request failed, and with no devices it is
     * called at once.
     */
    public boolean fetchSettingsForAll(final DeviceListListener listener) {
        List<String> srcIds = new ArrayList<>();
        for (CameraInfo camera : devices) {
            srcIds.add(camera.getSrcId());
        }
        if (srcIds.size() == 0) {
            if (listener != null) {
                listener.onDevicesLoaded(copyList(devices));
            }
            return true;
        }

        ApiProxy.getInstance().getMultiSetting(srcIds, new CLCallback<BaseServiceResponse<Map<String, SettingProfile>>>() {
            @Override
            public void onResponse(BaseServiceResponse<Map<String, SettingProfile>> response) {
                HashMap<String, HashMap<String, SettingProfile>> tempMap = new HashMap<>();
                if (response != null && response.getData() != null) {
                    // Plain srcId keys are handled first because they create the per-NVR maps that
                    // the srcId|channel keys are filed into on the second pass. Reversing the two
                    // passes would drop every channel profile.
                    for (Map.Entry<String, SettingProfile> entry : response.getData().entrySet()) {
                        if (entry.getKey().contains("|")) {
                            continue;
                        }
                        SettingProfile settingProfile = entry.getValue();
                        CameraInfo cameraInfo = findCamera(entry.getKey(), Integer.MIN_VALUE);
                        if (cameraInfo != null) {
                            cameraInfo.setSettingProfile(settingProfile);
                            HashMap<String, SettingProfile> multiSettingMap = buildMultiChannelMap(settingProfile);
                            if (multiSettingMap != null) {
                                tempMap.put(cameraInfo.getSrcId(), multiSettingMap);
                            }
                        }
                    }
                }
                if (response != null && response.getData() != null) {
                    for (Map.Entry<String, SettingProfile> entry : response.getData().entrySet()) {
                        if (!entry.getKey().contains("|")) {
                            continue;
                        }
                        processMultiChannelSetting(entry.getKey(), entry.getValue(), tempMap);
                    }
                }
                // Every NVR that got a map receives it, even when no channel profile was filed
                // into it and the map stays empty.
                for (Map.Entry<String, HashMap<String, SettingProfile>> entry : tempMap.entrySet()) {
                    CameraInfoOrigin cameraInfo = findCamera(entry.getKey(), Integer.MIN_VALUE);
                    if (cameraInfo != null) {
                        cameraInfo.setMultiChannelSettingProfile(entry.getValue());
                    }
                }
                Logger.info(TAG, String.format("sortList done, size=[%s]", getDeviceList2().size()));
                Logger.info(TAG, "UIResponse deviceList total used:" + (System.currentTimeMillis() - getLastRequestTime(DeviceListManager.this)));
                if (listener != null) {
                    listener.onDevicesLoaded(copyListStatic(getDeviceList2()));
                }
                Logger.info(TAG, String.format("parseResult, result=[%s]", getDeviceList2()));
            }
        });
        return true;
    }

    public void notifyOffByUpdate(String srcId, boolean isOffByUpdate) {
        if (listener != null) {
            listener.offByUpdate(srcId, isOffByUpdate);
        }
    }

    /**
     * Returns up to seven frames from the top of the current thread's stack, one per line, for
     * logging where a load was started.
     */
    public String getStackTraceText() {
        StringBuffer buffer = new StringBuffer();
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (int i = 0, length = Math.min(7, elements.length); i < length; ++i) {
            buffer.append("\n" + elements[i].toString());
        }
        return buffer.toString();
    }

    /**
     * Removes the top-level entry for srcId, and for an NVR its channel entries too. The database
     * row for srcId is deleted even if no entry was found. If the removed entry isn't the last
     * one, the next top-level entry takes over its sortId, both in memory and in the database.
     */
    public synchronized void removeDevice2(String srcId) {
        CopyOnWriteArrayList<CameraInfo> deviceInfoListAll = getTopLevelDevicesLocked();
        int newSize = deviceInfoListAll.size();
        for (int i = 0; i < newSize; i++) {
            CameraInfo info = deviceInfoListAll.get(i);
            if (srcId.equalsIgnoreCase(info.getSrcId())) {
                // After --newSize, newSize is the index of the last entry, so the handover is
                // skipped when the removed entry is last. With [A, B, C], removing B (i = 1, last
                // index 2) gives C the sortId of B, while removing C (i = 2) hands nothing over.
                if (i != --newSize) {
                    CameraInfo next = deviceInfoListAll.get(i + 1);
                    next.setSortId(info.getSortId());
                    if (contextRef != null && contextRef.get() != null) {
                        CameraDbHelper.updateSortId(contextRef.get().getContentResolver(), next.getSrcId(), next.getChannelNo(), next.getSortId());
                    }
                }
                CopyOnWriteArrayList<CameraInfo> removedList = new CopyOnWriteArrayList<>();
                removedList.add(info);
                devices.removeAll(removedList);
                if (info.isNVRDevice()) {
                    CopyOnWriteArrayList<CameraInfo> channels = getChannelsOf(srcId);
                    devices.removeAll(channels);
                }
                break;
            }
        }
        if (contextRef != null && contextRef.get() != null) {
            CameraDbHelper.deleteDevice(contextRef.get().getContentResolver(), srcId);
        }
    }

    /**
     * Moves the top-level entry at index from to index to, both counted in the top-level list, and
     * relinks the sortId chain, writing each changed sortId to the database. The top-level entries
     * are then moved to the front of devices in their new order, with the channel entries after
     * them.
     */
    public synchronized void switchCamera(ContentResolver resolver, int from, int to) {
        if (from < devices.size() && to < devices.size()) {
            CopyOnWriteArrayList<CameraInfo> topList = getTopLevelDevices();
            Logger.info(TAG, String.format(topList.size() + "switch before, from=[%s], to=[%s]", from, to));
            for (CameraInfo camera : topList) {
                Logger.info(TAG, String.format("switch before, srcId=[%s], channelNo=[%s],sortId=[%s], name=[%s]", camera.getSrcId(), camera.getChannelNo(), camera.getSortId(), camera.getName()));
            }
            if (from < topList.size() && to < topList.size()) {
                CameraInfo moving = topList.get(from);
                // The entry after the moved one takes over its sortId, closing the gap the move
                // leaves.
                int nextIndex = from + 1;
                if (nextIndex <= topList.size() - 1) {
                    CameraInfo next = topList.get(nextIndex);
                    next.setSortId(moving.getSortId());
                    CameraDbHelper.updateSortId(resolver, next.getSrcId(), next.getChannelNo(), next.getSortId());
                    Logger.info(TAG, String.format("nextCameraInfo, srcId=[%s], channelNo=[%s],sortId=[%s], name=[%s]", next.getSrcId(), next.getChannelNo(), next.getSortId(), next.getName()));
                }
                moving.setSortId("");
                topList.remove(moving);
                String sortId;
                // When there is a target at index to, the moved entry takes the target's old
                // sortId and the target then points to the moved entry; past the end, the moved
                // entry follows the last one. With A(""), B(A), C(B), moving 0 to 2 gives B(""),
                // C(B), A(C), and moving 2 to 0 gives C(""), A(C), B(A).
                if (to <= topList.size() - 1) {
                    CameraInfo target = topList.get(to);
                    sortId = target.getSortId();
                    target.setSortId(moving.getSrcId());
                    CameraDbHelper.updateSortId(resolver, target.getSrcId(), target.getChannelNo(), target.getSortId());
                    Logger.info(TAG, String.format(topList.size() + "insertNextCamera, srcId=[%s], channelNo=[%s],sortId=[%s], name=[%s]", target.getSrcId(), target.getChannelNo(), target.getSortId(), target.getName()));
                } else {
                    sortId = topList.get(to - 1).getSrcId();
                }
                moving.setSortId(sortId);
                CameraDbHelper.updateSortId(resolver, moving.getSrcId(), moving.getChannelNo(), moving.getSortId());
                Logger.info(TAG, String.format("operationCamera, srcId=[%s], channelNo=[%s], sortId=[%s], name=[%s]", moving.getSrcId(), moving.getChannelNo(), moving.getSortId(), moving.getName()));
                topList.add(to, moving);
                // removeAll followed by addAll(0, …) moves the top-level entries to the front of
                // devices.
                devices.removeAll(topList);
                devices.addAll(0, topList);
                Logger.info(TAG, "--------------------");
                for (CameraInfo camera : devices) {
                    Logger.info(TAG, String.format("switch after, srcId=[%s], channelNo=[%s],sortId=[%s], name=[%s]", camera.getSrcId(), camera.getChannelNo(), camera.getSortId(), camera.getName()));
                }
            }
        }
    }

    /**
     * Links each sub-device that has no NVR yet to the top-level entry with the same srcId.
     * Sub-devices whose NVR isn't in the list are removed from devices. Sub-devices that are
     * already linked are not checked again.
     */
    public void bindNvrCameras() {
        List<CameraInfo> failList = new ArrayList<>();
        for (CameraInfo sub : devices) {
            if (sub.isSubDevice()) {
                if (sub.getNvrCamera() == null) {
                    CameraInfo nvr = getInstance().findCamera(sub.getSrcId(), -1);
                    if (nvr == null) {
                        failList.add(sub);
                    } else {
                        sub.setNvrCamera(nvr);
                    }
                }
            }
        }
        if (!failList.isEmpty()) {
            try {
                devices.removeAll(failList);
            } catch (Exception e) {
                Logger.warn(TAG, "bindNvrCamera error: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes relay and online state the same way fetchRelayInfo does, but without linking
     * channels. It reports 0 when at least one device is online and -1 otherwise, which includes a
     * failed request.
     */
    public void checkRelayInfo(CLCallback<Integer> callback) {
        JSONArray array = new JSONArray();
        for (CameraInfo camera : devices) {
            JSONObject object = new JSONObject();
            try {
                object.put("device_id", camera.getSrcId());
                if (camera.getChannelNo() != Integer.MIN_VALUE) {
                    object.put("nvr_no", camera.getChannelNo());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }
        ApiProxy.getInstance().getV6RelayIpInfoList(array, new CLCallback<GetV2RelayIpInfoListResult>() {
            @Override
            public void onResponse(GetV2RelayIpInfoListResult result) {
                if (applyRelayInfo(DeviceListManager.this, result)) {
                    callback.onResponse(0);
                } else {
                    callback.onResponse(-1);
                }
            }
        });
    }
}
