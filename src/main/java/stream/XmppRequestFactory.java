/*
 * Builds the XmppSettingsRequest for each camera command: builders that change something go
 * through request and read-style ones through query, each taking either a channel number or none,
 * which is passed as Integer.MIN_VALUE. A parameter is a single value, null, or a JSON object
 * built by params. The public codes are shared with code that recognises answers and camera
 * reports, while the private ones are reached only through the builders here.
 */
package stream;

import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.XmppSettingsRequest;

import org.json.JSONException;
import org.json.JSONObject;

import ptz.PtzCommand;

/**
 * The camera commands the sessions send: a query is a get-settings request (1792), a change a
 * set-settings request (1793), each with its own sub-request code and parameters (81 is the PTZ
 * position, as the PTZ controller sends it). A command without a channel number goes to the camera
 * itself.
 */
public final class XmppRequestFactory {
    /**
     * The request code alone tells the camera whether to read or change a setting; the sub-request
     * picks which setting.
     */
    public static final int REQUEST_GET_SETTINGS = 1792, REQUEST_SETTINGS = 1793;
    /** Sub-requests other code recognises: the PTZ position (read and set), the count of live viewers, a pet feeder's added meal, the camera's network. */
    public static final int PTZ_POSITION = 81, LIVE_COUNT = 1014, PET_FEEDER_ADD_MEAL = 1006, NET_INFO = 1016;

    /**
     * Private codes can only be sent through the builders below, so a new command needs both a
     * code here and a builder.
     */
    private static final int STREAM_MODE = 1001, VIDEO_QUALITY = 1002, TALK_MODE = 1003, VOICE_CORPUS = 1004, AUDIO_CHANNEL = 1005,
            ADD_ALARM_VOICE = 1007, MOTION_LEVEL = 1008, DELETE_ALARM_VOICE = 1009, FORMAT_SD_CARD = 1010,
            SIGNAL_4G = 1011, CAMERA_IP = 1012, CAMERA_WIFI_LIST = 1013, GPS_INFO = 1015,
            OS_VOICE_LIST = 1017, ONE_CLICK_CALL_STATUS = 1018, OSD_INFO = 1019,  REALTIME_STATUS = 1021,
            SD_CARD_INFO = 1022, SD_EVENT_CALENDAR = 1023, SD_STATUS = 1024, NIGHT_MODE = 1025, RECORD_MODE = 1026,
            USER_SETTING = 1027, PET_FEEDER_STATUS = 1028, PET_FEEDER_FEEDING = 1029, AUDIO_STATUS = 1030, CAMERA_WIFI = 1031,
            CONTINUE_PREVIEW = 1032, DOORBELL_CALL_RESULT = 1033, PLAY_REPLY_VOICE = 1034, DEVICE_SOS = 1035, GUNBALL_LINK = 1036,
            GUNBALL_RECTIFY = 1037, SD_STORAGE_QUALITY = 1039, AP_DIRECTION = 1040, REMOTE_RELAY = 1041,
            DEVICE_LABEL = 1042, VIDEO_CALL_STATUS = 1043, VIDEO_CALL_HANGUP = 1044, VIDEO_CALL_RINGUP = 1045, ENCRYPTION = 1046,
            CARD_SWITCH_4G = 1047, SET_ALARM_VOICE = 1048, RENAME_ALARM_VOICE = 1049,
            WAKE_WORD_LIST = 1050, PLAY_PROGRAMME = 1051, DEVICE_STATUS = 1052, TEMP_HUMI = 1053, DOORBELL_POWER = 1054;
    /** What a camera reports on its own: it was turned on or off (its status the value). */
    public static final int REPORT_TURNED_ON_OFF = 1816;
    /** What a camera reports on its own: one of its settings changed (the setting its sub-request, e.g. 505 its video quality; {"value": v}). */
    public static final int REPORT_SETTING = 4099;
    /** A firmware update the camera is told to take (its url and version), and its own reports of it: the download's progress (current of total) and the update's result (response). */
    public static final int FIRMWARE_UPDATE = 1055, REPORT_DOWNLOAD_PROGRESS = 1817, REPORT_UPDATE_RESULT = 1818;

    /**
     * Holds only static builders and is never instantiated.
     */
    private XmppRequestFactory() {
    }

    /**
     * Every change goes out with the set-settings code; the parameter may be a boxed number, a
     * string, a JSONObject or null.
     */
    private static XmppSettingsRequest request(int subrequest, Object params, int channelNo) {
        return new XmppSettingsRequest(REQUEST_SETTINGS, subrequest, params, channelNo);
    }

    /**
     * A caller that passes Integer.MIN_VALUE as its channel gets the same request as one with no
     * channel.
     */
    private static XmppSettingsRequest request(int subrequest, Object params) {
        return request(subrequest, params, Integer.MIN_VALUE);
    }

    /**
     * Reads carry null parameters; only the sub-request and the channel say what is asked.
     */
    private static XmppSettingsRequest query(int subrequest, int channelNo) {
        return new XmppSettingsRequest(REQUEST_GET_SETTINGS, subrequest, null, channelNo);
    }

