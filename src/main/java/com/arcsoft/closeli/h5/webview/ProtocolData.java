package com.arcsoft.closeli.h5.webview;

import com.privarex.cljsbridge.BridgeWebView;
import com.privarex.cljsbridge.P2PConnector;

import org.json.JSONObject;

/**
 * One JS-bridge message handed to a protocol method by {@link HandlerProtocolPresenter}: the page's message,
 * its reply channel, and the calls that answer it.
 */
public class ProtocolData {
    public final BridgeWebView jsclBridgeWebView;
    public JSONObject jsonObject;
    public String subData;
    public P2PConnector callBackFunction;
    public ProtocolMethods protocolMethods;

    public ProtocolData(BridgeWebView webView) {
        jsclBridgeWebView = webView;
    }
}
