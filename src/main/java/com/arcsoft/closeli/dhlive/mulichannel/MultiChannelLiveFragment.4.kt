package com.arcsoft.closeli.dhlive.mulichannel

import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import device.isGbAlarmOnWithZoom
import device.isManualFeedSupported
import device.isPetFeeder2
import device.supportsSdSpeedPlayback
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.FragGunballLiveBinding
import com.arcsoft.closeli.dhlive.common.BottomTabMenu
import com.arcsoft.closeli.dhlive.common.PlayerOperateMenu
import com.arcsoft.closeli.dhlive.mulichannel.ui.MultiChannelUIFlowHelper
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.closeli.ui.GunballDragView
import com.arcsoft.closeli.utils.ScreenUtils
import com.arcsoft.closeli.utils.SystemUtils
import com.privarex.devicecomponents.DeviceCallback
import com.v2.clsdk.common.Logger
import com.v2.settings.bean.SupportValue

class MultiChannelLiveFragment : HomeFragment(), DeviceCallback {

    lateinit var viewBinding: FragGunballLiveBinding
    private val mBottomTabs = ArrayList<TabItem>()
    private var isGroupItemEnabled: Boolean = false
    private val mBottomTabMenuList = ArrayList<BottomTabMenu>()
    private var mAudioTalkAnimation: AnimationDrawable? = null
    private var flowType = 0

    private fun updateBottomTabs() {
        // Cleared first so repeated calls do not duplicate tabs; mBottomTabMenuList is the source
        // and stays untouched.
        mBottomTabs.clear()
        mBottomTabMenuList.forEach { tabMenu ->
            val shouldInclude = when (tabMenu) {
                // 只有是pet2的设备才显示这三个菜单
                BottomTabMenu.FeedingRecord, BottomTabMenu.FeedingSchedule, BottomTabMenu.AddMeal -> {
                    val camera = getMCameraInfo()
                    // Without camera info, the three feeder tabs are hidden.
                    if (camera == null) {
                        false
                    } else {
                        val supportCheck = when (tabMenu) {
                            BottomTabMenu.FeedingRecord -> isPetFeeder2(camera)  // pet2就显示
                            BottomTabMenu.FeedingSchedule -> {
                                // pet2 且 general里的feedingSchedules_v2.support==1 才显示
                                isPetFeeder2(camera) && 
                                (camera.settingProfile?.general?.feedingSchedules_v2?.support ?: 0) == 1
                            }
                            BottomTabMenu.AddMeal -> isPetFeeder2(camera) && isManualFeedSupported(camera)  // 是pet2且支持手动喂养
                            else -> true
                        }
                        supportCheck
                    }
                }
                else -> true // 其他tab都显示
            }
            
            if (shouldInclude) {
                mBottomTabs.add(TabItem(tabMenu))
            }
        }
        // Sort is always appended after the menu tabs.
        if (isSupportTab(true)) {
            mBottomTabs.add(TabItem(BottomTabMenu.Sort))
        }
        updateTabsUI()

        viewBinding.functionTabs.adapter?.notifyDataSetChanged()
    }

