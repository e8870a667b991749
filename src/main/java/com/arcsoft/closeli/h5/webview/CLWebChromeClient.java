package com.arcsoft.closeli.h5.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The chrome client of the app's pages: a page's "choose a file" goes to {@link #openFileChooser()},
 * and an error title ("404", "500", "Error") asks the screen for its error view.
 */
public class CLWebChromeClient extends WebChromeClient {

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
        if (title != null && (title.contains("404") || title.contains("500") || title.equalsIgnoreCase("Error"))) {
            showNativeErrorPage();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        openFileChooser();
        filePathCallback.onReceiveValue(null);
        return true;
    }
}
