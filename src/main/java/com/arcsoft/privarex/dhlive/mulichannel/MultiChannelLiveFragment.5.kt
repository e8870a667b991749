package com.arcsoft.privarex.dhlive.mulichannel

import android.os.Handler
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.device.CameraInfoUtils
import app.device.getLightFeature
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragGunballLiveBinding
import com.arcsoft.privarex.dhlive.LiveFragment
import com.arcsoft.privarex.dhlive.mulichannel.ui.MultiChannelUIFlowHelper
import com.arcsoft.privarex.dhlive.widget.LinkageZoomView
import com.arcsoft.privarex.fragment.HomeFragment
import com.arcsoft.privarex.oneclickcall.v2.ScreenMode
import com.arcsoft.privarex.utils.ClickNotifier
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.privarex.widget.NewTimeline
import com.blankj.utilcode.util.j_2
import com.privarex.devicecomponents.CameraInfoEx
import com.privarex.devicecomponents.DeviceCallback
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * 组合直播
 *
 */
class MultiChannelLiveFragment : HomeFragment(), DeviceCallback {

    companion object {
        private const val TAG = "MultiChannelLiveFragment"
    }

    private lateinit var viewBinding: FragGunballLiveBinding

    private var isGroupItemEnabled = false

    private val mBottomTabs: ArrayList<TabItem> = ArrayList()

