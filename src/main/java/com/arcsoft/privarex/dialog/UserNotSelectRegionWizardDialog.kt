/*
 * Guesses the user's region from the device time zone when no region is stored yet, then shows and
 * saves it in a non-cancelable dialog. onCreate reads "rn_locale_info" from encrypted preferences.
 * Only when that value is absent does it start the countries-and-time-zones request. The request's
 * callback feeds processRegionData, which matches the zone to a country, updates the label and
 * Save button on the UI thread, and hands the country to saveRegionData. The two buttons only
 * forward to caller-supplied callbacks, and after layout two stacked views get rounded, clipped,
 * blurred backgrounds of the activity content.
 */
package com.arcsoft.privarex.dialog

import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.AppCountryManager
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.CountryData
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.dialog.LifecycleDialog
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.DialogUserNotSelectRegionWizardBinding
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.DialogBinderLazy
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.privarex.utils.ex.setGravityCenter
import com.blankj.utilcode.util.SizeUtils
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.GetCountriesAndTimeZonesResult
import com.v2.clsdk.common.Logger
import java.util.TimeZone
import common.parseToJson
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * onSelectCallback fires on a tap of the region row and onSaveCallback on a tap of an enabled Save
 * button; both receive this dialog so the caller can act on it.
 */
class UserNotSelectRegionWizardDialog(
    val context: FragmentActivity,
    val onSelectCallback: (dialog: UserNotSelectRegionWizardDialog) -> Unit,
    val onSaveCallback: (dialog: UserNotSelectRegionWizardDialog) -> Unit
) : LifecycleDialog(context, R.style.LifecycleDialogStyle) {
    /**
     * Binding is created lazily for this dialog by DialogBinderLazy and first used in onCreate.
     */
    val viewBinding by DialogBinderLazy(DialogUserNotSelectRegionWizardBinding::class.java, this)

    private fun initRegionData() {
        try {
            val privarex = Privarex.getInstance()
            // The request is asynchronous, so the result arrives later in onResponse; the outer
            // try only covers starting the request.
            privarex.getCountriesAndTimeZones(object : CLCallback<GetCountriesAndTimeZonesResult> {
                override fun onResponse(t: GetCountriesAndTimeZonesResult?) {
                    try {
                        // Only a response with code "0" and non-null data is processed; a null
                        // response, any other code or missing data is just logged, which leaves
                        // the label and Save button untouched.
                        if (t != null && "0" == t.code && t.data != null) {
                            processRegionData(t)
                        } else {
                            Logger.w("UserNotSelectRegionWizardDialog", "获取国家地区信息失败: ${t?.message}")
                        }
                    } catch (e: Exception) {
                        Logger.e("UserNotSelectRegionWizardDialog", "解析国家地区信息失败", e)
                    }
                }
            })
        } catch (e: Exception) {
            Logger.e("UserNotSelectRegionWizardDialog", "初始化地区数据失败", e)
        }
    }

    /**
     * 处理地区数据
     */
    private fun processRegionData(result: GetCountriesAndTimeZonesResult) {
        try {
            // 获取当前时区
            val currentTimeZone = TimeZone.getDefault()
            val timeZoneId = currentTimeZone.id
            Logger.i("UserNotSelectRegionWizardDialog", "当前时区: $timeZoneId")

            // 从时区数据中找到对应的国家代码
            var countryCode: String? = null
            // The scan never stops early, so if several entries share the device zone id, the last
            // match's countryCode wins. For example, zone "Asia/Tokyo" matching an entry with
            // countryCode "JP" yields "JP".
            result.data.timeZones?.forEach { timeZone ->
                if (timeZone.timeZone == timeZoneId) {
                    countryCode = timeZone.countryCode
                    Logger.i("UserNotSelectRegionWizardDialog", "匹配到时区对应的国家代码: $countryCode")
                }
            }

            // 如果找到匹配的时区，查找国家信息
            if (countryCode != null) {
                // Every country whose twoCode equals the matched code is shown and saved in turn.
                result.data.countries?.forEach { country ->
                    if (country.twoCode == countryCode) {
                        // 检查是否支持该国家
                        if (!(AppSetting.useAbroadConfig && country.twoCode == "CN")) {
                            // View updates are posted to the UI thread because the callback thread
                            // is not known here.
                            context.runOnUiThread {
                                viewBinding.tvRegionSelected.text = country.lo
                                viewBinding.btnSave.isEnabled = true
                            }
                            // Saving runs immediately on the current thread, possibly before the
                            // posted UI update has run.
                            saveRegionData(country)
                            Logger.i("UserNotSelectRegionWizardDialog", "设置地区: ${country.lo}")
                        }
                    }
                }
            } else {
                Logger.v("UserNotSelectRegionWizardDialog", "未找到匹配的时区对应的国家代码")
            }
        } catch (e: Exception) {
            Logger.e("UserNotSelectRegionWizardDialog", "处理地区数据失败", e)
        }
    }

    private fun saveRegionData(country: GetCountriesAndTimeZonesResult.Country) {
        try {
            // A null phone code or name becomes an empty string; twoCode is passed through as is.
            val countryData = CountryData(
                country.twoCode,
                country.phoneCode ?: "",
                hashMapOf(
                    Pair("lo", country.lo ?: ""),
                    Pair("en", country.en ?: ""),
                    Pair("cn", country.cn ?: "")
                )
            )

            // The same country is serialized with every field defaulted to "", and this is the
            // value onCreate later checks under "rn_locale_info".
            val jsonStr = hashMapOf(
                "twoCode" to (country.twoCode ?: ""),
                "threeCode" to (country.threeCode ?: ""),
                "en" to (country.en ?: ""),
                "cn" to (country.cn ?: ""),
                "lo" to (country.lo ?: ""),
                "phoneCode" to (country.phoneCode ?: ""),
                "phoneSupport" to (country.phoneSupport ?: "")
            ).parseToJson()

            // commit writes synchronously, so any later dialog finds the key set and skips the
            // lookup.
            EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
                .putString("rn_locale_info", jsonStr)
                .commit()
            // setCountry runs in a GlobalScope coroutine, so it is not tied to this dialog's
            // lifetime and is not awaited; the log line follows only after it returns.
            GlobalScope.launch {
                AppCountryManager.setCountry(countryData)
                Logger.i("UserNotSelectRegionWizardDialog", "地区数据已保存到本地")
            }
        } catch (e: Exception) {
            Logger.e("UserNotSelectRegionWizardDialog", "保存地区数据失败", e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Width is fixed at 280dp converted to pixels, and height wraps the content.
        setGravityCenter(SystemUtils.dp2px(context, 280.0f), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Back press and outside taps do not dismiss the dialog, so it closes only through what
        // the callbacks do.
        setCancelable(false)
        setContentView(viewBinding.root)

        val jsonString = EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
            .getString("rn_locale_info", null as String?)

        // Any stored value, including one from an earlier run, suppresses auto-detection.
        if (jsonString == null) {
            initRegionData()
        }

        // 保存按钮点击事件
        viewBinding.btnSave.onClick {
            // Taps on a disabled Save do nothing; the button is enabled here only after a region
            // has been detected.
            if (viewBinding.btnSave.isEnabled) {
                onSaveCallback(this)
            }
        }

        // 地区选择按钮点击事件
        viewBinding.llBtnSelect.onClick {
           onSelectCallback(this)
        }
        val vRoot = viewBinding.vRoot
        // The first child of the activity's content root is the view the blur layers draw from.
        val vContent = context.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // This is posted so it runs after layout, when view sizes exist for the outline.
        vContent.post {
            vRoot.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The corner radius is 35dp in pixels, and the shape is recomputed from the
                    // view's current size each time the outline is requested.
                    outline.setRoundRect(0, 0, view.width, view.height, SizeUtils.dp2px(35.0f).toFloat())
                }
            }
            vRoot.clipToOutline = true
            vRoot.setupWith(vContent as ViewGroup)
                .setBlurRadius(15.0f)
                .setBlurAutoUpdate(true)
            vRoot.setBackgroundColor(0x06000000)

            val vBlurL2 = viewBinding.vBlurL2
            // The second layer is configured in a further post, after the first, with a stronger
            // blur radius and the same 35dp corners.
            vContent.post {
                vBlurL2.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(0, 0, view.width, view.height, SizeUtils.dp2px(35.0f).toFloat())
                    }
                }
                vBlurL2.clipToOutline = true
                vBlurL2.setupWith(vContent as ViewGroup)
                    .setBlurRadius(25.0f)
                    .setBlurAutoUpdate(true)
                vBlurL2.setBackgroundColor(0x08000000)
            }
        }
    }
}
