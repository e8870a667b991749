/*
 * Shows or hides the device-list banner header and drives its BannerManager. Visibility is decided
 * in order by a stored day mark, the process-wide showBannerInThisRunning flag, and the "105" ad
 * contents with the first entry's show rule. The close button hides the banner for this process
 * run. When "68" ads exist, it opens a confirm panel instead, whose ticked box stores today's
 * mark. Both paths ask the adapter to refresh this item. onBind builds the binding and manager,
 * then reruns updateBanner each time adRefreshEvent emits.
 */
package com.arcsoft.closeli.dhmain.viewholder

import com.drake.brv.BindingAdapter.BindingViewHolder
import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.drake.brv.item.ItemBind
import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.bannercircle.BannerDataIml
import com.arcsoft.closeli.bannercircle.BannerManager
import com.arcsoft.closeli.databinding.HeaderDeviceListBannerBinding
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.privarex.dhmain2.ads.adRefreshEvent
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.flybanner.FlyBanner
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HeaderBannerViewBinder(
    val activity: FragmentActivity
) : Header, ItemBind {
    companion object {
        private const val TAG = "HeaderBannerViewBinder"
        /**
         * Lives in the companion, so one value is shared by all instances until the process ends;
         * only this class can change it.
         */
        var showBannerInThisRunning = true
            private set
    }
    private var bannerManager: BannerManager? = null
    /**
     * lazy with NONE does no locking; every shown use runs on the main thread.
     */
    val preferences: EncryptPreference by lazy(LazyThreadSafetyMode.NONE) {
        EncryptPreference.getInstance(activity, "GeneralInfo")
    }

    private fun confirmCloseBanner(binding: HeaderDeviceListBannerBinding, this_holder: BindingViewHolder) {
        binding.closeConfirm.visibility = View.VISIBLE
        binding.confirmCloseBtn.setOnClickListener {
            // A ticked box hides the banner for the rest of the day through the stored mark;
            // otherwise it is hidden only for this process run.
            if (binding.isConfirm.isChecked) {
                // 添加到记录里面
                preferences.putString(
                    ".CLOSE_DEVICE_BANNER_TODAY", SystemUtils.getCloseServiceExpiredTipDay()
                )
                preferences.commit()
            } else {
                showBannerInThisRunning = false
            }
            this_holder.adapter.refresh(this@HeaderBannerViewBinder, true)
        }
    }

    private fun initView(binding: HeaderDeviceListBannerBinding, this_holder: BindingViewHolder) {
        binding.flyBannerClose.setOnClickListener {
            if (AdsManager.hasTargetTypeAds("68")) {
                // 弹框确认
                confirmCloseBanner(binding, this_holder)
            } else {
                showBannerInThisRunning = false
                this_holder.adapter.refresh(this@HeaderBannerViewBinder, true)
            }
        }
    }

    /**
     * Returns true only when no stored mark matches today's string (compared ignoring case), the
     * flag is still set, IS_APP_SECUSCCLOUD is false, and "105" has at least one content entry
     * whose showRule AdsManager accepts.
     */
    private fun shouldShowBanner(): Boolean {
        // 1. 判断当天的弹窗时间
        if (SystemUtils.getCloseServiceExpiredTipDay().equals(preferences.getString(".CLOSE_DEVICE_BANNER_TODAY", ""), true)
        ) {
            Logger.log(TAG, "HeaderBannerViewBinder#shouldShowBanner- today not show")
            return false
        }

        // 2. 判断 用户是否点击了关闭按钮
        if (!showBannerInThisRunning) {
            Logger.log(TAG, "HeaderBannerViewBinder#shouldShowBanner- this runing not show")
            return false
        }

        // 3. 判断是否有投放且符合显示条件
        if (AdsManager.hasTargetTypeAds("105") && !AppSetting.IS_APP_SECUSCCLOUD) {
            val adapters = AdsManager.getAdsContents("105")
            if (adapters.isNullOrEmpty()) {
                Logger.log(TAG, "HeaderBannerViewBinder#shouldShowBanner- no contents")
                return false
            }
            // Only the first content entry's showRule decides.
            return AdsManager.shouldShowAds("105", adapters[0].showRule)
        } else {
            Logger.log(TAG, "HeaderBannerViewBinder#shouldShowBanner- other: hasTarget=${AdsManager.hasTargetTypeAds("105")}, ${!AppSetting.IS_APP_SECUSCCLOUD}")
        }
        return false
    }

    internal fun updateBanner(binding: HeaderDeviceListBannerBinding, this_holder: BindingViewHolder) {
        Logger.log(TAG, "HeaderBannerViewBinder#updateBanner")
        if (shouldShowBanner()) {
            // Banner data is loaded before the container is made visible.
            bannerManager?.initData("105")
            binding.clMainContainer.visibility = View.VISIBLE
            // Each call queues two one-shot coroutines on the holder's lifecycle scope. Pause runs
            // once the lifecycle is at least started, and start runs once it is at least resumed,
            // so on a normal resume start comes after pause.
            this_holder.lifecycleScope.launchWhenStarted {
                Logger.log(TAG, "HeaderBannerViewBinder#onBind- pause banner when started")
                bannerManager?.pause()
            }
            this_holder.lifecycleScope.launchWhenResumed {
                Logger.log(TAG, "HeaderBannerViewBinder#onBind- start banner when resumed")
                bannerManager?.start()
            }
        } else {
            // GONE removes the container from layout rather than leaving blank space in the
            // header.
            binding.clMainContainer.visibility = View.GONE

        }
    }

    @SuppressLint("NonConstantResourceId")
    override fun onBind(vh: BindingViewHolder) {
        Logger.log(TAG, "HeaderBannerViewBinder#onBind")
        // reuse the holder's binding, or bind the item view through the generated static bind method
        val binding = if (vh.viewBinding == null) {
            (HeaderDeviceListBannerBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, vh.itemView) as HeaderDeviceListBannerBinding).also { vh.viewBinding = it }
        } else {
            vh.viewBinding as HeaderDeviceListBannerBinding
        }

        // A new manager is created on every bind and replaces the previous one; the cast assumes
        // the banner holds BannerDataIml items.
        bannerManager = BannerManager(activity, binding.flyBanner as FlyBanner<BannerDataIml>, binding.layIndicator)
        initView(binding, vh)

        // update banner
        updateBanner(binding, vh)
        Logger.log(TAG, "HeaderBannerViewBinder#start collect adRefreshEvent")
        // Collection is tied to the holder's lifecycle owner, and updates switch to the main
        // thread because updateBanner changes views.
        adRefreshEvent.collect(vh.lifecycleOwner) {
            Logger.log(TAG, "HeaderBannerViewBinder#onBind- collected adRefreshEvent")
            withContext(Dispatchers.Main) {
                updateBanner(binding, vh)
            }
        }
    }
}
