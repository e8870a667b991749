/*
 * Sets the display cutout mode field on the window layout params passed in.
 */
package com.arcsoft.closeli.dhmain.viewholder;

import android.view.WindowManager;

public final class LayoutParamsUtils {
    public static void setDisplayCutoutMode(WindowManager.LayoutParams lp, int mode) {
        lp.layoutInDisplayCutoutMode = mode;
    }
}