    private fun updateFunctionGroupStyle() {
        val mCameraInfo = getMCameraInfo()
        val isBottomShow = viewBinding.bottomFrame.visibility == View.VISIBLE
        val useDarkStyle = MultiChannelUIFlowHelper.isUseDarkStyle(mCameraInfo, isBottomShow)
        for (view in viewBinding.functionGroup.children) {
            (view as? ImageView)?.let { imageView ->
                if (imageView.tag == PlayerOperateMenu.VoiceChanger) {
                    val imageResId = if (useDarkStyle) R.drawable.level_list_voice_changer_light else R.drawable.level_list_voice_changer
                    imageView.setImageResource(imageResId)
                } else {
                    // Level 1 selects the dark-style drawable and level 0 the normal one; the
                    // voice changer swaps its whole drawable instead.
                    imageView.setImageLevel(if (useDarkStyle) 1 else 0)
                }
                if (imageView.tag == PlayerOperateMenu.AudioTalkDuplex && mAudioTalkAnimation != null) {
                    startAudioTalkAnimation(imageView)
                }
            }
            view.findViewById<TextView>(R.id.txt_name)?.let { txtName ->
                txtName.background.level = if (useDarkStyle) 1 else 0
                val colorStateId = if (useDarkStyle) R.color.text_color_gunball_live_hd else R.color.text_color_gunball_live_hd_dark
                val colorStateResId = resources.getColorStateList(colorStateId, null)
                txtName.setTextColor(colorStateResId)
            }
        }
        activity?.let { activity ->
            viewBinding.txtBitrate.setTextColor(activity.getColor(if (useDarkStyle) R.color.clr_white else R.color.theme_txt_standard))
            // Black status bar for dark style in flow 0; otherwise black only when functions can
            // hide and the bottom frame is shown.
            val sbColorId = if (useDarkStyle && flowType==0) {
                R.color.clr_black
            } else {
                if (MultiChannelUIFlowHelper.supportHideFunctions(getMCameraInfo()) && viewBinding.bottomFrame.visibility == View.VISIBLE) {
                    R.color.clr_black
                } else {
                    R.color.clr_white
                }
            }
            ScreenUtils.setWindowStatusBarColor(activity, sbColorId)
        }
    }

    private fun updateFunctionGroupVisible() {
        // A null view model makes both "== false" and "== true" checks fail, so every button here
        // is hidden.
        viewBinding.functionGroup.children.firstOrNull { it.tag == PlayerOperateMenu.StartAndPause }?.let { view ->
            view.visibility = if (this@MultiChannelLiveFragment.getViewModel()?.isLive() == false) View.VISIBLE else View.GONE
        }
        viewBinding.functionGroup.children.firstOrNull { it.tag == PlayerOperateMenu.AudioTalkDuplex || it.tag == PlayerOperateMenu.AudioTalk }?.let { view ->
            view.visibility = if (this@MultiChannelLiveFragment.getViewModel()?.isLive() == true) View.VISIBLE else View.GONE
        }
        viewBinding.functionGroup.children.firstOrNull { it.tag == PlayerOperateMenu.HD }?.let { view ->
            view.visibility = if (this@MultiChannelLiveFragment.getViewModel()?.isLive() == true) View.VISIBLE else View.GONE
        }
        // Speed shows only in playback of a non-shared camera, and for SD card playback only when
        // the device supports speed there.
        viewBinding.functionGroup.children.firstOrNull { it.tag == PlayerOperateMenu.Speed }?.let { view ->
            view.visibility = if (
                getMCameraInfo()?.isPrivateShare() == false
                && getViewModel()?.isLive() == false
                && (getViewModel()?.isPlayWithSDCard(getMCameraInfo()) == false || supportsSdSpeedPlayback(getMCameraInfo()))
            ) View.VISIBLE else View.GONE
        }
    }

    private fun updateHeaderHeight(isLand: Boolean) {
        Logger.info(
            "MultiChannelLiveFragment",
            "layout_debug updateHeaderHeight enter isLand=$isLand headerH=${viewBinding.liveHeader.layoutParams.height} paddingTop=${viewBinding.liveHeader.paddingTop}"
        )
        // Registering again replaces the earlier listener, so each call re-captures the latest
        // isLand; all margins are recomputed whenever insets are dispatched.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _, windowInsets ->
            val insetBarsTop = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val insetBarsNav = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val deviceDensity = SystemUtils.getDeviceDensity(mContext)
            // Landscape and API 23 or lower get no top margin, so the header starts at the very
            // top.
            val statusBarTop = if (isLand || Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) 0 else insetBarsTop
            val navBottom = if (isLand) 0 else insetBarsNav
            // 48dp in pixels; at density 3.0 this is 144 px.
            val headerHeight = (deviceDensity * 48).toInt()
            viewBinding.liveHeader.updateLayoutParams<ConstraintLayout.LayoutParams>({
                height = headerHeight
                topMargin = statusBarTop
                // 0 is ConstraintLayout's PARENT_ID and -1 is UNSET, so the header is pinned to
                // the parent top and only topMargin moves it below the status bar.
                topToTop = 0
                topToBottom = -1
            })
            viewBinding.liveHeader.setPadding(0, 0, 0, 0)
            (viewBinding.flFunctionTabsContainer.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = navBottom
            viewBinding.flFunctionTabsContainer.requestLayout()
            viewBinding.root.setPadding(0, 0, 0, 0)
            Logger.info(
                "MultiChannelLiveFragment",
                "layout_debug updateHeaderHeight insets status=$statusBarTop nav=$navBottom baseH=$headerHeight headerH=${viewBinding.liveHeader.layoutParams.height} paddingTop=${viewBinding.liveHeader.paddingTop}"
            )
            // Insets are returned unconsumed so child views still receive them.
            windowInsets
        }
        // Forces an inset dispatch now so the listener runs at once instead of waiting for the
        // next system change.
        ViewCompat.requestApplyInsets(viewBinding.root)
    }


