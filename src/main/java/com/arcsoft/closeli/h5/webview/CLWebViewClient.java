package com.arcsoft.closeli.h5.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.arcsoft.privarex.utils.URLConstant;
import com.privarex.cljsbridge.BridgeWebViewClient;
import com.v2.clsdk.common.Logger;

/**
 * The web client of the app's pages: a failed page shows the screen's own error view when the
 * screen has one ({@link #showNativeErrorPage()}), else the local error page; another app's link
 * opens that app from the screen the web view belongs to.
 */
public class CLWebViewClient extends BridgeWebViewClient {
    private final JSCLBridgeWebView webView;

    public CLWebViewClient(JSCLBridgeWebView webView) {
        super(webView);
        this.webView = webView;
    }

    /** True when the screen showed its own error view. */
    public boolean showNativeErrorPage() {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webView != null) {
            webView.onPageLoaded();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (!showNativeErrorPage() && webView != null) {
            webView.showNetWorkError();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // another app's link (not a web page) opens that app from the screen
        if (webView != null && webView.getWebClientActivity() != null && URLConstant.INSTANCE.isThirdDeepLinkUrl(url)) {
            try {
                webView.getWebClientActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Logger.error("CLWebViewClient", "no app for " + url);
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
