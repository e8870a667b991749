/*
 * Builds the about page from a layout chosen by theme name and binds it twice: a generated binding
 * for the EULA label and a themed binding for the rest. It fills in the version text and wires the
 * policy and agreement rows to PolicyHelper. The rate row shows only when the app setting allows
 * it. When the theme hides the title, it adds a back button that finishes the host activity.
 */
package com.arcsoft.closeli.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import appinfo.VersionHelper
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.themeviewbinding.AboutThemeViewBinding
import com.arcsoft.closeli.getThemeResourceId
import com.arcsoft.closeli.theme.ThemeConfig
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.databinding.AboutBinding
import com.arcsoft.privarex.dhmain2.main.RateAppHelper
import com.arcsoft.privarex.utils.PolicyHelper

/**
 * The about page (ContentActivity page 3): the app's version, the privacy policy and user agreement
 * rows opening the pages PolicyHelper opens, and rating through RateAppHelper where the app rates.
 */
class AboutFragment : HomeFragment() {
    private lateinit var binding: AboutBinding
    private lateinit var viewBinding: AboutThemeViewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is looked up by name and type through the theme, so each theme can supply its
        // own about layout; both bindings must find their views in it.
        val view = inflater.inflate(getThemeResourceId("about", "layout"), container, false)
        binding = AboutBinding.bind(view)
        viewBinding = AboutThemeViewBinding(view)
        initView()
        return viewBinding.root
    }

    private fun initView() {
        viewBinding.settingTvVersion.text = getString(R.string.about_app_version, VersionHelper.getVersion(requireContext()))
        viewBinding.settingLlPolicy.setOnClickListener { PolicyHelper.openPrivacyPolicy(requireActivity()) }
        // When IS_APP_SECUSCCLOUD is set, the row shows register_xr_tip2 instead of common_eula.
        binding.commonEulaTv.setText(if (AppSetting.IS_APP_SECUSCCLOUD) R.string.register_xr_tip2 else R.string.common_eula)
        viewBinding.settingLlAbout.setOnClickListener { PolicyHelper.openUserAgreement(requireActivity()) }
        viewBinding.aboutRate.visibility = if (AppSetting.SUPPORTRATE) View.VISIBLE else View.GONE
        viewBinding.aboutRate.setOnClickListener {
            RateAppHelper.showDialogToRemind(requireContext(), EncryptPreference.getInstance(requireContext().applicationContext, "GeneralInfo"))
        }
        // Without the host's title bar the page brings its own back button.
        if (ThemeConfig.hideAboutTopTitle()) {
            viewBinding.btnBack.visibility = View.VISIBLE
            viewBinding.btnBack.setOnClickListener { activity?.finish() }
        }
    }
}
