/*
 * Builds the home page's row of custom function entries from the ad contents of type "104". Each
 * bind gets or creates the cached view binding. It then subscribes to adRefreshEvent for later
 * rebuilds, refreshes the entry list and then rebuilds the row. refreshEntranceList fills the
 * per-instance entranceList and publishes that same list object through the shared
 * showEntranceList LiveData. refreshEntranceView then clears the container and adds one weighted
 * view per entry through fillFunctions and createFunctionView, so it must run after the list is
 * refreshed.
 */
package com.arcsoft.closeli.dhmain.viewholder

import com.drake.brv.BindingAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.drake.brv.item.ItemBind
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.HeaderDeviceListFunctionsBinding
import com.arcsoft.closeli.databinding.ItemHeaderFunctionsBinding
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.privarex.dhmain2.ads.adRefreshEvent
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.closeli.video.PlayerUtils
import com.bumptech.glide.Glide
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import router.RouteNavigator

/**
 * 首页自定义功能入口
 */
class HeaderFunctionsViewBinder : Header, ItemBind {
    /**
     * showEntranceList belongs to the companion, so every instance writes to the same LiveData and
     * the most recent refresh from any instance is what observers see.
     */
    companion object {
        private const val TAG = "HeaderFunctionsViewBinder"

        /** 入口配置列表 */
        val showEntranceList: LiveData<List<GetBootStrapAdvertResult.AdsBean>> = MutableLiveData(ArrayList())
    }

    /**
     * This is the list object handed to showEntranceList, so clearing or refilling it later also
     * changes the list that observers already received.
     */
    private val entranceList = mutableListOf<GetBootStrapAdvertResult.AdsBean>()

