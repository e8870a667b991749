/*
 * Shows a home-page dialog ad picked by a daily rotating index. Each shown ad moves the index up
 * by one, and a new calendar day starts again at 0. The last index and show time are kept in
 * memory and in encrypted preferences, so the rotation survives restarts, and onLogout clears
 * both. showAd is called directly, or by onAppActivated after a long enough background stay. It
 * picks the index, looks the ad up and builds the dialog. When the image has loaded, it shows the
 * dialog, then records the index and sends an analytics event.
 */
package com.arcsoft.closeli.dhmain

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBannerAdsProperty
import com.arcsoft.closeli.timeline.DateUtil
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult.AdsBean
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 首页弹窗广告-每日轮询规则
 */
internal object HomePageDailyPollingAdManager {

    private const val TAG = "HomePageDailyPollingAdManager"
    /**
     * Checked before the dialog is built and again in the load callback. After a successful show,
     * nothing in this object sets it back to true, so later calls return early until other code
     * sets it.
     */
    var showDialogAds: Boolean = true
    /**
     * 5 * 60000 = 300000, compared with appSuspendTime, so that argument must be in milliseconds.
     */
    private const val SUSPEND_TO_SHOW_AD_INTERVAL = 5 * 60000 // 首页切前台超过5min才展示
    private const val KEY_PREFIX = "HomePageDailyPollingAd_"
    private const val KEY_LAST_SHOW_INDEX = KEY_PREFIX + "LastShowIndex"
    private const val KEY_LAST_SHOW_TIME = KEY_PREFIX + "LastShowTime"

    /**
     * Null in either cache means the value has not been loaded yet, so the stored preference is
     * used instead.
     */
    private var lastAdIndex: Int? = null
    private var lastAdShowTime: Long? = null

    private val preferences: EncryptPreference by lazy {
        EncryptPreference.getInstance(
            IPCamApplication.getContext(),
            "GeneralInfo"
        )
    }

    /**
     * 获取指定索引的首页弹窗广告，索引越界或无图片地址时返回null
     * @param index 广告索引
     */
    private fun getAdBean(index: Int): AdsBean? {
        val adsBeanList = AdsManager.getAdsContents("78")
        Logger.i("OperateAds", "getAdsByType 78, adsBeanSize = ${adsBeanList?.size ?: 0}")
        // Indexes do not wrap. With 3 ads, index 3 returns null every time for the rest of that
        // day, because nothing is recorded when no ad is shown.
        if (adsBeanList.isNullOrEmpty() || adsBeanList.size <= index) {
            return null
        }
        val targetBean = adsBeanList[index]
        if (targetBean == null || targetBean.imageUrl.isNullOrEmpty()) {
            return null
        }
        return targetBean
    }


    /**
     * 获取下一个广告索引，区分是否跨天
     */
    private fun getNextIndex(): Int {
        // Loads the stored time into the cache on first use. With nothing stored, -1L is what gets
        // passed to DateUtil.isSameDay.
        lastAdShowTime = lastAdShowTime
            ?: preferences.getLong(KEY_LAST_SHOW_TIME, -1L).apply { lastAdShowTime = this }
        val isSecondDay = !DateUtil.isSameDay(System.currentTimeMillis(), lastAdShowTime!!)
        if (isSecondDay) {
            Logger.d(TAG, "HomePageDailyPollingAdManager#getNextIndex- change day")
            return 0
        } else {
            // Uses the cached index first, then the stored one. The default -1 gives 0. For
            // example, a stored 2 on the same day gives 3.
            val lastIndex = lastAdIndex
                ?: preferences.getInt(KEY_LAST_SHOW_INDEX, -1)
            return lastIndex + 1
        }
    }

