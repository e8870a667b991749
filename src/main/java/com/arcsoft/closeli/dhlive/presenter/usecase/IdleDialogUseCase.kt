package com.arcsoft.closeli.dhlive.presenter.usecase

import android.app.Activity
import com.arcsoft.closeli.R
import com.arcsoft.closeli.utils.UIApiUtils

/**
 * Asks a viewer who has left the players alone for the idle time whether they still watch; a null
 * title or message takes the default. [onDismiss] runs when the dialog closes.
 */
class IdleDialogUseCase {

    operator fun invoke(activity: Activity, title: String?, message: String?, onDismiss: () -> Unit) {
        if (activity.isFinishing) return
        val builder = UIApiUtils.createAlertBuilder(activity)
            .setMessage(message ?: activity.getString(R.string.idle_dialog_message))
            .setPositiveButton(R.string.common_btn_ok) { dialog, _ -> dialog.dismiss() }
        title?.let { builder.setTitle(it) }
        val dialog = builder.create()
        dialog.setOnDismissListener { onDismiss() }
        dialog.show()
    }
}
