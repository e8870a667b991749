/*
 * Routes JSON push messages about cameras, accounts and services to the CameraMessageDispatcher
 * singleton as typed CameraListener events. handleJsonMessage unwraps an outer envelope whose
 * relayxmppmsg field carries the inner message, picks a device id for it, and passes both to
 * processCommonMessage. processCommonMessage first forwards and reports the raw body, then tries a
 * Gson-parsed 0x1101 request, then request/subRequest codes, then one long first-match chain on
 * action, server, eventType, messageType and msgCategory. Each branch calls a small helper that
 * reads fields with opt* lookups, so absent keys become empty strings, zero or a chosen default
 * instead of errors. The only state is the DEVICE_ID_PREFIX field.
 */
package app.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.v2.clsdk.common.Logger;
import com.arcsoft.closeli.fulllink.CLGPManager;
import com.v2.clsdk.elk.ProtoLogManager;
import com.arcsoft.closeli.fulllink.model.CLGPBaseMessage;
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty;
import com.v2.clsdk.model.Xmpp4353Msg;
import com.v3.clsdk.model.CameraNotificationInfo;
import com.v3.clsdk.model.MessageDoorbellActive;
import com.v3.clsdk.model.MessageOnline;
import com.v3.clsdk.model.XmppSettingsRequest;

import java.util.HashMap;
import java.util.Map;

import device.CameraListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dispatcher.CameraMessageDispatcher;
import app.tcpbuffer.SessionRouter;

/**
 * Holds only static members, so callers use the public entry points directly, and every outgoing
 * event goes through CameraMessageDispatcher.getInstance().
 */
public class MessageProcessor {

    private static final String TAG = "MessageProcessor";

