package com.privarex.devicecomponents;

import com.privarex.devicecomponents.model.CameraInfoOrigin;
import com.v2.clhttpclient.api.model.DeviceUpdateInfo;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.privarex.devicecomponents.model.CLXDeviceSession;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.DownloadProgressInfo;
import com.v2.settings.bean.GeneralBean;
import com.v2.settings.bean.SettingProfile;

import org.json.JSONException;
import org.json.JSONObject;

import stream.XmppRequestFactory;

/**
 * One entry of the device list: the cloud's data (CameraInfoOrigin) plus what the app learns
 * while it runs: battery, Wi-Fi signal, sleep, busy, firmware update and list position.
 */
public class CameraInfo extends CameraInfoOrigin {

    /**
     * What a device tile shows, in the order getCameraStatus checks it.
     */
    public enum CameraStatus {
        CLDeviceInfoStatusOnline,
        CLDeviceInfoStatusOffline,
        CLDeviceInfoStatusTurnOff,
        CLDeviceInfoStatusUpdateIsDowning,
        CLDeviceInfoStatusUpdateInstalling,
        CLDeviceInfoStatusOffByUpdate,
        CLDeviceInfoStatusSleep,
        CLDeviceInfoStatusHasUpdate,
        CLDeviceInfoStatusBusy
    }

    /** deviceStatus of a camera that is switched on. */
    public static final int STATUS_ON = 1;
    /** deviceStatus of a camera that went off for a firmware update. */
    public static final int STATUS_OFF_BY_UPDATE = 5;

    private int batteryPercent;
    private long batteryTimestamp;
    private boolean batteryCharging;
    private boolean solarCharging;
    private int wifiSignalIntensity = -1;
    private boolean sleepOn;
    private boolean busy;
    private int sharePersonCount;
    private Integer nvrChannelCount;
    private String macAddress;
    private boolean supportPIP;
    private boolean supportFaceRecognition;
    private boolean supportSoundDetection;
    private int imageType;
    private boolean supportVoiceBroadcast;
    private boolean supportPIRDetection;
    private boolean supportTransBoundary;
    private boolean supportAlarmRegionDetect;
    private float dvcHighTemp = Float.MAX_VALUE;
    private float dvcLowTemp = -Float.MAX_VALUE;
    private float dvcHighHumi = Float.MAX_VALUE;
    private float dvcLowHumi = -Float.MAX_VALUE;
    private int dvcTempType = 1;
    // what the settings page saved last (NormalDeviceSettingProtocol.saveSetting)
    private int playRecordMode;
    private int playIdle;
    private boolean detectionOn;
    private String timeWatermarkStatus;
    private boolean supportTimeWatermark;
    private boolean supportTimeOSD;
    private boolean timeOSDFeature;
    private boolean newHDVideo;
    private int lightControlValue;
    private boolean drivingRecorderOSDSwitch;
    private int fullColorNightVisionModel;
    private int dvcPerfmode;
    private String thumbnailURL;
    private boolean hasUpdate;
    private DownloadProgressInfo downloadProgressInfo;
    private DeviceUpdateInfo checkUpdateResult;
    private FirmwareUpdater firmwareUpdater;
    private boolean supportWifiModuleUpdate;
    private long eventStartSDCard;
    private int index;
    private String timeStamp;
    private int minOnlineChannelNo = Integer.MIN_VALUE;
    private CameraInfo nvrCamera;
    private long sharePrivileges;
    private int privPTZ;
    private int ptzFeature;
    private String dvbHWSP;
    private String videoQualitySupports;
    private String currentVideoQuality;
    private boolean supportBattery;
    private boolean supportG4NetWork;
    private boolean supportDeviceSdevent;
    private String iccidSIM;
    private int serviceStatusNew;
    private int dvrStatus;
    private int serviceDays;
    private String serviceRelayNumbs;
    /** The lens channel the cloud keys thumbnails and events by; empty for the camera's own (single) channel. */
    private String channelId = "";
    private String sharedCameraToken;
    private String region;
    private String token;
    private String unifiedId;

