/*
 * Shows one form whose labels and visible parts depend on page, read once when the view is
 * created, and whose account field follows the login type held in viewModel. The setup companion
 * builds the node and applies a Setter block to it. Confirming checks the network and then the
 * account. The login page then saves the credentials, while the register and reset pages copy the
 * typed values into viewModel and move on with doOnNext. Sending a check code validates the
 * account and asks for a reset-password code in the lifecycle scope.
 */
package com.arcsoft.privarex.account.node

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.account.AccountBusinessLinkFactory
import com.arcsoft.closeli.account.LoginAccountType
import com.arcsoft.closeli.account.LoginLocale
import com.arcsoft.closeli.account.action.SendCheckCodeActionWrapper
import com.arcsoft.closeli.account.node.BaseFragmentViewNode
import com.arcsoft.closeli.login.country.CountryManager
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragmentNormalLoginBinding
import kotlinx.coroutines.launch

/**
 * The account page of the native login: sign in, register, or reset the password, with an e-mail
 * address or a phone number. The factory sets the page, the action and the next node.
 */
class NormalLoginViewNode : BaseFragmentViewNode<NormalLoginViewNode>() {

    enum class Page { LOGIN, REGISTER, FORGET_PASSWORD }

    /**
     * Must be set before the view is created: initViews reads it only once, so later changes don't
     * update the shown page.
     */
    var page = Page.LOGIN
    lateinit var viewBinding: FragmentNormalLoginBinding

