package com.arcsoft.privarex.dhmain2.person

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.Privarex
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.ListByLocaleInfo
import com.v2.clsdk.common.Logger
import language.LanguageUtils

/**
 * The app's cloud-configured lists ("clusters": the bottom tabs, the "mine" page banners and
 * services, the live page's value-added services), fetched by the phone's locale for the document
 * version an ad entry names. A list is fetched again only when its version changes
 * ([isClusterExist]) or the language changes ([updateLanguage]).
 */
class AppConfigManager private constructor() {

    /** The bottom-tab cluster ("BottomTab"). */
    var bottomTabResult: ListByLocaleInfo? = null
        private set

    /** The "mine" page clusters ("MyTopBanner", "ThirdService", "SmartVideoBox"). */
    var mineResult: ListByLocaleInfo? = null
        private set

    /** The live page's value-added services ("ValueAddedServices2"). */
    var liveValueAddServices: ListByLocaleInfo? = null
        private set

    /** When the "mine" clusters last changed, in ms; 0 before the first answer. */
    var updateTime: Long = 0
        private set

    /** True when [result] holds the lists of document version [documents]. */
    fun isClusterExist(documents: String?, result: ListByLocaleInfo?): Boolean {
        return result != null && documents != null && documents.equals(result.currentVersion, true)
    }

    /** Asks the cloud for the [keys] lists of document version [documents] in the phone's locale. */
    fun getListByLocale(documents: String?, keys: List<String>, startTime: Long, endTime: Long) {
        val now = System.currentTimeMillis()
        if (startTime > 0 && endTime > 0 && (now < startTime || now > endTime)) {
            Logger.info(TAG, "getListByLocale $keys out of its time, skip")
            return
        }
        updateLanguage(documents, keys)
    }

    /** Fetches the [keys] lists again, for the current locale. */
    fun updateLanguage(documents: String?, keys: List<String>) {
        if (!Privarex.isInited()) return
        Privarex.getInstance().getListByLocale(LanguageUtils.getLocale(), TYPE_APP, keys, documents,
            object : CLCallback<ListByLocaleInfo> {
                override fun onResponse(result: ListByLocaleInfo?) {
                    Logger.info(TAG, "getListByLocale $keys -> ${result?.currentVersion}")
                    if (result != null) {
                        store(keys, result)
                    }
                }
            })
    }

    private fun store(keys: List<String>, result: ListByLocaleInfo) {
        when {
            keys.contains(BOTTOM_TAB) -> bottomTabResult = result
            keys.contains(VALUE_ADDED_SERVICES) -> liveValueAddServices = result
        }
        if (keys.contains(MY_TOP_BANNER)) {
            mineResult = result
            updateTime = System.currentTimeMillis()
            LocalBroadcastManager.getInstance(IPCamApplication.getContext())
                .sendBroadcast(Intent(".UPDATE_MY_PERSON"))
        }
    }

    /** Drops the list of one cluster, so that it is fetched again. */
    fun clearCache(key: String) {
        when (key) {
            BOTTOM_TAB -> bottomTabResult = null
            MY_TOP_BANNER -> {
                mineResult = null
                updateTime = 0
            }
            VALUE_ADDED_SERVICES -> liveValueAddServices = null
        }
    }

    /** Drops every list (environment switch, logout). */
    fun clear() {
        bottomTabResult = null
        mineResult = null
        liveValueAddServices = null
        updateTime = 0
    }

    companion object {
        private const val TAG = "AppConfigManager"
        private const val TYPE_APP = "app"
        private const val BOTTOM_TAB = "BottomTab"
        private const val MY_TOP_BANNER = "MyTopBanner"
        private const val VALUE_ADDED_SERVICES = "ValueAddedServices2"

        private val instance = AppConfigManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
