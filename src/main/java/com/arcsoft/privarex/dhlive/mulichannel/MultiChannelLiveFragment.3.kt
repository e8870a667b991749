package com.arcsoft.privarex.dhlive.mulichannel

import android.view.View
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.databinding.FragGunballLiveBinding
import com.arcsoft.privarex.dhlive.common.BottomTabMenu
import com.arcsoft.privarex.dhlive.common.MultiPlayerFlowType
import com.arcsoft.privarex.dhlive.common.MultiPlayerLandFlowType
import com.arcsoft.privarex.dhlive.common.PlayerFunctionUI
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.privarex.dhlive.common.PlayerStatus
import com.arcsoft.privarex.dhlive.common.PortraitDoorbellPlayerType
import com.arcsoft.privarex.dhlive.widget.LiveTempHumiViewBinder
import com.arcsoft.privarex.fragment.HomeFragment
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.privarex.devicecomponents.DeviceCallback
import com.v2.clsdk.common.Logger

class MultiChannelLiveFragment : HomeFragment(), DeviceCallback {
    private lateinit var viewBinding: FragGunballLiveBinding
    private val mBottomTabs: ArrayList<TabItem> = ArrayList()
    private var isGroupItemEnabled = false

    // 温湿度数据绑定器
    private var tempHumiViewBinderPort: LiveTempHumiViewBinder? = null
    private var tempHumiViewBinderLand: LiveTempHumiViewBinder? = null
    

    
    private fun bindPlayerStatus() {
        // 监听状态信息
        viewModel?.playerStatusEvent?.collect(lifecycleScope) {
            when (it.first) {
                PlayerStatus.BLive -> updateFunctionGroupVisible()
                // Only the first child tagged StartAndPause is disabled. If none exists, nothing
                // is emitted.
                PlayerStatus.NoVideo -> viewBinding.functionGroup.children.firstOrNull { it.tag == PlayerOperateMenu.StartAndPause }
                    ?.let { view ->
                        viewModel?.operateSettingForUI?.emitBy(
                            PlayerFunctionUI(
                                PlayerOperateMenu.StartAndPause,
                                false
                            )
                        )
                        setCommonEnabled(view, false)
                    }

                PlayerStatus.Playing -> {
                    isGroupItemEnabled = it.second as Boolean
                    viewBinding.functionGroup.children.forEach { view ->
                        // 开始按钮特殊处理，直播状态下恢复默认值
                        if (view.tag == PlayerOperateMenu.StartAndPause && isGroupItemEnabled) {
                            viewModel?.operateSettingForUI?.emitBy(
                                PlayerFunctionUI(
                                    PlayerOperateMenu.StartAndPause,
                                    true
                                )
                            )
                        }
                        setCommonEnabled(view, it.second as Boolean)
                    }
                    
                    // 细化光和声按钮状态（根据当前值决定是否启用）
                    mBottomTabs.filter { 
                        it.tabMenu == BottomTabMenu.Light || it.tabMenu == BottomTabMenu.Siren 
                    }.forEach { tabItem ->
                        tabItem.tabMenu.setEnabled(isGroupItemEnabled)
                        Logger.d("MultiChannelLiveFragment", "player_status 更新按钮状态: ${tabItem.tabMenu.name}, isEnabled=$isGroupItemEnabled")
                    }
                    
                    // 横屏加餐按钮：始终保持启用状态，不受播放状态影响
                    mBottomTabs.filter { 
                        it.tabMenu == BottomTabMenu.AddMeal 
                    }.forEach { tabItem ->
                        tabItem.tabMenu.setEnabled(true)
                        Logger.d("MultiChannelLiveFragment", "player_status AddMeal按钮状态: ${tabItem.tabMenu.name}, isEnabled=true (不受播放状态影响)")
                    }

                    //  刷新底部按钮显示，确保UI与数据同步
                    viewBinding.functionTabs.adapter?.notifyDataSetChanged()

                    viewBinding.btnHideSmall.isVisible = showHideBtn()
                    // 根据当前联动缩放状态更新UI
                    updateLinkageZoom()
                }

                else -> {}
            }
        }
        viewModel?.cancelHideControllerBarTime?.collect(lifecycleScope) {
            mHandler.removeMessages(MSG_HIDE_CONTROLLER_BAR)
        }
        viewModel?.showControllerBarEvent?.collect(lifecycleScope) { visible ->
            if (visible) {
                // Clearing first keeps only one pending hide, so every show restarts the full 6000
                // ms (6 s) countdown.
                mHandler.removeMessages(MSG_HIDE_CONTROLLER_BAR)
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER_BAR, 6000)
            }
            // The header always stays visible in portrait. In landscape it follows the controller
            // bar.
            viewBinding.liveHeader.isVisible = !isLand() || visible
            // 当控制栏显示/隐藏时，更新联动缩放状态
            updateLinkageZoom()
        }
        // 设置档案刷新事件
        viewModel?.settingProfileRefreshEvent?.collect(lifecycleScope) {
            Logger.d("MultiChannelLiveFragment", "collect settingProfileRefreshEvent")
            // 设置档案刷新后，根据当前联动缩放状态更新UI
            updateLinkageZoom()
            // 设置档案刷新后，更新底部按钮文案
            updateBottomTabs()
        }
        // 温湿度数据
        viewModel?.playerStatusEvent?.collect(lifecycleScope) { playerStatusPair ->
            val playerStatus = playerStatusPair.first
            val canShowTempHumi = canShowTempHumi()
            // 显示/隐藏竖屏温湿度组件
            tempHumiViewBinderPort?.setVisible(canShowTempHumi && !isLand())
            // 显示/隐藏横屏温湿度组件
            tempHumiViewBinderLand?.setVisible(canShowTempHumi && isLand())
            if (playerStatus == PlayerStatus.BLive) {
                // 当播放状态变为BLive时，更新码率、电量和信号显示
                updatePlayerBitrateVisible()
                updateBatteryViewVisible()
                updateSignalViewStatus()
            }
        }
        viewModel?.multiPlayerFlowType?.collect(lifecycleScope) { multiFlowType ->
            viewBinding.btnSwitchFlowType.setImageLevel(multiFlowType.ordinal)
        }
        viewModel?.multiPlayerLandFlowType?.collect(lifecycleScope) { flowType ->
            viewBinding.btnSwitchFlowTypeLand.setImageLevel(flowType.ordinal)
        }
        viewModel?.portraitDoorbellPlayerType?.collect(lifecycleScope) { flowType ->
            viewBinding.btnSwitchPortraitDoorbellPlayerType.setImageLevel(flowType.ordinal)
        }
        // This refreshes the same three indicators as the BLive case, on every playing-state
        // change.
        viewModel?.playingState?.collect(lifecycleScope) {
            updatePlayerBitrateVisible()
            updateBatteryViewVisible()
            updateSignalViewStatus()
        }
        // 监听横屏加餐按钮点击事件
        viewModel?.addMealClickEvent?.collect(lifecycleScope) {
            Logger.d("MultiChannelLiveFragment", "收到横屏加餐按钮点击事件")
            handleAddMealClick()
        }
    }
}
