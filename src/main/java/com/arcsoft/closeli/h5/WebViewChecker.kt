package com.arcsoft.closeli.h5

import android.content.Context
import android.os.Build
import android.webkit.WebView

/** Whether the system has a WebView provider for the app's web pages. */
object WebViewChecker {
    fun isWebViewInstalled(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return context.packageManager.hasSystemFeature("android.software.webview")
        }
        return WebView.getCurrentWebViewPackage() != null
    }
}