    private fun updateLinkageZoom() {
        var isSupport = false
        // Needs live mode, an enabled group item and a shown controller bar; landscape also needs
        // the gun view in the big slot.
        if (getViewModel()?.isLive() == true && isGroupItemEnabled && getViewModel()?.isShowControllerBar() == true) {
            if (isLand()) {
                val dragView = viewBinding.root.findViewById<GunballDragView>(R.id.dragView)
                isSupport = dragView?.isGunInBig() == true
            } else {
                isSupport = true
            }
        }
        // With no camera info, the linkage zoom visibility is left as it was.
        getMCameraInfo()?.let { info ->
            if (info.isGbAlarmOnWithZoom()) {
                val dvcGbMode: SupportValue? = info.settingProfile?.general?.dvc_gblzoom
                // With support of 0 or less, visibility is also left unchanged even though the
                // alarm is on.
                dvcGbMode?.takeIf { f -> f.support > 0 }?.let { zoom ->
                    var xAxis = 0
                    var yAxis = 0
                    // value has the form "x:y"
                    (zoom.value as CharSequence).split(":").let { coordinates ->
                        if (coordinates.size > 1) {
                            try {
                                xAxis = coordinates[0].toInt()
                                yAxis = coordinates[1].toInt()
                            } catch (e: NumberFormatException) {
                                Logger.warn(
                                    "MultiChannelPlayerController",
                                    "NumberFormatException: ${e.message}"
                                )
                                // x keeps its value if only y failed: "12:ab" gives (12, 0).
                                yAxis = 0
                            }
                        }
                    }
                    // The coordinate is set even when the view is hidden.
                    viewBinding.linkageZoom.visibility = if (isSupport) View.VISIBLE else View.GONE
                    viewBinding.linkageZoom.setCoordinate(xAxis, yAxis)
                }
            } else {
                viewBinding.linkageZoom.visibility = View.GONE
            }
        }
    }
    
    /**
     * 根据网络状态更新网络依赖按钮的状态
     * 
     * @param networkConnected 网络是否连接
     */
    private fun updateNetworkDependentButtonsState(networkConnected: Boolean) {
        // networkConnected is only logged; AddMeal stays enabled, and any failure is logged and
        // swallowed.
        try {
            Logger.info("MultiChannelLiveFragment", "network_status 更新网络依赖按钮状态: networkConnected=$networkConnected")
            
            // 更新AddMeal按钮状态（现在不受网络状态影响，始终可点击）
            mBottomTabs.filter { it.tabMenu == BottomTabMenu.AddMeal }.forEach { tab ->
                // AddMeal按钮不受网络状态影响，始终可点击
                tab.tabMenu.setEnabled(true)
                Logger.info("MultiChannelLiveFragment", "network_status AddMeal按钮状态: ${tab.tabMenu.name}, isEnabled=true (不受网络状态影响)")
            }
            
            // 更新列表显示
            viewBinding.functionTabs.adapter?.notifyDataSetChanged()
            
        } catch (e: Exception) {
            Logger.error("MultiChannelLiveFragment", "network_status 更新网络依赖按钮状态失败", e)
        }
    }
}
