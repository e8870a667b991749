/*
 * Subclasses ProgressDialog so that its static show returns this type: it sets the title, message,
 * indeterminate mode and cancelability, shows the dialog and returns it for the caller to dismiss
 * later.
 */
package com.arcsoft.closeli.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** A progress dialog whose show gives back this type. */
public class ProgressDialogVer extends ProgressDialog {

    public ProgressDialogVer(Context context) {
        super(context);
    }

    public static ProgressDialogVer show(Context context, CharSequence title, CharSequence message,
                                         boolean indeterminate, boolean cancelable) {
        ProgressDialogVer dialog = new ProgressDialogVer(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
