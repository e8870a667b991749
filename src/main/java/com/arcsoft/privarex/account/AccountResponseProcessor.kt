/*
 * Turns numeric result codes from account operations into outcomes: login, registration, resending
 * the activation email, password reset and verification-code requests. The Boolean methods return
 * true only for code 0. For other codes they pick a title and message resource and hand them,
 * usually with the code, to the AccountDialogHelper. All strings are resolved through
 * getStringSafe against the BaseFragmentViewNode, so they come back empty once the node is no
 * longer added. A successful login also stores the AccountInfo locally and starts
 * SplashAdsPresenter.checkUpdateAsync, while activation-related codes open the
 * confirm-active-email link from AccountBusinessLinkFactory through a dialog callback.
 */
package com.arcsoft.privarex.account

import android.app.Activity
import android.content.DialogInterface
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.R
import com.arcsoft.closeli.ThirdPartyLoginModel
import com.arcsoft.closeli.account.AccountBusinessLinkFactory
import com.arcsoft.closeli.account.node.BaseFragmentViewNode
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.privarex.splash.SplashAdsPresenter
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ThemeAlertDialog
import com.arcsoft.closeli.utils.UserPasswordUtils
import com.v2.clhttpclient.api.model.AccountInfo

/**
 * Keeps only the two constructor properties: the fragment node that supplies the activity and
 * strings, and the dialog helper that shows every warning. Both are read on each call rather than
 * cached.
 */
