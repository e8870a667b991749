/*
 * Defines the contract each push channel implementation fulfils: initialise, set authorization,
 * request a token that is later read through token, and uninitialise. osType identifies the
 * channel. The companion holds those integer channel codes and a map from each code to a display
 * label.
 */
package com.arcsoft.privarex.upns

import android.content.Context

interface IPushManager {

    fun init()
    fun setAuth(context: Context, auth: Boolean)

    fun requestToken()
    /**
     * May stay null or empty for a while after requestToken; UPNSManager polls it until a value
     * appears.
     */
    val token: String?
    fun uninit()

    val osType: Int

    companion object {

        const val TAG = "IPushManager"
        /**
         * Keys are the OSTYPE constants below; because they are const vals they are inlined, so
         * declaring the map before them is fine.
         */
        val channelMap = mapOf(
            OSTYPE_MIPUSH to "小米透传",
            OSTYPE_FCM to "FCM",
            OSTYPE_HUAWEI to "华为通知栏",
            OSTYPE_HUAWEI_V2 to "华为通知栏V2",
            OSTYPE_HUAWEI_PASS_V2 to "华为透传V2",
            OSTYPE_MI_NOTIFY to "小米通知栏",
            OSTYPE_GE_TUI to "个推",
            OSTYPE_JPUSH to "极光",
            OSTYPE_OPPO to "OPPO推送",
            OSTYPE_HONOR to "荣耀推送",
            OSTYPE_XIAOMI to "小米推送",
            OSTYPE_VIVO to "Vivo推送"
        )


        const val OSTYPE_MIPUSH = 25
        const val OSTYPE_FCM = 26
        const val OSTYPE_HUAWEI = 27
        const val OSTYPE_HUAWEI_V2 = 36
        const val OSTYPE_HUAWEI_PASS_V2 = 37 //华为透传V2
        const val OSTYPE_MI_NOTIFY = 28
        const val OSTYPE_GE_TUI = 32
        const val OSTYPE_JPUSH = 33
        const val OSTYPE_HONOR = 66  //荣耀推送
        const val OSTYPE_OPPO = 67  //OPPO推送
        const val OSTYPE_XIAOMI = 68  //小米推送
        const val OSTYPE_VIVO = 69  //Vivo推送
    }
}
