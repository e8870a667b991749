/*
 * Wraps the one-click phone number login SDK in a single object. init creates one
 * PhoneNumberAuthHelper using the secret from AppSetting, prepare rebuilds the custom views and
 * the page config, and show opens the login page. SDK callbacks arrive through
 * tokenResultListener, which parses the JSON payload, tracks in isLoginPageShown whether the page
 * is up, and forwards login outcomes or a jump-to-register result into authResult. Every public
 * call goes through the nullable authHelper, so nothing happens before init succeeds. The expected
 * order is init, then prepare, then show; quit closes the page and clears the flag.
 */
package com.arcsoft.closeli.account.action

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.arcsoft.closeli.AppSetting
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.utils.ex.emitBy
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.privarex.oneclicklogin.PhoneNumberAuthResult
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.v2.clsdk.common.Logger

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object OneClickLoginManager {

    private const val TAG = "OneClickLoginManager"

    const val RESULT_CODE_USER_CANCEL = 700000

    const val RESULT_CODE_OPEN_LOGIN_PAGE_SUCCESS = 600001

    const val RESULT_CODE_OPEN_LOGIN_PAGE_FAILURE = 600002

    const val RESULT_CODE_CHECK_ENV_SUCCESS = 600024

    const val RESULT_CODE_CHECK_ENV_FAILURE = 600007

    /**
     * Same value as RESULT_CODE_OPEN_LOGIN_PAGE_SUCCESS; only that other constant is matched in
     * this object.
     */
    const val RESULT_CODE_SHOW_LOGIN_PAGE_SUCCESS = 600001

    const val RESULT_CODE_LOGIN_SUCCESS = 600000

    const val RESULT_CODE_LOGIN_FAILURE = 600011

    /**
     * Not an SDK code: this object emits it, as a string code, when the user should be sent to the
     * regular registration flow.
     */
    const val CUSTOM_RESULT_CODE_JUMP_TO_REGISTER = "C100000"

    /**
     * Null until init runs with a non-empty secret; every SDK call below does nothing while it is
     * null.
     */
    private var authHelper: PhoneNumberAuthHelper? = null

    /**
     * Created with default arguments, so it has no replay: a result reaches only the collectors
     * that are subscribed when it is emitted.
     */
    private val _authResult = MutableSharedFlow<PhoneNumberAuthResult>()

    val authResult: SharedFlow<PhoneNumberAuthResult> = _authResult

    /**
     * Set true only when the SDK reports that the page opened, and cleared by quit or by a
     * user-cancel failure. onTokenFailed uses it to tell a failure on the open page from a failure
     * to open the page.
     */
    var isLoginPageShown = false
        private set

    private val tokenResultListener = object : TokenResultListener {

        override fun onTokenSuccess(s: String?) {
            Logger.d(TAG, "OneClickLoginManager#tokenResultListener-onTokenSuccess- $s")
            // parseTokenResult yields null for an empty or malformed payload, so the code checks
            // below see null and nothing is set or emitted.
            val tokenResult = s.parseTokenResult()
            when (tokenResult?.code?.toIntOrNull()) {
                RESULT_CODE_OPEN_LOGIN_PAGE_SUCCESS -> isLoginPageShown = true
            }

            // Only the two final login codes are forwarded; other success callbacks, such as the
            // page-opened one, stay inside this object.
            if (tokenResult?.code?.toIntOrNull() in listOf(RESULT_CODE_LOGIN_SUCCESS, RESULT_CODE_LOGIN_FAILURE)) {
                _authResult.emitBy(tokenResult)
            }
        }

        override fun onTokenFailed(s: String?) {
            Logger.d(TAG, "OneClickLoginManager#tokenResultListener-onTokenFailed- $s")
            val tokenResult = s.parseTokenResult()
            val code = tokenResult?.code
            val currentCode = code?.toIntOrNull()

            // With the page up, the failure belongs to the page itself, so only login codes are
            // emitted and any non-empty message is toasted.
            if (isLoginPageShown) {
                if (currentCode in listOf(RESULT_CODE_LOGIN_SUCCESS, RESULT_CODE_LOGIN_FAILURE)) {
                    _authResult.emitBy(tokenResult)
                }

                tokenResult?.msg?.takeIf { it.isNotEmpty() }?.let {
                    ToastUtils.v(it)
                }

            } else {
                // 其他登录方式
                val phoneNumberAuthResult = PhoneNumberAuthResult(null, CUSTOM_RESULT_CODE_JUMP_TO_REGISTER, "跳转常规注册页面", 0, null, null, null)
                // When the page never opened, every failure code falls back to the
                // jump-to-register result, so the caller can show the regular page instead.
                _authResult.emitBy(phoneNumberAuthResult)
            }

            // Runs after either branch, so a cancel clears the flag whether or not a result was
            // emitted.
            if (currentCode == RESULT_CODE_USER_CANCEL) {
                isLoginPageShown = false
            }
        }
    }

    /**
     * Returns early on an empty secret or an existing helper, so repeated calls keep the first
     * instance and its listener.
     */
    fun init() {
        val secretCode: String = AppSetting.phoneNumberAuthSecretCode
        Logger.d(TAG, "OneClickLoginManager#init: ${secretCode.length} - ${authHelper != null}")
        if (secretCode.isEmpty() || authHelper != null) {
            return
        }

        authHelper = PhoneNumberAuthHelper.getInstance(IPCamApplication.getContext(), tokenResultListener).also {
            it.setAuthSDKInfo(secretCode)
            // The result of the no-argument check is only logged; the overload with argument 1 is
            // then also invoked, and its outcome is not read here.
            Logger.d(TAG, "OneClickLoginManager#init- checkEnvAvailable: ${it.checkEnvAvailable()}")
            it.checkEnvAvailable(1)
        }
    }

    /**
     * Must follow init. Removing all registered XML and view configs before re-adding keeps
     * repeated prepare calls from stacking duplicate custom views.
     */
    fun prepare(context: Context) {
        Logger.d(TAG, "OneClickLoginManager#prepare- ${authHelper != null}")
        // 先退出上次的页面
        quit()

        authHelper?.removeAuthRegisterXmlConfig()
        authHelper?.removeAuthRegisterViewConfig()
        authHelper?.removePrivacyAuthRegisterViewConfig()
        authHelper?.removePrivacyRegisterXmlConfig()
        addBackView(context)
        addOtherPhoneRegisterView(context)
        addRegisterHintView(context)
        // Vertical positions are in dp and derived from phoneNumberTop. With phoneNumberTop at
        // 375, the logo offset is (375-87-34)/2+34 = 161, the slogan 375+26+22 = 423, the button
        // 375+26+58 = 459 and the privacy text 375+26+170 = 571.
        val uiConfig = AuthUIConfig.Builder()
            .setPrivacyBefore(context.getString(R.string.phone_number_auth_read_and_agree))
            .setAppPrivacyOne(context.getString(R.string.common_eula), "URI_USER_AGREEMENT")
            .setAppPrivacyTwo(context.getString(R.string.login_privacy_policy), "URI_PRIVACY_POLICY")
            .setAppPrivacyColor(
                ContextCompat.getColor(IPCamApplication.getContext(), R.color.clr_black),
                Color.parseColor("#FF1079FF")
            )
            .setSwitchAccHidden(true)
            .setNavHidden(true)
            .setStatusBarColor(Color.parseColor("#FFFAFAFA"))
            .setWebViewStatusBarColor(Color.parseColor("#FFFAFAFA"))
            .setWebHiddeProgress(true)
            .setProtocolAction("com.arcsoft.closeli.protocolWeb")
            .setPackageName(AppUtils.getAppPackageName())
            .setProtocolNameTypeface(Typeface.SANS_SERIF)
            .protocolNameUseUnderLine(false)
            .setLightColor(true)
            .setBottomNavColor(0)
            .setWebNavTextSizeDp(20)
            .setAuthPageActIn("fragment_slide_right_in", "fragment_slide_left_out")
            .setAuthPageActOut("fragment_slide_left_in", "fragment_slide_right_out")
            .setProtocolShakePath("one_click_login_protocol_shake")
            .setCheckBoxShakePath("one_click_login_protocol_shake")
            .setPageBackgroundPath("login_background")
            .setNumberSizeDp(phoneNumberTextSize).setNumberTextSpace(0.02f)
            .setNumFieldOffsetY(phoneNumberTop)
            .setLogoWidth(logoSideLength)
            .setLogoHeight(logoSideLength)
            .setLogoImgPath("app")
            .setLogoOffsetY((phoneNumberTop - logoSideLength - 34) / 2 + 34)
            .setSloganTextSizeDp(10)
            .setSloganOffsetY(phoneNumberTop + phoneNumberTextSize + 22)
            .setLogBtnText(context.getString(R.string.one_click_login_with_local_number))
            .setLogBtnHeight(48)
            .setLogBtnOffsetY(phoneNumberTop + phoneNumberTextSize + 58)
            .setLogBtnBackgroundPath("one_click_login_button_bg")
            .setPrivacyOffsetY(phoneNumberTop + phoneNumberTextSize + 170)
            .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
            .setPrivacyAlertBtnBackgroundImgPath("login_button_bg_re")
            .create()

        authHelper?.setAuthUIConfig(uiConfig)
    }

    fun show(context: Context) {
        Logger.d(TAG, "OneClickLoginManager#show")
        // Closing any open page first makes a second show start a fresh token request; 10000 is
        // the SDK's timeout argument.
        quit()
        authHelper?.getLoginToken(context, 10000)
    }

    fun quit() {
        Logger.d(TAG, "OneClickLoginManager#quit")
        authHelper?.quitLoginPage()
        // The flag is cleared even when authHelper is null, so it stays false before init.
        isLoginPageShown = false
    }

    /**
     * The callback fires once from the pre-login listener with true or false. If authHelper is
     * null it is never called, so callers must not wait on it.
     */
    fun accelerate(callBack: (Boolean) -> Unit) {
        authHelper?.accelerateLoginPage(5000, object : PreLoginResultListener {
            override fun onTokenSuccess(accessCode: String?) {
                Logger.d(TAG, "OneClickLoginManager#accelerate Success $accessCode")
                callBack.invoke(true)
            }

            override fun onTokenFailed(vendor: String?, s: String?) {
                Logger.d(TAG, "OneClickLoginManager#accelerate Failed $vendor - $s")
                callBack.invoke(false)
            }
        })
    }

    /**
     * The argument-taking overload is triggered first. The returned value comes from the
     * no-argument check, or is false before init.
     */
    fun checkEnvAvailable(): Boolean {
        authHelper?.checkEnvAvailable(1)
        return authHelper?.checkEnvAvailable() ?: false
    }

    private fun addRegisterHintView(context: Context) {
        // With phoneNumberTop at 375, the hint top is 375+26+120 = 521 dp, below the button that
        // ends at 459+48 = 507. Its 50 dp height ends at 571, the privacy offset.
        val top = phoneNumberTop + phoneNumberTextSize + 120
        // 注册提示
        val textView = TextView(context)
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(50f))
        layoutParams.setMargins(0, SizeUtils.dp2px(top.toFloat()), 0, 0)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        textView.setText(R.string.auto_register_hint)
        textView.setTextColor(-10066330)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        textView.layoutParams = layoutParams
        authHelper?.addAuthRegistViewConfig("register_hint", AuthRegisterViewConfig.Builder()
            .setView(textView)
            .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
            .build())
    }

    private fun addOtherPhoneRegisterView(context: Context) {
        // 添加按钮
        val newTextView = TextView(context)
        val layoutParams2 = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams2.setMargins(SizeUtils.dp2px(15f), SizeUtils.dp2px(11f), SizeUtils.dp2px(15f), 0)
        // Aligned to the parent's end, while the back button has no alignment rule, so the two sit
        // on opposite sides of the top row.
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END)
        newTextView.setText(R.string.register_using_another_phone_number)
        newTextView.setTextColor(context.getColor(R.color.theme_txt_standard))
        newTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        newTextView.layoutParams = layoutParams2
        authHelper?.addAuthRegistViewConfig(
            "other_phone_register", AuthRegisterViewConfig.Builder()
                .setView(newTextView)
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface {
                    // Emits the same jump-to-register result that onTokenFailed sends when the
                    // page never opened, so collectors handle a single code for both paths.
                    _authResult.emitBy(PhoneNumberAuthResult(null, CUSTOM_RESULT_CODE_JUMP_TO_REGISTER, "跳转常规注册页面", 0, null, null, null))
                }
                .build()
        )
    }

    private fun addBackView(context: Context) {
        // 添加返回按钮
        val backImageView = ImageView(context)
        backImageView.setImageResource(R.mipmap.icon_one_click_login_back)

        val layoutParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(24f), SizeUtils.dp2px(24f))

        layoutParams.setMargins(SizeUtils.dp2px(15f), SizeUtils.dp2px(10f), SizeUtils.dp2px(15f), 0)

        backImageView.layoutParams = layoutParams
        authHelper?.addAuthRegistViewConfig(
            "iv_back", AuthRegisterViewConfig.Builder()
                .setView(backImageView)
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface {
                    Logger.d(TAG, "OneClickLoginManager#addBackView- click")
                    // Calls the public quit, which closes the SDK page and clears
                    // isLoginPageShown.
                    quit()
                }
                .build()
        )
    }

    /**
     * runCatching turns any Gson parse exception into null, so a bad payload never throws inside
     * an SDK callback.
     */
    private fun String?.parseTokenResult(): PhoneNumberAuthResult? = this?.takeIf { it.isNotEmpty() }?.let {
        runCatching { GsonUtils.fromJson(it, PhoneNumberAuthResult::class.java) }.getOrNull()
    }

    private val phoneNumberTextSize = 26

    /**
     * Computed once, when the object is first initialized, to centre the number vertically. With a
     * dp screen height of 800 and a status bar value of 24, (800 - 24 - 26) / 2 = 375.
     */
    private val phoneNumberTop = (SizeUtils.px2dp(ScreenUtils.getScreenHeight()) - BarUtils.getStatusBarHeight() - phoneNumberTextSize) / 2 // 单位dp

    private val logoSideLength = 87 // 单位dp

}
