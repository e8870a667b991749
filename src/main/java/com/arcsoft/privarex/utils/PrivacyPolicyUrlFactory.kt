/*
 * Builds the privacy policy URL. Two listed package names always get a fixed Japanese page with no
 * query string. Every other package picks a page by the locale prefix, with English as the
 * default, and appends appName and channel parameters.
 */
package com.arcsoft.privarex.utils

import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.IPCamApplication
import language.LanguageUtils
import java.util.Locale

object PrivacyPolicyUrlFactory {
    fun getUrl():String{
        val pkgName = IPCamApplication.getContext().packageName
        if (pkgName == "com.example.appone.aws" || pkgName == "com.example.apptwo.aws") {
            return "https://download.vendor.example/eyeplus/app/privacyPolicy_jp.html"
        } else {
            val systemLocale = LanguageUtils.getLocale()
            var url = "https://download.vendor.example/eyeplus/app/privacyPolicy_en.html"
            // Matches by prefix, so "zh-TW" gets the zh page, while an unmatched locale such as
            // "de" keeps the English page.
            if (systemLocale.startsWith("zh")) {
                url = "https://download.vendor.example/eyeplus/app/privacyPolicy_zh.html"
            } else if (systemLocale.startsWith("en")) {
                url = "https://download.vendor.example/eyeplus/app/privacyPolicy_en.html"
            } else if (systemLocale.startsWith("ja")) {
                url = "https://download.vendor.example/eyeplus/app/privacyPolicy_jp_2.html"
            } else if (systemLocale.startsWith("pl")){
                url = "https://download.vendor.example/eyeplus/app/privacyPolicy_pl.html"
            }
            var param = "?appName=" + SystemUtils.getAppName(
                IPCamApplication.getContext()
            )


            // "AppStore" is removed and the rest is uppercased with Locale.ROOT, so casing is the
            // same on every device. For example, "fooAppStore" becomes "FOO".
            param += "&channel=" + Constant.publishChannel
                .channelName.replace("AppStore", "").uppercase(Locale.ROOT)

            return url+param
        }

    }

}
