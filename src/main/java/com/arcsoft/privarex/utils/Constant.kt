/*
 * Holds app-wide constants and lazily loaded channel info read from the installed package by
 * WalleChannelReader. initConfig fills the shared channelMap once. Until then, isDefaultConfig and
 * isSTGEnv return false and publishChannel returns CommonAppStore; afterwards all three read the
 * map. The oem property prefers oemCustom, set at runtime, over BuildConfig.defaultOem.
 */
package com.arcsoft.privarex.utils

import com.arcsoft.privarex.BuildConfig
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.OEM
import com.meituan.android.walle.WalleChannelReader
import crypto.CipherHelper

object Constant {

    /** The live page's handler hears that its camera was removed. */
    const val HANDLER_MESSAGE_REMOVE_CAMERA = 3001

    const val Package_Name = "com.cloud365.aws"

    /**
     * Authorities are built from Package_Name, so this one is "com.cloud365.aws.provider.data".
     */
    const val Provider_Data = "$Package_Name.provider.data"
    const val Provider_DownData = "$Package_Name.provider.downdata"
    const val Provider_Cache = "$Package_Name.provider.cache"
    const val Intent_Action_Prefix = "$Package_Name."

    /**
     * application id
     */

    const val APPLICATION_ID_WALLE = "com.arcsoft.lecam.gospell"
    const val APPLICATION_ID_TUOKUO_ALI = "tosee.tocoding.com"
    const val APPLICATION_ID_TUOKUO_AWS = "tosee.tocoding.com.en"

    const val APPLICATION_ID_PIXPLUS_ALI = "com.pixplus.ali"
    const val APPLICATION_ID_PIXPLUS_AWS = "com.pixplus.aws"

    const val APPLICATION_ID_ZIICAM_DOMESTIC = "com.ziicam.ali"
    const val APPLICATION_ID_ZIICAM_ABROAD = "com.ziicam.aws"

    const val APPLICATION_ID_FFVIDEO_ALI = "com.ffvideo.ali"
    const val APPLICATION_ID_FFVIDEO_AWS = "com.ffvideo.aws"

    const val APPLICATION_ID_SECUSCCLOUD = "com.secusccloud.aws"
    const val APPLICATION_ID_HEIMLINK = "com.vantop.heimlink"

    const val APPLICATION_ID_JUHUIYAN_CN = "com.juhuiyan.cn"
    const val APPLICATION_ID_TAISMART_GLOBAL = "com.taismart.global"
    const val APPLICATION_ID_ISEECAM = "com.iSeeCam.lib"
    const val APPLICATION_ID_SCLITE = "com.sclite.aws"
    const val APPLICATION_ID_NOORIO_IN = "com.noorioin.app"
    const val APPLICATION_ID_NOORIO_PLUS = "com.noorioplus.app"


    /**
     * Channel Map Key
     */
    private var channelMap: MutableMap<String, String?>? = null
    private const val KEY_CONFIG = "_default"
    private const val KEY_STG = "_stg"
    private const val KEY_START = "privarex"
    private const val KEY_EXTRA = "extra"

    fun initConfig() {
        // Loads only once; if the reader yields null, the map stays null and a later call tries
        // again.
        if (channelMap == null) {
            channelMap = WalleChannelReader.getChannelInfoMap(IPCamApplication.getContext())
            channelMap?.let { map ->
                if (map.containsKey(KEY_EXTRA)) {
                    // The extra value is encrypted; it is kept decrypted only if it starts with KEY_START
                    runCatching {
                        // The !! turns a null decrypt result into an exception, which the
                        // getOrElse below handles like any other decryption failure.
                        val secretStr = CipherHelper.decrypt(
                            map[KEY_EXTRA],
                            "0b76ca14", "0b76ca140b76ca14"
                        )!!
                        // Only a decrypted value starting with "privarex" replaces the entry;
                        // otherwise the original encrypted value is left in place.
                        if (secretStr.startsWith(KEY_START)) {
                            map[KEY_EXTRA] = secretStr
                        }

                    }.getOrElse {
                        // A failed decryption clears the entry, so isDefaultConfig and isSTGEnv
                        // then both return false.
                        map[KEY_EXTRA] = null
                    }
                }
            }
        }
    }

    fun isDefaultConfig(): Boolean {
        // True only when the extra value ends with "_default", e.g. "privarex_default"; a missing
        // map or entry gives false.
        return channelMap?.get(KEY_EXTRA)?.endsWith(KEY_CONFIG) == true
    }

    /**
     * Same suffix test as isDefaultConfig, using "_stg".
     */
    fun isSTGEnv(): Boolean {
        return channelMap?.get(KEY_EXTRA)?.endsWith(KEY_STG) == true
    }

    val oem: OEM
        get() = oemCustom ?: BuildConfig.defaultOem
    private val DEFAULT_PUBLISH_CHANNEL = PublishChannel.CommonAppStore

    // 发布渠道定义
    enum class PublishChannel(val channelName: String) {
        CommonAppStore("CommonAppStore"),    // 应用商店
        TencentAppStore("TencentAppStore"),  // 应用宝
        XiaomiAppStore("XiaomiAppStore"),    // 小米应用商店
        HuaweiAppStore("HuaweiAppStore"),   // 华为应用商店
        OPPOAppStore("OPPOAppStore"),    // OPPO应用商店
        VIVOAppStore("VIVOAppStore"),   // VIVO应用商店
        AppleAppStore("AppleAppStore"),   // Apple应用商店
        GoogleAppStore("GoogleAppStore") // Google应用商店
    }


    val publishChannel: PublishChannel
        get() {
            // Recomputed on each access by matching the "channel" entry against each channelName,
            // so an unknown or absent value falls back to CommonAppStore.
            return PublishChannel.entries.find {
                it.channelName == channelMap?.get("channel")
            } ?: DEFAULT_PUBLISH_CHANNEL
        }

    /**
     * When set, overrides the build's default OEM returned by oem.
     */
    var oemCustom: OEM? = null

    var isResultShown = false

    var feedbackEventId = ""
    var feedbackType = ""

    const val PREFERENCE_ORDER_NUMBER = "projectOrderNumber"
}