    private int opticalZoomValue;
    /** The picture focus the camera last accepted (the shown scale). */
    private float picFocus;

    public CameraInfo() {
    }

    public CameraInfo(GetDeviceListResult.EsdDeviceInfo info) {
        parseDeviceInfo(info);
        // the device list's feature bits (the "feature" column of the camera table): PTZ when set
        ptzFeature = info.getFeature();
    }

    /**
     * Also takes whether the camera plays its two streams at once (picture-in-picture), whether
     * one can talk to it (microphone and speaker) and whether it recognises faces, as the cloud lists it.
     */
    @Override
    public void parseDeviceInfo(GetDeviceListResult.EsdDeviceInfo info) {
        super.parseDeviceInfo(info);
        supportPIP = info.isSupportPIP();
        supportAudioTalk = info.isSupportAudioTalk();
        supportFaceRecognition = info.isSupportFaceRecognition();
        whiteListConfig.setFaceRecognition(supportFaceRecognition);
    }

    public CameraStatus getCameraStatus() {
        if (isDownloading()) {
            return CameraStatus.CLDeviceInfoStatusUpdateIsDowning;
        }
        if (isInstalling()) {
            return CameraStatus.CLDeviceInfoStatusUpdateInstalling;
        }
        if (isOffByUpdate()) {
            return CameraStatus.CLDeviceInfoStatusOffByUpdate;
        }
        if (!online) {
            return sleepOn ? CameraStatus.CLDeviceInfoStatusSleep : CameraStatus.CLDeviceInfoStatusOffline;
        }
        if (deviceStatus != STATUS_ON) {
            return CameraStatus.CLDeviceInfoStatusTurnOff;
        }
        if (busy) {
            return CameraStatus.CLDeviceInfoStatusBusy;
        }
        if (hasUpdate) {
            return CameraStatus.CLDeviceInfoStatusHasUpdate;
        }
        return CameraStatus.CLDeviceInfoStatusOnline;
    }

    public boolean isTurnedOn() {
        return deviceStatus == STATUS_ON;
    }

