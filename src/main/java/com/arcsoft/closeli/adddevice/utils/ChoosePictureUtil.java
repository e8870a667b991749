package com.arcsoft.closeli.adddevice.utils;

import android.app.Activity;
import android.content.ClipData;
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
        choose("image/*", false);
    }

    /** Opens the chooser for files of the given type, allowing several when multiple is true. */
    public void choose(String type, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE);
    }

    /** The chosen pictures, or null when the chooser was cancelled. */
    public Uri[] parseChooseResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_CHOOSE || resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            Uri[] uris = new Uri[clip.getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = clip.getItemAt(i).getUri();
            }
            return uris;
        }
        return data.getData() == null ? null : new Uri[]{data.getData()};
    }
}
