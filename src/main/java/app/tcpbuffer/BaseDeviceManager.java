package app.tcpbuffer;

import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.GPSInfo;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.NetInfo;
import com.v3.clsdk.model.OSDInfo;
import com.v3.clsdk.model.SdcardEventCalendar;
import com.v3.clsdk.model.SdcardStatusInfo;
import com.arcsoft.fullrelayjni.SDCardInfo;

import org.json.JSONObject;

import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;
import com.privarex.devicecomponents.model.CLXDeviceSession;

import device.CameraDevice;
import device.CameraSession;
import ptz.PtzCommand;

/**
 * The account-wide links (relay websocket, P2P logon) carry commands only; camera settings go
 * through a camera's stream session. Here every such device call answers "not done" (-1, null),
 * but the SD card's state and format and a pet feeder's manual feed, which are handed on to the
 * camera's live stream session.
 */
abstract class BaseDeviceManager implements CameraDevice {
    @Override public int formatSDCard(String eseeId) {
        CameraSession session = liveSession(eseeId);
        return session == null ? -1 : session.formatSDCard(eseeId);
    }

    /** The live stream session of the listed camera (opened as a player opens it); null for another. */
    private static CameraSession liveSession(String srcId) {
        CameraInfo camera = DeviceListManager.getInstance().findCamera(srcId, -1);
        return camera == null ? null : new CLXDeviceSession(camera).getStreamSession(false, false, false);
    }

    @Override public OSDInfo getOsdInfo(String eseeId) { return null; }
    @Override public int[] getPtzPosition(String eseeId, String optReq) { return null; }
    @Override public int setPtzPosition(String eseeId, PtzCommand ptzCommand, int speed, int[] ptz, String optReq) { return -1; }
    @Override public int setCameraWiFiInfo(String eseeId, CLXDeviceWifiInfo param) { return -1; }
    @Override public GetCameraWiFiListResult getCameraWiFiList(String eseeId) { return null; }
    @Override public int setSDCardPlackBackSpeed(Double p) { return -1; }
    @Override public int setContinuePreview(String eseeId) { return -1; }
    @Override public int setSubHDVideo(String eseeId, String id) { return -1; }
    @Override public SdcardEventCalendar getSdcardEventCalendar(String eseeId) { return null; }
    @Override public SdcardStatusInfo getSdcardStatusInfo(String eseeId) {
        CameraSession session = liveSession(eseeId);
        return session == null ? null : session.getSdcardStatusInfo(eseeId);
    }
    @Override public int setAlarmVoice(String eseeId, JSONObject data) { return -1; }
    @Override public int renameAlarmVoice(String eseeId, JSONObject data) { return -1; }
    @Override public String getCameraIP(String eseeId) { return null; }
    @Override public int addAlarmVoice(String eseeId, JSONObject data) { return -1; }
    @Override public int deleteAlarmVoice(String eseeId, JSONObject data) { return -1; }
    @Override public String getOSVoiceList(String eseeId) { return null; }
    @Override public String getWakeWordList(String eseeId) { return null; }
    @Override public int playProgramme(String eseeId, String name) { return -1; }
    @Override public int setSwitchApDirection(String eseeId, int id) { return -1; }
    @Override public int setDeviceDoorbellCallResult(String eseeId, int status) { return -1; }
    @Override public GPSInfo getGPSInfo(String eseeId) { return null; }
    @Override public int setSubHDVideoNew(String eseeId, String id) { return -1; }
    @Override public int setSwitchRemoteRelay(String eseeId, int id) { return -1; }
    @Override public int setDeviceStatus(String eseeId, int status) { return -1; }
    @Override public int setDevicePlayReplyVoice(String eseeId, String voiceId, String voiceType) { return -1; }
    @Override public NetInfo getNetInfo(String name) { return null; }
    @Override public String getDeviceLiveCount(String eseeId) { return null; }
    @Override public long get4GSignalStrength(String deviceId) { return -1; }
    @Override public String getWifiStrength(String deviceId) { return null; }
    @Override public int getSDCardInfo(String eseeId, SDCardInfo.SDCardUsage usage) { return -1; }
    @Override public int set4gCardSwitch(String deviceId, int sim, int cardStatus, int switchType, String iccid, String imsi) { return -1; }
    @Override public int setAudioStatus(String eseeId, int sw) { return -1; }
    @Override public int videoCallHangup(String eseeId) { return -1; }
    @Override public int videoCallCalledStatus(String eseeId) { return -1; }
    /** Whether the camera's one-click call still waits, asked of the camera over its live stream session (the account link may be closed). */
    @Override public int getOneClickCallStatus(String eseeId) {
        CameraSession session = liveSession(eseeId);
        return session instanceof CameraDevice ? ((CameraDevice) session).getOneClickCallStatus(eseeId) : -1;
    }
    @Override public String getTempHumi(String deviceId) { return null; }
    @Override public void setDeviceCall(String eseeId, boolean calling) { }
    @Override public int videoCallRingup(String eseeId, String callId, int timeOut) { return -1; }
    @Override public String getDoorbellPowerStatus(String s) { return null; }
    @Override public int setDeviceSOS(String deviceId, int second) { return -1; }
    @Override public String petFeederGetStatus(String deviceId) { return null; }
    @Override public int petFeederManualFeeding(String deviceId, int qty) {
        CameraSession session = liveSession(deviceId);
        return session instanceof CameraDevice ? ((CameraDevice) session).petFeederManualFeeding(deviceId, qty) : -1;
    }
    @Override public int petFeederSetVoice(String deviceId, JSONObject content) {
        CameraSession session = liveSession(deviceId);
        return session instanceof CameraDevice ? ((CameraDevice) session).petFeederSetVoice(deviceId, content) : -1;
    }
    @Override public IXmppResponse sendMessageTo(String bizId, int type, int version, Object data) { return null; }
    @Override public String getSDKVersion() { return null; }
}
