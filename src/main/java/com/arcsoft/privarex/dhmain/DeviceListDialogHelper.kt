/*
 * Replaces any earlier network-unavailable dialog when showing a new one. closeDialog dismisses
 * the held dialog and forgets it. The dialog is held only through a SoftReference, so once it is
 * collected closeDialog cannot reach it.
 */
package com.arcsoft.privarex.dhmain

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.arcsoft.privarex.R
import com.arcsoft.closeli.utils.CommonConfirmDialog
import java.lang.ref.SoftReference

object DeviceListDialogHelper {
    private var singleInstanceDialog: SoftReference<Dialog>? = null

    fun closeDialog() {
        singleInstanceDialog?.get()?.dismiss()
        singleInstanceDialog = null
    }

    /**
     * 展示网络不可用Dialog
     */
    fun showNetworkInvalidDialog(context: Context?) {
        // A null or non-Activity context returns early and leaves any open dialog untouched.
        if (context == null || context !is Activity) {
            return
        }

        closeDialog()

        val dialog = CommonConfirmDialog(context) {
            setTitle(R.string.common_cant_connect)
            this.setMessage(R.string.network_invalid_dialog_message)
        }.apply {
            setCancelable(false)
        }

        dialog.show()

        singleInstanceDialog = SoftReference(dialog)
    }
}
