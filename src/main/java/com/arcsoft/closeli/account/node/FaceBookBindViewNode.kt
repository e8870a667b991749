/*
 * Shows a form that binds a Facebook sign-in to an account by collecting an account name and
 * password into the shared viewModel. onCreateView inflates the binding, then initData sets the
 * login type to email and prefills the account from the Facebook auth result's email, and
 * initViews wires the listeners. Text watchers copy each edit into viewModel.account and
 * viewModel.password and re-run checkBtnNextEnable, so the bind button follows both fields.
 * Switching between phone and email flips the viewModel's login type, clears the fields and
 * reconfigures input type, hint and country area; pressing bind checks the network, hides the
 * keyboard and hands off to doOnNext.
 */
package com.arcsoft.closeli.account.node

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.AppCountryManager
import com.arcsoft.closeli.R
import com.arcsoft.closeli.ThirdPartyLoginModel
import com.arcsoft.closeli.account.LoginAccountType
import com.arcsoft.closeli.databinding.FragmentFacebookBindBinding
import com.arcsoft.closeli.login.FragmentUtils
import com.arcsoft.closeli.login.country.CountryFragment
import com.arcsoft.closeli.login.country.CountryManager
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.privarex.OEM
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.Constant

class FaceBookBindViewNode : BaseFragmentViewNode<FaceBookBindViewNode>() {
    private lateinit var viewBinding: FragmentFacebookBindBinding

    companion object {
        private const val TAG = "FaceBookBindViewNode"

        /**
         * Creates the node and runs the caller's setup block on a Setter bound to the activity,
         * container and tag; the node is returned without being shown.
         */
        fun setup(
            parentActivity: FragmentActivity,
            @IdRes containerId: Int,
            nodeTag: String,
            setup: BaseFragmentViewNode<FaceBookBindViewNode>.Setter.() -> Unit
        ): FaceBookBindViewNode {
            val viewNode = FaceBookBindViewNode()
            viewNode.Setter(parentActivity, containerId, nodeTag).apply(setup)
            return viewNode
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentFacebookBindBinding.inflate(inflater, container, false)
        // initData must run before initViews, because initViews reads viewModel.loginType and
        // viewModel.account to configure and prefill the fields.
        initData()
        initViews()
        return viewBinding.root
    }

    private fun initData() {
        // Email mode is set on every view creation, so a phone mode chosen earlier is not kept
        // when the view is created again.
        viewModel.loginType = LoginAccountType.LOGIN_ACCOUNT_TYPE_EMAIL
        // Null when there is no auth result or it has no email, which leaves the account field
        // empty.
        viewModel.account = ThirdPartyLoginModel.faceBookAuthResult.value?.email
    }

    private fun initViews() {
        viewBinding.apply {
            initLoginTypeView()
            // The text is set before the watchers are attached, so the prefill does not reach the
            // watchers and the button state is computed separately below.
            etLoginAccount.setText(viewModel.account)
            ivBack.setOnClickListener { onBack() }

            etLoginAccount.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel.account = s?.toString()
                    checkBtnNextEnable()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            etLoginPassword.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel.password = s?.toString()
                    checkBtnNextEnable()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            // Sets the starting button state; with a prefilled email and an empty password the
            // button stays disabled.
            checkBtnNextEnable()

            ivShowPassword.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    etLoginPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    etLoginPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end: 8 characters puts it at position 8, and null text gives 0.
                etLoginPassword.setSelection(etLoginPassword.text?.toString()?.length ?: 0)
            }

            tvLoginThroughAnotherWay.setOnClickListener {
                val activity = mActivity
                // Does nothing if the host activity is gone or finishing.
                if (activity == null || activity.isFinishing) {
                    return@setOnClickListener
                }
                switchLoginType()
            }

            btnBindAccount.setOnClickListener {
                // When offline, only the network dialog is shown and the bind flow does not start.
                if (!NetworkManager.isNetworkConnected()) {
                    dialogHelper.showNetInvalidDialog()
                    return@setOnClickListener
                }
                SystemUtils.hideSoftKeyboard(mActivity, etLoginPassword)
                doOnNext()
            }
        }
    }

    /**
     * Enabled only when both account and password are non-null and non-empty; whitespace-only text
     * counts as filled.
     */
    private fun checkBtnNextEnable() {
        viewBinding.apply {
            btnBindAccount.isEnabled =
                !TextUtils.isEmpty(viewModel.account) && !TextUtils.isEmpty(viewModel.password)
        }
    }

    private fun switchLoginType() {
        viewModel.switchLoginType()
        // Clearing the fields fires the watchers, which write empty strings into the viewModel and
        // disable the button; initLoginTypeView then reads the already switched type.
        resetView()
        initLoginTypeView()
    }

    private fun resetView() {
        viewBinding.apply {
            etLoginAccount.setText("")
            etLoginPassword.setText("")
            // Unchecking fires the toggle's listener, which restores password masking.
            ivShowPassword.isChecked = false
        }
    }

    private fun initLoginTypeView() {
        viewBinding.apply {
            when (viewModel.loginType) {
                LoginAccountType.LOGIN_ACCOUNT_TYPE_PHONE -> {
                    etLoginAccount.inputType = InputType.TYPE_CLASS_PHONE
                    etLoginAccount.setHint(R.string.login_input_phone_hint)
                    clCountryArea.visibility = View.VISIBLE
                    // For IPCGlobal the country area is shown but fixed, with no arrow and no tap
                    // action, and the code comes from AppCountryManager; otherwise a tap opens
                    // CountryFragment in contentFrame and the code comes from CountryManager.
                    if (Constant.oem == OEM.IPCGlobal) {
                        // Removes any handler left from an earlier phone setup.
                        clCountryArea.setOnClickListener(null)
                        ivDown.visibility = View.GONE
                        tvCountryCode.text = "+${AppCountryManager.currentCountry.level}"
                    } else {
                        clCountryArea.setOnClickListener {
                            val activity = mActivity
                            if (activity == null || activity.isFinishing) {
                                return@setOnClickListener
                            }
                            FragmentUtils.addFragmentToActivity(
                                (mActivity as FragmentActivity).supportFragmentManager,
                                CountryFragment.newInstance(),
                                R.id.contentFrame,
                                "TAG_COUNTRY_LIST"
                            )
                        }
                        ivDown.visibility = View.VISIBLE
                        tvCountryCode.text = "+${CountryManager.getInstance().countryCode}"
                    }
                    tvLoginThroughAnotherWay.text = getString(R.string.login_with_email)
                }
                LoginAccountType.LOGIN_ACCOUNT_TYPE_EMAIL -> {
                    etLoginAccount.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    // The country area's click handler is left in place but cannot be tapped while
                    // the area is hidden.
                    clCountryArea.visibility = View.GONE
                    etLoginAccount.setHint(R.string.login_input_email_hint)
                    tvLoginThroughAnotherWay.text = getString(R.string.login_with_phone_number)
                }
            }
        }
    }
}