    companion object {
        private const val TAG = "NormalLoginViewNode"

        /**
         * The default block is NormalLoginViewNodeSetup, and the Setter gets the activity, the
         * container id and the tag.
         */
        fun setup(
            parentActivity: FragmentActivity,
            @IdRes containerId: Int,
            nodeTag: String,
            setup: BaseFragmentViewNode<NormalLoginViewNode>.Setter.() -> Unit = NormalLoginViewNodeSetup
        ): NormalLoginViewNode {
            val viewNode = NormalLoginViewNode()
            viewNode.Setter(parentActivity, containerId, nodeTag).apply(setup)
            return viewNode
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentNormalLoginBinding.inflate(inflater, container, false)
        initViews()
        return viewBinding.root
    }

    private fun initViews() {
        viewBinding.apply {
            tvTitle.setText(
                when (page) {
                    Page.LOGIN -> R.string.login_title
                    Page.REGISTER -> R.string.login_register
                    Page.FORGET_PASSWORD -> R.string.login_forget_password
                }
            )
            btnLogin.setText(
                when (page) {
                    Page.LOGIN -> R.string.login_btn
                    Page.REGISTER -> R.string.login_register
                    Page.FORGET_PASSWORD -> R.string.login_reset_password
                }
            )
            // Back shows on every page but login; the register and forget-password links show only
            // on login; the check-code row shows only on the reset page.
            val loginPage = if (page == Page.LOGIN) View.VISIBLE else View.GONE
            ivBack.visibility = if (page == Page.LOGIN) View.GONE else View.VISIBLE
            tvRegister.visibility = loginPage
            tvForgetPassword.visibility = loginPage
            llCheckCode.visibility = if (page == Page.FORGET_PASSWORD) View.VISIBLE else View.GONE
            etLoginPassword.setHint(if (page == Page.FORGET_PASSWORD) R.string.login_input_new_password_hint else R.string.login_input_password_hint)
            // The link to the other account type appears only for the overseas locale when phone
            // login is supported.
            tvLoginThroughAnotherWay.visibility =
                if (viewModel.loginLocale == LoginLocale.OVERSEAS && viewModel.supportPhoneLogin) View.VISIBLE else View.GONE
            etLoginAccount.setText(viewModel.account)
            initLoginTypeView()

            ivBack.setOnClickListener { onBack() }
            tvLoginThroughAnotherWay.setOnClickListener { switchLoginType() }
            tvRegister.setOnClickListener { AccountBusinessLinkFactory.createRegisterLink(this@NormalLoginViewNode).show() }
            tvForgetPassword.setOnClickListener { AccountBusinessLinkFactory.createForgetPasswordLink(this@NormalLoginViewNode).show() }
            tvSendCheckCode.setOnClickListener { sendCheckCode() }
            btnLogin.setOnClickListener { confirm() }
        }
    }

    private fun initLoginTypeView() {
        viewBinding.apply {
            // The phone branch also shows the country area with a plus-prefixed code, and each
            // branch labels the switch link with the other account type.
            when (viewModel.loginType) {
                LoginAccountType.LOGIN_ACCOUNT_TYPE_PHONE -> {
                    etLoginAccount.inputType = InputType.TYPE_CLASS_PHONE
                    etLoginAccount.setHint(R.string.login_input_phone_hint)
                    clCountryArea.visibility = View.VISIBLE
                    tvCountryCode.text = "+${CountryManager.getInstance().countryCode}"
                    tvLoginThroughAnotherWay.text = getString(R.string.login_with_email)
                }
                LoginAccountType.LOGIN_ACCOUNT_TYPE_EMAIL -> {
                    etLoginAccount.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    etLoginAccount.setHint(R.string.login_input_email_hint)
                    clCountryArea.visibility = View.GONE
                    tvLoginThroughAnotherWay.text = getString(R.string.login_with_phone_number)
                }
            }
        }
    }

    private fun switchLoginType() {
        // The type flips first so that initLoginTypeView reads the new one; the account box is
        // then handed to UpdateAccountTextClear and the password emptied, so nothing typed for one
        // type carries over.
        viewModel.switchLoginType()
        UpdateAccountTextClear(true, viewBinding.etLoginAccount, this).clear()
        viewBinding.etLoginPassword.setText("")
        initLoginTypeView()
    }

    /**
     * Null text yields an empty string, and surrounding spaces are trimmed.
     */
    private fun inputAccount(): String = viewBinding.etLoginAccount.text?.toString()?.trim().orEmpty()

    private fun isValidAccount(account: String): Boolean =
        if (viewModel.loginType == LoginAccountType.LOGIN_ACCOUNT_TYPE_EMAIL) {
            Patterns.EMAIL_ADDRESS.matcher(account).matches()
        } else {
            // isDigitsOnly accepts an empty string, hence the emptiness check; a plus sign or any
            // separator fails, e.g. "12-345", since the country code is shown apart.
            account.isNotEmpty() && TextUtils.isDigitsOnly(account)
        }

    /**
     * Shows why the account can't be used: a wrong phone number, or an empty or invalid name.
     */
    private fun alertInvalidAccount(account: String) {
        if (viewModel.loginType == LoginAccountType.LOGIN_ACCOUNT_TYPE_PHONE && account.isNotEmpty()) {
            LoginWrongNumberToast(this).show()
        } else {
            LoginInvalidNameAlert(this).show()
        }
    }

    private fun confirm() {
        if (!NetworkManager.isNetworkConnected()) {
            dialogHelper.showNetInvalidDialog()
            return
        }
        // The progress circle appears before the account is checked.
        SystemUtils.hideSoftKeyboard(mActivity, viewBinding.etLoginPassword)
        SystemUtils.showProgressCircle(mActivity)
        val account = inputAccount()
        if (!isValidAccount(account)) {
            alertInvalidAccount(account)
            return
        }
        // Login saves through LoginSaveCredentials; the other pages store the trimmed account, the
        // untrimmed password and the check code in viewModel before doOnNext.
        if (page == Page.LOGIN) {
            LoginSaveCredentials(this, account).save()
        } else {
            viewModel.account = account
            viewModel.password = viewBinding.etLoginPassword.text?.toString()
            viewModel.checkCode = viewBinding.etCheckCode.text?.toString()
            doOnNext()
        }
    }

    private fun sendCheckCode() {
        val account = inputAccount()
        if (!isValidAccount(account)) {
            alertInvalidAccount(account)
            return
        }
        // The account is stored in viewModel before viewModel is handed to the wrapper. The
        // request always asks for a reset-password code and runs in lifecycleScope, so it ends
        // with the fragment's lifecycle.
        viewModel.account = account
        lifecycleScope.launch {
            val result = SendCheckCodeActionWrapper(SendCheckCodeActionWrapper.TYPE_RESET_PASSWORD).sendCheckCode(viewModel)
            responseProcessor.processGetVerificationResult(result)
        }
    }
}