    /**
     * Called only after dialog.show() succeeds, so a skipped or failed display does not use up an
     * index. Both keys are written with a single commit.
     */
    private fun saveLastAdIndexAndTime(lastAdIndex: Int) {
        this.lastAdIndex = lastAdIndex
        preferences.putInt(KEY_LAST_SHOW_INDEX, lastAdIndex)
        lastAdShowTime = System.currentTimeMillis()
        preferences.putLong(KEY_LAST_SHOW_TIME, lastAdShowTime!!)
        preferences.commit()
    }

    /**
     * App回到前台，挂起时长达到间隔时展示广告
     */
    fun onAppActivated(homeFragment: Fragment, appSuspendTime: Long) {
        Logger.d(
            TAG,
            "HomePageDailyPollingAdManager#onAppActivated, appSuspendTime=$appSuspendTime, SUSPEND_TO_SHOW_AD_INTERVAL=$SUSPEND_TO_SHOW_AD_INTERVAL"
        )
        // For example, 299999 shows nothing and 300000 calls showAd.
        if (appSuspendTime >= SUSPEND_TO_SHOW_AD_INTERVAL) {
            showAd(homeFragment)
        }
    }


    /*
     * 退出登录
     */
    fun onLogout() {
        // The caches must be reset together with the preferences, or getNextIndex would keep
        // reading the old in-memory values.
        lastAdIndex = null
        lastAdShowTime = null
        preferences.remove(KEY_LAST_SHOW_INDEX)
        preferences.remove(KEY_LAST_SHOW_TIME)
        preferences.commit()
    }

    fun showAd(homeFragment: Fragment) {
        Logger.d(TAG, "HomePageDailyPollingAdManager#showAd")
        val activity = homeFragment.activity ?: return
        if (!showDialogAds || !homeFragment.userVisibleHint) {
            Logger.d(
                TAG,
                "HomePageDailyPollingAdManager#showAd- return when isTestInMode=false and showDialogAds=$showDialogAds and userVisibleHint=${homeFragment.userVisibleHint}"
            )
            return
        }

        // Computed before the image loads; the callback captures this value and records it later.
        val nextIndex = getNextIndex()
        Logger.d(TAG, "HomePageDailyPollingAdManager#showAd- nextIndex=$nextIndex")

        val nextAd = getAdBean(nextIndex)
        if (nextAd == null) {
            return
        } else {
            Logger.d(TAG, "HomePageDailyPollingAdManager#showAd- nextAd=$nextAd")
        }

        SystemUtils.showAdsDialog(activity, nextAd) { dialog ->
            Logger.d(TAG, "HomePageDailyPollingAdManager#showAd- load ad image finish")

            // Checked again because the callback runs after the image loads; meanwhile the
            // fragment may be detached, hidden, or another dialog may have been shown.
            if (homeFragment.activity == null || !homeFragment.userVisibleHint || !showDialogAds) {
                return@showAdsDialog
            }

            // This is cleared before showing so that at most one ad dialog appears. It is set
            // back to true only when showing the dialog fails.
            showDialogAds = false
            // Runs at once when already on the main thread. It is tied to the fragment's
            // lifecycle, so no recording happens after that scope is cancelled.
            homeFragment.lifecycleScope.launch(Dispatchers.Main.immediate) {
                kotlin.runCatching {
                    Logger.i("OperateAds", "show operate ads success, adsBeanType = 78, adsBeanSize = 1")
                    dialog.show()
                }.onFailure {
                    // Restores the gate and skips recording and analytics when show() throws.
                    showDialogAds = true
                    return@launch
                }

                Logger.d(TAG, "HomePageDailyPollingAdManager#showAd- real show and record index $nextIndex")
                saveLastAdIndexAndTime(nextIndex)
                val bannerAdsProperty = CLGPBannerAdsProperty()
                bannerAdsProperty.actId = nextAd.id
                // A null or non-numeric type sends id 0.
                bannerAdsProperty.id = nextAd.type?.toIntOrNull() ?: 0
                CLGPManager.getInstance().send(
                    "eventLog",
                    bannerAdsProperty,
                    "ADS",
                    "ADS_Count",
                    "Event"
                )
            }
        }
    }
}