    // dispatch center
    public static void processCommonMessage(String msgBody, String relayJson, String from, int channelNo) {
        // Runs before any parsing, so the dispatcher receives the raw body even when msgBody is
        // not valid JSON. In that case the JSONObject constructor below throws, and the outer
        // catch only logs it. When called from handleJsonMessage, the relayJson argument holds the
        // resolved device id, not JSON.
        dispatchEventMessage(relayJson, msgBody, from);

        // Also runs before parsing, so every incoming body is reported, including ones that are
        // later dropped as unsupported or malformed.
        reportSdkLog(msgBody);

        try {
            JSONObject jObject = new JSONObject(msgBody);
            // Checked before the numeric codes and actions. A body that Gson reads as a 0x1101
            // request with requestParams is consumed here and never reaches the chain below.
            if (handleXmpp4353(msgBody)) {
                return;
            }
            // Nested msgContent values override the top-level ones. For example,
            // {"request":4099,"msgContent":{"subRequest":576}} gives request 4099 and subRequest
            // 576, which handleCodeEvent dispatches as yunquTeasingPetsNotify before returning.
            int[] codes = parseRequestCodes(jObject);
            int request = codes[0];
            int subRequest = codes[1];


            // Both codes must match. A 4102 message with any other subRequest continues into the
            // action chain.
            if (subRequest == 1 && request == 4102) {
                dispatchChannelNoEvent(CameraListener.CameraEvent.NVRPlaybackOffline,
                        msgBody, channelNo);
                return;
            }


            // Only subRequests 576, 577 and 586 end processing here. Any other 4099 message falls
            // through to the Wi-Fi check and the action chain.
            if (request == 4099) {
                if (handleCodeEvent(subRequest, msgBody, channelNo)) return;

            }
            // Runs for every message that gets this far, whatever branch it takes later. A
            // subRequest 109 message can therefore raise a Wifi event and also an action event.
            dispatchWifiStrength(jObject, relayJson);

            String action = jObject.optString("action");
            String server = jObject.optString("server");
            int eventType = jObject.optInt("eventType", -1);
            String msgType = jObject.optString("messageType");
            // Runs before the branch chain and before normalizeDeviceFields. It therefore reads
            // only the raw lowercase "deviceid" key, and it reacts to the action string alone, not
            // to eventType 201.
            closeSessionOnAction(action, jObject);


            // The chain is first-match. Action strings are compared case-insensitively and are
            // tested ahead of the eventType codes below. A body with action "online" is treated as
            // online whatever eventType it carries.
            if ("online".equalsIgnoreCase(action) || eventType == 200) {
                // For eventTypes 200, 201, 300 and 301, the camelCase deviceId and startTime are
                // copied into deviceid and timestamp. The dispatch helpers read only the lowercase
                // keys.
                normalizeDeviceFields(eventType, jObject);

                dispatchCameraOnline(jObject, from);

            } else if ("offline".equalsIgnoreCase(action) || eventType == 201) {
                normalizeDeviceFields(eventType, jObject);
                dispatchCameraOffline(jObject, from);

            } else if ("doorbell_active".equalsIgnoreCase(action)) {
                dispatchDoorbellEvent(jObject, CameraListener.CameraEvent.DoorbellActive, from);

            } else if ("doorbell_pir".equalsIgnoreCase(action)) {
                dispatchDoorbellEvent(jObject, CameraListener.CameraEvent.DoorbellPIR, from);

            } else if ("app_wakeup".equalsIgnoreCase(action)) {
                dispatchDoorbellEvent(jObject, CameraListener.CameraEvent.DoorbellWakeup, from);

            } else if ("sleepOn".equalsIgnoreCase(action)) {
                dispatchDoorbellEvent(jObject, CameraListener.CameraEvent.DoorbellSleepOn, from);

            } else if ("sleepOff".equalsIgnoreCase(action)) {
                dispatchDoorbellEvent(jObject, CameraListener.CameraEvent.DoorbellSleepOff, from);

            } else if ("cell_on".equalsIgnoreCase(action)) {
                dispatchDoorbellEvent(jObject, CameraListener.CameraEvent.CellOn, from);

            } else if ("cell_off".equalsIgnoreCase(action)) {
                dispatchDoorbellEvent(jObject, CameraListener.CameraEvent.CellOff, from);

            } else if ("cell_low".equalsIgnoreCase(action)) {
                dispatchDoorbellEvent(jObject, CameraListener.CameraEvent.CellLow, from);

            } else if ("cell_full".equalsIgnoreCase(action)) {
                dispatchDoorbellEvent(jObject, CameraListener.CameraEvent.CellFull, from);

            } else if ("sun_on".equalsIgnoreCase(action)) {
                dispatchDoorbellEvent(jObject, CameraListener.CameraEvent.SunOn, from);

            } else if ("sun_off".equalsIgnoreCase(action)) {
                dispatchDoorbellEvent(jObject, CameraListener.CameraEvent.SunOff, from);

            } else if ("insert".equalsIgnoreCase(action) || eventType == 300) {

                // Insert messages that arrive with from equal to "CBHandleMessageEvent" are only
                // logged. No AddNewCamera event is dispatched for them.
                if (from.equals("CBHandleMessageEvent")) {
                    Logger.log(TAG, "action: " + action + " eventType: " + eventType);
                } else {
                    normalizeDeviceFields(eventType, jObject);
                    dispatchCameraAdded(jObject, from);
                }
            } else if ("insert_error".equalsIgnoreCase(action)) {
                dispatchAddCameraError(jObject, from);
            } else if ("delete".equalsIgnoreCase(action) || eventType == 301) {
                normalizeDeviceFields(eventType, jObject);
                dispatchCameraDeleted(jObject, from);

            } else if ("changePassword".equalsIgnoreCase(action) || isPasswordChange(jObject)) {
                dispatchPasswordChanged(jObject, from);

            } else if ("expired".equalsIgnoreCase(action)) {
                dispatchServiceExpired(jObject, from);
            } else if ("upgrade".equalsIgnoreCase(action)) {
                dispatchServiceUpgraded(jObject, from);

            } else if ("closeAccount".equalsIgnoreCase(action)) {
                dispatchAccountRemoved(jObject, from);
            } else if ("upnsNoti".equalsIgnoreCase(action)) {
                dispatchNotification(jObject, from);

            } else if ("ring".equalsIgnoreCase(action)) {
                dispatchEvent(CameraListener.CameraEvent.RingCall, msgBody, from);

            } else if ("abnormalLogin".equalsIgnoreCase(action)) {
                dispatchEvent(CameraListener.CameraEvent.AbnormalLogin, msgBody, from);

            } else if ("iot".equalsIgnoreCase(server)) {
                dispatchEvent(CameraListener.CameraEvent.IotDeviceOperation, msgBody, from);
            } else if (eventType == 302 || eventType == 303) {
                // dispatchSettingsRequest turns 302 into a flag of 1 and 303 into 0.
                dispatchSettingsRequest(eventType, jObject);
            } else if (eventType == 1502) {
                // dispatchAbnormalMotion dispatches only when a listener has registered the given
                // string type, here "Motion". Otherwise it just logs.
                dispatchAbnormalMotion("Motion", CameraListener.CameraEvent.AbnormalMovie, jObject, from);
            } else if (eventType == 1505) {
                dispatchAbnormalMotion("CrossLine", CameraListener.CameraEvent.CrossLine, jObject, from);
            } else if (eventType == 1506) {
                dispatchAbnormalMotion("Instrusion", CameraListener.CameraEvent.Intrusion, jObject, from);
            } else if (eventType == 66) {
                // EventTypes 66 to 69 build the same startTime/eventType/message map as
                // dispatchAbnormalMotion, but they dispatch without the hasEventType check.
                String deviceId = jObject.optString("deviceId");
                Map<String, String> datas = new HashMap<>();
                datas.put("startTime", jObject.optString("startTime"));
                datas.put("eventType", "MaskDetection");
                datas.put("message", jObject.optString("message"));
                CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.MaskDetection, deviceId, datas);
            } else if (eventType == 67) {
                String deviceId = jObject.optString("deviceId");
                Map<String, String> datas = new HashMap<>();
                datas.put("startTime", jObject.optString("startTime"));
                datas.put("eventType", "HelmetDetection");
                datas.put("message", jObject.optString("message"));
                CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.HelmetDetection, deviceId, datas);
            } else if (eventType == 68) {
                String deviceId = jObject.optString("deviceId");
                Map<String, String> datas = new HashMap<>();
                datas.put("startTime", jObject.optString("startTime"));
                datas.put("eventType", "FloatingObjectDetection");
                datas.put("message", jObject.optString("message"));
                CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.FloatingObjectDetection, deviceId, datas);
            } else if (eventType == 69) {
                String deviceId = jObject.optString("deviceId");
                Map<String, String> datas = new HashMap<>();
                datas.put("startTime", jObject.optString("startTime"));
                datas.put("eventType", "WaterLevelDetection");
                datas.put("message", jObject.optString("message"));
                CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.WaterLevelDetection, deviceId, datas);
            } else if (eventType == 1508) {
                dispatchAbnormalMotion("Linger", CameraListener.CameraEvent.Linger, jObject, from);
            } else if (eventType == 1501) {
                dispatchAbnormalMotion("ManualVA", CameraListener.CameraEvent.ManualVA, jObject, from);
            } else if (eventType == 1511) {
                dispatchAbnormalMotion("VideoAnomaly", CameraListener.CameraEvent.VideoAnomaly, jObject, from);
            } else if (eventType == 1504) {
                dispatchAbnormalMotion("Take", CameraListener.CameraEvent.Take, jObject, from);
            } else if (eventType == 1503) {
                dispatchAbnormalMotion("Remnant", CameraListener.CameraEvent.Remnant, jObject, from);
            } else if (eventType == 3) {
                // EventType 3 is handled by dispatchFaceMessage, which dispatches only if the
                // "Person" type is registered.
                Logger.log(TAG, "FaceMessage" + jObject.toString());
                dispatchFaceMessage("Person", CameraListener.CameraEvent.FaceMessage, jObject);
            } else if ("userInfoUpdate".equals(msgType) || "userDelete".equals(msgType) || "userExpire".equals(msgType)) {
                Logger.log(TAG, "userInfoUpdate");
                HashMap<String, String> datas = new HashMap<>();
                CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.userInfoUpdate, null, datas);
            } else if ("multiTerminalLimit".equals(msgType)) {
                Logger.log(TAG, "multiTerminalLimit");
                HashMap<String, String> datas = new HashMap<>();
                CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.multiTerminalLimit, null, datas);
            } else if ("retailWaitRectification".equals(msgType)) {
                Logger.log(TAG, "retailWaitRectification");
                HashMap<String, String> datas = new HashMap<>();
                CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.retailWaitRectification, null, datas);
            } else if ("retailWaitAccept".equals(msgType)) {
                Logger.log(TAG, "retailWaitAccept");
                HashMap<String, String> datas = new HashMap<>();
                CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.retailWaitAccept, null, datas);
            } else if ("retailVideoTask".equals(msgType)) {
                Logger.log(TAG, "retailVideoTask");
                HashMap<String, String> datas = new HashMap<>();
                CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.retailVideoTask, null, datas);
            } else if ("cam_call".equalsIgnoreCase(action)) {
                // These call-style actions pass the whole parsed JSONObject as the payload with an
                // empty map. Because they sit late in the chain, they are reached only when no
                // earlier action or eventType matched.
                HashMap<String, String> datas = new HashMap<>();
                CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.actionCamCall, jObject, datas);
            } else if ("ntf_57".equalsIgnoreCase(action)) {
                HashMap<String, String> datas = new HashMap<>();
                CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.doorbellCall, jObject, datas);
            } else if ("ntf_156".equalsIgnoreCase(action)) {
                HashMap<String, String> datas = new HashMap<>();
                CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.oneClickCallV2, jObject, datas);
            } else if ("ntf_157".equalsIgnoreCase(action)) {
                HashMap<String, String> datas = new HashMap<>();
                CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.videoCall, jObject, datas);
            } else if (eventType == 3015 || eventType == 3016 || eventType == 3017 || eventType == 3018 || eventType == 3019) {
                HashMap<String, String> datas = new HashMap<>();
                CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.dashcamMessage, jObject, datas);
            } else if (eventType == 88) {
                HashMap<String, String> datas = new HashMap<>();
                CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.peopleDetection, jObject, datas);
            } else if ("camera".equalsIgnoreCase(jObject.optString("msgCategory"))) {
                new CameraMessageHandler2(relayJson, msgBody).process();
            } else {
                Logger.v(TAG, String.format("%s unsupported action: %s", from, action));
            }
        } catch (Exception e) {
            Logger.logException(TAG, e, "processCommonMessage occur unexpected exception");
        }
    }

    /**
     * The parameter named relayJson receives msgBody from processCommonMessage. It returns true
     * only for the three subRequests it dispatches, so the caller knows whether to stop.
     */
    private static boolean handleCodeEvent(int subRequest, String relayJson, int channelNo) {
        // 576: teasing pets notification
        if (subRequest == 576) {
            dispatchCodeEvent(CameraListener.CameraEvent.yunquTeasingPetsNotify,
                    relayJson, channelNo);
            return true;
        }

        // 577: call pets notification
        if (subRequest == 577) {
            dispatchCodeEvent(CameraListener.CameraEvent.yunquCallPetsNotify,
                    relayJson, channelNo);
            return true;
        }

        // 切卡状态通知
        if (subRequest == 586) {
            dispatchCodeEvent(CameraListener.CameraEvent.switch4gCardResult,
                    relayJson, channelNo);
            return true;
        }
        return false;
    }

    /**
     * Sends the body unchanged, with a one-entry map whose channelNo is the decimal string of the
     * caller's channel number. It has the same shape as dispatchChannelNoEvent.
     */
    private static void dispatchCodeEvent(CameraListener.CameraEvent tcb, String message, int channelNo) {
        Map<String, String> datas = new HashMap<>();
        datas.put("channelNo", String.valueOf(channelNo));
        CameraMessageDispatcher.getInstance().dispatch(tcb, message, datas);
    }

    /**
     * Wraps the body in a CLGPManager message event under the message module and send/receive
     * name, then submits it as "SDKLog" with a freshly generated request id.
     */
    private static void reportSdkLog(String relayJson) {
        CLGPBaseMessage msg = CLGPManager.getInstance().newEventMsg(CLGPManager.EVENT_TYPE_MESSAGE);
        CLGPBaseProperty pro = new CLGPBaseProperty(0);
        pro.setMessage(relayJson);
        msg.setProperties(pro);
        msg.setModule(CLGPManager.EVENT_MODULE_MESSAGE);
        msg.setEventName(CLGPManager.EVENT_NAME_SEND_OR_RECEIVE);
        CLGPManager.getInstance().onEvent("SDKLog", msg, ProtoLogManager.generateRequestId());
    }

    /**
     * Parses the body a second time with Gson into Xmpp4353Msg and compares the request to 0x1101,
     * which is 4353 in decimal. Only the requestParams data string is dispatched, not the whole
     * body. Any parse error is swallowed and reported as false, so normal JSON routing still runs.
     */
    private static boolean handleXmpp4353(String relayJson) {
        try {
            Gson gson = new Gson();
            Xmpp4353Msg msg = gson.fromJson(relayJson, Xmpp4353Msg.class);
            if (msg != null && msg.getMsgContent() != null && msg.getMsgContent().getRequest() == 0x1101) {
                if (msg.getMsgContent().getRequestParams() != null) {
                    String relayData = msg.getMsgContent().getRequestParams().getData();
                    Map<String, String> datas = new HashMap<>();
                    CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.Xmpp4353Msg, relayData, datas);
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Used only by handleJsonMessage when the envelope has no relayxmppmsg. An outer "type" of
     * 3019 sends the entire envelope text as dashcamGPS. A missing type defaults to -1 and is
     * ignored.
     */
    private static boolean handleDashcamGps(JSONObject jObject, String msgBody) {
        int type = jObject.optInt("type", -1);
        if (type == 3019) {
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.dashcamGPS, msgBody, stringStringHashMap);
            return true;
        }
        return false;
    }

    /**
     * Returns a two-element array {request, subRequest}. Each value is -1 when neither level
     * supplies it, and a nested value replaces the top-level one only when it is not -1.
     */
    private static int[] parseRequestCodes(JSONObject jObject) {
        int request = jObject.optInt("request", -1);
        int subRequest = jObject.optInt("subRequest", -1);

        JSONObject coldSkyJO = jObject.optJSONObject("msgContent");
        if (coldSkyJO != null) {
            int request2 = coldSkyJO.optInt("request", -1);
            int subRequest2 = coldSkyJO.optInt("subRequest", -1);
            if (request2 != -1) {
                request = request2;
            }
            if (subRequest2 != -1) {
                subRequest = subRequest2;
            }
        }
        return new int[]{request, subRequest};
    }


    /**
     * Hands the device id and raw body to the dispatcher's generic event hook. This happens for
     * every message, before any routing decision.
     */
    private static void dispatchEventMessage(String relayJid, String body, String from) {
        Logger.log(TAG, String.format("%s invoke callback for event msg=[%s]", from, body));
        CameraMessageDispatcher.getInstance().onEventMessage(relayJid, body);
    }


    /**
     * Returns true when a relay message was handed to processCommonMessage or when the envelope
     * was a dashcam GPS message. It returns false for malformed JSON and for envelopes that match
     * neither.
     */
    public static boolean handleJsonMessage(String jsonMessage, String from) {
        try {
            JSONObject jObject = new JSONObject(jsonMessage);
            String relayXmppMsg = jObject.optString("relayxmppmsg");
            // The lowercase "channelno" key is read with optInt's default of 0 when it is absent.
            int channelNo = jObject.optInt("channelno");
            if (!TextUtils.isEmpty(relayXmppMsg)) {
                // The inner message is parsed here only so that resolveDeviceId can read its
                // deviceid. processCommonMessage parses the string again on its own.
                JSONObject relayJsonObject = new JSONObject(relayXmppMsg);
                String relayDeviceId = resolveDeviceId(jObject, relayJsonObject);
                // True here means the message was passed on, not that it was handled.
                // processCommonMessage catches its own exceptions.
                processCommonMessage(relayXmppMsg, relayDeviceId, from, channelNo);
                return true;
            } else if (handleDashcamGps(jObject, jsonMessage)) {
                return true;
            }
        } catch (JSONException e) {
            Logger.log(TAG, String.format("JSONException msg=[%s], e=[%s]", jsonMessage, e));
        } catch (Exception e) {
            Logger.log(TAG, String.format("Exception msg=[%s], e=[%s]", jsonMessage, e));
        }
        return false;
    }

    // prefers a prefixed device id from the relay message, then from "eventfrom", else the outer "deviceid"
    private static String resolveDeviceId(JSONObject jObject, JSONObject relayJsonObject) {
        // For example, if the inner deviceid lacks DEVICE_ID_PREFIX but the outer eventfrom has
        // it, eventfrom is used. If neither has the prefix, the outer deviceid is used.
        String relayDeviceId = relayJsonObject.optString("deviceid");
        if (TextUtils.isEmpty(relayDeviceId) || !relayDeviceId.startsWith(DEVICE_ID_PREFIX)) {
            relayDeviceId = jObject.optString("eventfrom");
            if (TextUtils.isEmpty(relayDeviceId) || !relayDeviceId.startsWith(DEVICE_ID_PREFIX)) {
                // This last fallback is not checked against the prefix, and it yields an empty
                // string when the key is absent.
                relayDeviceId = jObject.optString("deviceid");
            }
        }
        return relayDeviceId;
    }

    // ------------------------------------------------------------------------
//                       xmpp receiver callback
    // ------------------------------------------------------------------------
    private static void dispatchServiceUpgraded(JSONObject jObject, String from) {
        // The device id and serviceid are only logged or used as the target. The extras map
        // carries just the channel numbers from getCommonExtraMsgMap.
        String relayDeviceId = jObject.optString("deviceid");
        String serviceId = jObject.optString("serviceid");

        Map<String, String> datas = getCommonExtraMsgMap(jObject);

        Logger.log(TAG, String.format("%s invoke callback for dvr upgrade: did=%s, serviceId = %s",
                from, relayDeviceId, serviceId));
        CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.ServiceUpgraded, relayDeviceId, datas);
    }

    private static void dispatchServiceExpired(JSONObject jObject, String from) {
        // Dispatches ServiceExpired targeted at the raw deviceid, which is empty if the key is
        // absent, together with the common channel extras.
        String relayDeviceId = jObject.optString("deviceid");
        Map<String, String> datas = getCommonExtraMsgMap(jObject);

        Logger.log(TAG, String.format("%s invoke callback for dvr expired: %s", from, relayDeviceId));
        CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.ServiceExpired,
                relayDeviceId, datas);
    }

    /**
     * Used for the 4102/1 playback-offline case. It forwards the whole body with channelNo as a
     * string extra.
     */
    private static void dispatchChannelNoEvent(CameraListener.CameraEvent tcb, String message, int channelNo) {
        Map<String, String> datas = new HashMap<>();
        datas.put("channelNo", String.valueOf(channelNo));
        CameraMessageDispatcher.getInstance().dispatch(tcb, message, datas);
    }

    /**
     * A public entry point that bypasses JSON parsing entirely. It dispatches the body as-is with
     * a null extras map. Its log text is the same as onConnectionState's.
     */
    public static void onTokenInvalid(String msgBody, String from) {
        Logger.log(TAG, String.format("%s invoke callback for connection state msg=[%s]", from, msgBody));
        CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.TokenInvalid, msgBody, null);
    }

    /**
     * Like onTokenInvalid, it forwards the body verbatim with null extras, here as a
     * ConnectionState event.
     */
    public static void onConnectionState(String msgBody, String from) {
        Logger.log(TAG, String.format("%s invoke callback for connection state msg=[%s]", from, msgBody));
        CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.ConnectionState, msgBody, null);
    }

    /**
     * Builds a flat string map from the face event. The "message" field is itself a JSON string
     * that is parsed twice in independent try blocks, so a failure in one block does not stop the
     * other or the final dispatch.
     */
    private static void dispatchFaceMessage(String eventType, CameraListener.CameraEvent tcb, JSONObject jObject) {
        Logger.log(TAG, String.format("%s invoke callback for processFaceMessage", jObject));
        // Nothing is dispatched unless a listener has registered this string type, which
        // processCommonMessage passes as "Person".
        if (!CameraMessageDispatcher.getInstance().hasEventType(eventType)) {
            Logger.log(TAG, String.format("invoke callback for Face motion but not found"));
            return;
        }
        String deviceId = jObject.optString("deviceId");
        Map<String, String> datas = new HashMap<>();
        datas.put("eventType", eventType);
        datas.put("startTime", jObject.optString("startTime"));
        datas.put("endTime", jObject.optString("endTime"));
        String messageStr = jObject.optString("message");
        String jObjectStr = jObject.toString();

        // The raw message and the whole event JSON are always included, so listeners can still
        // read them when the nested parsing below fails.
        datas.put("message", messageStr);
        datas.put("datajson", jObjectStr);

        try {
            // Only the first faceList entry's time is used. deviceName is added only when faceList
            // is non-empty. A missing "time" throws and is caught, leaving just the earlier keys.
            JSONObject messageJO = new JSONObject(messageStr);
            JSONArray ja = messageJO.optJSONArray("faceList");
            if (ja != null && ja.length() > 0) {
                JSONObject temp = ja.optJSONObject(0);
                datas.put("time", temp.getString("time"));
                datas.put("deviceName", messageJO.optString("deviceName"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // If personInfo is missing, name, libraryName and libraryCode are never set. An empty
            // personInfo object still produces empty library strings.
            JSONObject personInfoJO = new JSONObject(messageStr).optJSONObject("personInfo");
            if (personInfoJO != null && personInfoJO.length() > 0) {
                datas.put("name", personInfoJO.getString("name"));
            }
            JSONArray ja = personInfoJO == null ? null : personInfoJO.optJSONArray("library");

            StringBuilder libraryName = new StringBuilder();
            StringBuilder libraryCode = new StringBuilder();
            // Joins the entries with dots and no trailing separator. For example, two entries with
            // libraryName "A" and "B" give "A.B", and their codes are joined the same way.
            for (int i = 0; ja != null && i < ja.length(); i++) {
                JSONObject tempObj = (JSONObject) ja.get(i);
                Logger.log("processFaceMessage", tempObj.get("libraryName").toString());
                libraryName.append(tempObj.get("libraryName"));
                libraryCode.append(tempObj.get("libraryCode"));
                if (i < ja.length() - 1) {
                    libraryName.append(".");
                    libraryCode.append(".");
                }
            }
            datas.put("libraryName", libraryName.toString());
            datas.put("libraryCode", libraryCode.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log("ProcessFaceMessage", datas.toString());

        CameraMessageDispatcher.getInstance().dispatch(tcb, deviceId, datas);
    }

    /**
     * The dispatch target is the account username, not a device id. An absent key gives an empty
     * string.
     */
    private static void dispatchPasswordChanged(JSONObject jObject, String from) {
        Logger.log(TAG, String.format("%s invoke callback for change password", from));
        Map<String, String> datas = getCommonExtraMsgMap(jObject);
        String userName = jObject.optString("username");
        CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.ChangePassword, userName, datas);
    }

    /**
     * Reads the lowercase deviceid, which normalizeDeviceFields has already filled from deviceId
     * for eventType 301.
     */
    private static void dispatchCameraDeleted(JSONObject jObject, String from) {
        String deviceId = jObject.optString("deviceid");
        Map<String, String> datas = getCommonExtraMsgMap(jObject);

        Logger.log(TAG, String.format("%s invoke callback for delete deviceId: %s", from, deviceId));
        CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.DeleteCamera, deviceId, datas);
    }

    /**
     * The error code is used only for logging. The full JSONObject is the payload, so listeners
     * read errorcode from it themselves.
     */
    private static void dispatchAddCameraError(JSONObject jObject, String from) {
        String errorCode = jObject.optString("errorcode");
        Map<String, String> datas = getCommonExtraMsgMap(jObject);

        Logger.log(TAG, String.format("%s invoke callback for add new camera error: %s", from, errorCode));
        CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.AddNewCameraError, jObject, datas);
    }

    /**
     * Targets the lowercase deviceid, which is filled from deviceId when the message came as
     * eventType 300.
     */
    private static void dispatchCameraAdded(JSONObject jObject, String from) {
        String relayDeviceId = jObject.optString("deviceid");
        Map<String, String> datas = getCommonExtraMsgMap(jObject);

        Logger.log(TAG, String.format("%s invoke callback for insert did: %s", from, relayDeviceId));
        CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.AddNewCamera, relayDeviceId, datas);
    }

    /**
     * The target is the unifiedId field, which is an empty string if the key is absent.
     */
    private static void dispatchAccountRemoved(JSONObject jObject, String from) {
        String unifiedId = jObject.optString("unifiedId");
        Map<String, String> datas = getCommonExtraMsgMap(jObject);

        Logger.log(TAG, String.format("%s  invoke callback for account remove: %s", from, unifiedId));
        CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.RemoveAccount, unifiedId, datas);
    }

    /**
     * Reads capitalised "DeviceID", "context" as the message text, and "msgDateTime" as a long
     * that defaults to 0. These are wrapped in a CameraNotificationInfo payload.
     */
    private static void dispatchNotification(JSONObject jObject, String from) {
        String message = jObject.optString("context");
        String deviceId = jObject.optString("DeviceID");
        String title = jObject.optString("title");
        long dateTime = jObject.optLong("msgDateTime");
        Map<String, String> datas = getCommonExtraMsgMap(jObject);

        Logger.log(TAG, String.format("%s received notification: srcId=[%s], title=[%s], message=[%s], time=[%s]",
                from, deviceId, title, message, dateTime));
        CameraNotificationInfo data = new CameraNotificationInfo(deviceId, title, message, dateTime);
        CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.CameraNotification, data, datas);
    }


    /**
     * Forwards the raw body rather than the parsed object, with a null extras map, unlike the
     * helpers that build channel extras.
     */
    private static void dispatchEvent(CameraListener.CameraEvent tcb, String message, String from) {
        Logger.log(TAG, String.format("%s invoke callback for event type=[%s],msg=[%s]", from, tcb, message));
        CameraMessageDispatcher.getInstance().dispatch(tcb, message, null);
    }


    // ------------------------------------------------------------------------
    //                             private
    // ------------------------------------------------------------------------

    private static boolean isPasswordChange(JSONObject jObject) {
        // A null input returns false. Otherwise it returns true only when messageType equals
        // "smbChangePwd", ignoring case.
        if (jObject == null) return false;
        String messageType = jObject.optString("messageType");
        Logger.log(TAG, "changed user account is " + jObject.optString("username"));
        if ("smbChangePwd".equalsIgnoreCase(messageType))
            return true;
        return false;
    }

    /**
     * Mirrors dispatchCameraOnline except for the final flag and the empty wssUrl.
     */
    private static void dispatchCameraOffline(JSONObject jObject, String from) {
        String relayDeviceId = jObject.optString("deviceid");
        String relayIp = jObject.optString("ip");
        int relayPort = jObject.optInt("port");
        String relayTimestamp = jObject.optString("timestamp");
        
        // 0x80000000 is Integer.MIN_VALUE. It is what the channel becomes when channelNo is
        // missing or not numeric, the same value dispatchWifiStrength passes explicitly.
        int relayChannelNo = jObject.optInt("channelNo", 0x80000000);

        Logger.log(TAG, String.format("%s invoke callback for CameraOffline did: %s , channelNo: %s", from, relayDeviceId, relayChannelNo));

        MessageOnline offline = new MessageOnline(relayDeviceId, relayIp, relayPort, relayTimestamp, relayChannelNo, "");
        // The same device id is passed for both id arguments. The false flag marks the offline
        // state, and the dispatcher's own listeners and callbacks are passed back into it.
        CameraMessageDispatcher.getInstance().dispatchOnlineState(relayDeviceId, relayDeviceId, offline, false, CameraMessageDispatcher.getInstance().getListeners(), CameraMessageDispatcher.getInstance().getCallbacks());
    }

    private static void dispatchCameraOnline(JSONObject jObject, String from) {
        String relayDeviceId = jObject.optString("deviceid");
        String relayIp = jObject.optString("ip");
        int relayPort = jObject.optInt("port");
        String relayTimestamp = jObject.optString("timestamp");
        // Same Integer.MIN_VALUE default as the offline path. An absent wssUrl becomes an empty
        // string.
        int relayChannelNo = jObject.optInt("channelNo", 0x80000000);
        String wssUrl = jObject.optString("wssUrl");

        Logger.log(TAG, String.format("%s invoke callback for CameraOnline did: %s , channelNo: %s , wssUrl: %s",
                from, relayDeviceId, relayChannelNo, wssUrl));
        MessageOnline online = new MessageOnline(relayDeviceId, relayIp, relayPort, relayTimestamp, relayChannelNo, wssUrl);
        CameraMessageDispatcher.getInstance().dispatchOnlineState(relayDeviceId, relayDeviceId, online, true, CameraMessageDispatcher.getInstance().getListeners(), CameraMessageDispatcher.getInstance().getCallbacks());
    }


    /**
     * Declared to throw JSONException, although every read here uses opt* lookups. The string
     * eventType is both the registration key checked and the value stored in the map.
     */
    private static void dispatchAbnormalMotion(String eventType, CameraListener.CameraEvent tcb,
                                               JSONObject jObject, String from) throws JSONException {
        Logger.log(TAG, String.format("%s invoke callback for abnormal motion", from));
        String relayDeviceId = jObject.optString("deviceId");
        // If no listener registered this exact string, the event is only logged and dropped.
        if (CameraMessageDispatcher.getInstance().hasEventType(eventType)) {
            Map<String, String> datas = new HashMap<>();
            datas.put("startTime", jObject.optString("startTime"));
            datas.put("eventType", eventType);
            datas.put("message", jObject.optString("message"));
            CameraMessageDispatcher.getInstance().dispatch(tcb, relayDeviceId, datas);
        } else {
            Logger.log(TAG, String.format("%s invoke callback for abnormal motion but not found ", from));
        }
    }

    /**
     * The payload always carries 1816, a flag of 1 for eventType 302 and 0 otherwise, and the
     * camelCase deviceId. It is sent as a generic CameraMessage with null extras.
     */
    private static void dispatchSettingsRequest(int eventType, JSONObject jObject) throws JSONException {
        XmppSettingsRequest request = new XmppSettingsRequest(
                1816,
                eventType == 302 ? 1 : 0,
                jObject.optString("deviceId"));
        CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.CameraMessage, request, null);
    }


    /**
     * Packs the doorbell-style fields positionally into MessageDoorbellActive. The same helper
     * serves the doorbell, sleep, cell and sun actions, which differ only in the event passed.
     */
    private static void dispatchDoorbellEvent(JSONObject jObject, CameraListener.CameraEvent tcb, String from) {
        String deviceId = jObject.optString("deviceid");
        int ichannelNo = jObject.optInt("channelNo", 0x80000000);
        // The local named eventType holds the "ip" field. It is passed as the third constructor
        // argument.
        String eventType = jObject.optString("ip");
        int port = jObject.optInt("port");
        String url = jObject.optString("richUrl");
        String startTime = jObject.optString("timestamp");
        int extraVal = -1;
        try {
            // extraInfo is a JSON string inside the message. If it is absent, optString gives an
            // empty string, the parse throws, and extraVal stays -1. For example, "{\"val\":3}"
            // yields 3.
            JSONObject extraVale = new JSONObject(jObject.optString("extraInfo"));
            extraVal = extraVale.optInt("val", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> datas = getCommonExtraMsgMap(jObject);

        Logger.log(TAG, String.format("%s invoke callback for Doorbell %s did: %s, extraVal: %s",
                from, tcb, deviceId, extraVal));
        MessageDoorbellActive active = new MessageDoorbellActive(deviceId,
                ichannelNo,
                eventType,
                port,
                startTime,
                url, extraVal);
        CameraMessageDispatcher.getInstance().dispatch(tcb, active, datas);
    }

    /**
     * The deviceId parameter receives processCommonMessage's second argument. It fires only when
     * msgContent.subRequest is 109, carrying requestParams.strength (default -1) as the last
     * constructor value and placeholders elsewhere.
     */
    private static void dispatchWifiStrength(JSONObject jObject, String deviceId) {
        JSONObject messageContent = jObject.optJSONObject("msgContent");
        if (messageContent != null && 109 == messageContent.optInt("subRequest")) {
            JSONObject datasObject = messageContent.optJSONObject("requestParams");
            int strength = datasObject.optInt("strength", -1);
            MessageDoorbellActive active = new MessageDoorbellActive(deviceId,
                    Integer.MIN_VALUE,
                    null,
                    0,
                    null,
                    null, strength);
            CameraMessageDispatcher.getInstance().dispatch(CameraListener.CameraEvent.Wifi, active, null);
        }
    }


    /**
     * Both values are copied as strings. Absent keys give empty strings, and numeric values become
     * their decimal text.
     */
    private static Map<String, String> getCommonExtraMsgMap(JSONObject jObject) {
        Map<String, String> datas = new HashMap<>();
        datas.put("channelNo", jObject.optString("channelNo"));
        datas.put("msgChannelNo", jObject.optString("msgChannelNo"));
        return datas;
    }

    /**
     * Does nothing for other eventTypes, so action-based messages keep their own lowercase fields.
     */
    private static void normalizeDeviceFields(int eventType, JSONObject jObject) throws JSONException {
        if (eventType == 200 || eventType == 201 || eventType == 300 || eventType == 301) {
            // putOpt overwrites deviceid and timestamp with whatever the camelCase keys hold,
            // which is an empty string when those keys are absent.
            jObject.putOpt("deviceid", jObject.optString("deviceId"));
            jObject.putOpt("timestamp", jObject.optString("startTime"));
        }
    }

    /**
     * Errors from stopping the stream are caught and printed, so a failure here never blocks
     * dispatch of the offline or sleepOn event that follows.
     */
    private static void closeSessionOnAction(String action, JSONObject jObject) {
        try {
            if ("offline".equalsIgnoreCase(action) || "sleepOn".equalsIgnoreCase(action)) {
                Logger.v(TAG, String.format("try closeTcpSession action: %s", action));
                String deviceId = jObject.optString("deviceid");
                Logger.v(TAG, String.format("try closeTcpSession deviceid %s", deviceId));
                // Stops the stream for the raw deviceid value read above, which may be an empty
                // string.
                SessionRouter.getInstance().stopStream(deviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read by resolveDeviceId to decide whether a candidate id is acceptable. Static
     * initialisation sets it before any method of the class runs.
     */
    private static String DEVICE_ID_PREFIX = "xxxxS_";


    /**
     * Passes the binary payload and ids straight to the dispatcher without parsing or logging.
     */
    public static void dispatchRawData(String messageJid, String from, byte[] buffer) {

        CameraMessageDispatcher.getInstance().dispatchRawData(messageJid, from, buffer);



    }
}