    private static XmppSettingsRequest query(int subrequest) {
        return query(subrequest, Integer.MIN_VALUE);
    }

    /** Parameters as a JSON object of alternating names and values. */
    private static JSONObject params(Object... namesAndValues) {
        // Names sit at even positions and values at odd ones, e.g. params("item", 2, "value", 5)
        // gives {"item":2,"value":5}. An odd count throws ArrayIndexOutOfBoundsException and a
        // non-String name a ClassCastException; neither is caught here.
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                // With org.json a null value removes the name instead of storing it, so a null
                // iccid or password leaves that key out of the object.
                json.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // A JSONException, such as from a null name or a NaN or infinite number, is rethrown
            // unchecked so the builders need no throws clause.
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /**
     * A bare int is sent as the whole parameter, with no JSON wrapping; the other single-value
     * builders below work the same way.
     */
    public static XmppSettingsRequest streamModeRequest(int mode) { return request(STREAM_MODE, mode); }
    public static XmppSettingsRequest videoQualityRequest(int quality) { return request(VIDEO_QUALITY, quality); }
    public static XmppSettingsRequest talkModeRequest(int mode) { return request(TALK_MODE, mode); }
    public static XmppSettingsRequest voiceCorpusRequest() { return query(VOICE_CORPUS); }
    /**
     * Sends {"item": item, "value": value} with no channel.
     */
    public static XmppSettingsRequest audioChannelRequest(int item, int value) { return request(AUDIO_CHANNEL, params("item", item, "value", value)); }
    /**
     * A null parameter: the sub-request alone is the command.
     */
    public static XmppSettingsRequest petFeederAddMealRequest() { return request(PET_FEEDER_ADD_MEAL, null); }
    /**
     * The caller's JSON object is the whole parameter; this class adds no keys to it.
     */
    public static XmppSettingsRequest addAlarmVoiceRequest(JSONObject voice, int channelNo) { return request(ADD_ALARM_VOICE, voice, channelNo); }
    public static XmppSettingsRequest setAlarmVoiceRequest(JSONObject voice, int channelNo) { return request(SET_ALARM_VOICE, voice, channelNo); }
    public static XmppSettingsRequest renameAlarmVoiceRequest(JSONObject voice, int channelNo) { return request(RENAME_ALARM_VOICE, voice, channelNo); }
    public static XmppSettingsRequest deleteAlarmVoiceRequest(JSONObject voice, int channelNo) { return request(DELETE_ALARM_VOICE, voice, channelNo); }
    public static XmppSettingsRequest motionLevelRequest(int level) { return request(MOTION_LEVEL, level); }
    public static XmppSettingsRequest formatSdCardRequest(String deviceId, int channelNo) { return request(FORMAT_SD_CARD, null, channelNo); }
    public static XmppSettingsRequest get4GSignalStrengthRequest(String token) { return query(SIGNAL_4G); }
    public static XmppSettingsRequest getCameraIpRequest(String deviceId) { return query(CAMERA_IP); }
    public static XmppSettingsRequest getCameraWifiListRequest(String deviceId, int channelNo) { return query(CAMERA_WIFI_LIST, channelNo); }
    /**
     * The live-viewer count read; RequestUtils.isLiveCountRequest recognises its sub-request.
     */
    public static XmppSettingsRequest getDeviceLiveCountRequest(int channelNo) { return query(LIVE_COUNT, channelNo); }
    public static XmppSettingsRequest getGpsInfoRequest() { return query(GPS_INFO); }
    public static XmppSettingsRequest getNetInfoRequest() { return query(NET_INFO); }
    public static XmppSettingsRequest getOsVoiceListRequest() { return query(OS_VOICE_LIST); }
    public static XmppSettingsRequest getTempHumiRequest() { return query(TEMP_HUMI); }
    public static XmppSettingsRequest getDoorbellPowerStatusRequest() { return query(DOORBELL_POWER); }
    public static XmppSettingsRequest getWakeWordListRequest() { return query(WAKE_WORD_LIST); }
    /**
     * The programme name is sent as the bare string parameter.
     */
    public static XmppSettingsRequest playProgrammeRequest(String name) { return request(PLAY_PROGRAMME, name); }
    public static XmppSettingsRequest getOneClickCallStatusRequest() { return query(ONE_CLICK_CALL_STATUS); }
    public static XmppSettingsRequest getOsdInfoRequest() { return query(OSD_INFO); }
    /**
     * Reads the PTZ position on one channel with the same sub-request that setPtzPositionRequest
     * writes, so RequestUtils.isPtzRequest matches both.
     */
    public static XmppSettingsRequest getPtzPositionRequest(String deviceId, int channelNo) { return query(PTZ_POSITION, channelNo); }
    public static XmppSettingsRequest getRealtimeStatusRequest(String token) { return query(REALTIME_STATUS); }
    public static XmppSettingsRequest getSdCardInfoRequest() { return query(SD_CARD_INFO); }
    public static XmppSettingsRequest getSdcardEventCalendarRequest() { return query(SD_EVENT_CALENDAR); }
    public static XmppSettingsRequest getSdcardStatusInfoRequest() { return query(SD_STATUS); }
    public static XmppSettingsRequest nightModeRequest(int mode) { return request(NIGHT_MODE, mode); }
    public static XmppSettingsRequest recordModeRequest(int mode) { return request(RECORD_MODE, mode); }
    public static XmppSettingsRequest userSettingRequest(String setting) { return request(USER_SETTING, setting); }
    public static XmppSettingsRequest petFeederGetStatusRequest(String deviceId, int channelNo) { return query(PET_FEEDER_STATUS, channelNo); }
    /**
     * The portion count is sent as the bare parameter to the given channel.
     */
    public static XmppSettingsRequest petFeederManualFeedingRequest(String deviceId, int channelNo, int portions) { return request(PET_FEEDER_FEEDING, portions, channelNo); }
    public static XmppSettingsRequest setAudioStatusRequest(int status) { return request(AUDIO_STATUS, status); }
    public static XmppSettingsRequest setCameraWifiInfoRequest(String deviceId, CLXDeviceWifiInfo wifi, int channelNo) {
        // A null wifi throws NullPointerException here; the keys sent are ssid, password and
        // security.
        return request(CAMERA_WIFI, params("ssid", wifi.ssid, "password", wifi.password, "security", wifi.security), channelNo);
    }
    public static XmppSettingsRequest setContinuePreviewRequest() { return request(CONTINUE_PREVIEW, null); }
    public static XmppSettingsRequest setDoorbellCallResultRequest(int status) { return request(DOORBELL_CALL_RESULT, status); }
    /**
     * Sends {"voiceId", "voiceType"} pairs; a null in either drops its key.
     */
    public static XmppSettingsRequest setPlayReplyVoiceRequest(String voiceId, String voiceType) { return request(PLAY_REPLY_VOICE, params("voiceId", voiceId, "voiceType", voiceType)); }
    public static XmppSettingsRequest setDeviceSosRequest(int seconds) { return request(DEVICE_SOS, seconds); }
    public static XmppSettingsRequest setGunballLinkRequest(String link) { return request(GUNBALL_LINK, link); }
    public static XmppSettingsRequest setGunballRectifyRequest(int rectify) { return request(GUNBALL_RECTIFY, rectify); }
    /**
     * The type sent is the enum's ordinal, so SetPosition is 0, DoContinuos 1, DoStep 2 and
     * ResetPosition 3, and reordering PtzCommand changes what cameras receive. A null command
     * throws NullPointerException.
     */
    public static XmppSettingsRequest setPtzPositionRequest(String deviceId, PtzCommand command, int speed, int[] position, int channelNo) {
        // pan comes from position[0] and tilt from position[1], each 0 when missing; e.g. DoStep,
        // speed 5 and {10} give {"type":2,"speed":5,"pan":10,"tilt":0}, and a null position gives
        // pan 0 and tilt 0.
        return request(PTZ_POSITION, params("type", command.ordinal(), "speed", speed,
                "pan", position == null || position.length < 1 ? 0 : position[0], "tilt", position == null || position.length < 2 ? 0 : position[1]), channelNo);
    }
    public static XmppSettingsRequest setSdStorageQualityRequest(int quality) { return request(SD_STORAGE_QUALITY, quality); }
    public static XmppSettingsRequest setSwitchApDirectionRequest(String deviceId, int channelNo, int direction) { return request(AP_DIRECTION, direction, channelNo); }
    public static XmppSettingsRequest setSwitchRemoteRelayRequest(String deviceId, int channelNo, int status) { return request(REMOTE_RELAY, status, channelNo); }
    public static XmppSettingsRequest setDeviceStatusRequest(int status, int channelNo) { return request(DEVICE_STATUS, status, channelNo); }
    public static XmppSettingsRequest deviceLabelRequest(String label) { return request(DEVICE_LABEL, label); }
    public static XmppSettingsRequest videoCallCalledStatusRequest() { return query(VIDEO_CALL_STATUS); }
    public static XmppSettingsRequest videoCallHangupRequest() { return request(VIDEO_CALL_HANGUP, null); }
    /**
     * Sends {"callId": callId, "timeout": timeout}; a null callId drops that key.
     */
    public static XmppSettingsRequest videoCallRingupRequest(String callId, int timeout) { return request(VIDEO_CALL_RINGUP, params("callId", callId, "timeout", timeout)); }
    public static XmppSettingsRequest encryptionRequest(int mode) { return request(ENCRYPTION, mode); }
    /**
     * Sends the five values under their own names; a null iccid or imsi leaves that key out.
     */
    public static XmppSettingsRequest set4gCardSwitchRequest(int sim, int cardStatus, int switchType, String iccid, String imsi) {
        return request(CARD_SWITCH_4G, params("sim", sim, "cardStatus", cardStatus, "switchType", switchType, "iccid", iccid, "imsi", imsi));
    }
}
