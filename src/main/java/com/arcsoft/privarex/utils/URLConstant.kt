/*
 * Builds the H5 page URLs the app opens by appending a fixed path to a domain that is worked out
 * again on every access. The domain comes from CLDNS, or from a beta constant chosen by
 * AppSetting.useAbroadConfig when the encrypted GeneralInfo preferences turn beta on. The domain
 * getter reads DOMAIN and isUseBetaDomain, and logs whether an IPCGlobal build's domain region
 * matches its domestic setting. The path getters all read domain, so they follow DNS or preference
 * changes at once. preDomainReplace applies the same beta swap to a URL that is already built, and
 * the remaining helpers classify URLs by substring tests.
 */
package com.arcsoft.privarex.utils

import com.arcsoft.closeli.utils.EncryptPreference
import android.text.TextUtils

import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.OEM
import com.v2.clsdk.common.Logger
import com.v2.clsdk.dns.CLDNS

object URLConstant {

    private const val TAG = "URLConstant"

    /**
     * Evaluated on each call rather than stored, unlike the two constant addresses below.
     */
    fun URL_PRIVACY_POLICY(): String = PrivacyPolicyUrlFactory.getUrl()

    /**
     * Fixed address; neither domain, the beta switch nor preDomainReplace changes it.
     */
    const val URL_THIRD_PARTY_SDK_LIST: String = "https://download.vendor.example/app/threeSDK.html"

    const val URL_PERSONAL_INFO_COLLECTION_BASE: String = "https://download.vendor.example/app/PersonalInfoCollectionChecklist_zh.html"

    /**
     * H5 域名, 由 CLDNS 提供, 未获取到时为空串.
     */
    private val DOMAIN : String
        get() = CLDNS.getIotH5Domain() ?: ""

    /**
     * beta 环境域名.
     */
    const val BETA_DOMAIN = "https://webapp-beta.cn.example"
    /**
     * Returned instead of BETA_DOMAIN when AppSetting.useAbroadConfig is true and beta is on.
     */
    const val BETA_DOMAIN_INTERNATIONAL = "https://webapp-beta.intl.example"

    /**
     * 当前使用的域名, 开启 beta 域名时返回对应的 beta 域名.
     */
    val domain : String get() {
        // Each source is read once into a local, so the region check and the returned value see
        // the same domain and beta flag even though both getters re-read their sources on every
        // access.
        val domain = DOMAIN
        val isUseBetaDomain = isUseBetaDomain
        // ========== Environment Verification: Check if domain matches configuration ==========
        if (Constant.oem == OEM.IPCGlobal && domain.isNotEmpty()) {
            val useDomesticConfig = AppSetting.useDomesticConfig
            // Case-insensitive substring test, so ".CN" anywhere in the host or path also counts.
            val domainContainsCn = domain.contains(".cn", true)

            // For example, useDomesticConfig true with a domain lacking ".cn" logs the error
            // block, and useDomesticConfig false with a ".cn" domain does too.
            if (useDomesticConfig != domainContainsCn) {
                Logger.error(TAG, "[EnvVerify] ========================================")
                Logger.error(TAG, "[EnvVerify] CRITICAL: Domain configuration mismatch detected!")
                Logger.error(TAG, "[EnvVerify]   - useDomesticConfig: $useDomesticConfig")
                Logger.error(TAG, "[EnvVerify]   - productKey: ${AppSetting.getProductKey()}")
                Logger.error(TAG, "[EnvVerify]   - actual domain: $domain")
                Logger.error(TAG, "[EnvVerify]   - domain contains .cn: $domainContainsCn")
                Logger.error(TAG, "[EnvVerify] This will cause API request failures!")
                Logger.error(TAG, "[EnvVerify] Possible causes:")
                Logger.error(TAG, "[EnvVerify]   1. App just upgraded and config not synced")
                Logger.error(TAG, "[EnvVerify]   2. Environment switch not completed properly")
                Logger.error(TAG, "[EnvVerify]   3. DNS not initialized after switch")
                Logger.error(TAG, "[EnvVerify] ========================================")
            } else {
                Logger.debug(TAG, "[EnvVerify] Domain config OK: domestic=$useDomesticConfig, domain=$domain")
            }
        }

        // Beta on with useAbroadConfig true gives BETA_DOMAIN_INTERNATIONAL, and beta on otherwise
        // gives BETA_DOMAIN. With beta off, the CLDNS domain is returned; when it is empty, every
        // path getter yields a bare path such as "/rn/feedback/questions".
        return if (AppSetting.useAbroadConfig) {
            if (isUseBetaDomain) BETA_DOMAIN_INTERNATIONAL else domain
        } else {
            if (isUseBetaDomain) BETA_DOMAIN else domain
        }
    }

