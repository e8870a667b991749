/*
 * Builds and shows account alert dialogs for a fragment node. Each dialog is shown only when the
 * hosting activity exists and is not finishing. The activation and email-confirmation prompts keep
 * their dialog in the shared `dialog` field and dismiss any earlier one first, so the field holds
 * at most one of them. Warning dialogs all go through one overload. It shows a non-cancelable
 * dialog with a single OK button and returns it without storing it. The country, network and
 * error-code variants only build text and pass it to that overload. Text comes from getStringSafe,
 * which gives empty text while the fragment is not attached.
 */
package com.arcsoft.privarex.account

import android.app.Activity
import android.content.DialogInterface

import androidx.annotation.StringRes

import com.arcsoft.privarex.R
import com.arcsoft.closeli.account.node.BaseFragmentViewNode
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ThemeAlertDialog
import com.arcsoft.closeli.utils.UIApiUtils

import java.util.Locale

class AccountDialogHelper(val fragmentViewNode: BaseFragmentViewNode<*>) {

    var dialog: ThemeAlertDialog? = null

    /**
     * Null when the node has no activity or the activity is finishing. Every method that shows a
     * dialog returns early on null, so no dialog is built for a dying activity.
     */
    private val activeActivity: Activity?
        get() = if (fragmentViewNode.activity != null && !fragmentViewNode.activity!!.isFinishing) {
            fragmentViewNode.activity
        } else null


    // Returns an empty string while the fragment is not attached
    private fun getStringSafe(@StringRes resId: Int, vararg formatArgs: Any) = when {
        fragmentViewNode.isAdded -> if (formatArgs.isNotEmpty()) fragmentViewNode.getString(
            resId,
            formatArgs
        ) else fragmentViewNode.getString(resId)
        else -> ""
    }

    fun showActivateDialog(action: (ThemeAlertDialog) -> Unit) {
        val activity = activeActivity ?: return
        // Dismisses and drops any dialog already held in the field before a new one replaces it.
        dialog?.run {
            dismiss()
            dialog = null
        }
        dialog = UIApiUtils.createAlertBuilder(activity)
            .setTitle(R.string.login_failed_ed)
            .setMessage(R.string.confirm_email_user_not_activate_ed)
            .setPositiveButton(R.string.common_btn_continue) { d, _ ->
                d.dismiss()
                // The field is read before it is cleared on the next line, so the callback gets
                // the dialog that was just dismissed.
                action(dialog!!)
                dialog = null
            }
            .setNegativeButton(R.string.motion_region_cancel) { d, _ ->
                d.dismiss()
                dialog = null
            }.create()
        dialog?.run {
            show()
        }
    }

    fun showCountryNotSupportTip() {
        // The tip is skipped entirely while the fragment is not visible to the user.
        if (fragmentViewNode.userVisibleHint) {
            showWarningMessageDialog(
                getStringSafe(R.string.common_careful),
                getStringSafe(R.string.country_not_support)
            )
        }
    }

    fun showDialogToEmailConfirmPage(action: () -> Unit) {
        val activity = activeActivity ?: return
        dialog?.run {
            dismiss()
            dialog = null
        }
        dialog = UIApiUtils.createAlertBuilder(activity)
            .setMessage(getStringSafe(R.string.account_inactivated_please_check_email))
            .setPositiveButton(getStringSafe(R.string.resend_email)) { dialog, _ ->
                dialog.cancel()
                action()
                // Written as this.dialog because the lambda parameter named dialog shadows the
                // field.
                this.dialog = null
            }
            .setNegativeButton(getStringSafe(R.string.motion_region_cancel)) { dialog, _ ->
                dialog.cancel()
            }.create()
        dialog?.run {
            show()
        }
    }

    fun showNetInvalidDialog() {
        val activity = activeActivity ?: return
        val title = getStringSafe(R.string.common_cant_connect)
        // The localized network-error text is filled with the app name.
        val msg = String.format(
            Locale.getDefault(),
            getStringSafe(R.string.common_wifi_3g_invalid), SystemUtils.getAppName(
                activity
            )
        )
        showWarningMessageDialog(title, msg)
    }

    /**
     * Shows the same warning dialog with no OK-button action.
     */
    fun showWarningAlertDialog(title: String?, msg: String): ThemeAlertDialog? {
        return showWarningMessageDialog(title, msg)
    }

    fun showWarningMessageDialog(
        title: String?,
        msgFormat: String,
        errCode: Int,
        action: ((DialogInterface, Int) -> Unit)? = null
    ): ThemeAlertDialog? {
        val errorTip = getStringSafe(R.string.login_error_code_ed)
        // errCode is the only argument for the combined format string: msgFormat, a carriage
        // return, then the error-code text.
        val msg = String.format("$msgFormat\r$errorTip", errCode)
        return showWarningMessageDialog(title, msg, action)
    }

    fun showWarningMessageDialog(
        title: String?,
        msg: String,
        action: ((DialogInterface, Int) -> Unit)? = null
    ): ThemeAlertDialog? {
        val activity = activeActivity ?: return null
        val alertDialog = UIApiUtils.createAlertBuilder(activity)
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton(getStringSafe(R.string.common_btn_ok)) { d, which ->
                d.dismiss()
                action?.invoke(d, which)
            }.create()
        alertDialog.run {
            // Non-cancelable, so the dialog closes only through OK, where the optional action runs
            // after dismissal.
            setCancelable(false)
            show()
        }
        return alertDialog
    }
}
