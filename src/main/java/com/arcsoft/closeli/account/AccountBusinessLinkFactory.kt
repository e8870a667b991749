package com.arcsoft.closeli.account

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.R
import com.arcsoft.closeli.account.action.LoginBusinessActionWrapper
import com.arcsoft.closeli.account.action.ResetPasswordAction
import com.arcsoft.closeli.account.action.register.NormalRegisterAction
import com.arcsoft.closeli.account.node.BaseFragmentViewNode
import com.arcsoft.closeli.account.node.CheckResetPasswordEmailViewNode
import com.arcsoft.closeli.account.node.ConfirmEmailViewNode
import com.arcsoft.closeli.account.node.FaceBookBindViewNode
import com.arcsoft.closeli.ThirdPartyLoginModel
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.cloud.LoginCloudCallback
import com.arcsoft.closeli.cloud.RegisterAccountTask
import com.arcsoft.closeli.dhmain2.main.NewMainActivity
import com.arcsoft.privarex.account.node.NormalLoginViewNode
import host.FragmentHost
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Builds the node chains of the native login: each node gets the action its button runs and the
 * switcher that picks the next node from the action's result.
 */
object AccountBusinessLinkFactory {
    private const val TAG_LOGIN = "TAG_LOGIN"
    private const val TAG_REGISTER = "TAG_REGISTER"
    private const val TAG_FORGET_PASSWORD = "TAG_FORGET_PASSWORD"
    private const val TAG_CHECK_RESET_PASSWORD_EMAIL = "TAG_CHECK_RESET_PASSWORD_EMAIL"
    private const val TAG_CONFIRM_EMAIL = "TAG_CONFIRM_EMAIL"
    private const val TAG_FACEBOOK_BIND = "TAG_FACEBOOK_BIND"

    /**
     * Sign in with account and password; success opens the main screen.
     */
    fun createLoginLink(activity: FragmentActivity): NormalLoginViewNode =
        NormalLoginViewNode.setup(activity, R.id.contentFrame, TAG_LOGIN) {
            setAction(LoginBusinessActionWrapper::login)
            setNextViewNodeSwitcher { result -> processLoginResult(this, result) }
        }

    /**
     * Register; a new e-mail account goes on to the page that waits for its activation mail.
     */
    fun createRegisterLink(parent: BaseFragmentViewNode<*>): NormalLoginViewNode =
        NormalLoginViewNode.setup(parent.parentActivity, parent.parentViewId, TAG_REGISTER) {
            setAction(NormalRegisterAction::register)
            setNextViewNodeSwitcher { result -> processRegisterResult(this, result) }
        }.apply { page = NormalLoginViewNode.Page.REGISTER }

    /**
     * A Facebook user's new account: an e-mail account is registered through the Facebook sign-in
     * (ThirdPartyLoginModel), a phone account as on the register page; then as createRegisterLink.
     */
    fun createFaceBookRegisterLink(parent: BaseFragmentViewNode<*>): NormalLoginViewNode =
        NormalLoginViewNode.setup(parent.parentActivity, parent.parentViewId, TAG_REGISTER) {
            setAction { model ->
                if (model.loginType == LoginAccountType.LOGIN_ACCOUNT_TYPE_EMAIL) {
                    suspendCoroutine {
                        ThirdPartyLoginModel.registerByEmail(FragmentHost(parent), model.account.orEmpty(), model.password.orEmpty(), RegisterAccountTask.CloudRegisterCallback { result, accountInfo ->
                            model.accountInfo = accountInfo
                            it.resume(result)
                        })
                    }
                } else {
                    NormalRegisterAction.register(model)
                }
            }
            setNextViewNodeSwitcher { result -> processRegisterResult(this, result) }
        }.apply { page = NormalLoginViewNode.Page.REGISTER }

    /**
     * Binds the Facebook sign-in to an existing account entered with its password and signs in;
     * success opens the main screen.
     */
    fun createFaceBookBindLink(parent: BaseFragmentViewNode<*>): FaceBookBindViewNode =
        FaceBookBindViewNode.setup(parent.parentActivity, parent.parentViewId, TAG_FACEBOOK_BIND) {
            setAction { model ->
                suspendCoroutine {
                    ThirdPartyLoginModel.loginByAccountAndPassword(FragmentHost(parent), model.account.orEmpty(), model.password, LoginBusinessActionWrapper.countryCodeString(model), LoginCloudCallback { result, accountInfo ->
                        if (accountInfo != null) {
                            model.accountInfo = accountInfo
                            model.token = accountInfo.token
                        }
                        it.resume(result)
                    })
                }
            }
            setNextViewNodeSwitcher { result -> processLoginResult(this, result) }
        }

    /**
     * A new e-mail account goes on to the page that waits for its activation mail, a phone account
     * to the login page.
     */
    private fun processRegisterResult(node: BaseFragmentViewNode<*>, result: Int): IViewNode<*, *, *>? =
        if (node.responseProcessor.processRegisterAccountResult(result, node.viewModel.safeAccountInfo)) {
            if (node.viewModel.loginType == LoginAccountType.LOGIN_ACCOUNT_TYPE_EMAIL) createConfirmActiveEmailLink(node) else createLoginLink(node.parentActivity)
        } else null

    /**
     * Reset the password with the check code sent to the account, then the mail hint page, whose
     * button returns to the login page.
     */
    fun createForgetPasswordLink(parent: BaseFragmentViewNode<*>): NormalLoginViewNode =
        NormalLoginViewNode.setup(parent.parentActivity, parent.parentViewId, TAG_FORGET_PASSWORD) {
            setAction(ResetPasswordAction::resetPassword)
            setNextViewNodeSwitcher { result ->
                if (responseProcessor.processResetPasswordResult(result)) {
                    CheckResetPasswordEmailViewNode.setup(parentActivity, parentViewId, TAG_CHECK_RESET_PASSWORD_EMAIL) {
                        setNextViewNodeSwitcher {
                            parentActivity.supportFragmentManager.popBackStack(TAG_LOGIN, 0)
                            null
                        }
                    }
                } else null
            }
        }.apply { page = NormalLoginViewNode.Page.FORGET_PASSWORD }

    /**
     * The page shown while a new e-mail account waits for activation; its button signs in.
     */
    fun createConfirmActiveEmailLink(parent: BaseFragmentViewNode<*>): ConfirmEmailViewNode? =
        ConfirmEmailViewNode.setup(parent.parentActivity, parent.parentViewId, TAG_CONFIRM_EMAIL) {
            setAction(LoginBusinessActionWrapper::login)
            setNextViewNodeSwitcher { result -> processLoginResult(this, result) }
        }

    /**
     * A successful login saves the account and replaces the login screen by the main screen; any
     * other result leaves the processor's dialog on the current node.
     */
    private fun processLoginResult(node: BaseFragmentViewNode<*>, result: Int): IViewNode<*, *, *>? {
        if (node.responseProcessor.processLoginResult(result, node.viewModel.safeAccountInfo)) {
            ASCManager.loginSuccess()
            val activity = node.parentActivity
            activity.startActivity(Intent(activity, NewMainActivity::class.java).apply {
                node.viewModel.startUpBundle?.let { putExtras(it) }
            })
            activity.finish()
        }
        return null
    }
}
