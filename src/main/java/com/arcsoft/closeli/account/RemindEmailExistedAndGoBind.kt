/*
 * Shows a warning dialog saying the email is already registered, then suspends the caller until
 * the user closes it and resumes with 0.
 */
package com.arcsoft.closeli.account

import com.arcsoft.closeli.R
import com.arcsoft.closeli.account.node.BaseFragmentViewNode
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun remindEmailExistedAndGoBind(parentNode: BaseFragmentViewNode<*>, checkEmailRegistered: Int) = suspendCoroutine<Int> {
    // A second resume of the same continuation throws IllegalStateException, so this flag lets
    // only the first listener resume.
    var resumed = false
    parentNode.dialogHelper.showWarningMessageDialog("", parentNode.getString(R.string.email_is_register_enter_password), checkEmailRegistered)?.apply {
        // Whichever of dismiss and cancel fires first resumes the caller.
        setOnDismissListener { _ -> if (!resumed) { resumed = true; it.resume(0) } }
        setOnCancelListener { _ -> if (!resumed) { resumed = true; it.resume(0) } }
    }
}
