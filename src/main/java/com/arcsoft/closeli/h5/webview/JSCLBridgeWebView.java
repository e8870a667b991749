package com.arcsoft.closeli.h5.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebSettings;

import com.privarex.cljsbridge.BridgeWebView;

import java.nio.charset.StandardCharsets;

/**
 * The app's bridge web view: the page bridge of {@link BridgeWebView} plus what the app's web pages
 * need: loading by GET or POST, the local error page (with the failed address, so it can retry),
 * clearing the history after a reload, an offline cache switch, and a page area where horizontal
 * swipes stay in the page.
 */
public class JSCLBridgeWebView extends BridgeWebView {
    /** The local error page; callers append "&url=" and the address that failed. */
    public static final String URL_ERROR_LOCAL = "file:///android_asset/h5/error.html?from=app";

    private boolean needClearHistory;
    private boolean needCheckNetWork = true;
    private boolean pageLoaded;
    private final Rect ignoreSwipeArea = new Rect();
    private Activity webClientActivity;

    public JSCLBridgeWebView(Context context) {
        super(context);
    }

    public JSCLBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The screen that opens the other apps a page links to. */
    public void setWebClientActivity(Activity activity) {
        webClientActivity = activity;
    }

    public Activity getWebClientActivity() {
        return webClientActivity;
    }

    /** Loads a page: by POST with the given body when the method is "post", else by GET. */
    public void loadPage(String url, String httpMethod, String postData) {
        pageLoaded = false;
        if ("post".equalsIgnoreCase(httpMethod) && postData != null) {
            postUrl(url, postData.getBytes(StandardCharsets.UTF_8));
        } else {
            loadUrl(url);
        }
    }

    /** The next finished page clears the back history (a reload that must not be gone back to). */
    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    /** Called by the client when a page finished. */
    void onPageLoaded() {
        if (needClearHistory) {
            needClearHistory = false;
            clearHistory();
        }
    }

    public boolean isErrorPage() {
        String url = getUrl();
        return url != null && url.startsWith(URL_ERROR_LOCAL);
    }

    /** Shows the local error page for the current address. */
    public void showNetWorkError() {
        String failed = isErrorPage() ? null : getUrl();
        loadUrl(URL_ERROR_LOCAL + (failed == null ? "" : "&url=" + Uri.encode(failed)));
    }

    /** With the offline cache the page's files come from the cache while they are there. */
    public void setOffLineEnable(boolean enable, long cacheTimeoutMs, String postData) {
        getSettings().setCacheMode(enable ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
    }

    public void setNeedCheckNetWork(boolean needCheckNetWork) {
        this.needCheckNetWork = needCheckNetWork;
    }

    public boolean isNeedCheckNetWork() {
        return needCheckNetWork;
    }

    /** The page tells that its content is shown. */
    public void loadPageSuccess() {
        pageLoaded = true;
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    /** Horizontal swipes starting in this area (in view pixels) go to the page, not to the screen. */
    public void setIgnoreSwipeArea(int left, int top, int right, int bottom) {
        ignoreSwipeArea.set(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && ignoreSwipeArea.contains((int) event.getX(), (int) event.getY())) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }
}
