/*
 * Shows one bind/unbind radio group per third-party sign-in provider and keeps each group's
 * checked button in step with the account's bindings. onCreateView inflates the layout, attaches a
 * change listener to each group through initView, then loads the current bindings with
 * refreshStatus. The listener from setSwitchEvent starts a bind, or asks to confirm an unbind,
 * only when the change came from a press. When a request fails or is dropped, it reverts the group
 * by posting a check of the opposite button. The three requestAuthorization flags stay set while a
 * bind request is outstanding, so onResume does not overwrite the pending state with a fresh
 * status fetch.
 */
package com.arcsoft.closeli.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.core.view.children

import com.arcsoft.closeli.R
import com.arcsoft.privarex.account.ThirdPartyAccountManager
import com.arcsoft.closeli.databinding.FragmentThirdPartAccountBindBinding
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBindThirdPartyProperty
import com.arcsoft.closeli.utils.CommonAlertDialog
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils
import com.v2.clsdk.common.Logger

import host.FragmentHost

import thirdparty.ThirdPartySdk

class ThirdPartAccountBindFragment: HomeFragment() {
    companion object {
        private const val TAG ="ThirdPartAccountBindFragment"
    }
    /**
     * Set to true just before bindThirdAccount runs for this provider type and back to false in
     * its callback. While any of the three flags is true, onResume skips refreshStatus.
     */
    private var requestAuthorizationWeixin: Boolean = false
    private var requestAuthorizationGoogle: Boolean = false
    private var requestAuthorizationFacebook: Boolean = false
    /**
     * Assigned in onCreateView and read by initView, refreshStatus and every listener, so none of
     * them may run before inflation.
     */
    private lateinit var viewBinding: FragmentThirdPartAccountBindBinding

