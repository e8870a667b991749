/*
 * Handles the device-model answer for a scanned code. A null result or data, an empty model, or
 * the one excluded model string reports false to the callback. Any other model shows a dialog
 * offering to open a store listing, and on that path the callback is never called. Dismissal of
 * that dialog is forwarded to the supplied listener.
 */
package com.arcsoft.closeli.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.arcsoft.closeli.R;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.BladeQueryDeviceModelResult;

import java.util.Locale;

class SystemUtils$1 implements CLCallback<BladeQueryDeviceModelResult> {
    /**
     * Values captured from the creating call and used when the response arrives.
     */
    final Context context;
    final DialogInterface.OnDismissListener dismissListener;
    final SystemUtils.ResponseQRScanCallback callback;

    SystemUtils$1(Context context, DialogInterface.OnDismissListener dismissListener, SystemUtils.ResponseQRScanCallback callback) {
        this.context = context;
        this.dismissListener = dismissListener;
        this.callback = callback;
    }

    @Override
    public void onResponse(BladeQueryDeviceModelResult bladeQueryDeviceModelResult) {
        if (bladeQueryDeviceModelResult == null || bladeQueryDeviceModelResult.getData() == null) {
            this.callback.onResponse(false);
            return;
        }
        String model = bladeQueryDeviceModelResult.getData().getModel();
        // Lower-cased with the default locale before comparing with the excluded model.
        if (TextUtils.isEmpty(model) || model.toLowerCase(Locale.getDefault()).equals("cl200")) {
            this.callback.onResponse(false);
        } else {
            ThemeAlertDialog create = UIApiUtils.createAlertBuilder(this.context).setMessage((int) R.string.noorio_app_tip).setPositiveButton((int) R.string.dl_confirm, (dialogInterface, which) -> {
                // The market scheme opens a store app; the catch keeps a device with no handler
                // for it from crashing.
                Uri parse = Uri.parse("market://details?id=com.nooriolife.app");
                try {
                    this.context.startActivity(new Intent("android.intent.action.VIEW", parse));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).setNegativeButton((int) R.string.common_btn_cancel, (DialogInterface.OnClickListener) null).create();
            create.show();
            // Set after show(); dismissListener must be non-null, since the method reference
            // throws NullPointerException when built on null.
            create.setOnDismissListener(this.dismissListener::onDismiss);
        }
    }
}
