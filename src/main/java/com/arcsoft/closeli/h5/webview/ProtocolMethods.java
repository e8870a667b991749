package com.arcsoft.closeli.h5.webview;

import com.privarex.cljsbridge.BridgeWebView;
import com.arcsoft.closeli.h5.SendPresenter;
import com.privarex.cljsbridge.P2PConnector;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import java.util.List;

/**
 * The calls a protocol method makes to answer the page that sent a JS-bridge message; the answer goes back
 * through the message's callback, or to the page itself when there is none.
 */
public class ProtocolMethods {
    private final BridgeWebView mWebView;
    private final P2PConnector mCallBackFunction;

    public ProtocolMethods(BridgeWebView webView, P2PConnector callBackFunction) {
        mWebView = webView;
        mCallBackFunction = callBackFunction;
    }

    /** Answers with the message; to the page itself when the message came without a callback. */
    private void answer(SendPresenter sendPresenter) {
        if (mCallBackFunction != null) {
            mCallBackFunction.onCallBack(sendPresenter.getSendData());
        } else {
            mWebView.send(sendPresenter.getSendData());
        }
    }

    /** The offsets of the zones the page asked for, one text per zone. */
    public void getTimezoneOffset(List<String> timeZoneOffsets) {
        answer(SendPresenter.create("getTimezoneOffset").addSubJson("data", new JSONArray(timeZoneOffsets)));
    }

    /** code "0" with the camera's wake words, "-1" when it gave none. */
    public void getWakeList(String code, JSONArray wakeList) {
        answer(SendPresenter.create("getWakeList").addSubJson("code", code).addSubJson("data", wakeList));
    }

    /** code "0" when the camera plays the programme, else "-1". */
    public void playProgramme(String code) {
        answer(SendPresenter.create("playProgramme").addSubJson("code", code));
    }

    /** A value of the app as JSON for the page (null when there is none). */
    private static Object json(Object value) {
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(new Gson().toJson(value));
        } catch (JSONException e) {
            return null;
        }
    }

    private void code(String activity, String code) {
        answer(SendPresenter.create(activity).addSubJson("code", code));
    }

    /** The camera's setting profile (XML, URI-encoded twice); code "0", or "-1" when the cloud gave none. */
    public void getCurrentSetting(String code, String setting) {
        answer(SendPresenter.create("getCurrentSetting").addSubJson("code", code).addSubJson("data", setting));
    }

    public void canSetting(boolean canSetting) {
        answer(SendPresenter.create("canSetting").addSubJson("data", canSetting));
    }

    public void getOnLine(boolean online, String code) {
        answer(SendPresenter.create("getOnLine").addSubJson("code", code).addSubJson("data", online));
    }

    public void getSleepOn(boolean sleepOn, String code) {
        answer(SendPresenter.create("getSleepOn").addSubJson("code", code).addSubJson("data", sleepOn));
    }

    public void getPower(Object batteryInfo) {
        answer(SendPresenter.create("getPower").addSubJson("data", json(batteryInfo)));
    }

    public void getCameraIP(String ip) {
        answer(SendPresenter.create("getCameraIP").addSubJson("data", ip));
    }

    public void lensCalibration(String code) {
        code("lensCalibration", code);
    }

    public void sdCardInfo(String code, String status, String format, String otherDocumentsFlag, String storageStatus) {
        answer(SendPresenter.create("sdCardInfo").addSubJson("code", code).addSubJson("status", status)
                .addSubJson("format", format).addSubJson("otherDocumentsFlag", otherDocumentsFlag)
                .addSubJson("storageStatus", storageStatus));
    }

    public void sdCardStatus(String code, String freeSize, String totalSize, boolean isWriting) {
        answer(SendPresenter.create("sdCardStatus").addSubJson("code", code).addSubJson("freesize", freeSize)
                .addSubJson("totalsize", totalSize).addSubJson("iswriting", isWriting));
    }

    public void sdCardFormat(String code) {
        code("sdCardFormat", code);
    }

    /** The Wi-Fi networks the camera scanned; code "0" when a list came. */
    public void cameraScanWifiList(java.util.List<? extends Map<String, String>> wifiList, String code) {
        JSONArray list = new JSONArray();
        for (Map<String, String> wifi : wifiList) {
            list.put(new JSONObject(wifi));
        }
        answer(SendPresenter.create("cameraScanWifiList").addSubJson("code", code).addSubJson("data", list));
    }

    public void passThrough(String code, String data) {
        answer(SendPresenter.create("passThrough").addSubJson("code", code).addSubJson("data", data));
    }

    public void get4gCardSwitchResult(String code, String reason, boolean online) {
        answer(SendPresenter.create("get4gCardSwitchResult").addSubJson("code", code).addSubJson("reason", reason)
                .addSubJson("online", online));
    }

    public void getDvWeakUpStatus(String status) {
        answer(SendPresenter.create("dvWeakUpStatus").addSubJson("data", status));
    }

    public void isSupportWXOfficeAccount(boolean support) {
        answer(SendPresenter.create("isSupportWXOfficeAccount").addSubJson("data", support));
    }

    public void getNetworkDetection(Object netInfo) {
        answer(SendPresenter.create("networkDetection").addSubJson("data", json(netInfo)));
    }

    /** Tells the page that the account's services changed (after a binding). */
    public void updateService() {
        code("updateService", "0");
    }

    /** The alarm voices the camera offers: {"voiceList": [...]}. */
    public void getOSVoiceList(Map<?, ?> result) {
        answer(SendPresenter.create("getOSVoiceList").addSubJson("data", result.get("voiceList")));
    }

    public void startRecording(String code) {
        code("startRecording", code);
    }

    /** The recorded voice: its fileName, fileId (empty until saved) and local filePath. */
    public void endRecording(Map<?, ?> voice) {
        answer(SendPresenter.create("endRecording").addSubJson("code", "0").addSubJson("voice", new JSONObject(voice)));
    }

    /** The try-out of a voice ended. */
    public void tryRecording() {
        code("tryRecording", "0");
    }

    public void saveRecording(String code) {
        code("saveRecording", code);
    }

    public void saveUserFile(String code) {
        code("saveUserFile", code);
    }

    public void deleteRecording(String code) {
        code("deleteRecording", code);
    }

    public void renameRecording(String code) {
        code("renameRecording", code);
    }

    public void changeVoice(String code) {
        code("changeVoice", code);
    }
}
