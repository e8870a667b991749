/*
 * Shows a splash ad screen at launch, plays a chain of third-party splash ads, and leaves when the
 * ad ends, is clicked, is skipped, fails, or a timeout fires. loadSplashAd reads the chain from
 * ThirdAdsConfigManager, asks AdsManager for an ads implementation, and passes this activity to it
 * as the SplashListener, so the ad callbacks below drive the screen's state. Those callbacks and
 * the lifecycle methods share one MSG_TIME_OUT message on a WeakHandler and the flags
 * canJumpImmediately, isAdCompleted, finishRequested and isActivityFinishing. The overridden
 * finish acts as a gate: it proceeds only while canJumpImmediately is true, and otherwise records
 * the request so onResume can replay it. Leaving normally goes through
 * AdsManager.splashAdFinishListener, with a direct jump to the main or login screen when that
 * listener is null, and most steps send an event to CLGPManager tagged with the splash request id.
 */
package com.arcsoft.closeli

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import cloud.CloudManager
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.databinding.ActivitySplashAdsBinding
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.closeli.dhmain2.main.NewMainActivity
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.fulllink.model.CLGPStartAdsProperty
import com.arcsoft.closeli.h5.DHWebActivity
import com.arcsoft.closeli.login.DHLoginActivity
import com.arcsoft.privarex.rn.RnBizManager
import com.arcsoft.closeli.rn.pages.RnLoginActivity
import com.arcsoft.closeli.splash.ThirdAdsConfigManager
import com.arcsoft.closeli.splash.thirdAdsModel.SplashAdsConfig
import com.arcsoft.closeli.utils.BaseFragmentActivity
import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.utils.DateTimeHelper
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.ScreenUtils
import com.arcsoft.closeli.utils.WeakHandler
import com.arcsoft.privarex.utils.ex.ActivityBinderLazy
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.ads_base.AdsType
import com.arcsoft.ads_base.SplashAd
import com.v2.clhttpclient.api.model.BootStrapShowRuleInfo
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult
import com.v2.clsdk.common.Logger

import java.util.HashMap
import java.util.LinkedList

import json.JsonUtils

import kotlinx.coroutines.launch

import org.json.JSONObject

import listener.SplashListener

import statistics.StatisticsManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils

/**
 * The activity passes itself to showSplash in loadSplashAd, so the ad implementation calls back
 * into the SplashListener overrides below while lifecycle methods change the same fields.
 */
class SplashAdsActivity : BaseFragmentActivity(), SplashListener {

    companion object {
        private const val TAG = "SplashAdsActivityLog"
    }

    /**
     * Set once a real finish has started: in finish, the background timeout path, the FROM_SELF
     * path and onNewIntent. While true, later finish calls skip super.finish and onResume returns
     * at once. onDestroy reports an abnormal destroy when it is still false.
     */
    private var isActivityFinishing = false
    /**
     * The gate checked by finish. onPause clears it so that leaving for a third-party ad page does
     * not close this screen. The timeout, the ad callbacks and onResume set it back to true.
     */
    var canJumpImmediately = false

    /**
     * Timeout in milliseconds, used both as the default and as the ceiling for any configured
     * value. For example, a config timeOut of 8000 becomes 5000, 3000 stays 3000, and 0 or a
     * negative value becomes 5000.
     */
    private val TIME_OUT = 5000
    /**
     * The only message `what` the callback handles; any other `what` makes the callback return
     * false.
     */
    private val MSG_TIME_OUT = 1
    /**
     * Start of the current visible stretch. It is reset in onCreate, and in onAdStart when the
     * custom info frame is shown. onPause subtracts it from the current time.
     */
    private var curAdsShowTime = System.currentTimeMillis()
    /**
     * Milliseconds the screen was visible before the last onPause. onResume uses it to choose how
     * long to rearm the timeout, then resets it. A value of 0 means no measurement is pending.
     */
    private var curAdsShowLastTime = 0L

    // 当前加载的开屏广告配置链，可能为空
    private var currentSplashAdsConfigChain: List<SplashAdsConfig>? = null

    // 是否通过点击闪屏广告（例如非广告页面和购买页面）进入其它页面
    private var customSplashClickFlag = false
    // 标记是否已请求finish，用于防止canJumpImmediately=false时丢失finish请求
    private var finishRequested = false
    // 标记广告流程是否已结束（展示完成、点击、跳过或全部失败）
    private var isAdCompleted = false

