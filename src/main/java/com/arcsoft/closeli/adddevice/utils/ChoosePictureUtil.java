package com.arcsoft.closeli.adddevice.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * A page's "choose a file": opens the system picture chooser; the screen hands the result on with
 * {@link #parseChooseResult}.
 */
public class ChoosePictureUtil {
    public static final int REQUEST_CODE_CHOOSE = 16;

    private final Activity activity;

    public ChoosePictureUtil(Activity activity) {
        this.activity = activity;
    }

    public void choose() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE);
    }

    /** The chosen picture, or null when the chooser was cancelled. */
    public Uri[] parseChooseResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_CHOOSE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        return new Uri[]{data.getData()};
    }
}
