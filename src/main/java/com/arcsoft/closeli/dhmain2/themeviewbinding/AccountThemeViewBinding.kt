/*
 * Looks up the account settings screen's views from an inflated layout at construction. Most
 * properties are non-null and require their id to be present. The third-party icons and the right
 * arrow are optional.
 */
package com.arcsoft.closeli.dhmain2.themeviewbinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.arcsoft.closeli.R
import com.arcsoft.privarex.widget.TextViewSupportRtl

class AccountThemeViewBinding(view: View) : BaseThemeViewBinding(view){
    val headerAccount: TextView = view.findViewById(R.id.header_account)

    val accountEmail: LinearLayout = view.findViewById(R.id.account_email)
    val accountChangePassword: LinearLayout = view.findViewById(R.id.account_change_password)
    val emailContent: TextView = view.findViewById(R.id.email_content)
    val tvCacheSize: TextView = view.findViewById(R.id.tv_cache_size)
    val bindThirdAccount: LinearLayout = view.findViewById(R.id.bind_third_account)

    val officialAccount: LinearLayout = view.findViewById(R.id.official_account)
    val clearCache: LinearLayout = view.findViewById(R.id.clear_cache)
    val switchLanguage: LinearLayout = view.findViewById(R.id.switch_language)
    val emailTitle: TextViewSupportRtl = view.findViewById(R.id.email_title)
    /**
     * Any exception during the lookup leaves the property null, as does a missing id, which covers
     * layouts without this icon. Callers must null-check it.
     */
    val thirdAccountIconWeixin: ImageView? = try {
        view.findViewById(R.id.third_account_icon_weixin)
    } catch (e: Throwable) {
        null
    }
    val thirdAccountIconGoogle: ImageView? = try {
        view.findViewById(R.id.third_account_icon_google)
    } catch (e: Throwable) {
        null
    }
    val thirdAccountIconFacebook: ImageView? = try {
        view.findViewById(R.id.third_account_icon_facebook)
    } catch (e: Throwable) {
        null
    }
    /**
     * Non-null, so the layout must provide a Button with this id.
     */
    val settingBtnLoglout: Button = view.findViewById(R.id.setting_btn_loglout)

    val permissionManage: LinearLayout = view.findViewById(R.id.permission_manage)

    val deleteAccount: LinearLayout = view.findViewById(R.id.delete_account)
    /**
     * Optional like the third-party icons: a failed or missing lookup yields null.
     */
    val accountRightArrow: ImageView? = try {
        view.findViewById(R.id.btn_right_arrow_account)
    } catch (e: Throwable) {
        null
    }
}