    /**
     * Runs for every message the handler delivers. It first checks whether a login screen is
     * already on top; if so, it drops everything pending, forces the gate open and finishes.
     * Otherwise it handles only the timeout. It returns true to mark a message as handled.
     */
    private val callback = Handler.Callback { msg ->
        Logger.debug(
            "SplashAds",
            "SplashAdsActivity#handleMessage- current top activity is ${ActivityUtils.getTopActivity()}"
        )
        if (ActivityUtils.getTopActivity() is DHLoginActivity || ActivityUtils.getTopActivity() is RnLoginActivity) {
            // This removes every pending message and posted runnable on the handler, not only the
            // timeout.
            handler?.removeCallbacksAndMessages(null)
            canJumpImmediately = true
            finish()
            true
        } else {
            Logger.debug(
                "SplashAds",
                "SplashAdsActivity#handleMessage- get message=$msg"
            )
            when (msg.what) {
                MSG_TIME_OUT -> {
                    canJumpImmediately = true
                    Logger.info("SplashAds", "canJumpImmediately: handleMessage $canJumpImmediately")
                    // 超时后判断当前是否在前台，根据不同情况处理
                    val topActivity = ActivityUtils.getTopActivity()
                    // In the foreground, the activity relaunches itself with .FROM_SELF. If that
                    // intent is delivered to this instance, onNewIntent runs the all-failed path.
                    // If a new instance is created, its onCreate sees the extra and finishes at
                    // once.
                    if (topActivity is com.arcsoft.closeli.SplashAdsActivity) {
                        // 在前台时：带FROM_SELF标记重新启动自身
                        Logger.info("SplashAds", "handle loadThirdAds timeout in foreground")
                        sendAdTimeoutEvent()
                        val intent = Intent(
                            this,
                            com.arcsoft.closeli.SplashAdsActivity::class.java
                        ).apply {
                            putExtra(".FROM_SELF", true)
                        }
                        startActivity(intent)
                    } else {
                        // 在后台时：直接关闭启动页并执行后续跳转逻辑
                        Logger.warn("SplashAds", "handle loadThirdAds timeout in background, force finish")
                        sendAdTimeoutEvent()
                        // 执行广告完成监听器的回调
                        val adsManager = AdsManager
                        // The listener is cleared after being called here, so a later finish call
                        // finds null and does not call it a second time.
                        if (adsManager.splashAdFinishListener != null) {
                            adsManager.splashAdFinishListener!!.onFinish()
                            adsManager.splashAdFinishListener = null
                        }
                        // 标记Activity正在关闭，防止重复处理
                        isActivityFinishing = true
                        // 延迟100ms关闭Activity
                        handler?.postDelayed({
                            try {
                                Logger.info("SplashAds", "Force finish activity in background")
                                // This calls super.finish directly and bypasses the overridden
                                // gate, so it sends no AdSplashFinish log and does not wait the
                                // 500 ms.
                                super.finish()
                            } catch (e: Exception) {
                                Logger.error("SplashAds", "Force finish failed: ${e.message}")
                            }
                        }, 100)
                    }
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Carries the timeout and the delayed finishes. finish sets it to null, after which every
     * `handler?.` call in this class does nothing, and onPrepareToStart no longer rearms the
     * timeout.
     */
    private var handler: WeakHandler? = WeakHandler(callback)
    private val viewBinding: ActivitySplashAdsBinding by ActivityBinderLazy(ActivitySplashAdsBinding::class.java, this)

    /**
     * Keeps a per-day show counter in the encrypted "GeneralInfo" preferences and is called from
     * onAdStart. If no rule record is cached yet, nothing is counted. If the stored day equals
     * today's formatted day (compared case-insensitively) and the stored count is 2, the count
     * becomes 3. A different stored day is replaced by today, with a count of 1.
     */
    private fun addSplashAdsShowTimes() {
        val adsShowRuleCache = EncryptPreference.getInstance(
            IPCamApplication.getContext(),
            "GeneralInfo"
        ).getModel(
            ".SPLASH_ADS_SHOW_RULE",
            BootStrapShowRuleInfo::class.java
        )
        if (adsShowRuleCache == null) {
            return
        }
        if (adsShowRuleCache.currentShowDay != null
            && adsShowRuleCache.currentShowDay.equals(
                DateTimeHelper.formatDay(System.currentTimeMillis()),
                true
            )
        ) {
            adsShowRuleCache.currentShowTimes++
        } else {
            adsShowRuleCache.currentShowDay = DateTimeHelper.formatDay(System.currentTimeMillis())
            adsShowRuleCache.currentShowTimes = 1
        }
        EncryptPreference.getInstance(
            IPCamApplication.getContext(),
            "GeneralInfo"
        )
            .putModel(".SPLASH_ADS_SHOW_RULE", adsShowRuleCache)
            .commit()
    }

    /**
     * Returns the first live ad bean of type "81" from AdsManager. When AdsManager has no such
     * type, or its content list is null or empty, it returns the bean cached under
     * .SPLASH_ADS_GUIDE_PURCHASE_BEAN. The result is null when neither source has a bean.
     */
    private fun getGuidePurchaseData(): GetBootStrapAdvertResult.AdsBean? {
        val adsManager = AdsManager
        if (!adsManager.hasTargetTypeAds("81")) {
            Logger.debug(
                TAG,
                "SplashAdsActivity#getGuidePurchaseData- no config, hide guide button"
            )
            return EncryptPreference.getInstance(
                IPCamApplication.getContext(),
                "GeneralInfo"
            )
                .getModel(
                    ".SPLASH_ADS_GUIDE_PURCHASE_BEAN",
                    GetBootStrapAdvertResult.AdsBean::class.java
                ).also {
                    Logger.debug(
                        TAG,
                        "SplashAdsActivity#getGuidePurchaseData- get local cache $it"
                    )
                }
        }
        val guideConfig = adsManager.getAdsContents(
            "81"
        )
        Logger.debug(
            TAG,
            "SplashAdsActivity#getGuidePurchaseData- guideConfig=$guideConfig"
        )
        return if (guideConfig == null || guideConfig.isEmpty()) {
            Logger.debug(
                TAG,
                "SplashAdsActivity#getGuidePurchaseData- config is empty, hide guide button"
            )
            EncryptPreference.getInstance(
                IPCamApplication.getContext(),
                "GeneralInfo"
            )
                .getModel(
                    ".SPLASH_ADS_GUIDE_PURCHASE_BEAN",
                    GetBootStrapAdvertResult.AdsBean::class.java
                ).also {
                    Logger.debug(
                        TAG,
                        "SplashAdsActivity#getGuidePurchaseData- get local cache $it"
                    )
                }
        } else {
            // Only the first entry is used; any others in the list are ignored.
            guideConfig[0]
        }
    }

    /**
     * Records one failure: a "fail" statistic (skipped when adsType is null) and an ADError event
     * carrying the ids and error. It does not finish the screen or change the timeout or any flag.
     */
    private fun handleFailedAd(
        adsType: AdsType?,
        advertiserId: String?,
        errorCode: Int,
        errorMessage: String?,
        appId: String?,
        placementId: String?
    ) {
        onStatisticAdsStatus(adsType, "fail", errorCode)
        val adsProperty = CLGPStartAdsProperty(advertiserId, appId, placementId, errorCode, errorMessage)
        CLGPManager.getInstance().send(
            "eventLog", adsProperty, "StartPage", "ADError",
            "Event", ThirdAdsConfigManager.instance.getSplashRequestId()
        )
    }

    /**
     * Resets the custom info frame and the purchase button, then shows the button only if four
     * checks pass in order: the account and token are non-empty, getGuidePurchaseData returns a
     * bean, and AdsManager.shouldShowAds accepts that bean's showRule. The first failing check
     * returns and leaves the button GONE.
     */
    private fun initPurchaseGuide() {
        Logger.debug(
            TAG,
            "SplashAdsActivity#initPurchaseGuide"
        )
        // INVISIBLE keeps the frame's space in the layout, while GONE removes it; which one is
        // used depends on AppSetting.getOemLocation.
        if (AppSetting.getOemLocation()) {
            viewBinding.flCustomInfo.visibility = View.INVISIBLE
        } else {
            viewBinding.flCustomInfo.visibility = View.GONE
        }
        viewBinding.btGoToPurchase.visibility = View.GONE
        if (TextUtils.isEmpty(ASCManager.getAccount())
            || TextUtils.isEmpty(ASCManager.getToken())
        ) {
            Logger.debug(
                TAG,
                "SplashAdsActivity#initPurchaseGuide- not logged in, hide guide button"
            )
            return
        }
        val guideData = getGuidePurchaseData()
        if (guideData == null) {
            Logger.debug(
                TAG,
                "SplashAdsActivity#initPurchaseGuide- no config, hide guide button"
            )
            return
        }
        if (!AdsManager.shouldShowAds(
                "81",
                guideData.showRule
            )
        ) {
            Logger.debug(
                TAG,
                "SplashAdsActivity#initPurchaseGuide- shouldShowAds is false, hide guide button"
            )
            return
        }
        viewBinding.btGoToPurchase.apply {
            visibility = View.VISIBLE
            text = guideData.documents
            // A click does nothing when redirectUrl is empty. Otherwise it opens the web page and
            // sets customSplashClickFlag, so the next onResume finishes through jumpWhenCanClick
            // instead of rearming the timeout. It also removes the timeout, so the splash does not
            // time out while the page is open.
            onClick {
                if (!TextUtils.isEmpty(guideData.redirectUrl)) {
                    Logger.info(TAG, "guideToPurchase onClick")
                    CLGPManager.getInstance().send(
                        "eventLog",
                        CLGPBaseProperty(0),
                        "StartPage",
                        "NotAdsButtonClick",
                        "Event",
                        ThirdAdsConfigManager.instance.getSplashRequestId()
                    )
                    val intent = Intent(
                        this@SplashAdsActivity,
                        DHWebActivity::class.java
                    ).apply {
                        // The POST body is built from an empty JSONObject, so the page receives no
                        // fields from this screen.
                        val postData = JsonUtils.toPostData(JSONObject())
                        putExtra(".showLoginFragmentAfterAds", true)
                        putExtra("..url", guideData.redirectUrl)
                        putExtra("..WebViewPostData", postData)
                    }
                    startActivity(intent)
                    customSplashClickFlag = true
                    this@SplashAdsActivity.handler?.removeMessages(MSG_TIME_OUT)
                }
            }
        }
    }

    /**
     * Takes two steps to finish: a call made while the gate is closed only opens it, and the next
     * call finishes. onResume opens the gate just before calling this, so a call from there always
     * finishes.
     */
    private fun jumpWhenCanClick() {
        Logger.debug(
            "SplashAds",
            "canJumpImmediately: canJumpImmediately=$canJumpImmediately, customSplashClickFlag=$customSplashClickFlag"
        )
        if (canJumpImmediately) {
            finish()
        } else {
            canJumpImmediately = true
            Logger.info("SplashAds", "canJumpImmediately: jumpWhenCanClick ${canJumpImmediately}")
        }
    }

    /**
     * Runs in lifecycleScope, so the coroutine is cancelled with the activity. The order of steps
     * is: get the implementation, take the config chain, map the chain to ad types, arm the
     * timeout, call showSplash, record the first recognized config, show a debug toast, then send
     * AdSplashCreate.
     */
    private fun loadSplashAd() = lifecycleScope.launch {
        val adsIml = AdsManager.getAdsIml(this@SplashAdsActivity)
        // Without an implementation, the failure is reported with a null type, so only ADError is
        // sent; AdSplashCreate then carries "No ads available". No timeout is armed on this path.
        if (adsIml == null) {
            Logger.info("SplashAds", "loadThirdAds failed: hasn't iml")
            handleFailedAd(
                null, "", 0, "",
                "", ""
            )
            sendOnCreateLog(false)
            return@launch
        }
        // The chain is kept in a field so that onPrepareToStart and onResume can look up per-ad
        // timeouts later. A null or empty chain sends only ADError and stops before any timeout is
        // armed.
        ThirdAdsConfigManager.instance.nextSplashAdsConfigChain.also {
            currentSplashAdsConfigChain = it
            Logger.debug(
                "SplashAds",
                "SplashAdsActivity#onCreate- loadThirdAds:${currentSplashAdsConfigChain?.toString() ?: "null"}"
            )
            if (it.isNullOrEmpty()) {
                handleFailedAd(
                    null, "", 0, "",
                    "", ""
                )
                return@launch
            }
        }

        // The list keeps chain order and drops configs whose adsType is null or that
        // AdsType.fromKey does not recognize. The list can therefore be empty even when the chain
        // is not.
        val adsTypesList = LinkedList<AdsType>()
        for (config in currentSplashAdsConfigChain!!) {
            config.adsType?.let { type ->
                AdsType.fromKey(type)?.let { adsTypesList.add(it) }
            }
        }
        Logger.debug(
            "SplashAds",
            "SplashAdsActivity#onCreate- adsTypesList=$adsTypesList"
        )
        // 获取timeout值：取广告链第一个广告的配置，小于等于0时使用默认值TIME_OUT，且最终不能超过TIME_OUT
        val splashTimeout = run {
            // Only the first config in the chain counts here. For example, a first timeOut of 3000
            // gives 3000, 7000 gives 5000, and 0 gives 5000.
            val configTimeout = currentSplashAdsConfigChain!!.getOrNull(0)?.timeOut ?: 0
            when {
                configTimeout <= 0 -> TIME_OUT  // 如果timeout为0或null，使用默认值5000ms
                else -> minOf(configTimeout, TIME_OUT)  // timeout不能超过5000ms
            }
        }
        Logger.debug("SplashAdsActivityLog", "SplashAdsActivity#loadSplashAd- SplashAdsActivity timeout: $splashTimeout (limited to max $TIME_OUT ms)")
        // The timeout is armed before showSplash, so if no callback cancels or replaces it, the
        // callback runs after splashTimeout ms. onPrepareToStart replaces it, and onAdStart
        // cancels it.
        handler?.sendEmptyMessageDelayed(MSG_TIME_OUT, splashTimeout.toLong())
        adsIml.showSplash(
            viewBinding.adsFl,
            CloudManager.getInstance().getAccountInfo().uid.toString(),
            adsTypesList,
            this@SplashAdsActivity
        )
        // 记录这次加载的广告列表第一个对应的配置
        for (adsConfig in currentSplashAdsConfigChain!!) {
            // The match uses the first recognized type, not the first config. For a chain
            // [unknownKey, X], X's config is recorded.
            if (adsTypesList.isNotEmpty() && adsConfig.adsType == adsTypesList.first().key) {
                Logger.debug(
                    "SplashAds",
                    "SplashAdsActivity#onCreate- 记录一下这次加载的广告列表第一个${adsConfig}"
                )
                ThirdAdsConfigManager.instance.setLastSplashAdsConfig(adsConfig)
                break
            }
        }
        // 调试开关打开时提示当前尝试的广告列表
        if (!this@SplashAdsActivity.isFinishing && !this@SplashAdsActivity.isDestroyed) {
            // This local main-looper Handler is separate from the WeakHandler field. The state is
            // checked again inside the posted block because the activity may finish before it
            // runs.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                if (AppSetting.controlOpen) {
                    if (!this@SplashAdsActivity.isFinishing && !this@SplashAdsActivity.isDestroyed) {
                        try {
                            Toast.makeText(applicationContext, "尝试显示开屏广告：$adsTypesList", Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            Logger.debug(TAG, e.toString())
                        }
                    }
                }
            }
        }
        // Reached only with a non-empty chain, so the event message is the chain serialized to
        // JSON.
        sendOnCreateLog(true)
    }

    /**
     * Builds the statistic key from status, type name and a nonzero code, then sends it under
     * event id "378_ads". For example, "fail", TradPlus and -3 give "fail_TradPlus_-3", while code
     * 0 gives "load_TradPlus". A null type sends nothing.
     */
    private fun onStatisticAdsStatus(adsType: AdsType?, status: String, failedCode: Int) {
        if (adsType == null) {
            return
        }
        var newStatus = "${status}_${adsType.name}"
        if (failedCode != 0) {
            newStatus += "_$failedCode"
        }
        val data = HashMap<String, String>()
        data.put("statisticKey", newStatus)
        StatisticsManager.getInstance().onEvent(IPCamApplication.getContext(), "378_ads", data)
    }

    private fun sendAdTimeoutEvent() {
        CLGPManager.getInstance().send(
            "eventLog", CLGPBaseProperty(), "ADS", "AdSplashTimeout",
            "Event", ThirdAdsConfigManager.instance.getSplashRequestId()
        )
    }

    private fun sendFinishLog() {
        CLGPManager.getInstance().send(
            "eventLog", CLGPBaseProperty(), "ADS", "AdSplashFinish",
            "Event", ThirdAdsConfigManager.instance.getSplashRequestId()
        )
    }

    /**
     * On success the message is the chain as JSON, or a fixed text if the chain is null; on
     * failure it is "No ads available".
     */
    private fun sendOnCreateLog(success: Boolean) {
        val baseProperty = CLGPBaseProperty()
        if (success) {
            baseProperty.message =
                if (currentSplashAdsConfigChain != null) GsonUtils.toJson(currentSplashAdsConfigChain!!) else "No ads config chain"
        } else {
            baseProperty.message = "No ads available"
        }
        CLGPManager.getInstance().send(
            "eventLog", baseProperty, "ADS", "AdSplashCreate",
            "Event", ThirdAdsConfigManager.instance.getSplashRequestId()
        )
    }

    /**
     * For TradPlus ads the custom info frame is removed. Both this method and onAdLoaded report
     * the same "load" statistic.
     */
    override fun StartADLoading(
        adsType: AdsType,
        advertiserId: String?,
        appId: String?,
        placementId: String?
    ) {
        Logger.info(
            "SplashAds",
            "start loading adsType=$adsType advertiserId=$advertiserId appId=$appId placementId=$placementId"
        )
        if (adsType == AdsType.TradPlus) {
            viewBinding.flCustomInfo.visibility = View.GONE
        }
        onStatisticAdsStatus(adsType, "load", 0)
        val adsProperty = CLGPStartAdsProperty(advertiserId, appId, placementId);
        CLGPManager.getInstance().send(
            "eventLog", adsProperty, "StartPage", "StartADLoading",
            "Event", ThirdAdsConfigManager.instance.getSplashRequestId()
        )
    }

    /**
     * The gate for leaving. While canJumpImmediately is false, it only sets finishRequested, and
     * onResume replays the request. While it is true, it cancels the timeout and disables the
     * transition. Only the first call actually finishes: outside OEM locations it waits 500 ms on
     * the handler, otherwise it finishes at once. Every gated call drops the handler and calls the
     * finish listener.
     */
    override fun finish() {
        Logger.info("SplashAds", "AppOpenAdManager finish() canJumpImmediately: $canJumpImmediately")
        if (canJumpImmediately) {
            handler?.removeMessages(MSG_TIME_OUT)
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim)
            if (!isActivityFinishing) {
                isActivityFinishing = true
                finishRequested = false  // 重置finishRequested标志
                if (!AppSetting.getOemLocation() && handler != null) {
                    Logger.debug("SplashAds", "SplashAdsActivity#finish- wait to finish")
                    // The delayed finish is posted before handler is set to null below.
                    handler?.postDelayed({
                        sendFinishLog()
                        super.finish()
                    }, 500)
                } else {
                    Logger.debug("SplashAds", "SplashAdsActivity#finish- immediately finish")
                    sendFinishLog()
                    super.finish()
                }
            }
            // After this, the timeout can no longer be armed or rearmed, because every later
            // `handler?.` call does nothing.
            handler = null
            // 执行广告完成后的监听器回调
            val adsManager = AdsManager
            // The listener is not cleared here, so each gated call, including a repeated one,
            // calls it again.
            if (adsManager.splashAdFinishListener != null) {
                adsManager.splashAdFinishListener!!.onFinish()
            }
        } else {
            // canJumpImmediately=false，记录finish请求，等待onResume中处理
            Logger.warn("SplashAds", "SplashAdsActivity#finish- blocked by canJumpImmediately=false, set finishRequested=true")
            this.finishRequested = true
        }
    }

    // 检查SplashAdsActivity是否仍然存活（未被销毁、未处于finishing状态）
    override fun isContainerActive(): Boolean {
        return ActivityUtils.isActivityAlive(this)
    }

    /**
     * For Custom ads, the timeout is removed and customSplashClickFlag is set, so a later onResume
     * finishes instead of rearming. For every type, isAdCompleted and the open gate make the
     * finish call below proceed.
     */
    override fun onAdClick(
        adsType: AdsType,
        advertiserId: String?,
        appId: String?,
        placementId: String?
    ) {
        Logger.info(
            "SplashAds",
            "onAdClick adsType=$adsType - user clicked ad, will open 3rd party page"
        )
        if (adsType == AdsType.Custom) {
            customSplashClickFlag = true
            handler?.removeMessages(MSG_TIME_OUT)
            Logger.debug(
                "SplashAds",
                "onAdClick - custom ad, removed timeout handler"
            )
        }
        onStatisticAdsStatus(adsType, "click", 0)

        // 标记广告为已完成（用户点击了广告，即使会回来也记为完成）
        isAdCompleted = true

        val adsProperty = CLGPStartAdsProperty(advertiserId, appId, placementId);
        CLGPManager.getInstance().send(
            "eventLog", adsProperty, "StartPage", "ADClick",
            "Event", ThirdAdsConfigManager.instance.getSplashRequestId()
        )

        ApplicationObserver.get().toThirdAdsPage = true

        // 点击广告后允许立即跳转并关闭
        canJumpImmediately = true
        finish()
    }

    /**
     * Reports a single failure only. The timeout and all flags are left as they are, so the screen
     * stays until another callback or the timeout ends it.
     */
    override fun onAdFailedToLoad(
        adsType: AdsType,
        advertiserId: String?,
        errorCode: Int,
        errorMessage: String?,
        appId: String?,
        placementId: String?
    ) {
        Logger.info(
            "SplashAds",
            "onAdFailedToLoad adsType=$adsType advertiserId=$advertiserId appId=$appId placementId=$placementId errorCode=$errorCode errorMessage=$errorMessage"
        )
        handleFailedAd(adsType, advertiserId, errorCode, errorMessage, appId, placementId)
    }

    /**
     * Only reporting is done here; the timeout keeps running until onPrepareToStart replaces it or
     * onAdStart cancels it.
     */
    override fun onAdLoaded(
        adsType: AdsType,
        advertiserId: String?,
        appId: String?,
        placementId: String?,
        splashAd: SplashAd
    ) {
        Logger.info(
            "SplashAds",
            "onAdLoaded adsType=$adsType advertiserId=$advertiserId appId=$appId placementId=$placementId"
        )
        onStatisticAdsStatus(adsType, "load", 0)
        val adsProperty = CLGPStartAdsProperty(advertiserId, appId, placementId)
        CLGPManager.getInstance().send(
            "eventLog", adsProperty, "StartPage", "ADLoaded",
            "Event", ThirdAdsConfigManager.instance.getSplashRequestId()
        )
    }

    /**
     * Ends a completed ad. It cancels the timeout, marks the ad as completed, hands off to the
     * listener or to the fallback navigation, reports ADEnd with code 0 and a "success" statistic,
     * then finishes through the open gate.
     */
    override fun onAdShowComplete(
        adsType: AdsType,
        advertiserId: String?,
        appId: String?,
        placementId: String?
    ) {
        Logger.info(
            "SplashAds",
            "onAdShowComplete adsType=$adsType advertiserId=$advertiserId appId=$appId placementId=$placementId - ad played to completion"
        )

        // 取消超时Handler，避免广告完成后仍然超时
        handler?.removeMessages(MSG_TIME_OUT)

        // 标记广告为已完成
        isAdCompleted = true

        // 执行广告完成监听器的回调
        val adsManager = AdsManager
        if (adsManager.splashAdFinishListener != null) {
            Logger.debug("SplashAds", "onAdShowComplete - calling splashAdFinishListener.onFinish() to proceed")
            adsManager.splashAdFinishListener!!.onFinish()
        } else {
            // Listener丢失的fallback：直接跳转到登录/主页
            Logger.warn("SplashAds", "onAdShowComplete - splashAdFinishListener is null, directly navigate to login/main page")
            try {
                val accountInfo = CloudManager.getInstance().getAccountInfo()
                // The fallback goes to the main screen when account info exists, its status is not
                // 10 and its token is non-empty. Otherwise it goes to the RN login if
                // useRnLoginMode is true, and to DHLoginActivity if not.
                val intent = if (accountInfo != null
                    && 10 != accountInfo.status
                    && !TextUtils.isEmpty(accountInfo.token)) {
                    Logger.debug("SplashAds", "onAdShowComplete - has valid account, navigate to NewMainActivity")
                    Intent(this, NewMainActivity::class.java)
                } else if (RnBizManager.useRnLoginMode()) {
                    Logger.debug("SplashAds", "onAdShowComplete - no account, navigate to RnLoginActivity")
                    Intent(this, RnLoginActivity::class.java).apply {
                        putExtra("from", "app_login")
                    }
                } else {
                    Logger.debug("SplashAds", "onAdShowComplete - no account, navigate to DHLoginActivity")
                    Intent(this, DHLoginActivity::class.java)
                }
                // CLEAR_TOP removes activities above the target if it is already in the task. A
                // navigation exception is only logged; the finish below still runs.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            } catch (e: Exception) {
                Logger.error("SplashAds", "onAdShowComplete - navigate failed: ${e.message}")
            }
        }

        val errorCode = 0
        val errorMessage = ""
        val adsProperty = CLGPStartAdsProperty(
            advertiserId, appId, placementId,
            errorCode,
            errorMessage
        )
        CLGPManager.getInstance().send(
            "eventLog", adsProperty, "StartPage", "ADEnd",
            "Event", ThirdAdsConfigManager.instance.getSplashRequestId()
        )
        onStatisticAdsStatus(adsType, "success", 0)
        // 广告展示完成，允许立即跳转
        canJumpImmediately = true
        finish()
    }

    /**
     * Runs when an ad becomes visible. It cancels the timeout so the ad is not cut off, counts the
     * show per app and placement, makes the status bar translucent, updates the per-day counter,
     * and reports "present" and ADStart.
     */
    override fun onAdStart(
        adsType: AdsType,
        advertiserId: String?,
        appId: String?,
        placementId: String?
    ) {
        if (AppSetting.getOemLocation() || adsType == AdsType.Custom) {
            viewBinding.flCustomInfo.visibility = View.VISIBLE
            // The visibility clock restarts only in this branch. For other ad types it keeps the
            // value set in onCreate, so onPause measures from screen creation.
            curAdsShowTime = System.currentTimeMillis()
            curAdsShowLastTime = 0
            CLGPManager.getInstance().send(
                "eventLog", CLGPBaseProperty(0), "StartPage", "NotAdsButtonShow",
                "Event", ThirdAdsConfigManager.instance.getSplashRequestId()
            )
        }
        // 立即取消超时Handler，避免广告展示过程中被超时关闭
        handler?.removeMessages(MSG_TIME_OUT)
        // 只有在存在appId与placementId的情况下才记录展示次数
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(placementId)) {
            ThirdAdsConfigManager.instance.updateShowAdsCount(appId, placementId)
        }
        // 保证广告填充页面时，状态栏沉浸状态
        ScreenUtils.setTranslucent(this)
        Logger.info(
            "SplashAds",
            "onAdShown adsType=$adsType advertiserId=$advertiserId appId=$appId placementId=$placementId"
        )
        onStatisticAdsStatus(adsType, "present", 0)
        addSplashAdsShowTimes()
        val adsProperty = CLGPStartAdsProperty(advertiserId, appId, placementId);
        CLGPManager.getInstance().send(
            "eventLog", adsProperty, "StartPage", "ADStart",
            "Event", ThirdAdsConfigManager.instance.getSplashRequestId()
        )
    }

    /**
     * Uses the same hand-off as onAdShowComplete, but without ADEnd or the success statistic.
     * onNewIntent also reaches this method on the foreground timeout path.
     */
    override fun onAllAdFailedToLoad() {
        Logger.warn("SplashAds", "SplashAdsActivity#onAllAdFailedToLoad - all ads in chain failed, proceeding to next page")

        // 标记广告为已完成（即使失败也算完成）
        isAdCompleted = true

        // 执行广告完成监听器的回调
        val adsManager = AdsManager
        if (adsManager.splashAdFinishListener != null) {
            Logger.debug("SplashAds", "SplashAdsActivity#onAllAdFailedToLoad - calling splashAdFinishListener.onFinish()")
            adsManager.splashAdFinishListener!!.onFinish()
        } else {
            // Listener丢失的fallback：直接跳转到登录/主页
            Logger.warn("SplashAds", "SplashAdsActivity#onAllAdFailedToLoad - splashAdFinishListener is null, directly navigate to login/main page")
            try {
                val accountInfo = CloudManager.getInstance().getAccountInfo()
                val intent = if (accountInfo != null
                    && 10 != accountInfo.status
                    && !TextUtils.isEmpty(accountInfo.token)) {
                    Logger.debug("SplashAds", "onAllAdFailedToLoad - has valid account, navigate to NewMainActivity")
                    Intent(this, NewMainActivity::class.java)
                } else if (RnBizManager.useRnLoginMode()) {
                    Logger.debug("SplashAds", "onAllAdFailedToLoad - no account, navigate to RnLoginActivity")
                    Intent(this, RnLoginActivity::class.java).apply {
                        putExtra("from", "app_login")
                    }
                } else {
                    Logger.debug("SplashAds", "onAllAdFailedToLoad - no account, navigate to DHLoginActivity")
                    Intent(this, DHLoginActivity::class.java)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            } catch (e: Exception) {
                Logger.error("SplashAds", "onAllAdFailedToLoad - navigate failed: ${e.message}")
            }
        }
        canJumpImmediately = true
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The navigation bar is hidden before super.onCreate runs.
        BarUtils.setNavBarVisibility(this, false)

        super.onCreate(savedInstanceState)
        // Portrait orientation is locked on every API level except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        if (intent != null && intent.getBooleanExtra(".FROM_SELF", false)) {
            // 如果是从自身重新启动的（超时后在前台的情况）
            Logger.info("SplashAds", "onCreate FROM_SELF detected, force finishing")
            canJumpImmediately = true       // 允许立即跳转
            finishRequested = false         // 重置finish请求标志
            // finish must run before isActivityFinishing is set, because finish skips super.finish
            // once that flag is true, and the activity would then stay open.
            finish()
            isActivityFinishing = true      // 标记正在关闭，避免重复处理
            return
        }
        // On a normal start the clocks and the pending-finish flag are reset, and AdsManager's
        // show tag is reset, before the purchase guide and the ad load begin.
        curAdsShowTime = System.currentTimeMillis()
        curAdsShowLastTime = 0
        finishRequested = false
        AdsManager.resetCurrentShowTag()
        initPurchaseGuide()
        loadSplashAd()
    }

    /**
     * AdsManager.onDestroy and setCurrentShowSuccessful run on every destroy, including the
     * abnormal case reported first.
     */
    override fun onDestroy() {
        Logger.debug(TAG, "onDestroy: canJumpImmediately=$canJumpImmediately, isActivityFinishing=$isActivityFinishing")

        // 检查Activity是否在没有正常finish的情况下被销毁（异常情况）
        if (!isActivityFinishing) {
            Logger.error("SplashAds", "⚠️ Activity destroyed without proper finish! canJumpImmediately=$canJumpImmediately")
            // 记录异常日志
            CLGPManager.getInstance().send(
                "eventLog",
                CLGPBaseProperty().apply {
                    message = "Activity destroyed without isActivityFinishing flag"
                },
                "ADS",
                "splash_ads_abnormal_destroy",
                "Event",
                ThirdAdsConfigManager.instance.getSplashRequestId()
            )
        }

        val adsManager = AdsManager
        adsManager.onDestroy()
        adsManager.setCurrentShowSuccessful()
        curAdsShowLastTime = 0
        super.onDestroy()
    }

    /**
     * Not marked override, so this and the download and install methods below do not implement
     * SplashListener members as declared. This method reports ADDownload with the ids.
     */
    fun onDownloadActive(
        adsType: AdsType,
        advertiserId: String?,
        appId: String?,
        placementId: String?
    ) {
        val adsProperty = CLGPStartAdsProperty(advertiserId, appId, placementId)
        CLGPManager.getInstance().send(
            "eventLog", adsProperty, "StartPage", "ADDownload",
            "Event", ThirdAdsConfigManager.instance.getSplashRequestId()
        )
    }

    fun onDownloadFailed(adsType: AdsType) {
    }

    fun onDownloadFinished(adsType: AdsType) {
    }

    fun onDownloadPaused(adsType: AdsType) {
    }

    /**
     * Reports ADSetup with the ids; no state is changed.
     */
    fun onInstalled(
        adsType: AdsType,
        advertiserId: String?,
        appId: String?,
        placementId: String?
    ) {
        val adsProperty = CLGPStartAdsProperty(advertiserId, appId, placementId)
        CLGPManager.getInstance().send(
            "eventLog", adsProperty, "StartPage", "ADSetup",
            "Event", ThirdAdsConfigManager.instance.getSplashRequestId()
        )
    }

    /**
     * Returning true consumes the back key, so the user cannot leave the splash with it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * A new intent is handled as the timeout path. canJumpImmediately is set first, then the
     * failure path runs, and isActivityFinishing is left set so the following onResume returns early.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.info("SplashAds", "onNewIntent:loadThirdAds failed: timeout")

        // 修复死循环：onNewIntent时强制设置finish标志，防止onResume中让Activity继续等待
        canJumpImmediately = true
        finishRequested = false
        Logger.info("SplashAds", "【修复死循环】onNewIntent强制设置 isActivityFinishing=true, canJumpImmediately=true, finishRequested=false")

        // The failure is reported with a null type, so only ADError is sent and no statistic is
        // recorded.
        handleFailedAd(
            null, "", 0, "",
            "", ""
        )
        // The gate was opened just above, so the finish inside onAllAdFailedToLoad proceeds.
        onAllAdFailedToLoad()
        isActivityFinishing = true
    }

    override fun onPause() {
        super.onPause()
        Logger.debug(TAG, "onPause: canJumpImmediately=$canJumpImmediately, isActivityFinishing=$isActivityFinishing")

        // onPause时设置canJumpImmediately=false（准备离开Activity，可能跳转到第三方广告页面）
        canJumpImmediately = false
        Logger.info(TAG, "canJumpImmediately: onPause set to false (ad may be clicked, waiting for 3rd party page to close)")

        // For example, a screen shown at t=1000 and paused at t=3500 records 2500 ms.
        curAdsShowLastTime = System.currentTimeMillis() - curAdsShowTime
        Logger.info(TAG, "canJumpImmediately: curAdsShowLastTime=${curAdsShowLastTime}ms")
    }

    override fun onPrepareToStart(type: AdsType) {
        Logger.info(
            "SplashAds",
            "SplashAdsActivity#onPrepareToStart- 即将显示的广告是 $type"
        )
        if (!isFinishing && !isDestroyed) {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                if (AppSetting.controlOpen) {
                    if (!isFinishing && !isDestroyed) {
                        try {
                            Toast.makeText(
                                applicationContext,
                                "即将显示的广告是$type",
                                Toast.LENGTH_SHORT
                            ).show()
                        } catch (e: Exception) {
                            Logger.debug(
                                TAG,
                                e.toString()
                            )
                        }
                    }
                }
            }
        }
        // Local copy of the field. It is null after finish, so nothing is rearmed once leaving has
        // started.
        val handler = this.handler
        if (handler != null) {
            // 先清理旧的超时消息，然后根据广告的timeout时长重新发送
            // 获取timeout值：
            // 1. 初始化为默认值TIME_OUT（5000ms）。
            // 2. 遍历当前广告链，查找与传入的 type 匹配的配置项：
            //    - 如果找到，且配置的timeOut大于0，使用该值，但不能超过TIME_OUT。
            //    - 如果配置的timeOut为0，保持默认值TIME_OUT。
            // 3. 如果未找到匹配的配置项，保持默认值TIME_OUT。
            handler.removeMessages(MSG_TIME_OUT)
            // For example, with a chain [A timeOut 2000, B timeOut 9000], type A gives 2000, type
            // B gives 5000, and a type not in the chain gives 5000.
            val timeout = run {
                // 从当前广告链的配置中查找与传入的 type 匹配的配置项
                var determinedTimeout = TIME_OUT
                for (config in currentSplashAdsConfigChain!!) {
                    if (config.adsType == type.key) {
                        // 找到匹配的配置项
                        if (config.timeOut > 0) {
                            // 配置的 timeOut 大于 0，使用该值，但不能超过 TIME_OUT
                            determinedTimeout = minOf(config.timeOut, TIME_OUT)
                        } else {
                            // 配置的 timeOut 为 0，保持默认值 TIME_OUT
                            determinedTimeout = TIME_OUT
                        }
                        break
                    }
                }
                determinedTimeout
            }
            handler.sendEmptyMessageDelayed(
                MSG_TIME_OUT,
                timeout.toLong()
            )
        }
    }

    /**
     * Checks run in order: already finishing, ad completed, then the gate. On the first resume
     * after onCreate, canJumpImmediately is still false, so the timeout is rearmed with the full
     * value.
     */
    override fun onResume() {
        super.onResume()
        Logger.debug(TAG, "onResume: canJumpImmediately=$canJumpImmediately, customSplashClickFlag=$customSplashClickFlag, isActivityFinishing=$isActivityFinishing, finishRequested=$finishRequested, isAdCompleted=$isAdCompleted")

        // 如果Activity已经在finish流程中，直接返回，不做任何操作
        if (isActivityFinishing) {
            Logger.debug(TAG, "onResume: already finishing, skip all operations")
            return
        }

        // 如果广告已完成，强制finish（fallback机制，防止卡死）
        if (isAdCompleted) {
            Logger.warn(TAG, "onResume: ad already completed, force finishing to prevent stuck")
            canJumpImmediately = true
            finish()
            return
        }

        // 恢复canJumpImmediately状态
        if (!canJumpImmediately && !customSplashClickFlag) {
            canJumpImmediately = true
            // This replays a finish that the gate blocked while the activity was paused.
            if (finishRequested) {
                Logger.debug(TAG, "onResume: finish pending (finishRequested=$finishRequested), calling finish()")
                finishRequested = false  // 重置标志
                finish()
                return
            }
            // 获取timeout值
            val splashTimeout = run {
                val configTimeout = currentSplashAdsConfigChain?.getOrNull(0)?.timeOut ?: 0
                when {
                    configTimeout <= 0 -> TIME_OUT
                    else -> minOf(configTimeout, TIME_OUT)
                }
            }
            handler?.removeMessages(MSG_TIME_OUT)
            when {
                // With a 5000 ms timeout: 2500 ms visible rearms 2500 ms, 4500 ms falls to the
                // full 5000 ms, 6000 ms rearms 1000 ms, and 0 or 500 ms rearms the full 5000 ms.
                // The range is inclusive at both ends.
                curAdsShowLastTime in 1000L..4000L -> {
                    // 停留时间在1-4秒之间，重新设置timeout保证剩余时间
                    val remainingTime = splashTimeout - curAdsShowLastTime
                    Logger.debug(TAG, "onResume: restart timeout with remaining time ${remainingTime}ms")
                    handler?.sendEmptyMessageDelayed(
                        MSG_TIME_OUT,
                        (splashTimeout - curAdsShowLastTime)
                    )
                }
                // This compares against the literal 5000 rather than TIME_OUT, so values from 4001
                // to 5000 take the full-timeout branch.
                curAdsShowLastTime > 5000 -> {
                    // 停留时间超过5秒，快速关闭（1秒后）
                    Logger.debug(TAG, "onResume: restart timeout with 1000ms (already shown > 5s)")
                    handler?.sendEmptyMessageDelayed(MSG_TIME_OUT, 1000)
                }
                else -> {
                    // 其他情况，重新设置完整timeout
                    Logger.debug(TAG, "onResume: restart timeout with full timeout ${splashTimeout}ms")
                    handler?.sendEmptyMessageDelayed(MSG_TIME_OUT, splashTimeout.toLong())
                }
            }
            curAdsShowLastTime = 0
            Logger.info(TAG, "canJumpImmediately: onResume $canJumpImmediately")
        } else {
            // 已经可以跳转，直接调用jumpWhenCanClick，可能就可以finish了
            canJumpImmediately = true  // 也设置一下，确保状态一致
            // Reached when the gate was already open, for example after the timeout fired while
            // the activity was paused, or when customSplashClickFlag is set. The call finishes at
            // once.
            jumpWhenCanClick()
            Logger.debug(TAG, "onResume: already can jump, skip timeout restart")
        }
    }

    fun onStartLoad(splashTimeout: Long) {
    }

    /**
     * Uses the same hand-off as onAdShowComplete, but reports a "dismiss" statistic, and its ADEnd
     * carries code 1 instead of 0, so reports can tell a skip from a completion.
     */
    fun onSkipClick(
        adsType: AdsType,
        advertiserId: String?,
        appId: String?,
        placementId: String?
    ) {
        Logger.info(
            "SplashAds",
            "onSkipClick adsType=$adsType advertiserId=$advertiserId appId=$appId placementId=$placementId - user clicked skip button"
        )
        onStatisticAdsStatus(adsType, "dismiss", 0)

        // 标记广告为已完成（用户主动跳过）
        isAdCompleted = true

        // 执行广告完成监听器的回调
        val adsManager = AdsManager
        if (adsManager.splashAdFinishListener != null) {
            Logger.debug("SplashAds", "onSkipClick - calling splashAdFinishListener.onFinish() to proceed")
            adsManager.splashAdFinishListener!!.onFinish()
        } else {
            // Listener丢失的fallback：直接跳转到登录/主页
            Logger.warn("SplashAds", "onSkipClick - splashAdFinishListener is null, directly navigate to login/main page")
            try {
                val accountInfo = CloudManager.getInstance().getAccountInfo()
                val intent = if (accountInfo != null
                    && 10 != accountInfo.status
                    && !TextUtils.isEmpty(accountInfo.token)) {
                    Logger.debug("SplashAds", "onSkipClick - has valid account, navigate to NewMainActivity")
                    Intent(this, NewMainActivity::class.java)
                } else if (RnBizManager.useRnLoginMode()) {
                    Logger.debug("SplashAds", "onSkipClick - no account, navigate to RnLoginActivity")
                    Intent(this, RnLoginActivity::class.java).apply {
                        putExtra("from", "app_login")
                    }
                } else {
                    Logger.debug("SplashAds", "onSkipClick - no account, navigate to DHLoginActivity")
                    Intent(this, DHLoginActivity::class.java)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            } catch (e: Exception) {
                Logger.error("SplashAds", "onSkipClick - navigate failed: ${e.message}")
            }
        }

        val adsProperty = CLGPStartAdsProperty(
            advertiserId,
            appId,
            placementId,
            1,
            ""
        )
        CLGPManager.getInstance().send(
            "eventLog", adsProperty, "StartPage", "ADEnd",
            "Event", ThirdAdsConfigManager.instance.getSplashRequestId()
        )
        // 用户主动跳过，标记已完成
        canJumpImmediately = true
        finish()
    }
}
