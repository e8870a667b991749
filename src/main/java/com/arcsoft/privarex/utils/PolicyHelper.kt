/*
 * Shows a one-time privacy consent dialog whose message carries clickable links, and opens the
 * privacy policy and user agreement pages in SimpleWebActivity. tryToShowPrivacyDialog checks the
 * "SHOW_PRIVACY_POLICY" flag in the encrypted "GeneralInfo" preferences and, if it is unset, waits
 * 500 ms in the activity's lifecycle scope before showDialog builds the dialog. Accepting sets
 * that flag and then starts SDK init, push registration, the ad update check and a connectivity
 * check, in that order, before calling onAccepted. A soft reference to the last dialog stops a
 * second copy from opening while one is on screen.
 */
package com.arcsoft.privarex.utils

import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.ThemeAlertDialog
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.OEM
import com.arcsoft.privarex.R
import com.arcsoft.closeli.SimpleWebActivity
import com.arcsoft.privarex.push.PushManager
import com.arcsoft.privarex.splash.SplashAdsPresenter
import com.arcsoft.closeli.splash.ThirdAdsConfigManager
import com.arcsoft.privarex.utils.ex.checkNetworkConnectivity
import com.arcsoft.privarex.widget.CustomLineClickSpan
import language.LanguageUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.SoftReference
import java.util.Locale

object PolicyHelper {
    private const val TAG = "PolicyHelper"

    /**
     * Used only to skip showing when the previous dialog is still showing; if the reference has
     * been cleared, a new dialog is built.
     */
    private var privacyPolicyDialogReference: SoftReference<ThemeAlertDialog>? = null

    /**
     * Created on first use, with the application context, so it does not hold the activity.
     */
    private val mPreferences:EncryptPreference by lazy {
        EncryptPreference.getInstance(
            IPCamApplication.getContext(),
            "GeneralInfo"
        )
    }


    internal fun showPrivacyDialog(activity: FragmentActivity, onRejected:()->Unit, onAccepted: () -> Unit) {
        val oldDialog =privacyPolicyDialogReference?.get()
        // A repeat call while the dialog is visible returns without invoking either callback.
        if (oldDialog?.isShowing == true){
            return
        }

        // The formatted text must contain the login_privacy_policy string verbatim, or the search
        // below returns -1 and no link is added.
        val content = String.format(Locale.getDefault(),
            activity.getString(R.string.privacy_policy_content),activity.getString(R.string.login_privacy_policy))
        val spannableString = SpannableString(content)
        var start = content.indexOf(activity.getString(R.string.login_privacy_policy))
        if (start != -1) {
            var end = start + activity.getString(R.string.login_privacy_policy).length
            val locale= LanguageUtils.getLocale()
            // For Chinese the clickable span also covers one character on each side
            if (locale.startsWith("zh")){
                start -= 1
                end += 1
            }
            // The click span and the colour span cover the same range, so the whole coloured text
            // is tappable.
            spannableString.setSpan(CustomLineClickSpan { v: View? ->
                openPrivacyPolicy(activity)
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                ForegroundColorSpan(activity.resources.getColor(R.color.theme_btn)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The EULA link is added only for zh locales. Its click range is one character wider on
        // each side than its coloured range.
        val locale= LanguageUtils.getLocale()
        if (locale.startsWith("zh")) {
            val eulaStart= content.indexOf(activity.getString(R.string.common_eula))
            if (eulaStart!=-1){
                val eulaEnd = eulaStart + activity.getString(R.string.common_eula).length
                spannableString.setSpan(CustomLineClickSpan { v: View? ->
                    openUserAgreement(activity)
                }, eulaStart-1, eulaEnd+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(
                    ForegroundColorSpan(activity.resources.getColor(R.color.theme_btn)),
                    eulaStart,
                    eulaEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        val dialog = UIApiUtils.createAlertBuilder(activity)
            .setTopTitle(R.string.storage_permission_deny_title)
            .setMessage(spannableString)
            .setPositiveButton(R.string.privacy_policy_agree) { d, _ ->
                d.dismiss()
                // commit() writes synchronously, so the flag is stored before SDK init runs.
                // tryToShowPrivacyDialog reads this flag to skip the dialog later.
                mPreferences.putBoolean("SHOW_PRIVACY_POLICY", true)
                    .commit()
                SystemUtils.initSDKAfterAcceptPermission()
                // Push auth is granted only for the IPC OEM, but a token is requested for every
                // OEM.
                if (Constant.oem == OEM.IPC) PushManager.getInstance()
                    .setAuth(activity.applicationContext, true)
                PushManager.getInstance().requestToken()
                SplashAdsPresenter.checkUpdateAsync()

                // Runs in the activity's lifecycle scope, so the check is cancelled if the
                // activity is destroyed first.
                activity.lifecycleScope.launch {
                    checkNetworkConnectivity( activity)
                }
                onAccepted()
            }
            .setNegativeButton(R.string.privacy_policy_disagree){_,_->
                onRejected()
            }
            .create()
        // A transparent highlight stops a tapped link from painting a highlight background over
        // the text.
        dialog.messageView.highlightColor = Color.TRANSPARENT
        dialog.show()
        // Stored after show() so that the isShowing check above sees the live dialog.
        privacyPolicyDialogReference= SoftReference(dialog)
    }

    /**
     * The privacy policy page, from the privacy dialog's link and the about page's policy row.
     */
    fun openPrivacyPolicy(activity: Activity) {
        val wTitle: String = activity.resources.getString(R.string.login_privacy_policy)
        val intent = Intent(activity, SimpleWebActivity::class.java)
        intent.putExtra("..title", wTitle)
        intent.putExtra("..url", PrivacyPolicyUrlFactory.getUrl())
        // The URL comes from PrivacyPolicyUrlFactory, so the language and package choices are made
        // there.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    /**
     * The user agreement page, from the privacy dialog's link and the about page's agreement row.
     */
    fun openUserAgreement(activity: Activity) {
        // Only the title depends on IS_APP_SECUSCCLOUD. The URL is the same for both branches.
        val wTitle: String = activity.resources.getString(
            if(AppSetting.IS_APP_SECUSCCLOUD) {
                R.string.register_xr_tip2
            }else R.string.common_eula
        )
        val intent = Intent(activity, SimpleWebActivity::class.java)
        intent.putExtra("..title", wTitle)
        intent.putExtra("..url", "https://webapp.vendor.example/rn/disclaimer/userAgreement")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    fun getAppPolicyAgree():Boolean{
        // Reads the flag from ThirdAdsConfigManager.preferences rather than mPreferences, and
        // returns true when that flag is false or absent.
        return !ThirdAdsConfigManager.preferences.getBoolean("SHOW_PRIVACY_POLICY", false)
    }

    fun tryToShowPrivacyDialog(activity: FragmentActivity, onRejected:()->Unit, onAccepted: () -> Unit){
        // When the flag is already set, neither callback is invoked, so callers must not wait on
        // onAccepted in that case.
        if (mPreferences.getBoolean("SHOW_PRIVACY_POLICY",false))return
        activity.lifecycleScope.launch {
            // If the lifecycle scope is cancelled during this delay, the dialog is never shown.
            delay(500L)
            showPrivacyDialog(activity, onRejected, onAccepted)
        }

    }
}
