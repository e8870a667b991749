package com.privarex.cljsbridge;

/** Receives the messages a web page sends through the bridge ({@code WebViewJavascriptBridge.send}). */
public abstract class MessageHandler {

    /**
     * @param data     the message as the page sent it
     * @param function the reply path to the page's callback
     */
    public abstract void handler(String data, P2PConnector function);
}
