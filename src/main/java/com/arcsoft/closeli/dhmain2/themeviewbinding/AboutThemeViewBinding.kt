/*
 * Looks up the about/settings screen's views once, when the binding is constructed. Callers then
 * reach each row, divider, text and button as a property instead of searching the layout again.
 * Every property is declared non-null, so the inflated layout must contain each id with a matching
 * view type. Otherwise construction throws.
 */
package com.arcsoft.closeli.dhmain2.themeviewbinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.arcsoft.closeli.R
import com.arcsoft.privarex.widget.TextViewSupportRtl

class AboutThemeViewBinding(view: View) : BaseThemeViewBinding(view) {
    val settingLlTutorial: RelativeLayout = view.findViewById(R.id.setting_ll_tutorial)
    val settingLlAbout: RelativeLayout= view.findViewById(R.id.setting_ll_about)
    val aboutLlVersion: RelativeLayout= view.findViewById(R.id.about_ll_version)
    val aboutFeedbackPolicy: RelativeLayout = view.findViewById(R.id.about_feedback_policy)

    val settingLlPolicy: RelativeLayout= view.findViewById(R.id.setting_ll_policy)
    val logoLayout: LinearLayout = view.findViewById(R.id.logo_layout)
    /**
     * These two are the RTL-capable text view type, so the layout must declare that class for
     * these ids, not a plain TextView.
     */
    val commonPolicyTv: TextViewSupportRtl = view.findViewById(R.id.common_policy_tv)
    val settingTvVersion: TextView = view.findViewById(R.id.setting_tv_version)

    val settingTvLatestVersion: TextView = view.findViewById(R.id.setting_tv_latest_version)
    /**
     * The version rows come with top, middle and bottom divider lines, so callers can show or hide
     * the lines along with the rows.
     */
    val versionMiddleLine: View = view.findViewById(R.id.version_middle_line)
    val aboutRate: RelativeLayout = view.findViewById(R.id.about_rate)
    val tvRecordationNumber: TextViewSupportRtl = view.findViewById(R.id.tv_recordation_number)
    val aboutLatestVersion: RelativeLayout = view.findViewById(R.id.about_latest_version)
    val versionTopLine: View = view.findViewById(R.id.version_top_line)

    val versionBottomLine: View = view.findViewById(R.id.version_bottom_line)
    /**
     * The three close-ads views are typed as plain View, so any widget class in the layout
     * satisfies them.
     */
    val adsControlView: View = view.findViewById(R.id.common_view_close_ads)
    val adsButtonView: View = view.findViewById(R.id.setting_close_ads)
    val adsButtonClick: View = view.findViewById(R.id.common_btn_close_ads)
    val btnBack: ImageView = view.findViewById(R.id.btn_back)

    val settingLlPersonalInfo: RelativeLayout = view.findViewById(R.id.setting_ll_personal_info)
    /**
     * Personal-info and third-party rows each have their own divider, so hiding a row can also
     * hide its line.
     */
    val personalInfoDivider: View = view.findViewById(R.id.personal_info_divider)
    val settingLlThirdParty: RelativeLayout = view.findViewById(R.id.setting_ll_third_party)
    val thirdPartyDivider: View = view.findViewById(R.id.third_party_divider)

}