    /**
     * The name of the row's provider, which the unbind confirmation shows.
     */
    private fun getThirdPartyTypeRes(type: Int): Int {
        // Type 0 gives the wechat string and 2 gives google; any other value, including 1, falls
        // through to facebook.
        return when (type) {
            0 -> R.string.wechat
            2 -> R.string.google
            else -> R.string.facebook
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentThirdPartAccountBindBinding.inflate(inflater, container, false)
        // initView must run before refreshStatus so the listeners exist when refreshStatus checks
        // buttons. Those code-driven checks come with no press, so the listeners only update
        // isSelected and start no request.
        initView()
        refreshStatus()
        return viewBinding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result of any activity the sign-in SDK started from this fragment to its
        // manager, so a pending bind flow can complete.
        ThirdPartySdk.instance.manager().processActivityResult(requestCode, resultCode, data)
    }

    private fun initView() {
        // Types 0, 1 and 2 pair with the weixin, facebook and google rows; checkInstalled decides
        // whether the listener queries the SDK for the provider's app before binding.
        setSwitchEvent(
            type = 0,
            checkInstalled = false,
            bindStatus = viewBinding.bindStatusWeixin,
            bindId = R.id.third_account_bind_weixin,
            unbindId = R.id.third_account_unbind_weixin
        )
        setSwitchEvent(
            type = 1,
            checkInstalled = true,
            bindStatus = viewBinding.bindStatusFacebook,
            bindId = R.id.third_account_bind_facebook,
            unbindId = R.id.third_account_unbind_facebook
        )
        setSwitchEvent(
            type = 2,
            checkInstalled = true,
            bindStatus = viewBinding.bindStatusGoogle,
            bindId = R.id.third_account_bind_google,
            unbindId = R.id.third_account_unbind_google
        )
    }

    private fun refreshStatus() {
        // The type 0 row is hidden and the other two are shown on every refresh.
        viewBinding.llWeixin.visibility = View.GONE
        viewBinding.llFacebook.visibility = View.VISIBLE
        viewBinding.llGoogle.visibility = View.VISIBLE
        // Every group is first reset to its unbind button, then each account whose idp string
        // matches checks that row's bind button, and a null list leaves all three unbound. For
        // example, a list holding only a google account leaves weixin and facebook on unbind and
        // checks google's bind.
        ThirdPartyAccountManager.getAccountStatus {
            viewBinding.bindStatusWeixin.check(R.id.third_account_unbind_weixin)
            viewBinding.bindStatusFacebook.check(R.id.third_account_unbind_facebook)
            viewBinding.bindStatusGoogle.check(R.id.third_account_unbind_google)
            if (it != null) {
                for (account in it) {
                    if ("wechat" == account.idp) {
                        viewBinding.bindStatusWeixin.check(R.id.third_account_bind_weixin)
                    }
                    if ("facebook" == account.idp) {
                        viewBinding.bindStatusFacebook.check(R.id.third_account_bind_facebook)
                    }
                    if ("google" == account.idp) {
                        viewBinding.bindStatusGoogle.check(R.id.third_account_bind_google)
                    }
                }
            }
        }
    }

    private fun sendCLGPMessage(bind: Boolean) {
        // Status is 0 for a bind and 1 for an unbind, while type is fixed at 2 for both; both
        // values reach the event property as strings.
        val type = 2
        val status = if (bind) {
            0
        } else {
            1
        }
        Logger.log(TAG, "ThirdPartAccountBindFragment#sendCLGPMessage- type=" + type + ", status=" + status)
        CLGPManager.getInstance().send(
            "eventLog",
            CLGPBindThirdPartyProperty(
                type.toString(), status.toString()
            ), "PersonalCenter", "PersonalCenterThirdBindClick", "Event"
        )
    }

    private fun setSwitchEvent(type: Int, checkInstalled: Boolean, bindStatus: RadioGroup, bindId: Int, unbindId: Int) {
        // Fires on user taps and on code-driven check calls alike; the press test below tells them
        // apart, so reverts and status refreshes don't start new requests.
        bindStatus.setOnCheckedChangeListener { group, checkedId ->
            var isPressed = group.isPressed
            if (!isPressed) {
                for (item in group.children) {
                    if (!isPressed) {
                        isPressed = item.isPressed
                    }
                }
            }
            if (group.checkedRadioButtonId == bindId) {
                // isSelected mirrors the bound state whether or not the change came from a press,
                // so the group can be styled by it.
                bindStatus.isSelected = true
                if (isPressed) {
                    Logger.log(TAG, "bindThirdAccount")
                    // This progress circle is hidden again either on the not-installed path or in
                    // the bind callback.
                    SystemUtils.showProgressCircle(activity)
                    var isInstalled = false
                    val activity = getActivity()
                    // The install check only runs while the hosting activity is alive
                    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                        if (checkInstalled) {
                            when (type) {
                                0 -> {
                                    isInstalled = ThirdPartySdk.instance.manager().isWeChatInstalled(FragmentHost(this))
                                }

                                1 -> {
                                    isInstalled = ThirdPartySdk.instance.manager().isFaceBookInstalled(FragmentHost(this))
                                }

                                2 -> {
                                    isInstalled = ThirdPartySdk.instance.manager().isGoogleInstalled(FragmentHost(this))
                                }
                            }
                        }
                        // When the app is reported missing, the spinner is dropped and a toast
                        // names the provider. The group is then moved back to unbind in a post, so
                        // the revert runs after this listener returns; that check carries no press
                        // and starts nothing.
                        if (!isInstalled) {
                            val errorMsgRes = when (type) {
                                0 -> {
                                    R.string.wechat_is_not_installed
                                }

                                1 -> {
                                    R.string.face_book_is_not_installed
                                }

                                2 -> {
                                    R.string.google_is_not_installed
                                }

                                else -> {
                                    0
                                }
                            }
                            SystemUtils.hideProgressCircle()
                            SystemUtils.showShortToast(context, errorMsgRes)
                            bindStatus.post {
                                bindStatus.check(unbindId)
                            }
                            return@setOnCheckedChangeListener
                        }
                    }
                    // Reached when the install check passes, or when the activity is gone and the
                    // check is skipped entirely.
                    sendCLGPMessage(true)
                    // The flag keeps onResume, which runs again when the provider's sign-in screen
                    // returns, from resetting the groups before the bind result arrives.
                    when (type) {
                        0 -> {
                            requestAuthorizationWeixin = true
                        }

                        1 -> {
                            requestAuthorizationFacebook = true
                        }

                        2 -> {
                            requestAuthorizationGoogle = true
                        }
                    }
                    ThirdPartyAccountManager
                        .bindThirdAccount(this, type = type) { success, errorCode ->

                            val activity = getActivity()
                            // Results that arrive after the fragment has left its activity are
                            // dropped before any view or flag is touched.
                            if (activity != null && activity.isFinishing() || !isAdded()) {
                                return@bindThirdAccount
                            }
                            when (type) {
                                0 -> {
                                    requestAuthorizationWeixin = false
                                }

                                1 -> {
                                    requestAuthorizationFacebook = false
                                }

                                2 -> {
                                    requestAuthorizationGoogle = false
                                }
                            }

                            SystemUtils.hideProgressCircle()
                            // A failure reverts the group to unbind, while success leaves the bind
                            // button checked.
                            if (!success) {
                                bindStatus.post {
                                    bindStatus.check(unbindId)
                                }
                            }
                            UIApiUtils.showNewStyleToast(
                                activity,
                                when (errorCode) {
                                    0 -> {
                                        getString(R.string.third_party_account_bind_success)
                                    }

                                    11704 -> {
                                        getString(R.string.third_party_account_bound_by_another_user)
                                    }

                                    else -> {
                                        getString(R.string.third_party_account_bind_failed)
                                    }
                                },
                                0
                            )
                        }
                }
            } else if (group.checkedRadioButtonId == unbindId) {
                // An unbind is requested only after the user confirms; the event message is sent
                // before the dialog appears.
                bindStatus.isSelected = false
                if (isPressed) {
                    Logger.log(TAG, "unbindThirdAccount")
                    sendCLGPMessage(false)
                    // With no context, no dialog is shown and the group simply stays on unbind
                    // without a request.
                    context?.let { ctx ->
                        val dialog: Dialog = CommonAlertDialog(ctx) {
                            setTitle(R.string.common_uh_oh)
                            setMessage(getString(R.string.confirm_unbind_third_party, getString(getThirdPartyTypeRes(type))))
                            setPositiveButtonText(R.string.common_btn_ok)
                            setNegativeButtonText(R.string.motion_region_cancel)
                            setOnPositiveClickListener {
                                dismiss()
                                SystemUtils.showProgressCircle(getActivity())
                                // The Boolean result drives both the revert and the toast, under
                                // the same detached-fragment guard as the bind callback.
                                ThirdPartyAccountManager.unBindThirdAccount {
                                    val activity = getActivity()
                                    if (activity != null && activity.isFinishing || !isAdded()) {
                                        return@unBindThirdAccount
                                    }
                                    SystemUtils.hideProgressCircle()
                                    // On failure the group goes back to bind, through a post that
                                    // carries no press.
                                    if (!it) {
                                        bindStatus.post {
                                            bindStatus.check(bindId)
                                        }
                                    }
                                    UIApiUtils.showNewStyleToast(
                                        activity,
                                        if (it) getString(R.string.third_party_account_unbind_success)
                                        else getString(R.string.third_party_account_unbind_failed),
                                        0
                                    )
                                }
                            }
                            // Cancelling restores the bind button, again through a post with no
                            // press, so no new bind starts.
                            setOnNegativeClickListener {
                                dismiss()
                                bindStatus.post {
                                    bindStatus.check(bindId)
                                }
                            }
                        }
                        // The dialog can't be dismissed by back or outside taps, so one of the two
                        // button handlers always runs and either commits or restores the state.
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The refresh is skipped while any authorization flag is set.
        if (requestAuthorizationWeixin || requestAuthorizationGoogle || requestAuthorizationFacebook) {
            return
        }
        // Refetches bindings on each resume, so changes made while the fragment was hidden show
        // up.
        refreshStatus()
    }

}
