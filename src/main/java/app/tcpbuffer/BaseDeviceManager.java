package app.tcpbuffer;

import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.CLXMsgParam;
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
 * The account-wide links (relay websocket, P2P logon) carry commands only; a camera's commands go
 * over that camera's own session (its live stream session, opened as a player opens it), which
 * sends each to the camera and answers with the camera's answer. A camera that is not listed has
 * no session: its commands answer "not done" (-1, null); an offline camera's session sends nothing
 * and answers its failure.
 */
abstract class BaseDeviceManager implements CameraDevice {
    /** The session of the camera the token names (its id, or the JSON of its CLXMsgParam); null for a camera not listed. */
    private static CameraSession liveSession(String token) {
        CameraInfo camera = DeviceListManager.getInstance().findCamera(new CLXMsgParam(token).getDeviceId(), -1);
        return camera == null ? null : new CLXDeviceSession(camera).getStreamSession(false, false, false);
    }

    /** The camera's session as a device (the relay session is one); null without one. */
    private static CameraDevice device(String token) {
        CameraSession session = liveSession(token);
        return session instanceof CameraDevice ? (CameraDevice) session : null;
    }

    @Override public int formatSDCard(String eseeId) {
        CameraSession session = liveSession(eseeId);
        return session == null ? -1 : session.formatSDCard(eseeId);
    }

    @Override public OSDInfo getOsdInfo(String eseeId) {
        CameraSession session = liveSession(eseeId);
        return session == null ? null : session.getOsdInfo(eseeId);
    }

    @Override public int[] getPtzPosition(String eseeId, String optReq) {
        CameraSession session = liveSession(eseeId);
        return session == null ? null : session.getPtzPosition(eseeId, optReq);
    }

    @Override public int setPtzPosition(String eseeId, PtzCommand ptzCommand, int speed, int[] ptz, String optReq) {
        CameraSession session = liveSession(eseeId);
        return session == null ? -1 : session.setPtzPosition(eseeId, ptzCommand, speed, ptz, optReq);
    }

    @Override public int setCameraWiFiInfo(String eseeId, CLXDeviceWifiInfo param) {
        CameraSession session = liveSession(eseeId);
        return session == null ? -1 : session.setCameraWiFiInfo(eseeId, param);
    }

    @Override public GetCameraWiFiListResult getCameraWiFiList(String eseeId) {
        CameraSession session = liveSession(eseeId);
        return session == null ? null : session.getCameraWiFiList(eseeId);
    }

    /** Names no camera: the playback speed goes over the SD-card player's own session. */
    @Override public int setSDCardPlackBackSpeed(Double p) { return -1; }

    @Override public int setContinuePreview(String eseeId) {
        CameraSession session = liveSession(eseeId);
        return session == null ? -1 : session.setContinuePreview(eseeId);
    }

    @Override public int setSubHDVideo(String eseeId, String id) {
        CameraSession session = liveSession(eseeId);
        return session == null ? -1 : session.setSubHDVideo(eseeId, id);
    }

    @Override public SdcardEventCalendar getSdcardEventCalendar(String eseeId) {
        CameraSession session = liveSession(eseeId);
        return session == null ? null : session.getSdcardEventCalendar(eseeId);
    }

    @Override public SdcardStatusInfo getSdcardStatusInfo(String eseeId) {
        CameraSession session = liveSession(eseeId);
        return session == null ? null : session.getSdcardStatusInfo(eseeId);
    }

    @Override public int setAlarmVoice(String eseeId, JSONObject data) {
        CameraSession session = liveSession(eseeId);
        return session == null ? -1 : session.setAlarmVoice(eseeId, data);
    }

    @Override public int renameAlarmVoice(String eseeId, JSONObject data) {
        CameraSession session = liveSession(eseeId);
        return session == null ? -1 : session.renameAlarmVoice(eseeId, data);
    }

    @Override public String getCameraIP(String eseeId) {
        CameraSession session = liveSession(eseeId);
        return session == null ? null : session.getCameraIP(eseeId);
    }

    @Override public int addAlarmVoice(String eseeId, JSONObject data) {
        CameraSession session = liveSession(eseeId);
        return session == null ? -1 : session.addAlarmVoice(eseeId, data);
    }

    @Override public int deleteAlarmVoice(String eseeId, JSONObject data) {
        CameraSession session = liveSession(eseeId);
        return session == null ? -1 : session.deleteAlarmVoice(eseeId, data);
    }

    @Override public String getOSVoiceList(String eseeId) {
        CameraSession session = liveSession(eseeId);
        return session == null ? null : session.getOSVoiceList(eseeId);
    }

    @Override public String getWakeWordList(String eseeId) {
        CameraSession session = liveSession(eseeId);
        return session == null ? null : session.getWakeWordList(eseeId);
    }

    @Override public int playProgramme(String eseeId, String name) {
        CameraSession session = liveSession(eseeId);
        return session == null ? -1 : session.playProgramme(eseeId, name);
    }

    @Override public int setSwitchApDirection(String eseeId, int id) {
        CameraSession session = liveSession(eseeId);
        return session == null ? -1 : session.setSwitchApDirection(eseeId, id);
    }

