/*
 * Shows a short toast with the wrong-number message on the node's context.
 */
package com.arcsoft.privarex.account.node

import android.widget.Toast

import com.arcsoft.privarex.R
import com.arcsoft.closeli.utils.SystemUtils

/*
 * wrong number toast
 */
class LoginWrongNumberToast(val node: NormalLoginViewNode) {
    fun show() {
        // The progress circle is hidden so the spinner does not stay up while the toast shows.
        SystemUtils.hideProgressCircle()
        Toast.makeText(
            node.mContext,
            R.string.setting_share_wrong_number_content_ed,
            Toast.LENGTH_SHORT
        ).show()
    }
}
