package com.privarex.cljsbridge;

/**
 * The reply path of one message a web page sent through the bridge: {@link #onCallBack} hands the
 * answer back to the page's callback for that message.
 */
public interface P2PConnector {
    void onCallBack(String data);
}
