/*
 * Stores the given account and the password field text in the node's view model, then calls
 * doOnNext.
 */
package com.arcsoft.privarex.account.node

/**
 * save account & password
 */
class LoginSaveCredentials(
    private val node: NormalLoginViewNode,
    private val account: String?
) {
    fun save() {
        node.apply {
            viewModel.account = account
            // If the field text is null, password becomes null.
            viewModel.password = viewBinding.etLoginPassword.text?.toString()
            doOnNext()
        }
    }

}
