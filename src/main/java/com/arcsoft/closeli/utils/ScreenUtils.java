/*
 * Static helpers for window chrome and wake locks. The wake-lock helpers return an acquired lock,
 * which the caller later passes to releaseWakeLock; that helper ignores null or unheld locks. The
 * status-bar helpers set or clear the light-status-bar flag from the colour's brightness through
 * isLightColor. The full-screen and translucent helpers replace the decor view's visibility value
 * outright, while hideNavBar and the light-bar code OR bits into the current value.
 */
package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.arcsoft.closeli.dhmain.viewholder.LayoutParamsUtils;

/**
 * 跟屏幕操作相关的工具类
 */

public class ScreenUtils {
    /**
     * Private so the class is used only through its static methods.
     */
    private ScreenUtils() {
    }

    /**
     * The lock is released automatically once the timeout in milliseconds passes.
     */
    public static PowerManager.WakeLock WakeUpT(Context context, String tag, int timeout) {
        PowerManager.WakeLock newWakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(268435482, tag);
        newWakeLock.acquire(timeout);
        return newWakeLock;
    }

    /**
     * Acquired with no timeout, so it stays held until releaseWakeLock is called.
     */
    public static PowerManager.WakeLock alwaysWakeUp(Context context, String tag) {
        PowerManager.WakeLock newWakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(536870938, tag);
        newWakeLock.acquire();
        return newWakeLock;
    }

    /**
     * Overwrites the whole visibility value, sets a white status bar and, on API 28+, resets the
     * cutout mode to 0.
     */
    public static void clearFullScreenWindowLayout(Window window) {
        window.getDecorView().setSystemUiVisibility(8448);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int sdkInt = Build.VERSION.SDK_INT;
        window.setStatusBarColor(Color.WHITE);
        // Display cutout settings exist only from API 28.
        if (sdkInt >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            LayoutParamsUtils.setDisplayCutoutMode(attributes, 0);
            window.setAttributes(attributes);
        }
    }

    public static void clearTranslucent(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().getDecorView().setSystemUiVisibility(9216);
    }

    /**
     * If the platform has no such dimen, getIdentifier returns 0 and getDimensionPixelSize throws
     * Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    public static void hideNavBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // OR keeps the flags already set on the decor view.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 12290);
    }

    /**
     * Luma is 0.299R + 0.587G + 0.114B, and the colour counts as light when 1 − luma/255 < 0.5,
     * i.e. luma above 127.5. Example: grey 128 gives 0.498, which is light; grey 127 gives 0.502,
     * which is dark.
     */
    public static boolean isLightColor(int color) {
        return 1.0d - (((((double) Color.red(color)) * 0.299d) + (((double) Color.green(color)) * 0.587d)) + (0.114d * ((double) Color.blue(color)))) / 255.0d < 0.5d;
    }

    public static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Counterpart of clearFullScreenWindowLayout, with a transparent status bar and cutout mode 1
     * on API 28+.
     */
    public static void setFullScreenWindowLayout(Window window) {
        int sdkInt = Build.VERSION.SDK_INT;
        window.getDecorView().setSystemUiVisibility(5894);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (sdkInt >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            LayoutParamsUtils.setDisplayCutoutMode(attributes, 1);
            window.setAttributes(attributes);
        }
    }

    /**
     * The else branch clears only the light-status-bar bit and keeps the other visibility flags.
     */
    public static void setLightStatusBar(Activity activity, int color) {
        // Any exception is printed and swallowed, so the status bar may stay unchanged.
        try {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                // A light background gets the light-status-bar flag, which draws dark icons.
                if (isLightColor(color)) {
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The same visibility value as clearTranslucent, with a transparent status bar added.
        window.getDecorView().setSystemUiVisibility(9216);
    }

    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        try {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // If the resource id is invalid, the window flags above are already changed when the
            // exception is caught.
            int color = activity.getResources().getColor(colorResId);
            window.setStatusBarColor(color);
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                if (isLightColor(color)) {
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
