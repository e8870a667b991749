package com.arcsoft.closeli.h5.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.arcsoft.closeli.network.NetworkManager;

/**
 * The chrome client of the app's pages: a page's "choose a file" goes to {@link #openFileChooser()},
 * its answer comes back through {@link #openFileChooserResult}; an error title ("404", "500",
 * "Error") or an offline network asks the screen for its error view.
 */
public class CLWebChromeClient extends WebChromeClient {
    private ValueCallback<Uri[]> filePathCallback;
    private boolean needCheckNetWork = true;

    /** Whether an offline page shows the error view. */
    public void setNeedCheckNetWork(boolean needCheckNetWork) {
        this.needCheckNetWork = needCheckNetWork;
    }

    /** The file the screen's chooser gave the page, or null when none was chosen. */
    public void openFileChooserResult(Uri[] result) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    /** True when the screen showed its own error view. */
    public boolean showNativeErrorPage() {
        return false;
    }

    /** The page wants a file (a picture); the screen opens its chooser. */
    public void openFileChooser() {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if ((title != null && (title.contains("404") || title.contains("500") || title.equalsIgnoreCase("Error")))
                || (needCheckNetWork && !NetworkManager.isNetworkConnected())) {
            showNativeErrorPage();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        openFileChooser();
        return true;
    }
}
