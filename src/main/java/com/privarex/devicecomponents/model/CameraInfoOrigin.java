package com.privarex.devicecomponents.model;

import android.text.TextUtils;

import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.settings.bean.SettingProfile;
import com.v3.clsdk.model.CLXMsgParam;

import java.util.HashMap;

import device.CameraRequest;
import device.CameraSession;

/**
 * A device as the cloud lists it: identity, sharing, model and relay data, and its settings.
 */
public abstract class CameraInfoOrigin implements ICameraInfo, Cloneable {
    /** How long after it was added a camera counts as new to the account's links. */
    private static final long CREATED_JUST_NOW_MS = 5 * 60 * 1000L;
    protected String srcId = "";
    protected String did = "";
    protected String name = "";
    protected int channelNo = Integer.MIN_VALUE;
    protected boolean online;
    protected int deviceStatus = 1;
    protected String shareId = "";
    protected int shareStatus;
    protected String model = "";
    protected String deviceModel = "";
    protected String deviceType = "";
    protected String createTime;
    protected String timezone = "";
    protected String sortId = "";
    protected int sdCardStatus;
    protected boolean supportNewP2P;
    protected String relayServerHost;
    protected int relayServerPort;
    protected String relayServerHostPreOnline;
    protected int relayServerPortPreOnline;
    protected String wssKey;
    protected boolean sdCardRelay;
    protected boolean sdCardCompulsionRelay;
    protected String relaySrcId = "";
    protected SettingProfile settingProfile;
    protected HashMap<String, SettingProfile> multiChannelSettingProfile;
    protected boolean apMode;
    protected boolean supportLiveCtrl;

    /**
     * Takes over what the cloud sends for this device. A missing or non-numeric channel number
     * marks a top-level entry.
     */
    public void parseDeviceInfo(GetDeviceListResult.EsdDeviceInfo info) {
        srcId = info.getDeviceid() == null ? "" : info.getDeviceid();
        did = srcId;
        name = info.getDevicename() == null ? "" : info.getDevicename();
        try {
            channelNo = Integer.parseInt(info.getChannelNo());
        } catch (Exception e) {
            channelNo = Integer.MIN_VALUE;
        }
        online = info.getOnline() == 1;
        deviceStatus = info.getDevicestatus();
        shareId = info.getShareid() == null ? "" : info.getShareid();
        shareStatus = info.getSharestatus();
        model = info.getModel() == null ? "" : info.getModel();
        deviceModel = info.getDeviceModel() == null ? "" : info.getDeviceModel();
        deviceType = info.getDeviceType() == null ? "" : info.getDeviceType();
        createTime = info.getCreateTime();
        timezone = info.getTimezone() == null ? "" : info.getTimezone();
        supportLiveCtrl = info.getSupportLiveCtrl() == 1;
    }