    /**
     * True only when ".USE_BETA_DOMAIN" is true and "Environment" is false. For example, true/true
     * gives false, and true/false gives true.
     */
    val isUseBetaDomain: Boolean
        get() {
            // The preference store is fetched again on each access, so a changed value takes
            // effect on the next URL built.
            val sp = EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
            val isBeta: Boolean
            // Any Throwable from reading the preferences is printed and treated as beta off.
            val use = try {
                isBeta = sp.getBoolean("Environment", false)
                sp.getBoolean(".USE_BETA_DOMAIN", false) && !isBeta
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
            return use
        }

    /**
     * Rewrites the CLDNS domain inside an existing URL to the matching beta domain, using the same
     * useAbroadConfig and isUseBetaDomain choice as domain. For example, with beta on and
     * useAbroadConfig false, DOMAIN + "/rn/x" becomes BETA_DOMAIN + "/rn/x". In every other case
     * the input is returned unchanged.
     */
    fun preDomainReplace(url: String): String {
        var retval = url
        // The rewrite runs only when CLDNS has a non-empty domain and that domain occurs in the
        // URL; replace swaps every occurrence, not just the host.
        if (DOMAIN.isNotEmpty() && url.contains(DOMAIN)) {
            if (AppSetting.useAbroadConfig) {
                val isUseBetaDomain = isUseBetaDomain
                retval = if (isUseBetaDomain) url.replace(DOMAIN, BETA_DOMAIN_INTERNATIONAL) else url
            } else {
                val isUseBetaDomain = isUseBetaDomain
                if (isUseBetaDomain) {
                    retval = url.replace(DOMAIN, BETA_DOMAIN)
                }
            }
        }
        return retval
    }

    /**
     * 判断是否为 APP 下载链接
     * @param url URL 地址
     * @return true=APP 下载链接, false=非 APP 下载链接
     */
    fun isAppDownloadUrl(url: String): Boolean {
        // Either marker may appear anywhere, so a query value containing ".apk" also returns true.
        if (!TextUtils.isEmpty(url) &&
                (url.contains("appdownload=1") || url.contains(".apk"))) {
            return true
        }
        return false
    }

    /**
     * 判断是否为兑吧链接
     * @param url URL 地址
     * @return true=是兑吧链接, false=非兑吧链接
     */
    fun isDuiBaUrl(url: String): Boolean {
        // Plain substring match, so the host may appear in a path or query and still match.
        return !TextUtils.isEmpty(url) && url.contains("activity.m.duiba.com.cn")
    }

    /**
     * 判断是否为第三方深度链接：排除 YY 与本应用的 DeepLink, 以及 http/https 链接;
     * @param url URL 地址
     * @return true=是第三方深度链接, false=非第三方深度链接
     */
    fun isThirdDeepLinkUrl(url: String): Boolean {
        // The exclusions are matched case-insensitively anywhere in the string, so a URL whose
        // query contains "yy:" is also rejected.
        if (!TextUtils.isEmpty(url) && !url.lowercase().contains("yy:")
                && !url.lowercase().contains("closeliweb:") && !TextUtils.isEmpty(url)) {
            val schemes: List<String> = url.split("://")
            if (schemes.size > 1) {
                val firstProtocol = schemes.let { it[0] }
                // The "http" prefix test already rejects "https" and other schemes starting with
                // http, such as "HTTP" in any case. An empty scheme, as in "://x", is also
                // rejected.
                if (firstProtocol.isNotEmpty() // 判断链接不为空
                        && !firstProtocol.startsWith("http", true)
                        && !firstProtocol.startsWith("https", true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Contains two %s placeholders, deviceType then pageType, which the caller must fill with
     * String.format before use.
     */
    val URL_CLOUD_INTRODUCTION: String
        //云存储介绍页
        get() = "$domain/rn/cloudStorage/cloudStorage?&deviceType=%s&pageType=%s"

    val URL_CLOUD_MY_DEVICE: String
        //云存储详情my页
        get() = domain + "/rn/cloudService/myDevice"

    val URL_CLOUD_DETAIL: String
        //云存储详情页
        get() = domain + "/rn/cloudService/cloudService?status=2&jump=0"

    val URL_CLOUD: String
        //云服务首页
        get() = domain + "/rn/cloudService/cloudService"

    val URL_ADD_DEVICE_PURCHASE: String
        //去购买
        get() = domain + "/rn/deviceSetting/settingDevice"

    val URL_ADD: String
        //添加RN版本
        get() = domain + "/rn/deviceAddV3/deviceTypeList"

    /**
     * Same path as URL_ADD_DOORBELL; the two names differ only at call sites.
     */
    val URL_CHANGE_WIFI: String
        //重配WiFi在上一个页面选择场景
        get() = domain + "/rn/deviceAddV3/addModeList"

    val URL_ADD_DOORBELL: String
        //添加门铃
        get() = domain + "/rn/deviceAddV3/addModeList"

    val URL_ADD_DOOR_BELL: String
        //添加Doorbel提交
        get() = domain + "/doorbell/doorbellAdd"

    val URL_ADD_DEVICE_UNBIND: String
        //解绑设备
        get() = domain + "/rn/deviceAdd/unBundling"

    val URL_BASE_STATION_SETTING: String
        //基站配置
        get() = domain + "/rn/deviceSetting/baseStation/parameters"

    val URL_SETTING: String
        //设置
        get() = domain + "/rn/deviceSetting/parameters"

    val URL_SETTING_Linkage: String
        //联动告警
        get() = domain + "/rn/deviceSetting/linkageSetting"

    val URL_SETTING_NOTIFY: String
        //推送设置
        get() = domain + "/rn/deviceSetting/notification"

    val URL_SETTING_NVR: String
        //NVR设置
        get() = domain + "/rn/nvrSetting/parameters"

    val URL_FEEDBACK: String
        //反馈问题列表
        get() = domain + "/rn/feedback/questions"

    val URL_FEEDBACK_DOORL_BELL: String
        //Doorbell反馈问题列表
        get() = domain + "/doorbell/questions"

    val URL_TMALL_CONNECT: String
        //去链接天猫精灵
        get() = domain + "/rn/feedback/tmjl"

    val URL_ALEXA_CONNETC: String
        //去链接Alexa
        get() = domain + "/rn/feedback/connectAlexa"

    val URL_MORE_SERVE: String
        //更多服务
        get() = domain + "/rn/feedback/moreServe"

    val URL_NEW_GUIDE: String
        //新手引导
        get() = domain + "/rn/videoBoot/index"

    /**
     * URL_PURCHASE_INTERNATIONAL builds the identical URL; the region only changes through domain.
     */
    val URL_PURCHASE: String
        //国内购买页面
        get() = domain + "/rn/purchasePay/purchaseHome"
    val URL_PURCHASE_FREE: String
        //0元试用
        get() = domain + "/open/serviceTrialAdv"
    /**
     * The path and the fragment repeat the same route.
     */
    val URL_0YUAN_TAG: String
        //0元领取标签
        get() = domain + "/purchase/app_purchaseFree#/purchase/app_purchaseFree"
    val URL_PURCHASE_INTERNATIONAL: String
        //国外购买页面
        get() = domain + "/rn/purchasePay/purchaseHome"
    val URL_PURCHASE_PRIVILEGE: String
        //套餐首页——新版
        get() = domain + "/rn/cloudStorage/cloudStorage"
    val URL_PURCHASE_PRIVILEGE_INTERNATIONAL: String
        //国外套餐首页
        get() = domain + "/purchase/app_purchasePrivilege"
    val URL_POINT_CENTER: String
        //积分
        get() = domain + "/rn/pointSystem/pointCenter"

    val URL_ORDER_LIST: String
        //已购订单
        get() = domain + "/rn/myOrder/orderList?payStatus=1"

    val URL_AI_PAGE: String
        get() = domain + "/rn/aiChecked/purchase"
    val URL_ACCOMPANY_ELVES: String
        //伴随小精灵页面
        get() = domain + "/rn/screenDevice/home"
    val URL_DEVICE_STORAGE: String
        //伴舞设备HDMI模式SD卡
        get() = domain + "/rn/deviceSetting/deviceStorage"
    val URL_DEVICE_WALL_PAPER: String
        //伴舞设备壁纸
        get() = domain + "/rn/deviceSetting/wallpaper"
    val URL_DEVICE_SCREEN_SAVER: String
        //伴舞设备屏幕保护程序
        get() = domain + "/rn/deviceSetting/screenSaver"
    val URL_DEVICE_SCREEN_OFF: String
        //伴舞设备息屏休眠
        get() = domain + "/rn/deviceSetting/breathScreen"
    val URL_DEVICE_CLOCK: String
        //伴舞设备语音时钟
        get() = domain + "/rn/deviceSetting/voiceAlarmclock"

    val URL_SIM_VPN_4GSETTING: String
        //VPN 4G 设置
        get() = domain + "/rn/deviceSetting/vpn4gSetting"

    val URL_SIM_VPN_INTRODUCE: String
        //VPN 4G 介绍
        get() = domain + "/rn/deviceSetting/vpnIntroduce"

    val URL_SIM_PACKAGE_PURCHASE: String
        //VPN 流量包购买首页
        get() = domain + "/rn/trafficPackage/home"

    val URL_LOW_POWER_SLEEP_HELP: String
        //低电量休眠帮助
        get() = domain + "/rn/deviceSetting/settingHelp"

    val URL_LOW_POWER_OFFLINE_HELP: String
        //低电量离线帮助
        get() = domain + "/rn/deviceSetting/networkHelp"

    val URL_INTELLIGENT_FILTERING_PAGE: String
        //智能过滤 页面
        get() = domain + "/rn/intelligentFiltering/device"

    val URL_INTELLIGENT_FILTERING_DETAIL_PAGE: String
        //智能过滤 详情页面
        get() = domain + "/rn/intelligentFiltering/eventDetail"

    val URL_ABNORMAL_INSPECTION_DETAIL: String
        get() = domain + "/rn/inspectionScreen/device"

    val URL_PET_FEEDER_FEED_RECORD: String
        get() = domain + "/rn/petFeeder/feedRecord"

    val URL_PET_FEEDER_FEED_PLAN: String
        get() = domain + "/rn/petFeeder/plan"
    val URL_PET_FEEDER_SCHEDULE: String
        get() = domain + "/rn/deviceSetting/feedingPlan"

    val URL_TIME_ALBUM: String
        get() = domain + "/rn/timeAlbum/home"

    val URL_SOS: String
        get() = domain + "/rn/noonlight/purchase"
    val URL_SOS_QA: String
        get() = domain + "/rn/noonlight/commonProblem"

    /////////////////////////////////////////////////////////////////////////
    // RN 分享页面

    val URL_SHARE: String
        get() = domain + "/rn/deviceSetting/familyInvite"

    val URL_USER_AGREEMENT: String
        get() = domain + "/rn/disclaimer/userAgreement"

    val URL_DISCLAIMER: String
        get() = domain + "/rn/disclaimer/disclaimer"

    val URL_SETTING_AI_MODE: String
        get() = domain + "/rn/deviceSetting/aiMode"

    val URL_ONLINE_DUTY_PAGE: String
        get() = domain + "/rn/onlineDuty/home"

    val URL_ONLINE_DUTY_DEVICE_PAGE: String
        get() = domain + "/rn/onlineDuty/device"

    val URL_EVENT_TYPE_ABNORMAL_INSPECTION: String
        get() = domain + "/rn/inspectionScreen/detail"

    val URL_PHONE_REMINDER_PAGE: String
        get() = domain + "/rn/phoneReminder/home"

    val URL_PLEASE_WAIT: String
        get() = domain + "/rn/deviceSetting/pleaseWait"
}
