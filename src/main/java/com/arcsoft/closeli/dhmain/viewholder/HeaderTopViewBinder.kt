/*
 * Binds the top header of the device list: title, add-device button, multi-screen button,
 * scan/share entrance and a time-album GIF entrance. onBind takes the view binding from the
 * holder, sets up the views from theme and version flags, evaluates the time-album entrance once,
 * and then subscribes to events in the holder's lifecycle scope. Album data updates, service
 * package refreshes and device removals each rerun that evaluation. A companion shared flow lets
 * the multi-screen entrance logic show or hide the time-album icon. The entrance's last click time
 * is kept as a long in an encrypted preference, so the icon shows at most once per day.
 */
package com.arcsoft.closeli.dhmain.viewholder

import com.arcsoft.closeli.timealbum.TimeAlbumActivity
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.HeaderDeviceListTopBinding
import com.arcsoft.privarex.debug.DebugConfig
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.getThemeResourceId
import com.arcsoft.closeli.login.country.CountryManager
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.closeli.servicepackage.hasAvailableCloudService
import com.arcsoft.closeli.servicepackage.hasAvailableTimeAlbumService
import com.arcsoft.closeli.theme.ThemeConfig
import android.content.Intent
import com.arcsoft.closeli.timealbum.TimeAlbumCLGPLogger
import com.arcsoft.privarex.timealbum.TimeAlbumRepo
import com.arcsoft.closeli.timeline.DateUtil
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.utils.ex.setClickToAddDeviceMode
import com.arcsoft.closeli.utils.ex.setClickToAddDevicePage
import com.arcsoft.closeli.utils.ex.toSharePage
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.request.target.CustomTarget
import com.drake.brv.BindingAdapter
import com.drake.brv.item.ItemBind
import stats.UsageTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.transition.Transition
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult
import kotlinx.coroutines.flow.MutableSharedFlow

