package com.arcsoft.closeli.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.arcsoft.closeli.R;

/**
 * The app's dialogs and toasts in one style.
 */
public class UIApiUtils {

    public static ThemeAlertDialog.Builder createAlertBuilder(Context context) {
        return new ThemeAlertDialog.Builder(context);
    }

    /** Callable from the cloud callbacks' worker threads: the toast is shown from the main thread. */
    public static void showNewStyleToast(Context context, String text, int duration) {
        if (context != null) {
            runOnMainThread(() -> Toast.makeText(context, text, duration).show());
        }
    }

    /** Whether the dialog's buttons may close it (false keeps it open after a click). */
    public static void ShowDialogStaus(android.content.DialogInterface dialog, boolean status) {
        if (dialog instanceof ThemeAlertDialog) {
            ((ThemeAlertDialog) dialog).setCanClose(status);
        }
    }

    public static void runOnMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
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
