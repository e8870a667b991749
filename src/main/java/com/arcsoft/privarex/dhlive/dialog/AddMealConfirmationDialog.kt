/*
 * Shows a cancelable AlertDialog that asks the user to confirm adding a meal. The positive button
 * runs onConfirm and the negative button runs onCancel, if one was given; each then dismisses the
 * dialog. Closing the dialog with back or an outside touch calls neither lambda.
 */
package com.arcsoft.privarex.dhlive.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.arcsoft.privarex.R

/**
 * 添加喂餐确认对话框
 */
class AddMealConfirmationDialog(
    private val context: Context,
    private val onConfirm: () -> Unit,
    private val onCancel: (() -> Unit)? = null
) {
    /**
     * A new dialog is built and shown on each call, so calling it twice shows two dialogs.
     */
    fun show() {
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.feeding_add_meal))
            .setMessage("确认要为宠物加餐一份吗？")
            .setPositiveButton("确认") { dialog: DialogInterface, _: Int ->
                onConfirm.invoke()
                dialog.dismiss()
            }
            .setNegativeButton("取消") { dialog: DialogInterface, _: Int ->
                onCancel?.invoke()
                dialog.dismiss()
            }
            .setCancelable(true)
            .show()
    }
}
