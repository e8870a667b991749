/*
 * Carries out each camera command of CameraDevice by finding that camera's stream session and
 * passing the command to it, so the subclasses add only their own account link. On every call,
 * liveSession reads a device id out of the token, looks the camera up in the device list and asks
 * a newly built CLXDeviceSession for its stream session; no session is kept in a field. onSession
 * runs the commands that any CameraSession takes, while onDevice runs those that need the session
 * to be a CameraDevice as well. When there is no fitting session, each path returns a fixed
 * failure value: -1 for int, -1L for long and null for objects.
 */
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

import java.util.function.Function;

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
        // Uses the same findCamera call with -1 as CameraInfoUtils.getCameraInfo, so both agree on
        // which list entry a device id names.
        CameraInfo camera = DeviceListManager.getInstance().findCamera(new CLXMsgParam(token).getDeviceId(), -1);
        // A camera missing from the list stops here with null, which every caller turns into its
        // failure value without touching any session.
        return camera == null ? null : new CLXDeviceSession(camera).getStreamSession(false, false, false);
    }

    /** The camera's session as a device (the relay session is one); null without one. */
    private static CameraDevice device(String token) {
        CameraSession session = liveSession(token);
        // instanceof is false for null too, so both "no camera" and "a session that is not a
        // CameraDevice" come back as null here.
        return session instanceof CameraDevice ? (CameraDevice) session : null;
    }

    /** The command's answer from the camera's session, or {@code failure} for a camera with none. */
    private static <T> T onSession(String token, T failure, Function<CameraSession, T> command) {
        CameraSession session = liveSession(token);
        // The command never runs without a session, so no lambda needs its own null check; a
        // session's answer is passed back unchanged.
        return session == null ? failure : command.apply(session);
    }

    /** The command's answer from the camera's session as a device, or {@code failure} without one. */
    private static <T> T onDevice(String token, T failure, Function<CameraDevice, T> command) {
        CameraDevice device = device(token);
        // Unlike onSession, this also returns the failure value for a camera that has a session,
        // when that session is not a CameraDevice.
        return device == null ? failure : command.apply(device);
    }

    /**
     * The -1 boxes to Integer, so T is Integer for both the fallback and the lambda's answer
     * before the result unboxes to the int return.
     */
    @Override public int formatSDCard(String eseeId) {
        return onSession(eseeId, -1, session -> session.formatSDCard(eseeId));
    }

    @Override public OSDInfo getOsdInfo(String eseeId) {
        return onSession(eseeId, null, session -> session.getOsdInfo(eseeId));
    }

    /**
     * For array and object answers the fallback is null, so callers must check for null before
     * reading the position.
     */
    @Override public int[] getPtzPosition(String eseeId, String optReq) {
        return onSession(eseeId, null, session -> session.getPtzPosition(eseeId, optReq));
    }

    @Override public int setPtzPosition(String eseeId, PtzCommand ptzCommand, int speed, int[] ptz, String optReq) {
        return onSession(eseeId, -1, session -> session.setPtzPosition(eseeId, ptzCommand, speed, ptz, optReq));
    }

    @Override public int setCameraWiFiInfo(String eseeId, CLXDeviceWifiInfo param) {
        return onSession(eseeId, -1, session -> session.setCameraWiFiInfo(eseeId, param));
    }

    @Override public GetCameraWiFiListResult getCameraWiFiList(String eseeId) {
        return onSession(eseeId, null, session -> session.getCameraWiFiList(eseeId));
    }

    /** Names no camera: the playback speed goes over the SD-card player's own session. */
    @Override public int setSDCardPlackBackSpeed(Double p) { return -1; }

    @Override public int setContinuePreview(String eseeId) {
        return onSession(eseeId, -1, session -> session.setContinuePreview(eseeId));
    }

    @Override public int setSubHDVideo(String eseeId, String id) {
        return onSession(eseeId, -1, session -> session.setSubHDVideo(eseeId, id));
    }

    @Override public SdcardEventCalendar getSdcardEventCalendar(String eseeId) {
        return onSession(eseeId, null, session -> session.getSdcardEventCalendar(eseeId));
    }

    @Override public SdcardStatusInfo getSdcardStatusInfo(String eseeId) {
        return onSession(eseeId, null, session -> session.getSdcardStatusInfo(eseeId));
    }

    @Override public int setAlarmVoice(String eseeId, JSONObject data) {
        return onSession(eseeId, -1, session -> session.setAlarmVoice(eseeId, data));
    }

    @Override public int renameAlarmVoice(String eseeId, JSONObject data) {
        return onSession(eseeId, -1, session -> session.renameAlarmVoice(eseeId, data));
    }

    @Override public String getCameraIP(String eseeId) {
        return onSession(eseeId, null, session -> session.getCameraIP(eseeId));
    }

    @Override public int addAlarmVoice(String eseeId, JSONObject data) {
        return onSession(eseeId, -1, session -> session.addAlarmVoice(eseeId, data));
    }

    @Override public int deleteAlarmVoice(String eseeId, JSONObject data) {
        return onSession(eseeId, -1, session -> session.deleteAlarmVoice(eseeId, data));
    }

    @Override public String getOSVoiceList(String eseeId) {
        return onSession(eseeId, null, session -> session.getOSVoiceList(eseeId));
    }

    @Override public String getWakeWordList(String eseeId) {
        return onSession(eseeId, null, session -> session.getWakeWordList(eseeId));
    }

    @Override public int playProgramme(String eseeId, String name) {
        return onSession(eseeId, -1, session -> session.playProgramme(eseeId, name));
    }

    @Override public int setSwitchApDirection(String eseeId, int id) {
        return onSession(eseeId, -1, session -> session.setSwitchApDirection(eseeId, id));
    }

    @Override public int setDeviceDoorbellCallResult(String eseeId, int status) {
        return onSession(eseeId, -1, session -> session.setDeviceDoorbellCallResult(eseeId, status));
    }

    @Override public GPSInfo getGPSInfo(String eseeId) {
        return onSession(eseeId, null, session -> session.getGPSInfo(eseeId));
    }

    @Override public int setSubHDVideoNew(String eseeId, String id) {
        return onSession(eseeId, -1, session -> session.setSubHDVideoNew(eseeId, id));
    }

    @Override public int setSwitchRemoteRelay(String eseeId, int id) {
        return onSession(eseeId, -1, session -> session.setSwitchRemoteRelay(eseeId, id));
    }

    /**
     * Goes through onDevice, so a listed camera whose session is not a CameraDevice gets -1 here,
     * even though the onSession commands above would still reach it.
     */
    @Override public int setDeviceStatus(String eseeId, int status) {
        return onDevice(eseeId, -1, device -> device.setDeviceStatus(eseeId, status));
    }

    @Override public int setDevicePlayReplyVoice(String eseeId, String voiceId, String voiceType) {
        return onSession(eseeId, -1, session -> session.setDevicePlayReplyVoice(eseeId, voiceId, voiceType));
    }

    /**
     * The parameter is called name but is read as the same token as eseeId elsewhere: a device id
     * or the JSON of a CLXMsgParam.
     */
    @Override public NetInfo getNetInfo(String name) {
        return onDevice(name, null, device -> device.getNetInfo(name));
    }

    @Override public String getDeviceLiveCount(String eseeId) {
        return onSession(eseeId, null, session -> session.getDeviceLiveCount(eseeId));
    }

    /**
     * The fallback is written as -1L so that T is Long, the boxed form of the long return type.
     */
    @Override public long get4GSignalStrength(String deviceId) {
        return onDevice(deviceId, -1L, device -> device.get4GSignalStrength(deviceId));
    }

    @Override public String getWifiStrength(String deviceId) {
        return onDevice(deviceId, null, device -> device.getWifiStrength(deviceId));
    }

    @Override public int getSDCardInfo(String eseeId, SDCardInfo.SDCardUsage usage) {
        return onSession(eseeId, -1, session -> session.getSDCardInfo(eseeId, usage));
    }

    @Override public int set4gCardSwitch(String deviceId, int sim, int cardStatus, int switchType, String iccid, String imsi) {
        return onDevice(deviceId, -1, device -> device.set4gCardSwitch(deviceId, sim, cardStatus, switchType, iccid, imsi));
    }

    @Override public int setAudioStatus(String eseeId, int sw) {
        return onDevice(eseeId, -1, device -> device.setAudioStatus(eseeId, sw));
    }

    /**
     * All the call commands (ring-up, hang-up, called status, one-click status) go through
     * onDevice and share its -1 fallback.
     */
    @Override public int videoCallHangup(String eseeId) {
        return onDevice(eseeId, -1, device -> device.videoCallHangup(eseeId));
    }

    @Override public int videoCallCalledStatus(String eseeId) {
        return onDevice(eseeId, -1, device -> device.videoCallCalledStatus(eseeId));
    }

    /** Whether the camera's one-click call still waits, asked of the camera over its session (the account link may be closed). */
    @Override public int getOneClickCallStatus(String eseeId) {
        return onDevice(eseeId, -1, device -> device.getOneClickCallStatus(eseeId));
    }

    @Override public String getTempHumi(String deviceId) {
        return onDevice(deviceId, null, device -> device.getTempHumi(deviceId));
    }

    /**
     * With no return value there is no fallback, so an unlisted camera, or a session that is not a
     * CameraDevice, makes this call do nothing and gives the caller no sign of it.
     */
    @Override public void setDeviceCall(String eseeId, boolean calling) {
        CameraDevice device = device(eseeId);
        if (device != null) {
            device.setDeviceCall(eseeId, calling);
        }
    }

    @Override public int videoCallRingup(String eseeId, String callId, int timeOut) {
        return onDevice(eseeId, -1, device -> device.videoCallRingup(eseeId, callId, timeOut));
    }

    @Override public String getDoorbellPowerStatus(String s) {
        return onDevice(s, null, device -> device.getDoorbellPowerStatus(s));
    }

    @Override public int setDeviceSOS(String deviceId, int second) {
        return onDevice(deviceId, -1, device -> device.setDeviceSOS(deviceId, second));
    }

    @Override public String petFeederGetStatus(String deviceId) {
        return onDevice(deviceId, null, device -> device.petFeederGetStatus(deviceId));
    }

    @Override public int petFeederManualFeeding(String deviceId, int qty) {
        return onDevice(deviceId, -1, device -> device.petFeederManualFeeding(deviceId, qty));
    }

    @Override public int petFeederSetVoice(String deviceId, JSONObject content) {
        return onDevice(deviceId, -1, device -> device.petFeederSetVoice(deviceId, content));
    }

    /**
     * bizId goes through the same token lookup as a device id, so it must name a listed camera or
     * the answer is null.
     */
    @Override public IXmppResponse sendMessageTo(String bizId, int type, int version, Object data) {
        return onSession(bizId, null, session -> session.sendMessageTo(bizId, type, version, data));
    }

    /**
     * TCPBufferManager overrides this with the relay library's version, while P2PManagerImpl keeps
     * this null.
     */
    @Override public String getSDKVersion() { return null; }
}
