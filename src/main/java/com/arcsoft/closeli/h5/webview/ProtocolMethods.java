package com.arcsoft.closeli.h5.webview;

import com.privarex.cljsbridge.BridgeWebView;
import com.privarex.cljsbridge.P2PConnector;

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
}
