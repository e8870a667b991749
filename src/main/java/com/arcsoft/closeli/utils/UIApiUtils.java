package com.arcsoft.closeli.utils;

import android.content.Context;
import android.widget.Toast;

import com.arcsoft.closeli.R;

/**
 * The app's dialogs and toasts in one style.
 */
public class UIApiUtils {

    public static ThemeAlertDialog.Builder createAlertBuilder(Context context) {
        return new ThemeAlertDialog.Builder(context);
    }

    public static void showNewStyleToast(Context context, String text, int duration) {
        if (context != null) {
            Toast.makeText(context, text, duration).show();
        }
    }

    /**
     * A message with a single OK button that closes it.
     */
    public static ThemeAlertDialog showPositiveAlertDialog(Context context, String message) {
        ThemeAlertDialog dialog = createAlertBuilder(context)
                .setMessage(message)
                .setPositiveButton(R.string.common_btn_ok, (d, which) -> d.dismiss())
                .create();
        dialog.show();
        return dialog;
    }
}
