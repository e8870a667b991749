/*
 * Shows the invalid-name message as a positive alert dialog on the node's activity.
 */
package com.arcsoft.privarex.account.node

import com.arcsoft.privarex.R
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils

/*
 * hide progress & show invalid name alert
 */
class LoginInvalidNameAlert(private val node: NormalLoginViewNode) {
    fun show() {
        // The progress circle is hidden first so it is not left on screen behind the alert.
        SystemUtils.hideProgressCircle()
        UIApiUtils.showPositiveAlertDialog(
            node.mActivity,
            node.getString(R.string.login_invalid_name_ed)
        )
    }
}
