package com.arcsoft.closeli.h5.webview;

import com.privarex.cljsbridge.BridgeWebView;
import com.arcsoft.closeli.h5.SendPresenter;
import com.privarex.cljsbridge.P2PConnector;

import org.json.JSONArray;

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
}