    @SuppressLint("NonConstantResourceId")
    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        // 未缓存时通过生成的 bind(View) 反射创建 ViewBinding 并缓存到 holder
        val binding: HeaderDeviceListFunctionsBinding
        if (vh.viewBinding == null) {
            binding = HeaderDeviceListFunctionsBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, vh.itemView) as HeaderDeviceListFunctionsBinding
            vh.viewBinding = binding
        } else {
            binding = vh.viewBinding as HeaderDeviceListFunctionsBinding
        }
        // The subscription is set up before the first rebuild so that refresh events arriving
        // later rebuild this row with the same binding.
        listenToDataChange(vh, binding)
        refreshEntranceList()
        refreshEntranceView(binding)
    }

    @SuppressLint("NonConstantResourceId")
    private fun createFunctionView(parent: ViewGroup, adsBean: GetBootStrapAdvertResult.AdsBean): View {
        val binding = ItemHeaderFunctionsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // An entry with an image loads it into the icon only while the host Activity is neither
        // finishing nor destroyed, because Glide rejects loads for a destroyed Activity; a
        // non-Activity context skips the image load but keeps the click handler.
        if (!TextUtils.isEmpty(adsBean.imageUrl)) {
            (parent.context as? Activity)?.let { activity ->
                if (!activity.isFinishing && !activity.isDestroyed) {
                    Glide.with(activity)
                        .load(adsBean.imageUrl)
                        .placeholder(R.drawable.home_icn_more)
                        .into(binding.ivDeviceIcon)
                }
            }
            binding.root.setOnClickListener {
                SystemUtils.goToTargetActivityWithAds(binding.root.context as Activity, adsBean)
            }
        } else {
            // An entry without an image URL gets the local "more" icon and routes to the
            // more-functions page instead of an ad target.
            binding.ivDeviceIcon.setImageResource(R.drawable.home_icn_more)
            binding.root.setOnClickListener {
                RouteNavigator.getInstance().build("/universal/moreFunction").navigation()
            }
        }

        // With no title text, the title is hidden and the item is 58dp tall with a 36dp icon; with
        // a title, it is 70dp tall with a 30dp icon. The layout params exist because the view was
        // inflated against the parent.
        if (TextUtils.isEmpty(adsBean.documents)) {
            binding.tvTitle.visibility = View.GONE
            binding.root.layoutParams?.height = SystemUtils.dp2px(parent.context, 58f)
            binding.ivDeviceIcon.layoutParams?.apply {
                val dpSize = SystemUtils.dp2px(parent.context, 36f)
                height = dpSize
                width = dpSize
            }
        } else {
            binding.tvTitle.visibility = View.VISIBLE
            binding.root.layoutParams?.height = SystemUtils.dp2px(parent.context, 70f)
            binding.ivDeviceIcon.layoutParams?.apply {
                val dpSize = SystemUtils.dp2px(parent.context, 30f)
                height = dpSize
                width = dpSize
            }
        }
        // The text is set in both cases, so an empty title only leaves the hidden view blank.
        binding.tvTitle.text=adsBean.documents

        return binding.root
    }

    /**
     * Example: with five entries, each entry after the first gets a 4dp start margin; with three
     * entries, the margin is 8dp. Every entry has weight 1, so the entries share the width
     * equally.
     */
    private fun fillFunctions(container: LinearLayout) {
        //非5个入口，间距8，5个入口，间距4
        val dividerMarginStart =
            SystemUtils.dp2px(container.context, if (entranceList.size == 5) 4f else 8f)

        entranceList.forEachIndexed { index, bean ->
            val view = createFunctionView(container, bean)
            // Weight and margin are applied only when the params are LinearLayout params, which is
            // what inflating against this LinearLayout container produces.
            view.layoutParams.let {
                it as? LinearLayout.LayoutParams
            }?.let {
                it.weight = 1f
                if (index != 0) {
                    it.marginStart = dividerMarginStart
                }
            }
            container.addView(view)
        }
    }

    private fun listenToDataChange(
        vh: BindingAdapter.BindingViewHolder,
        binding: HeaderDeviceListFunctionsBinding
    ) {
        Logger.info(TAG, "HeaderFunctionsViewBinder#listenToDataChange")
        adRefreshEvent.collect(vh.lifecycleOwner) {
            Logger.info(TAG, "HeaderFunctionsViewBinder#onViewAttachedToWindow- on entrance list changed")
            // The handler switches to the main thread because it changes views and sets
            // LiveData.value, and both of those must happen on the main thread.
            withContext(Dispatchers.Main) {
                refreshEntranceList()
                refreshEntranceView(binding)
            }
        }
    }

    private fun refreshEntranceList() {
        // When AdsManager returns null, the list becomes empty, and the row then ends up with no
        // entries and zero top padding.
        val adsBeanList: MutableList<GetBootStrapAdvertResult.AdsBean> =
            AdsManager.getAdsContents("104")?.toMutableList() ?: mutableListOf()
        Logger.debug("OperateAds", "getAdsByType 104, adsBeanSize = " + adsBeanList.size)

        // On devices without hardware decoding, entries whose redirect route is
        // "/video/splitScreen" are removed. The filtered copy is written back into the same
        // mutable list.
        if (!PlayerUtils.isSupportHwDecode()) {
            adsBeanList.filter {
                "/video/splitScreen" != SystemUtils.getRoutePath(it.redirectUrl)
            }.let {
                adsBeanList.clear()
                adsBeanList.addAll(it)
            }
        }
        synchronized(entranceList) {
            entranceList.clear()
            // The entries shown are whatever SystemUtils.getHomePageTopEntry selects from the
            // filtered list, not the raw ad list.
            entranceList.addAll(SystemUtils.getHomePageTopEntry(adsBeanList))
            (showEntranceList as MutableLiveData<MutableList<GetBootStrapAdvertResult.AdsBean>>).value = entranceList
            Logger.debug(
                "OperateAds",
                "show operate ads success, adsBeanType = 104, adsBeanSize = " + adsBeanList.size
            )
        }
    }

    private fun refreshEntranceView(binding: HeaderDeviceListFunctionsBinding) {
        // Any exception while rebuilding the row is logged rather than thrown out of onBind or the
        // event handler.
        kotlin.runCatching {
            // Removing all views first keeps repeated refreshes from stacking duplicate entries.
            binding.clMainContainer.removeAllViews()
            if (entranceList.isNotEmpty()) {
                binding.clMainContainer.apply {
                    fillFunctions(this)
                    setPadding(
                        paddingLeft,
                        binding.root.resources.getDimensionPixelSize(R.dimen.device_list_divider),
                        paddingRight,
                        paddingBottom
                    )
                }
            } else {
                // An empty list leaves the container with no children and no top padding, so the
                // header takes no extra space.
                binding.clMainContainer.apply {
                    setPadding(paddingLeft, 0, paddingRight, paddingBottom)
                }
            }
        }.onFailure {
            Logger.error(TAG, "HeaderFunctionsViewBinder#refreshEntranceView", it)
        }
    }
}