    @Override
    public String getSrcId() {
        return srcId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public String getDid() {
        return did;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getChannelNo() {
        return channelNo;
    }

    public boolean isOnline() {
        return online;
    }

    /** Online as the relay (the cloud's device list) reports it. */
    public boolean isRelayOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getShareId() {
        return shareId;
    }

    /**
     * A device another account shared with this one.
     */
    public boolean isPrivateShare() {
        return shareStatus == 1 && !TextUtils.isEmpty(shareId);
    }

    public String getModel() {
        return model;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /** A camera of the national video-surveillance standard (GB/T 28181), by the type the cloud names. */
    public boolean isGBDevice() {
        return "GB28181".equalsIgnoreCase(deviceType);
    }

    /** The camera's own access token; a camera of the account's list has one (CameraInfo). */
    public String getToken() {
        return null;
    }

    /** Where the camera answers on the phone's own network, once a LAN search found it. */
    protected String lanIP;
    protected int lanPort;

    public String getLanIP() {
        return lanIP;
    }

    public int getLanPort() {
        return lanPort;
    }

    public boolean isNVRDevice() {
        return "nvr".equalsIgnoreCase(deviceType) && channelNo < 0;
    }

    /**
     * A channel entry of an NVR.
     */
    public boolean isSubDevice() {
        return channelNo >= 0;
    }

    public boolean isDoorbell() {
        return "doorbell".equalsIgnoreCase(deviceType);
    }

    public boolean isLowPower() {
        return "lowpower".equalsIgnoreCase(deviceType) || isDoorbell();
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getCreateTimeValue() {
        try {
            return Long.parseLong(createTime);
        } catch (Exception e) {
            return 0L;
        }
    }

    public String getTimezone() {
        return timezone;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    private boolean supportSdcard;

    public int getSdCardStatus() {
        return sdCardStatus;
    }

    public boolean isSupportSdcard() {
        return supportSdcard || sdCardStatus > 0;
    }

    /** A page that plays SD-card recordings whatever the card's status (the NVR's) says so. */
    public void setSupportSdcard(boolean supportSdcard) {
        this.supportSdcard = supportSdcard;
    }

    public boolean isSupportNewP2P() {
        return supportNewP2P;
    }

    public String getRelayServerHost() {
        return relayServerHost;
    }

    public void setRelayServerHost(String relayServerHost) {
        this.relayServerHost = relayServerHost;
    }

    public int getRelayServerPort() {
        return relayServerPort;
    }

    public void setRelayServerPort(int relayServerPort) {
        this.relayServerPort = relayServerPort;
    }

    public String getRelayServerHostPreOnline() {
        return relayServerHostPreOnline;
    }

    public void setRelayServerHostPreOnline(String host) {
        this.relayServerHostPreOnline = host;
    }

    public int getRelayServerPortPreOnline() {
        return relayServerPortPreOnline;
    }

    public void setRelayServerPortPreOnline(int port) {
        this.relayServerPortPreOnline = port;
    }

    /** SD-card playback goes through the relay (not P2P). */
    public boolean isSDCardRelay() {
        return sdCardRelay;
    }

    public boolean isSdCardCompulsionRelay() {
        return sdCardCompulsionRelay;
    }

    /** The id the relay knows this camera's recordings by, "" when it is the source id. */
    public String getRelaySrcId() {
        return relaySrcId;
    }

    public String getWssKey() {
        return wssKey;
    }

    public void setWssKey(String wssKey) {
        this.wssKey = wssKey;
    }

    public SettingProfile getSettingProfile() {
        return settingProfile;
    }

    public void setSettingProfile(SettingProfile settingProfile) {
        this.settingProfile = settingProfile;
    }

    public HashMap<String, SettingProfile> getMultiChannelSettingProfile() {
        return multiChannelSettingProfile;
    }

    public void setMultiChannelSettingProfile(HashMap<String, SettingProfile> profiles) {
        this.multiChannelSettingProfile = profiles;
    }

    /** Reached over its own hotspot rather than the cloud. */
    public boolean isApMode() {
        return apMode;
    }

    public void setApMode(boolean apMode) {
        this.apMode = apMode;
    }

    /** Takes live-view commands (PTZ) over its stream session, as the device list says. */
    public boolean isSupportLiveCtrl() {
        return supportLiveCtrl;
    }

    /** Takes commands over the account's websocket: the cloud gave it a websocket key. */
    public boolean isSupportWebsocket() {
        return !TextUtils.isEmpty(wssKey);
    }

    /** Added to the account moments ago, so the links may not know it yet. */
    public boolean isCreatedJustNow() {
        long created = getCreateTimeValue();
        return created > 0 && System.currentTimeMillis() - created < CREATED_JUST_NOW_MS;
    }

    /** Sends the request over the camera's stream session; -1 without one. */
    public int sendMessage(CameraRequest request) {
        CameraSession session = new CLXDeviceSession(this).getStreamSession(false, false, false);
        return session == null ? -1 : session.sendMessage(new CLXMsgParam(srcId), request);
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setSdCardStatus(int sdCardStatus) {
        this.sdCardStatus = sdCardStatus;
    }

    public void setSupportNewP2P(boolean supportNewP2P) {
        this.supportNewP2P = supportNewP2P;
    }

    /**
     * One entry per srcId (case-insensitive) and channel number.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CameraInfoOrigin)) {
            return false;
        }
        CameraInfoOrigin other = (CameraInfoOrigin) o;
        return channelNo == other.channelNo && srcId != null && srcId.equalsIgnoreCase(other.srcId);
    }

    @Override
    public int hashCode() {
        return (srcId == null ? 0 : srcId.toLowerCase().hashCode()) * 31 + channelNo;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
