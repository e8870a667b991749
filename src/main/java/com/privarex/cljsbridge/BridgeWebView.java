package com.privarex.cljsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WebView with a message bridge between the page and the app. The page gets a
 * {@code window.WebViewJavascriptBridge} object ({@link BridgeWebViewClient} installs it when a page
 * finishes): {@code send(data, callback)} reaches the {@link MessageHandler} set here, whose reply
 * comes back to {@code callback}; {@link #send(String)} delivers a message to the handler the page
 * registered with {@code init(handler)}.
 */
public class BridgeWebView extends WebView {
    static final String JS_INTERFACE = "CLJSBridge";

    static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},seq=0,receiver=null;"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){receiver=h;},"
            + "send:function(data,cb){var id='';if(cb){id='cb_'+(++seq);callbacks[id]=cb;}"
            + CALL_NATIVE("{data:data,callbackId:id}") + "},"
            + "_handleMessageFromNative:function(text){var m=JSON.parse(text);"
            + "if(m.responseId){var c=callbacks[m.responseId];if(c){delete callbacks[m.responseId];c(m.responseData);}}"
            + "else if(receiver){receiver(m.data,function(r){if(m.callbackId){"
            + CALL_NATIVE("{responseId:m.callbackId,responseData:r}") + "}});}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    private static String CALL_NATIVE(String message) {
        return JS_INTERFACE + ".postMessage(JSON.stringify(" + message + "));";
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MessageHandler defaultHandler;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Receiver(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(MessageHandler handler) {
        defaultHandler = handler;
    }

    /** Sends a message to the page's registered handler. */
    public void send(String data) {
        JSONObject message = new JSONObject();
        try {
            message.put("data", data);
        } catch (JSONException ignored) {
        }
        deliver(message);
    }

    /** Installs the bridge object in the current page (again: it keeps an existing one). */
    void installBridge() {
        loadUrl(BRIDGE_JS);
    }

    private void deliver(JSONObject message) {
        String text = JSONObject.quote(message.toString());
        mainHandler.post(() -> evaluateJavascript(
                "window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._handleMessageFromNative(" + text + ")",
                null));
    }

    /** Called by the page on a background thread; the handler runs on the main thread. */
    private class Receiver {
        @JavascriptInterface
        public void postMessage(String text) {
            mainHandler.post(() -> onMessage(text));
        }
    }

    void onMessage(String text) {
        JSONObject message;
        try {
            message = new JSONObject(text);
        } catch (JSONException e) {
            return;
        }
        if (defaultHandler == null || message.has("responseId")) {
            return;
        }
        final String callbackId = message.optString("callbackId");
        defaultHandler.handler(message.optString("data"), reply -> {
            if (callbackId.isEmpty()) {
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", reply);
            } catch (JSONException ignored) {
            }
            deliver(response);
        });
    }
}