    private fun initViews() {
        initFlow()
        viewBinding.ivBack.setOnClickListener {
            onBackPressed()
        }
        mCameraInfo?.let {
            MultiChannelUIFlowHelper.initDeviceCustomUI(viewBinding, viewModel, it)
        }
        // Runs again on every screen mode change, so these buttons follow rotation.
        viewModel?.screenMode?.collect(lifecycleScope) { screenMode ->
            mCameraInfo?.let {
                // The red dot needs an online, non-shared device with an update pending and no
                // update in progress. Even then it shows only in portrait.
                val redHot =
                    it.isOnline && it.isHaveUpdate && !it.isDownloading && !it.isInstalling &&
                            !it.isOffByUpdate && !it.isPrivateShare
                viewBinding.redHot.visibility =
                    if (redHot) {
                        if (viewModel?.screenMode?.value == ScreenMode.Portrait) View.VISIBLE else View.GONE
                    } else {
                        View.GONE
                    }
            }
            viewBinding.btnSwitchFlowType.visibility =
                if (screenMode == ScreenMode.Portrait && MultiChannelUIFlowHelper.supportSwitchFlowType(
                        mCameraInfo, false
                    )
                ) View.VISIBLE else View.GONE
            viewBinding.btnSwitchFlowTypeLand.visibility =
                if (screenMode == ScreenMode.Landscape && MultiChannelUIFlowHelper.supportSwitchFlowType(
                        mCameraInfo, true
                    )
                ) View.VISIBLE else View.GONE
            viewBinding.btnSwitchPortraitDoorbellPlayerType.visibility =
                if (screenMode == ScreenMode.Portrait && mCameraInfo?.let { info -> CameraInfoUtils.supportPortraitDoorbellPlayerType(info) } == true) View.VISIBLE else View.GONE
        }
        viewBinding.btnSettings.setImageResource(R.drawable.ico_setting)
        viewBinding.btnSettings.onClick {
            onSettingPress()
        }
        viewBinding.btnHideSmall.visibility = if (showHideBtn()) View.VISIBLE else View.GONE
        if (mCameraInfo?.let { CameraInfoUtils.isMergedPlayer(it) } == true) {
            viewBinding.btnHideSmall.setImageResource(R.drawable.gunball_btn_hide_small_merged)
        }
        viewBinding.btnHideSmall.onClick {
            // Emits the toggled state before flipping isSelected, so selected tracks the last
            // emitted value.
            viewModel?.hideSmallPlayer?.emitBy(!it.isSelected)
            it.isSelected = !it.isSelected
        }
        viewBinding.ivFunctionsFold.onClick {
            viewModel?.showFunctions?.let { sf ->
                sf.emitBy(!sf.value)
            }
        }
        viewBinding.functionTabs.linear(RecyclerView.HORIZONTAL).setup {
            addType<TabItem>(R.layout.item_gunball_tab_menu)

            onClick(R.id.tab_item) {
                val tab = getModel<TabItem>()
                onTabClick(tab.tabMenu)
            }
        }.models = mBottomTabs
        // Keeps a progress bar in step with the tab strip. The fraction scrolled is kept in
        // percentage between callbacks. A value of 0 means unset, so it is seeded again from the
        // real offset.
        viewBinding.functionTabs.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val offset = recyclerView.computeHorizontalScrollOffset()
                val extent = recyclerView.computeHorizontalScrollRange()
                // This is the largest offset the strip can reach: total content width minus
                // visible width.
                val range = extent - recyclerView.computeHorizontalScrollExtent()
                if (percentage == 0f) {
                    percentage = offset * 1.0f / range
                }

                // Advances the saved fraction by this scroll's dx. For example, with range 300,
                // percentage 0.5 and dx 20, progress becomes 170 and percentage about 0.567.
                val offsetDiff = percentage * range + dx

                var progress = 0f
                // At the start edge, progress stays 0 and the fraction resets to 0.
                if (offset != 0) {
                    progress = offsetDiff
                }
                // At the far edge, progress snaps to the exact offset so the bar reaches max.
                if (offset == range) {
                    progress = offset * 1.0f
                }
                percentage = progress / range

                viewBinding.tabsProgress.max = range
                viewBinding.tabsProgress.progress = progress.toInt()
                Logger.log(TAG, "max: ${viewBinding.tabsProgress.max}, progress: ${viewBinding.tabsProgress.progress}")
            }
        })
        mCameraInfo?.let {
            // Only created when camera info exists; every later use goes through ?.
            controller = MultiChannelPlayerController(
                viewBinding.layoutPlayerArea,
                viewBinding.txtTitleTime,
                it,
                mTimeline,
                this
            )
        }
        initFunctionGroupViews()
        if (mCameraInfo?.isPrivateShare == true) {
            viewBinding.txtTitleName.compoundDrawablePadding = j_2.c(6)
            viewBinding.txtTitleName.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ResourcesCompat.getDrawable(
                    this@MultiChannelLiveFragment.resources,
                    R.mipmap.icn_live_title_from_share, null
                ), null
            )
        }
        viewBinding.txtTitleName.text = mCameraInfo?.getName(context, R.string.nvr_channel_title)
        viewBinding.txtTitleName.onClick(0L) {
            if (AppSetting.collectIFrameNetCheck) {
                controller?.netCheckManager?.addViewIfNot()
            }
        }
        viewBinding.txtBitrate.setOnClickListener {
            // The notifier is created on the first tap and reused afterwards, so its tap count
            // carries across taps.
            if (mClickNotifier == null) {
                mClickNotifier = ClickNotifier(
                    10, 5000
                ) { onToggleVideoDetailsInfo() }
            }
            mClickNotifier?.onClick()
        }
        MultiChannelUIFlowHelper.initCommonUI(viewBinding, mCameraInfo)
        viewBinding.linkageZoom.setOnDetectListener(object : LinkageZoomView.OnDetectListener {
            override fun onStart() {
                // Cancels any pending auto-hide of the controller bar while a linkage zoom gesture
                // is in progress.
                mHandler.removeMessages(MSG_HIDE_CONTROLLER_BAR)
            }

            override fun onDetectComplete(left: Int, top: Int) {
                // Runs in lifecycleScope, so the move is cancelled when the fragment's lifecycle
                // is destroyed.
                lifecycleScope.launch {
                    controller?.backToLinkageZoomPoint(left, top)
                }
            }

            override fun onFinish() {
                viewModel?.showControllerBar = true
            }
        })
        // Starts with the header hidden.
        updateHeaderHeight(false)
        // 是否支持功能分组
        updateFunctionGroupStyle()
        LiveFragment.setSosIcon(mContext, mCameraInfo, deviceId, viewBinding.ivSos)
    }

    private fun isBitrateVisible(): Boolean {
        return isGroupItemEnabled && !isLand()
    }

    private fun isLand(): Boolean {
        return viewModel?.screenMode?.value == ScreenMode.Landscape
    }

    private fun isSupportTab(noMatterDirection: Boolean): Boolean {
        // Returns false when camera info is missing, because null == false is false.
        return mCameraInfo?.isPrivateShare == false && noMatterDirection
    }

    // 0:关 1:开 2:自动
    private val lightHashMap: LinkedHashMap<String, Int> by lazy {
        val lightStatusList: ArrayList<Int> = ArrayList()
        val lightFeature = mCameraInfo?.getLightFeature() ?: 0
        // With a feature value of 0 (no camera info or no feature), all three options are offered.
        // Otherwise only the first cleared bit of 4, 2, 1 removes one option. For example, 6
        // removes auto, leaving off and on.
        if (lightFeature != 0) { // 支持
            if (lightFeature and 4 == 0) {
                lightStatusList.add(0)
            } else if (lightFeature and 2 == 0) {
                lightStatusList.add(1)
            } else if (lightFeature and 1 == 0) {
                lightStatusList.add(2)
            }
        }
        val map: LinkedHashMap<String, Int> = LinkedHashMap()
        if (!lightStatusList.contains(0)) {
            map[mContext.getString(R.string.setting_monitor_close_item)] = 0
        }
        if (!lightStatusList.contains(1)) {
            map[mContext.getString(R.string.device_manage_status_on)] = 1
        }
        if (!lightStatusList.contains(2)) {
            map[mContext.getString(R.string.device_function_auto)] = 2
        }
        map
    }

    override fun onPlayerEnter(single: Boolean) {

    }
    private var mClickNotifier: ClickNotifier? = null
    private var controller: MultiChannelPlayerController? = null

    override fun onPlayingVideo(frameW: Int, frameH: Int, dwDataParam: Int) {
        if (isDebug()) {
            viewBinding.customPlayer.let {
                if (it.initStatsInfo) {
                    Logger.log(TAG, "onPlayingVideo() width=${frameW} height=${frameH}" +
                                    " fullScreenWithTime=" + it.fullScreenWithTime +
                                    " fullViewWidth=" + it.getFullViewWidth().toInt() +
                                    " fullViewHeight=" + it.getFullViewHeight().toInt() +
                                    " playScale=" + it.playScale +
                                    " fixedViewHeight=" + it.getFixedViewHeight().toInt()
                    )
                }
            }
        }

        viewBinding.linkageZoom.onVideoStart(frameW, frameH, dwDataParam)
    }

    /**
     * Looked up again on each read. It is null when detached from a context or when deviceId is
     * null.
     */
    val mCameraInfo: CameraInfoEx?
        get() = if (context == null) null else deviceId?.let {
            CameraInfoUtils.getCameraInfo(
                it
            )
        }

    override fun onResume() {
        super.onResume()
        deviceId?.let { CallRecentRecorded.setLastPlayCameraID(it) }
    }

    override fun onPlayerQuit(s: String) {
    }

    override fun onSmallAreaDragging(left: Int, top: Int) {
        controller?.dragSmallArea(left, top)
    }

    override fun onSmallAreaDragEnd(left: Int, top: Int) {
        controller?.dragSmallAreaEnd(left, top)
    }

    private val MSG_HIDE_CONTROLLER_BAR = 0x01
    private val mHandler: Handler = Handler()

    fun isPortraitSpecialAsFullScreen(): Boolean {
        return viewModel?.screenMode?.value == ScreenMode.Portrait
    }

    private fun showHideBtn(): Boolean {
        if (viewModel?.screenMode?.value == ScreenMode.Portrait) {
            return true
        }
        // Outside portrait, the button shows only in small-player mode.
        return viewModel?.isSmallPlayer == true
    }

    private fun getHeaderHeight(): Int {
        return if (viewModel?.screenMode?.value == ScreenMode.Portrait) {
            viewBinding.layoutHeader.measuredHeight + viewBinding.layoutHeader.getMarginTop()
        } else {
            viewBinding.layoutHeader.measuredHeight
        }
    }

    /**
     * Hiding sets a negative top margin equal to the header's measured height, which includes the
     * margin in portrait. The header then sits above the screen edge. Showing resets the margin to
     * 0.
     */
    private fun updateHeaderHeight(show: Boolean) {
        if (!show) {
            (viewBinding.layoutHeader.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                -getHeaderHeight()
        } else {
            (viewBinding.layoutHeader.layoutParams as ConstraintLayout.LayoutParams).topMargin = 0
        }
    }

    interface OnMenuListener {
        fun onMenuClick(tab: TabMenu)
    }

    var percentage = 0f

    private var mTimeline: NewTimeline? = null

}
