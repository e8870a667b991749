package com.arcsoft.closeli.aplink

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * A sheet of choices with the current one marked: a tap hands the choice's index to the listener
 * and closes the sheet.
 */
class MoreActionSheet private constructor(activity: Activity, items: List<String>, selected: Int) {

    private var onActionClick: ((Int) -> Unit)? = null

    val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setSingleChoiceItems(items.toTypedArray(), selected) { dialog, which ->
            dialog.dismiss()
            onActionClick?.invoke(which)
        }
        .show()

    fun setOnActionClickListener(listener: (Int) -> Unit) {
        onActionClick = listener
    }

    companion object {
        @JvmStatic
        fun show(activity: Activity?, items: List<String>, selected: Int): MoreActionSheet =
            MoreActionSheet(activity!!, items, selected)
    }
}
