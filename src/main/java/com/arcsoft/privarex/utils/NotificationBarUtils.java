package com.arcsoft.privarex.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.v2.clsdk.common.Logger;

/** The status bar's notification panel. */
public class NotificationBarUtils {

    /** Folds the notification panel up after one of its actions is tapped (the system's status-bar service). */
    @SuppressLint("WrongConstant")
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBar = context.getSystemService("statusbar");
            if (statusBar != null) {
                statusBar.getClass().getMethod("collapsePanels").invoke(statusBar);
            }
        } catch (Exception e) {
            Logger.warn("NotificationBarUtils", "collapseStatusBar failed: " + e);
        }
    }
}
