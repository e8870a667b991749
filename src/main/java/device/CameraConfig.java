/*
 * Declares per-camera settings and query operations, almost all taking the device's eseeId and
 * answering with an int code or a model object from the clsdk library. Two static helpers answer
 * capability questions about a CameraInfo. They call functions in app.device.CameraInfoExKt2Kt and
 * need no implementing instance.
 */
package device;

import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.GPSInfo;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.model.OSDInfo;
import com.v3.clsdk.model.SdcardEventCalendar;
import com.v3.clsdk.model.SdcardStatusInfo;

import org.json.JSONObject;

import ptz.PtzCommand;

public interface CameraConfig {

    int formatSDCard(String eseeId);

    OSDInfo getOsdInfo(String eseeId);

    /**
     * Pairs with setPtzPosition, which takes a position array of the same element type along with
     * a PtzCommand and a speed.
     */
    int[] getPtzPosition(String eseeId, String optReq);

    void uninit();

    int setPtzPosition(String eseeId, PtzCommand ptzCommand, int speed, int[] ptz, String optReq);

    int setCameraWiFiInfo(String eseeId, CLXDeviceWifiInfo param);

    GetCameraWiFiListResult getCameraWiFiList(String eseeId);

    /**
     * One of the few members with no eseeId, alongside uninit and getSDKVersion, so it names no
     * particular camera.
     */
    int setSDCardPlackBackSpeed(Double p);

    int setContinuePreview(String eseeId);

    int setSubHDVideo(String eseeId, String id);

    SdcardEventCalendar getSdcardEventCalendar(String eseeId);

    SdcardStatusInfo getSdcardStatusInfo(String eseeId);

    int setAlarmVoice(String eseeId, JSONObject data);

    int renameAlarmVoice(String eseeId, JSONObject data);

    String getCameraIP(String eseeId);

    int addAlarmVoice(String eseeId, JSONObject data);

    int deleteAlarmVoice(String eseeId, JSONObject data);

    String getOSVoiceList(String eseeId);

    String getWakeWordList(String eseeId);

    int playProgramme(String eseeId, String name);

    int setSwitchApDirection(String eseeId, int id);

    int setDeviceDoorbellCallResult(String eseeId, int status);

    GPSInfo getGPSInfo(String eseeId);

    String getSDKVersion();

    int setSubHDVideoNew(String eseeId, String id);

    int setSwitchRemoteRelay(String eseeId, int id);

    int setDevicePlayReplyVoice(String eseeId, String voiceId, String voiceType);

    /** Auto cruise is set per lens channel (the main channel "720p" offers it). */
    static boolean supportsChannelAutoCruise(com.privarex.devicecomponents.CameraInfo camera) {
        // The answer comes entirely from isAutoCruiseEnabled for the given camera; nothing from an
        // implementing object is consulted.
        return app.device.CameraInfoExKt2Kt.isAutoCruiseEnabled(camera, "720p");
    }

    /** The camera's recordings play only over its own hotspot (AP mode). */
    static boolean usesApPlayback(com.privarex.devicecomponents.CameraInfo camera) {
        // This answer likewise comes from isG4Iot alone, for the given camera.
        return app.device.CameraInfoExKt2Kt.isG4Iot(camera);
    }
}