class AccountResponseProcessor(
    val fragmentViewNode: BaseFragmentViewNode<*>,
    val accountDialogHelper: AccountDialogHelper
) {
    /**
     * Consulted by the else branches of the other process methods. A true return there means the
     * code counts as handled, and the default failure dialog is skipped.
     */
    fun processCommonResult(errorCode: Int): Boolean {
        return false
    }

    /**
     * Returns true only for code 0, after saving the account. Every other code yields false,
     * either from an explicit return or by falling through to the final return false, as the
     * 10011, 11600, 11602 and else branches do.
     */
    fun processLoginResult(errorCode: Int, accountInfo: AccountInfo): Boolean {
        // Exits before hiding the progress circle when the fragment has no live activity. In that
        // case no dialog is shown, nothing is saved and the progress indicator is left untouched.
        getActiveActivity() ?: return false

        // Runs for every code once a live activity exists, success included, before any dialog is
        // opened.
        SystemUtils.hideProgressCircle()

        when (errorCode) {
            0 -> {
                // The save comes before the update check. saveAccountInfoToSP checks the activity
                // again itself and skips the save silently if it has gone by then.
                saveAccountInfoToSP(accountInfo)
                SplashAdsPresenter.checkUpdateAsync()
                return true
            }
            10005,
            11008,
            11009,
            11010,
            11003,
            11011,
            210,
            205,
            206 -> {//密码错误
                // Nine codes share the incorrect-password message. The errorCode is passed along
                // to showWarningMessageDialog with it.
                showWarningM(
                    getStringSafe(R.string.login_failed_ed),
                    getStringSafe(R.string.change_pw_pw_incorrect_ed),
                    errorCode
                )
                return false
            }
            11604 -> {
                // Only the title depends on AppSetting.useAbroadConfig: login_failed_ed when it is
                // true, common_info_title otherwise. The user-not-exist message is the same in
                // both cases.
                if (AppSetting.useAbroadConfig) {
                    showWarningM(
                        getStringSafe(R.string.login_failed_ed),
                        getStringSafe(R.string.login_user_not_exist_ed),
                        errorCode
                    )
                } else {
                    showWarningM(
                        getStringSafe(R.string.common_info_title),
                        getStringSafe(R.string.login_user_not_exist_ed),
                        errorCode
                    )
                }
                return false
            }
            11205,
            11310 -> {
                showWarningM(
                    getStringSafe(R.string.login_failed_ed),
                    getStringSafe(R.string.login_user_not_exist_ed),
                    errorCode
                )
                return false
            }
            10011 -> {
                // Shows the activation dialog instead of a warning, and its callback opens the
                // confirm-active-email link. There is no return here, so the method still ends
                // with false.
                showActivateDialog(accountInfo)
            }
            10007 -> {
                showWarningM(
                    getStringSafe(R.string.common_uh_oh),
                    getStringSafe(R.string.login_user_unavailable_ed),
                    errorCode
                )
                return false
            }
            10002 -> {
                showWarningM(
                    getStringSafe(R.string.common_uh_oh),
                    getStringSafe(R.string.login_username_blank_ed),
                    errorCode
                )
                return false
            }
            10004 -> {
                showWarningM(
                    getStringSafe(R.string.common_uh_oh),
                    getStringSafe(R.string.login_blank_email_ed),
                    errorCode
                )
                return false
            }
            10010,
            11004,
            11014 -> {
                // Same title and message as the 10004 branch, kept as a separate group of codes.
                showWarningM(
                    getStringSafe(R.string.common_uh_oh),
                    getStringSafe(R.string.login_blank_email_ed),
                    errorCode
                )
                return false
            }
            // Code 6 gets the domain-error title and content pair rather than a generic failure
            // title.
            6 -> {
                showWarningM(
                    getStringSafe(R.string.login_domain_error_ed),
                    getStringSafe(R.string.login_domain_error_content_ed),
                    errorCode
                )
                return false
            }
            10012 -> {
                showWarningM(
                    getStringSafe(R.string.common_uh_oh),
                    getStringSafe(R.string.login_too_many_times_ed),
                    errorCode
                )
                return false
            }
            100002 -> {
                // Uses the overload without an error code, so this dialog is shown with no code
                // attached.
                showWarningM(
                    getStringSafe(R.string.common_careful),
                    getStringSafe(R.string.country_not_support))
                return false
            }
            11704 -> {
                // Chooses the message by comparing ThirdPartyLoginModel.loginWay by identity. Any
                // login way other than WeChat or Facebook gets the generic login failure text.
                if (ThirdPartyLoginModel.loginWay === ThirdPartyLoginModel.LoginWay.ThirdPartyWeChat) {
                    showWarningM(
                        getStringSafe(R.string.common_uh_oh),
                        getStringSafe(R.string.bind_by_other_wechat_account),
                        errorCode
                    )
                } else if (ThirdPartyLoginModel.loginWay === ThirdPartyLoginModel.LoginWay.ThirdPartyFaceBook) {
                    showWarningM(
                        getStringSafe(R.string.common_uh_oh),
                        getStringSafe(R.string.bind_by_other_facebook_account),
                        errorCode
                    )
                } else {
                    showWarningM(
                        getStringSafe(R.string.login_failed_ed),
                        getStringSafe(R.string.login_default_ed),
                        errorCode
                    )
                }
                return false
            }
            // The captcha branches have no return, so control reaches the final return false.
            11600 -> showWarningM(
                getStringSafe(R.string.common_hmm),
                getStringSafe(R.string.login_captcha_incorrect_ed),
                errorCode
            )
            11602 -> showWarningM(
                getStringSafe(R.string.common_info_title),
                getStringSafe(R.string.login_captcha_overdue_ed),
                errorCode
            )
            else ->
                if (!processCommonResult(errorCode)) {
                    // Fallback for any code not listed above. It is shown only when
                    // processCommonResult does not claim the code.
                    showWarningM(
                        getStringSafe(R.string.login_failed_ed),
                        getStringSafe(R.string.login_default_ed),
                        errorCode
                    )
                }
        }
        return false
    }

    /**
     * Returns true only for code 0, and shows no dialog in that case. Unlike processLoginResult,
     * it neither checks for a live activity nor hides the progress circle.
     */
    fun processRegisterAccountResult(errorCode: Int, accountInfo: AccountInfo): Boolean {
        when (errorCode) {
            0 -> {
                return true
            }
            11013 -> {
                showWarningM(
                    getStringSafe(R.string.register_create_account_failed_ed),
                    getStringSafe(R.string.register_email_existed_ed),
                    errorCode
                )
                return false
            }
            11011,
            205,
            206 -> {
                showWarningM(
                    getStringSafe(R.string.register_create_account_failed_ed),
                    getStringSafe(R.string.register_invalid_email_ed),
                    errorCode
                )
                return false
            }
            10005,
            10009,
            1201,
            11010,
            11003,
            211 -> {
                showWarningM(
                    getStringSafe(R.string.register_create_account_failed_ed),
                    getStringSafe(R.string.register_invalid_pw_ed),
                    errorCode
                )
                return false
            }
            11009,
            11008,
            210 -> {
                // The password-length message is formatted with the minimum and maximum from
                // UserPasswordUtils. For example, if those were 6 and 20, getStringSafe would call
                // getString(resId, 6, 20).
                showWarningM(
                    getStringSafe(R.string.register_create_account_failed_ed),
                    getStringSafe(R.string.register_wrong_pw_length_ed,
                        UserPasswordUtils.getMinPasswordLength(),
                        UserPasswordUtils.getMaxPasswordLength()
                    ),
                    errorCode
                )
                return false
            }
            11600 -> showWarningM(
                getStringSafe(R.string.common_hmm),
                getStringSafe(R.string.login_captcha_incorrect_ed),
                errorCode
            )
            11602 -> showWarningM(
                getStringSafe(R.string.common_info_title),
                getStringSafe(R.string.login_captcha_overdue_ed),
                errorCode
            )
            11603 -> showWarningM(
                getStringSafe(R.string.common_info_title),
                getStringSafe(R.string.register_mobile_already_exist_ed),
                errorCode
            )
            11018 -> {
                // Opens the email-confirm dialog rather than a warning. Like the captcha branches,
                // it falls through to return false.
                showDialogToEmailConfirmPage()
            }
            else -> if (!processCommonResult(errorCode)) {
                // Both the title and the message use register_create_account_failed_ed here.
                showWarningM(
                    getStringSafe(R.string.register_create_account_failed_ed),
                    getStringSafe(R.string.register_create_account_failed_ed),
                    errorCode
                )
            }
        }
        return false
    }

    /**
     * Returns nothing. Code 11226 gets an info dialog, and every other code not claimed by
     * processCommonResult gets the resend-failed dialog.
     */
    fun processResendEmailResult(errorCode: Int) {
        if (errorCode == 11226) {
            showWarningM(
                getStringSafe(R.string.common_info_title),
                getStringSafe(R.string.login_user_activated_ed),
                errorCode
            )
            return
        }
        if (processCommonResult(errorCode)) {
            return
        }
        showWarningM(
            getStringSafe(R.string.register_create_account_failed_ed),
            getStringSafe(R.string.register_resend_email_failed_ed),
            errorCode
        )
    }

    fun processResetPasswordResult(errorCode: Int): Boolean {
        // Read before the when and used only for the success toast. Unlike processLoginResult,
        // there is no early exit when it is null.
        val activity = getActiveActivity()
        when (errorCode) {
            0 -> {
                SystemUtils.showShortToast(activity, R.string.change_pw_success)
                return true
            }
            11600 -> showWarningM(
                getStringSafe(R.string.common_hmm),
                getStringSafe(R.string.login_captcha_incorrect_ed),
                errorCode
            )
            11602 -> showWarningM(
                getStringSafe(R.string.common_info_title),
                getStringSafe(R.string.login_captcha_overdue_ed),
                errorCode
            )
            11604 -> {
                showWarningM(
                    getStringSafe(R.string.common_info_title),
                    getStringSafe(R.string.login_user_not_exist_ed),
                    errorCode
                )
                return false
            }
            11605 -> {
                showWarningM(
                    getStringSafe(R.string.common_info_title),
                    getStringSafe(R.string.register_send_check_code_failed_ed),
                    errorCode
                )
                return false
            }
            11606 -> {
                showWarningM(
                    getStringSafe(R.string.common_info_title),
                    getStringSafe(R.string.register_send_check_code_frequently_ed),
                    errorCode
                )
                return false
            }
            else -> {
                // A claimed code returns false without showing any dialog.
                if (processCommonResult(errorCode)) {
                    return false
                }
                showWarningM(
                    getStringSafe(R.string.common_info_title),
                    getStringSafe(R.string.change_pw_failed_et),
                    errorCode
                )
            }
        }
        return false
    }

    /**
     * Returns true only for 0. Each listed failure code shows its own dialog and falls through to
     * return false, and unlisted codes get the send-captcha-failed dialog unless
     * processCommonResult claims them.
     */
    fun processGetVerificationResult(errorCode: Int): Boolean {
        when (errorCode) {
            0 -> return true
            11600 -> showWarningM(
                getStringSafe(R.string.common_hmm),
                getStringSafe(R.string.login_captcha_incorrect_ed),
                errorCode
            )
            11602 -> showWarningM(
                getStringSafe(R.string.common_info_title),
                getStringSafe(R.string.login_captcha_overdue_ed),
                errorCode
            )
            // These two codes share the mobile-already-exists message, just as 11609 and 11608
            // share the wrong-number message below.
            11603,
            11307 -> showWarningM(
                getStringSafe(R.string.common_info_title),
                getStringSafe(R.string.register_mobile_already_exist_ed),
                errorCode
            )
            11604 -> showWarningM(
                getStringSafe(R.string.common_info_title),
                getStringSafe(R.string.login_user_not_exist_ed),
                errorCode
            )
            11605 -> showWarningM(
                getStringSafe(R.string.common_info_title),
                getStringSafe(R.string.register_send_check_code_failed_ed),
                errorCode
            )
            11606 -> showWarningM(
                getStringSafe(R.string.common_info_title),
                getStringSafe(R.string.register_send_check_code_frequently_ed),
                errorCode
            )
            11609,
            11608 -> showWarningM(
                getStringSafe(R.string.common_careful),
                getStringSafe(R.string.setting_share_wrong_number_content_ed),
                errorCode
            )
            // Same message as 11608 and 11609, but with the registration-failed title.
            100001 -> showWarningM(
                getStringSafe(R.string.register_create_account_failed_ed),
                getStringSafe(R.string.setting_share_wrong_number_content_ed),
                errorCode
            )
            11205,
            11310 -> showWarningM(
                getStringSafe(R.string.common_info_title),
                getStringSafe(R.string.login_user_not_exist_ed),
                errorCode
            )
            // Same loginWay-based choice as in processLoginResult, without the explicit return.
            11704 -> {
                if (ThirdPartyLoginModel.loginWay === ThirdPartyLoginModel.LoginWay.ThirdPartyWeChat) {
                    showWarningM(
                        getStringSafe(R.string.common_uh_oh),
                        getStringSafe(R.string.bind_by_other_wechat_account),
                        errorCode
                    )
                } else if (ThirdPartyLoginModel.loginWay === ThirdPartyLoginModel.LoginWay.ThirdPartyFaceBook) {
                    showWarningM(
                        getStringSafe(R.string.common_uh_oh),
                        getStringSafe(R.string.bind_by_other_facebook_account),
                        errorCode
                    )
                } else {
                    showWarningM(
                        getStringSafe(R.string.login_failed_ed),
                        getStringSafe(R.string.login_default_ed),
                        errorCode
                    )
                }
            }
            else -> if (!processCommonResult(errorCode)) {
                showWarningM(
                    getStringSafe(R.string.common_info_title),
                    getStringSafe(R.string.login_send_captcha_failed_ed),
                    errorCode
                )
            }
        }
        return false
    }

    /**
     * Used by the 11018 registration branch. The lambda runs only when the helper invokes it, and
     * ?.show() skips display when the factory returns null.
     */
    fun showDialogToEmailConfirmPage() {
        accountDialogHelper.showDialogToEmailConfirmPage {
            AccountBusinessLinkFactory.createConfirmActiveEmailLink(fragmentViewNode)?.show()
        }
    }

    /**
     * Leads to the same confirm-active-email link as showDialogToEmailConfirmPage, but through the
     * helper's activation dialog.
     */
    private fun showActivateDialog(accountInfo: AccountInfo) {
        accountDialogHelper.showActivateDialog{
            AccountBusinessLinkFactory.createConfirmActiveEmailLink(fragmentViewNode)?.show()
        }
    }

    /**
     * Returns null when the node has no activity or the activity is finishing, so callers treat a
     * closing screen like a missing one.
     */
    private fun getActiveActivity(): Activity? = fragmentViewNode.run {
        if (activity != null && !activity!!.isFinishing) activity else null
    }

    private fun saveAccountInfoToSP(info: AccountInfo) {
        val activity = getActiveActivity() ?: return
        // Persists the account with ASCManager.save2Local, using the live activity as the context.
        ASCManager.save2Local(activity, info)
    }

    private fun showWarningM(title: String,
                             message: String,
                             errorCode: Int,
                             negativeAction: ((DialogInterface, Int) -> Unit)? = null): ThemeAlertDialog? {
        // Every warning that carries an error code goes through here. It returns the helper's
        // dialog, which no caller in this class uses.
        return accountDialogHelper.showWarningMessageDialog(title, message, errorCode, negativeAction)
    }

    // Variant without an error code
    private fun showWarningM(title: String,
                             message: String,
                             negativeAction: ((DialogInterface, Int) -> Unit)? = null): ThemeAlertDialog? {
        // Forwards to the helper overload that takes no errorCode. Only the 100002 login branch
        // calls this variant.
        return accountDialogHelper.showWarningMessageDialog(title, message, negativeAction)
    }

    /**
     * Returns an empty string when the node is not added, so a dialog built then gets a blank
     * title and message rather than a getString call on a detached fragment. With arguments it
     * formats through getString(resId, *formatter).
     */
    private fun getStringSafe(resId: Int, vararg formatter: Any?): String {
        return if (fragmentViewNode.isAdded) {
            // takeIf yields null for an empty vararg, which sends control to the elvis branch. For
            // example, getStringSafe(R.string.common_hmm) has zero arguments and takes the plain
            // getString(resId) path.
            formatter.takeIf { it.isNotEmpty() }?.let { fragmentViewNode.getString(resId, *formatter) }?:fragmentViewNode.getString(resId)
        } else {
            ""
        }
    }
}