    @Override public int setDeviceDoorbellCallResult(String eseeId, int status) {
        CameraSession session = liveSession(eseeId);
        return session == null ? -1 : session.setDeviceDoorbellCallResult(eseeId, status);
    }

    @Override public GPSInfo getGPSInfo(String eseeId) {
        CameraSession session = liveSession(eseeId);
        return session == null ? null : session.getGPSInfo(eseeId);
    }

    @Override public int setSubHDVideoNew(String eseeId, String id) {
        CameraSession session = liveSession(eseeId);
        return session == null ? -1 : session.setSubHDVideoNew(eseeId, id);
    }

    @Override public int setSwitchRemoteRelay(String eseeId, int id) {
        CameraSession session = liveSession(eseeId);
        return session == null ? -1 : session.setSwitchRemoteRelay(eseeId, id);
    }

    @Override public int setDeviceStatus(String eseeId, int status) {
        CameraDevice device = device(eseeId);
        return device == null ? -1 : device.setDeviceStatus(eseeId, status);
    }

    @Override public int setDevicePlayReplyVoice(String eseeId, String voiceId, String voiceType) {
        CameraSession session = liveSession(eseeId);
        return session == null ? -1 : session.setDevicePlayReplyVoice(eseeId, voiceId, voiceType);
    }

    @Override public NetInfo getNetInfo(String name) {
        CameraDevice device = device(name);
        return device == null ? null : device.getNetInfo(name);
    }

    @Override public String getDeviceLiveCount(String eseeId) {
        CameraSession session = liveSession(eseeId);
        return session == null ? null : session.getDeviceLiveCount(eseeId);
    }

    @Override public long get4GSignalStrength(String deviceId) {
        CameraDevice device = device(deviceId);
        return device == null ? -1 : device.get4GSignalStrength(deviceId);
    }

    @Override public String getWifiStrength(String deviceId) {
        CameraDevice device = device(deviceId);
        return device == null ? null : device.getWifiStrength(deviceId);
    }

    @Override public int getSDCardInfo(String eseeId, SDCardInfo.SDCardUsage usage) {
        CameraSession session = liveSession(eseeId);
        return session == null ? -1 : session.getSDCardInfo(eseeId, usage);
    }

    @Override public int set4gCardSwitch(String deviceId, int sim, int cardStatus, int switchType, String iccid, String imsi) {
        CameraDevice device = device(deviceId);
        return device == null ? -1 : device.set4gCardSwitch(deviceId, sim, cardStatus, switchType, iccid, imsi);
    }

    @Override public int setAudioStatus(String eseeId, int sw) {
        CameraDevice device = device(eseeId);
        return device == null ? -1 : device.setAudioStatus(eseeId, sw);
    }

    @Override public int videoCallHangup(String eseeId) {
        CameraDevice device = device(eseeId);
        return device == null ? -1 : device.videoCallHangup(eseeId);
    }

    @Override public int videoCallCalledStatus(String eseeId) {
        CameraDevice device = device(eseeId);
        return device == null ? -1 : device.videoCallCalledStatus(eseeId);
    }

    /** Whether the camera's one-click call still waits, asked of the camera over its session (the account link may be closed). */
    @Override public int getOneClickCallStatus(String eseeId) {
        CameraDevice device = device(eseeId);
        return device == null ? -1 : device.getOneClickCallStatus(eseeId);
    }

    @Override public String getTempHumi(String deviceId) {
        CameraDevice device = device(deviceId);
        return device == null ? null : device.getTempHumi(deviceId);
    }

    @Override public void setDeviceCall(String eseeId, boolean calling) {
        CameraDevice device = device(eseeId);
        if (device != null) {
            device.setDeviceCall(eseeId, calling);
        }
    }

    @Override public int videoCallRingup(String eseeId, String callId, int timeOut) {
        CameraDevice device = device(eseeId);
        return device == null ? -1 : device.videoCallRingup(eseeId, callId, timeOut);
    }

    @Override public String getDoorbellPowerStatus(String s) {
        CameraDevice device = device(s);
        return device == null ? null : device.getDoorbellPowerStatus(s);
    }

    @Override public int setDeviceSOS(String deviceId, int second) {
        CameraDevice device = device(deviceId);
        return device == null ? -1 : device.setDeviceSOS(deviceId, second);
    }

    @Override public String petFeederGetStatus(String deviceId) {
        CameraDevice device = device(deviceId);
        return device == null ? null : device.petFeederGetStatus(deviceId);
    }

    @Override public int petFeederManualFeeding(String deviceId, int qty) {
        CameraDevice device = device(deviceId);
        return device == null ? -1 : device.petFeederManualFeeding(deviceId, qty);
    }

    @Override public int petFeederSetVoice(String deviceId, JSONObject content) {
        CameraDevice device = device(deviceId);
        return device == null ? -1 : device.petFeederSetVoice(deviceId, content);
    }

    @Override public IXmppResponse sendMessageTo(String bizId, int type, int version, Object data) {
        CameraSession session = liveSession(bizId);
        return session == null ? null : session.sendMessageTo(bizId, type, version, data);
    }

    @Override public String getSDKVersion() { return null; }
}
