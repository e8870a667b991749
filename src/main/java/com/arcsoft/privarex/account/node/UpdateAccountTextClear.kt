/*
 * Clears the account field and the view model's account, but only when valid is true.
 */
package com.arcsoft.privarex.account.node

import com.arcsoft.privarex.widget.GeneralEditText

/*
 * clear account text & account
 */
class UpdateAccountTextClear(
    private val valid: Boolean,
    private val etLoginAccount: GeneralEditText,
    private val node: NormalLoginViewNode
) {
    fun clear() {
        // When valid is false, the field and the view model stay as they are.
        if (valid) {
            etLoginAccount.apply {
                setText("")
                // Puts the cursor at position 0, the only spot in the empty text.
                setSelection(0)
                // Keeps the stored account in step with the empty field.
                node.viewModel.account = null
            }
        }
    }
}