class HeaderTopViewBinder(
    val bundle: Bundle?
) : ItemBind, Header {

    /**
     * Null until the first onBind and replaced on every bind; before that, every ?.-chained update
     * here does nothing.
     */
    private var viewBinding: HeaderDeviceListTopBinding? = null

    /**
     * Preference store "GeneralInfo"; here it holds only the time-album entrance's last click time
     * in milliseconds.
     */
    private val preference: EncryptPreference =
        EncryptPreference.getInstance(IPCamApplication.getApplication(), "GeneralInfo")

    /**
     * Returns null if onBind has not run yet.
     */
    fun getAddDeviceView(): View? {
        return viewBinding?.ivAddDevice
    }

    companion object {
        private const val TIME_ALBUM_KEY = "KEY_TIME_ALBUM_ENTRANCE_CLICK_TIME"

        /**
         * Lives in the companion, so every instance shares it; true shows ivTimeAlbum and false
         * hides it. It is created with no replay, so a value emitted before a collector subscribes
         * is lost.
         */
        val onTimeAlbumEntranceClicked = MutableSharedFlow<Boolean>()
    }

    /**
     * Every collector is bound to owner and stops when that scope is cancelled; each call starts a
     * new set of collectors.
     */
    private fun bindData(owner: LifecycleCoroutineScope) {
        TimeAlbumRepo.timeAlbumDataUpdateEvent.collect(owner) {
            initTimeAlbumEntrance()
        }

        ServicePackageManager.deviceServicePackageRefreshEvent.collect(owner) {
            initTimeAlbumEntrance()
        }

        DeviceEventDispatcher.removeDeviceEvent.collect(owner) {
            initTimeAlbumEntrance()
        }

        onTimeAlbumEntranceClicked.collect(owner) {
            viewBinding?.ivTimeAlbum?.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    /**
     * Checks devices in copyDevices() order and returns the first one with both services and at
     * least one data item whose in7Days() is true. Returns null when the list is null or no device
     * matches.
     */
    private fun findFirstTimeAlbumDevice(): CameraInfo? {
        return DeviceListManager.getInstance().copyDevices()?.firstOrNull {
            it.hasAvailableTimeAlbumService() && it.hasAvailableCloudService() && TimeAlbumRepo.getDataList(it).any {
                it.in7Days()
            }
        }
    }

    /**
     * Hides the icon when no device qualifies or the entrance was already clicked today; otherwise
     * shows it and loads the animated background.
     */
    private fun initTimeAlbumEntrance() {
        val device = findFirstTimeAlbumDevice()
        if (device == null) {
            viewBinding?.ivTimeAlbum?.visibility = View.GONE
            return
        }
        // -1L when no click has been stored yet.
        val previous = preference.getLong(TIME_ALBUM_KEY, -1L)
        val current = System.currentTimeMillis()
        // The debug flag skips the once-per-day rule. Example: a click at 09:00 hides the icon for
        // the rest of that day; it can show again the next day.
        if (!DebugConfig.timeAlbumGuideAlwaysShow && DateUtil.isSameDay(current, previous)) {
            viewBinding?.ivTimeAlbum?.visibility = View.GONE
            return
        }
        viewBinding?.ivTimeAlbum?.let {
            it.visibility = View.VISIBLE
            // This log runs every time the icon becomes visible, including each rerun triggered by
            // an event.
            TimeAlbumCLGPLogger.logTimeAlbumEvent(device.srcId, "GifCount")
            // Country code 86 selects the _domestic resource and any other code the _abroad one.
            val drawableRes = if (CountryManager.getInstance().getCurrentModel().getCountryCode() == 86) R.drawable.time_album_has_event_domestic
            else R.drawable.time_album_has_event_abroad
            // Because let is inline, this return leaves initTimeAlbumEntrance entirely: the icon
            // stays visible but no GIF is loaded.
            ActivityUtils.getActivityByContext(it.context).let { activity ->
                if (activity == null || activity.isDestroyed || activity.isFinishing)
                    return
            }

            // The GIF is set as the view's background, not as its image, and the request is tied
            // to the view.
            Glide.with(it).asGif().load(drawableRes).into(object : CustomTarget<GifDrawable>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                    it.background = placeholder
                }

                override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                    // A detached view is skipped. runCatching drops any exception thrown by
                    // start().
                    if (it.isAttachedToWindow) {
                        it.background = resource
                        kotlin.runCatching { resource.start() }
                    }
                }
            })
        }
    }

    @SuppressLint("NonConstantResourceId")
    override fun onBind(holder: BindingAdapter.BindingViewHolder) {
        // Reuse the binding kept by the holder, or bind the item view and store it there
        val binding: HeaderDeviceListTopBinding = if (holder.viewBinding == null) {
            // Calls the generated static bind(View) by reflection. The result is cached on the
            // holder, so this runs once per holder.
            val method = HeaderDeviceListTopBinding::class.java.getMethod("bind", View::class.java)
            (method.invoke(null, holder.itemView) as HeaderDeviceListTopBinding).also {
                holder.viewBinding = it
            }
        } else {
            holder.viewBinding as HeaderDeviceListTopBinding
        }
        // Stored so event handlers and getAddDeviceView reach the latest binding.
        viewBinding = binding

        // Title order: the business version string, then a non-zero theme title, then the bundle's
        // ".Title" (default ""). With a null bundle the text is left as it was.
        if (AppSetting.IS_BUSINESS_VERSION) {
            binding.tvTitle.setText(R.string.left_drawer_home_page)
        } else {
            val themeTitle = ThemeConfig.homeTopTitle()
            if (themeTitle != 0) {
                binding.tvTitle.setText(themeTitle)
            } else {
                bundle?.let { bundle ->
                    binding.tvTitle.setText(bundle.getString("." + "Title", ""))
                }
            }
        }
        binding.tvTitle.visibility = View.VISIBLE
        binding.ivTitle.visibility = View.GONE

        // The add icon is looked up by name in the current theme's mipmap resources.
        val addDeviceModel = getThemeResourceId("home_ico_add_top", "mipmap")
        binding.ivAddDevice.setImageResource(addDeviceModel)
        if (ThemeConfig.isTopHeaderDirectAdd()) {
            binding.ivAddDevice.setClickToAddDevicePage()
        } else {
            binding.ivAddDevice.setClickToAddDeviceMode()
        }
        // Navigates to the split-screen route and logs a usage event before and two events after
        // navigating.
        binding.ivMultiPlayer.setOnClickListener {
            UsageTracker.getInstance().onEvent(holder.context, "1_Main_List_MultiScreen")
            ARouter.getInstance()
                .build("/video/splitScreen")
                .navigation()
            CLGPManager.getInstance().send(
                "eventLog", CLGPBaseProperty(), "HomePage", "4Screen", "Event"
            )
            UsageTracker.getInstance().onEvent(
                IPCamApplication.getContext(),
                "Multi_Play"
            )
        }

        // Observed with the holder as lifecycle owner. Each entrance whose redirect route is
        // "/video/splitScreen" hides ivMultiPlayer and emits the debug flag. Example: one such
        // entrance with the flag off emits false, which hides the time-album icon.
        HeaderFunctionsViewBinder.showEntranceList.observe(holder) { list ->
            var isBeginFund = true
            val advertList = mutableListOf<GetBootStrapAdvertResult.AdsBean>()
            advertList.addAll(list)
            for (advert in advertList) {
                val path = SystemUtils.getRoutePath(advert.getRedirectUrl())
                if (null != path && path == "/video/splitScreen") {
                    // 分屏入口同时打开，则不显示时光相册的入口icon
                    onTimeAlbumEntranceClicked.emitBy(DebugConfig.timeAlbumGuideAlwaysShow)
                    isBeginFund = false
                }
            }
            binding.ivMultiPlayer.setVisibility(if (isBeginFund) View.VISIBLE else View.GONE)
        }

        // Recomputes the device when clicked, so no device means nothing happens. The clip date is
        // the first data item's, or null if the list is empty. Storing the time hides the icon on
        // later evaluations that day.
        binding.ivTimeAlbum.onClick { view ->
            findFirstTimeAlbumDevice()?.let {
                TimeAlbumCLGPLogger.logTimeAlbumEvent(it.srcId, "GifClick")
                view.context.startActivity(Intent(view.context, TimeAlbumActivity::class.java).putExtra("srcId", it.srcId).putExtra("clipDate", TimeAlbumRepo.getDataList(it).firstOrNull()?.clipDate))
                if (!DebugConfig.timeAlbumGuideAlwaysShow) {
                    view.visibility = View.GONE
                }
                preference.putLong(TIME_ALBUM_KEY, System.currentTimeMillis()).commit()
            }
        }

        // Found by id because the layout may not contain this view; when it is null, the block is
        // skipped.
        val scanCode = binding.root.findViewById<View>(R.id.iv_scan_code)
        scanCode?.apply {
            onClick {
                it.toSharePage(null)
            }
            // 0 hides the scan entrance, 1 moves the multi-player icon next to the title
            when (ThemeConfig.indexPageHeaderTopLayoutType()) {
                0 -> {
                    scanCode.visibility = View.INVISIBLE
                }
                1 -> {
                    // Clones the root's current constraints, drops the multi-player end anchor and
                    // pins its start to the title's end with a 16-pixel margin. Any other layout
                    // type leaves the layout unchanged.
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding.root)
                    constraintSet.clear(R.id.iv_multi_player, ConstraintSet.END)
                    constraintSet.connect(R.id.iv_multi_player, ConstraintSet.START, R.id.tv_title, ConstraintSet.END, 16)
                    constraintSet.applyTo(binding.root)
                }
            }
        }

        // Evaluated once now; bindData then reruns it on later events.
        initTimeAlbumEntrance()

        bindData(holder.lifecycleScope)
    }
}