    public boolean isOffByUpdate() {
        return deviceStatus == STATUS_OFF_BY_UPDATE;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public long getBatteryTimestamp() {
        return batteryTimestamp;
    }

    public void setBatteryTimestamp(long batteryTimestamp) {
        this.batteryTimestamp = batteryTimestamp;
    }

    public boolean isBatteryCharging() {
        return batteryCharging;
    }

    public void setBatteryCharging(boolean batteryCharging) {
        this.batteryCharging = batteryCharging;
    }

    public boolean isSolarCharging() {
        return solarCharging;
    }

    public void setSolarCharging(boolean solarCharging) {
        this.solarCharging = solarCharging;
    }

    public int getWifiSignalIntensity() {
        return wifiSignalIntensity;
    }

    public void setWifiSignalIntensity(int wifiSignalIntensity) {
        this.wifiSignalIntensity = wifiSignalIntensity;
    }

    public boolean isSleepOn() {
        return sleepOn;
    }

    public void setSleepOn(boolean sleepOn) {
        this.sleepOn = sleepOn;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setIsBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    /** The firmware update's state as its updater keeps it (its watchdog and install timeout change it too). */
    public FirmwareUpdater.UpdateStatus getUpdateStatus() {
        return firmwareUpdater == null ? FirmwareUpdater.UpdateStatus.NoUpdate : firmwareUpdater.getStatus();
    }

    public boolean isDownloading() {
        return getUpdateStatus() == FirmwareUpdater.UpdateStatus.Downloading;
    }

    public boolean isInstalling() {
        return getUpdateStatus() == FirmwareUpdater.UpdateStatus.Installing;
    }

    public boolean isUpdating() {
        return isDownloading() || isInstalling();
    }

    public void resetUpdateStatus() {
        if (firmwareUpdater != null) {
            firmwareUpdater.setStatus(FirmwareUpdater.UpdateStatus.NoUpdate);
        }
        downloadProgressInfo = null;
    }

    /** The camera reports the update done (it restarted on the new firmware): the update's listener hears it. */
    public void setUpdateCompleted() {
        hasUpdate = false;
        if (firmwareUpdater == null) {
            firmwareUpdater = new FirmwareUpdater(srcId);
        }
        firmwareUpdater.setStatus(FirmwareUpdater.UpdateStatus.Completed);
        firmwareUpdater.complete();
    }

    /** The cloud's answer to the update check: a firmware url means there is an update to take. */
    public void setCheckUpdateResult(DeviceUpdateInfo info) {
        checkUpdateResult = info;
        hasUpdate = info != null && info.getUpdateUrl() != null && !info.getUpdateUrl().isEmpty();
    }

    public boolean hasAllowUpdate() {
        return hasUpdate && checkUpdateResult != null && !isUpdating();
    }

    /** The device list's name for isHasUpdate. */
    public boolean isHaveUpdate() {
        return hasUpdate;
    }

    /** The cloud marks this firmware update as one the camera must take before it is used. */
    public boolean isForceUpdate() {
        return hasUpdate && checkUpdateResult != null
                && checkUpdateResult.getUpdateType() == DeviceUpdateInfo.UpdateType.ForceUpdate;
    }

    /** A firmware update is being downloaded or installed. */
    public boolean isUpdateStatus() {
        return isUpdating();
    }

    /** A 4G camera (its own SIM card). */
    public boolean isG4IOTCamera() {
        return supportG4NetWork;
    }

    /** Switched on by its schedule (deviceStatus "on"). */
    public boolean isCameraScheduleOn() {
        return isTurnedOn();
    }

    public int getSharePersonCount() {
        return sharePersonCount;
    }

    public void setSharePersonCount(int sharePersonCount) {
        this.sharePersonCount = sharePersonCount;
    }

    public Integer getNvrChannelCount() {
        return nvrChannelCount;
    }

    public void setNvrChannelCount(Integer nvrChannelCount) {
        this.nvrChannelCount = nvrChannelCount;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public boolean isSupportPIP() {
        return supportPIP;
    }

    public boolean isSupportFaceRecognition() {
        return supportFaceRecognition;
    }

    /** The detections the event filter offers: motion and people from the camera's settings, the others as the device reports them. */
    public boolean isSupportMotionDetection() {
        return settingProfile != null && settingProfile.general != null
                && settingProfile.general.motionDetectStatus != null && settingProfile.general.motionDetectStatus.support > 0;
    }

    public boolean isSupportPeopleDetection() {
        return settingProfile != null && settingProfile.general != null
                && settingProfile.general.peopleDetectionCam != null && settingProfile.general.peopleDetectionCam.support > 0;
    }

    public boolean isSupportSoundDetection() {
        return supportSoundDetection;
    }

    public boolean isSupportVoiceBroadcast() {
        return supportVoiceBroadcast;
    }

    public boolean isSupportPIRDetection() {
        return supportPIRDetection;
    }

    public boolean isSupportTransBoundary() {
        return supportTransBoundary;
    }

    public boolean isSupportAlarmRegionDectect() {
        return supportAlarmRegionDetect;
    }

    /** Temperature alarm bounds (Celsius) and humidity bounds (percent) the camera reports against. */
    public float getDvcHighTemp() {
        return dvcHighTemp;
    }

    public void setDvcHighTemp(float dvcHighTemp) {
        this.dvcHighTemp = dvcHighTemp;
    }

    public float getDvcLowTemp() {
        return dvcLowTemp;
    }

    public void setDvcLowTemp(float dvcLowTemp) {
        this.dvcLowTemp = dvcLowTemp;
    }

    public float getDvcHighHumi() {
        return dvcHighHumi;
    }

    public void setDvcHighHumi(float dvcHighHumi) {
        this.dvcHighHumi = dvcHighHumi;
    }

    public float getDvcLowHumi() {
        return dvcLowHumi;
    }

    public void setDvcLowHumi(float dvcLowHumi) {
        this.dvcLowHumi = dvcLowHumi;
    }

    /** Where the cloud keeps the camera's latest preview picture. */
    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    /** 1 Celsius, 2 Fahrenheit. */
    public int getDvcTempType() {
        return dvcTempType;
    }

    public void setDvcTempType(int dvcTempType) {
        this.dvcTempType = dvcTempType;
    }

    public int getPlayRecordMode() {
        return playRecordMode;
    }

    public void setPlayRecordMode(int playRecordMode) {
        this.playRecordMode = playRecordMode;
    }

    /** Mode 2 plays recordings from the SD card, mode 1 from the cloud. */
    public boolean isPlayRecordWithSDCard() {
        return playRecordMode == 2;
    }

    public int getPlayIdle() {
        return playIdle;
    }

    public void setPlayIdle(int playIdle) {
        this.playIdle = playIdle;
    }

    public boolean getDetectionOn() {
        return detectionOn;
    }

    public void setDetectionOn(boolean detectionOn) {
        this.detectionOn = detectionOn;
    }

    public boolean isSupportTimeWatermark() {
        return supportTimeWatermark;
    }

    public boolean isSupportTimeOSD() {
        return supportTimeOSD;
    }

    public boolean getTimeOSDFeature() {
        return timeOSDFeature;
    }

    /** The camera takes its video quality from its supported list (newHDVideo, setting 280) rather than as HD/SD (30). */
    public boolean isNewHDVideo() {
        return newHDVideo;
    }

    /** The older HD switch's value as last saved ("On" HD, "Off" SD). */
    private String hdVideo;

    public String getHDVideo() {
        return hdVideo;
    }

    public void setHDVideo(String hdVideo) {
        this.hdVideo = hdVideo;
    }

    public String getTimeWatermarkStatus() {
        return timeWatermarkStatus;
    }

    public void setTimeWatermarkStatus(String timeWatermarkStatus) {
        this.timeWatermarkStatus = timeWatermarkStatus;
    }

    public int getLightControlValue() {
        return lightControlValue;
    }

    public void setLightControlValue(int lightControlValue) {
        this.lightControlValue = lightControlValue;
    }

    /** The light levels a camera linked over its own hotspot offers, as bits (0x04 off, 0x02 on, 0x01 automatic). */
    private int lightControlFeature;

    public int getLightControlFeature() { return lightControlFeature; }
    public void setLightControlFeature(int lightControlFeature) { this.lightControlFeature = lightControlFeature; }

    /** A camera linked over its own hotspot whose light can be set. */
    public boolean isSupportLightControl() { return lightControlFeature > 0; }

    /** What the account's white list turns on for the camera. */
    public static class WhiteListConfig {
        private boolean faceRecognition;

        public boolean isFaceRecognition() { return faceRecognition; }
        public void setFaceRecognition(boolean faceRecognition) { this.faceRecognition = faceRecognition; }
    }

    private final WhiteListConfig whiteListConfig = new WhiteListConfig();

    public WhiteListConfig getWhiteListConfig() { return whiteListConfig; }

    public boolean getDrivingRecorderOSDSwitch() {
        return drivingRecorderOSDSwitch;
    }

    public void setDrivingRecorderOSDSwitch(boolean drivingRecorderOSDSwitch) {
        this.drivingRecorderOSDSwitch = drivingRecorderOSDSwitch;
    }

    public int getFullColorNightVisionModel() {
        return fullColorNightVisionModel;
    }

    public void setFullColorNightVisionModel(int fullColorNightVisionModel) {
        this.fullColorNightVisionModel = fullColorNightVisionModel;
    }

    public int getDvcPerfmode() {
        return dvcPerfmode;
    }

    public void setDvcPerfmode(int dvcPerfmode) {
        this.dvcPerfmode = dvcPerfmode;
    }

    public boolean isSupportWifiModuleUpdate() {
        return supportWifiModuleUpdate;
    }

    public void addUpdateCallback(FirmwareUpdater.UpdateListener listener) {
        if (firmwareUpdater == null) {
            firmwareUpdater = new FirmwareUpdater(srcId);
        }
        firmwareUpdater.addListener(listener);
    }

    public void removeUpdateCallback(FirmwareUpdater.UpdateListener listener) {
        if (firmwareUpdater != null) {
            firmwareUpdater.removeListener(listener);
        }
    }

    public void cancelUpdateProgress() {
        if (firmwareUpdater != null) {
            firmwareUpdater.cancel();
        }
    }

    /**
     * Starts the firmware download: the camera is told to take the firmware the cloud's check
     * offered and reports its progress; the download watchdog reports a timeout to the listeners
     * when it does not.
     */
    public void startCameraUpdating(boolean wakeup) {
        if (firmwareUpdater == null) {
            firmwareUpdater = new FirmwareUpdater(srcId);
        }
        downloadProgressInfo = null;
        firmwareUpdater.setStatus(FirmwareUpdater.UpdateStatus.Downloading);
        firmwareUpdater.startDownloadDaemon();
        CLXMsgParam param = new CLXMsgParam();
        param.setDeviceId(srcId);
        JSONObject firmware = new JSONObject();
        try {
            firmware.put("url", checkUpdateResult == null ? null : checkUpdateResult.getUpdateUrl())
                    .put("version", checkUpdateResult == null ? null : checkUpdateResult.getNewServiceVersion())
                    .put("checksum", checkUpdateResult == null ? null : checkUpdateResult.getChecksum());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // the command waits for the camera's answer, so it goes out off the caller's thread
        new Thread(() -> new CLXDeviceSession(this).getCmdSession().sendMessageTo(param.convertToJsonString(),
                XmppRequestFactory.REQUEST_SETTINGS, XmppRequestFactory.FIRMWARE_UPDATE, firmware), "FirmwareUpdate").start();
    }

    /**
     * The camera's download progress: it keeps the download watchdog waiting; once all is
     * downloaded the camera installs it and restarts, and the updater estimates the install's
     * progress until the camera reports the result (or the install times out).
     */
    public void setDownloadProgressInfo(DownloadProgressInfo info) {
        downloadProgressInfo = info;
        if (firmwareUpdater == null) {
            firmwareUpdater = new FirmwareUpdater(srcId);
        }
        if (info.getTotal() > 0 && info.getCurrent() >= info.getTotal()) {
            firmwareUpdater.setStatus(FirmwareUpdater.UpdateStatus.Installing);
        } else {
            firmwareUpdater.setStatus(FirmwareUpdater.UpdateStatus.Downloading);
            firmwareUpdater.startDownloadDaemon();
        }
    }

    public DownloadProgressInfo getDownloadProgressInfo() {
        return downloadProgressInfo;
    }

    /**
     * Percent of the firmware download done, 0 before any progress is known.
     */
    public int getUpdatingProgress() {
        if (downloadProgressInfo == null || downloadProgressInfo.getTotal() <= 0) {
            return 0;
        }
        return (int) (downloadProgressInfo.getCurrent() * 100 / downloadProgressInfo.getTotal());
    }

    public long getEventStartSDCard() {
        return eventStartSDCard;
    }

    public void setEventStartSDCard(long eventStartSDCard) {
        this.eventStartSDCard = eventStartSDCard;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getMinOnlineChannelNo() {
        return minOnlineChannelNo;
    }

    public void setMinOnlineChannelNo(int minOnlineChannelNo) {
        this.minOnlineChannelNo = minOnlineChannelNo;
    }

    public CameraInfo getNvrCamera() {
        return nvrCamera;
    }

    public void setNvrCamera(CameraInfo nvrCamera) {
        this.nvrCamera = nvrCamera;
    }

    /**
     * Takes over another copy of the same device (the cloud's or a device event's), keeping this
     * instance the one every caller shares.
     */
    public void parse(CameraInfo info) {
        name = info.name;
        online = info.online;
        deviceStatus = info.deviceStatus;
        shareId = info.shareId;
        shareStatus = info.shareStatus;
        model = info.model;
        deviceModel = info.deviceModel;
        deviceType = info.deviceType;
        createTime = info.createTime;
        timezone = info.timezone;
        sdCardStatus = info.sdCardStatus;
        supportNewP2P = info.supportNewP2P;
        relayServerHost = info.relayServerHost;
        relayServerPort = info.relayServerPort;
        wssKey = info.wssKey;
        if (info.settingProfile != null) {
            setSettingProfile(info.settingProfile);
        }
        if (info.multiChannelSettingProfile != null) {
            multiChannelSettingProfile = info.multiChannelSettingProfile;
        }
        batteryPercent = info.batteryPercent;
        batteryTimestamp = info.batteryTimestamp;
        batteryCharging = info.batteryCharging;
        solarCharging = info.solarCharging;
        wifiSignalIntensity = info.wifiSignalIntensity;
        sleepOn = info.sleepOn;
        ptzFeature = info.ptzFeature;
    }

    /**
     * The camera's settings once loaded give its temperature and humidity bounds and unit, and, where it offers
     * dvc_hdv3, its current video quality.
     */
    @Override
    public void setSettingProfile(SettingProfile settingProfile) {
        super.setSettingProfile(settingProfile);
        GeneralBean general = settingProfile == null ? null : settingProfile.general;
        if (general == null) {
            return;
        }
        if (general.dvc_highTemp != null && general.dvc_highTemp.value != null) {
            dvcHighTemp = general.dvc_highTemp.value;
        }
        if (general.dvc_lowTemp != null && general.dvc_lowTemp.value != null) {
            dvcLowTemp = general.dvc_lowTemp.value;
        }
        if (general.dvc_highHumi != null && general.dvc_highHumi.value != null) {
            dvcHighHumi = general.dvc_highHumi.value;
        }
        if (general.dvc_lowHumi != null && general.dvc_lowHumi.value != null) {
            dvcLowHumi = general.dvc_lowHumi.value;
        }
        if (general.dvc_tempType != null && general.dvc_tempType.value != null) {
            dvcTempType = general.dvc_tempType.value;
        }
        if (general.dvc_hdv3 != null && general.dvc_hdv3.support > 0 && general.dvc_hdv3.value != null) {
            currentVideoQuality = String.valueOf(general.dvc_hdv3.value);
        }
    }

    public long getSharePrivileges() {
        return sharePrivileges;
    }

    public int getPrivPTZ() {
        return privPTZ;
    }

    /** The lens zoom the page last set. */
    public int getOpticalZoomValue() {
        return opticalZoomValue;
    }

    public float getPicFocus() {
        return picFocus;
    }

    public void setPicFocus(float picFocus) {
        this.picFocus = picFocus;
    }

    public void setOpticalZoomValue(int opticalZoomValue) {
        this.opticalZoomValue = opticalZoomValue;
    }

    /** The camera cruises between its presets (its profile's dvc_autoCruise). */
    public boolean isSupportDvcAutoCruise() {
        return settingProfile != null && settingProfile.general != null && settingProfile.general.dvc_autoCruise != null
                && settingProfile.general.dvc_autoCruise.support > 0;
    }

    public int getPtzFeature() {
        return ptzFeature;
    }

    public String getDvbHWSP() {
        return dvbHWSP;
    }

    /** The audio codec of the camera's stream, which a live recording muxes (0: the player's default). */
    private int audioFormat;

    public int getAudioFormat() {
        return audioFormat;
    }

    public String getVideoQualitySupports() {
        return videoQualitySupports;
    }

    public String getCurrentVideoQuality() {
        return currentVideoQuality;
    }

    public void setCurrentVideoQuality(String currentVideoQuality) {
        this.currentVideoQuality = currentVideoQuality;
    }

    public boolean isSupportBattery() {
        return supportBattery;
    }

    public boolean isSupportG4NetWork() {
        return supportG4NetWork;
    }

    /** A camera on the mobile (4G) network. */
    public boolean isMobile() {
        return supportG4NetWork;
    }

    public boolean isSupportDeviceSdevent() {
        return supportDeviceSdevent;
    }

    public String getIccidSIM() {
        return iccidSIM;
    }

    public String getChannelId() {
        return channelId;
    }

    /** The token a shared camera is reached with. */
    public String getSharedCameraToken() {
        return sharedCameraToken;
    }

    /** The cloud region (download server) that keeps this camera's files. */
    public String getRegion() {
        return region;
    }

    /** The camera's own access token (a business build plays and shares with it). */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUnifiedId() {
        return unifiedId;
    }

    public void setUnifiedId(String unifiedId) {
        this.unifiedId = unifiedId;
    }

    @Override
    public String toString() {
        return "CameraInfo{srcId=" + srcId + ", channelNo=" + channelNo + ", name=" + name + ", online=" + online + "}";
    }

    /** Whether the camera records to the cloud (0: no recording plan). */
    public int getDvrStatus() {
        return dvrStatus;
    }

    /** Only the owner buys services for a camera; a camera shared with the account does not. */
    public boolean allowPurchase() {
        return !isPrivateShare();
    }

    /** The cloud service's status (2: expiring soon, 3: none, as the purchase page leaves it after an unbind). */
    public int getServiceStatusNew() {
        return serviceStatusNew;
    }

    public void setServiceStatusNew(int serviceStatusNew) {
        this.serviceStatusNew = serviceStatusNew;
    }

    /** Days of cloud service left; -1 none. */
    public void setServiceDays(int serviceDays) {
        this.serviceDays = serviceDays;
    }

    /** Relay traffic of the service ("0" none). */
    public void setServiceRelayNumbs(String serviceRelayNumbs) {
        this.serviceRelayNumbs = serviceRelayNumbs;
    }

    /** The camera's address and command port on the phone's LAN, from the last LAN search. */
    private String lanIP;
    private int lanPort;
    /** How many sub-devices were added under this relay camera, as the device reports it. */
    private String hadAddSubRelays;

    public String getLanIP() {
        return lanIP;
    }

    public void setLanIP(String lanIP) {
        this.lanIP = lanIP;
    }

    public int getLanPort() {
        return lanPort;
    }

    public void setLanPort(int lanPort) {
        this.lanPort = lanPort;
    }

    /** How an AP camera plays: 1 over the LAN it shares with the phone. */
    private int apPlayMode;

    public int getApPlayMode() {
        return apPlayMode;
    }

    public String getHadAddSubRelays() {
        return hadAddSubRelays;
    }

    public void setHadAddSubRelays(String hadAddSubRelays) {
        this.hadAddSubRelays = hadAddSubRelays;
    }

    /**
     * The name a page shows: a channel of an NVR (channelNo 0 or more) is named after the NVR and
     * its number through the given format (name, number counted from 1), any other camera by its
     * own name.
     */
    public String getName(android.content.Context context, int channelTitleRes) {
        if (channelNo < 0) {
            return name;
        }
        return context.getString(channelTitleRes, name, channelNo + 1);
    }

    /** What a private share may see (1: no recordings). */
    private int privView;
    /** Motion tracking, "On" or "Off", as the camera's setting reads. */
    private String motionTrack = "Off";
    /** Auto cruise of a PTZ camera is on. */
    private boolean autoCruise;
    /** The device's feature bits (app.device.DeviceFeature). */
    private long deviceFeature;
    /** The cloud keeps a long (90-day) timeline for the device. */
    private boolean longTimeline;

    public int getPrivView() { return privView; }
    public void setPrivView(int privView) { this.privView = privView; }
    public String getMotionTrack() { return motionTrack; }
    public void setMotionTrack(String motionTrack) { this.motionTrack = motionTrack; }
    public boolean isAutoCruise() { return autoCruise; }
    public void setAutoCruise(boolean autoCruise) { this.autoCruise = autoCruise; }
    public long getDeviceFeature() { return deviceFeature; }
    public void setDeviceFeature(long deviceFeature) { this.deviceFeature = deviceFeature; }
    public boolean isLongTimeline() { return longTimeline; }
    public void setLongTimeline(boolean longTimeline) { this.longTimeline = longTimeline; }

    /** The camera reports its SD-card status on request (dvc_sds). */
    public boolean isSupportDvcSds() {
        return getSettingProfile() != null && getSettingProfile().general != null
                && getSettingProfile().general.dvc_sds != null && getSettingProfile().general.dvc_sds.support > 0;
    }

    /** A panoramic (fish-eye lens) camera. */
    /** The interaction-accord setting a clip saved from an event carries (0 when the camera has none). */
    public int getDvcInterAccord872() {
        Object value = settingProfile != null && settingProfile.general != null && settingProfile.general.dvc_interAccord872 != null
                ? settingProfile.general.dvc_interAccord872.value : null;
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** How a fish-eye camera's pictures are stored: 1 is already flat. */
    public int getImageType() {
        return imageType;
    }

    public boolean isFishEyeCamera() {
        return "FishEye".equalsIgnoreCase(getDeviceType());
    }

    /** A two-lens camera that zooms by switching lenses (dvc_binocularZoom). */
    /** The camera carries the interaction-accord setting (dvc_interAccord872). */
    public boolean isSupportDvcInterAccord() {
        return settingProfile != null && settingProfile.general != null && settingProfile.general.dvc_interAccord872 != null;
    }

    public boolean isSupportDeviceBinocularZoom() {
        return getSettingProfile() != null && getSettingProfile().general != null
                && getSettingProfile().general.dvc_binocularZoom != null && getSettingProfile().general.dvc_binocularZoom.support > 0;
    }

    /** Talk features the camera reports: two-way talk, both sides at once (supportFullDuplexTalk), the voice changer (dvc_cgsound). */
    private boolean supportAudioTalk;
    private boolean supportFullDuplexTalk;
    private boolean supportDvcCgsound;

    public boolean isSupportAudioTalk() { return supportAudioTalk; }
    public boolean isSupportFullDuplexTalk() { return supportFullDuplexTalk; }
    public boolean isSupportDvcCgsound() { return supportDvcCgsound; }

    private device.CameraSession audioTalkSession;
    private float voiceConversion;

    /** Talking to the camera: opens the talker's audio buffer on its stream session from the time given. */
    public void startAudioTalker(device.CameraSession session, long time) {
        if (session == null) {
            return;
        }
        session.setTimestamp(time);
        audioTalkSession = session;
    }

    public boolean isAudioTalking() { return audioTalkSession != null; }

    /** Ends the talk: the stream session drops the talker's audio buffer. */
    public void stopAudioTalker() {
        if (audioTalkSession != null) {
            audioTalkSession.disconnect();
            audioTalkSession = null;
        }
    }

    public void destroyAudioTalker() { stopAudioTalker(); }

    /** The voice changer's pitch for the talker (0 the own voice). */
    public float getVoiceConversion() { return voiceConversion; }
    public void setVoiceConversion(float value) { voiceConversion = value; }


    /** The camera's cloud service, as event tracking reports it: its status (getServiceStatusNew). */
    public int getServiceDetailType() {
        return serviceStatusNew;
    }

    /** The camera's time zone, as its event rows show times (the phone's when the camera gives none). */
    public java.util.TimeZone getTimeZone(android.content.Context context) {
        return java.util.TimeZone.getTimeZone(com.arcsoft.closeli.utils.ZonePicker.getTimezoneID(timezone));
    }
    /** A camera that reports two-way talk has a microphone and a speaker. */
    public boolean hasMicrophone() { return supportAudioTalk; }
    public boolean hasSpeaker() { return supportAudioTalk; }
}
