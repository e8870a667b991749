package com.arcsoft.privarex.dhlive.mulichannel

import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragGunballLiveBinding
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.privarex.dhlive.common.BottomTabMenu
import com.arcsoft.privarex.dhlive.common.PlayerFunctionUI
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.privarex.dhlive.common.TimelineEventType
import com.arcsoft.privarex.fragment.HomeFragment
import com.arcsoft.privarex.utils.ex.convertCurrentState
import com.arcsoft.privarex.utils.ex.getPlayBackSpeed
import com.arcsoft.privarex.utils.ex.isSirenOn
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.widget.NewTimeline
import com.privarex.devicecomponents.DeviceCallback
import app.device.CameraInfoUtils
import app.device.DeviceState
import kotlinx.coroutines.flow.filter

class MultiChannelLiveFragment : HomeFragment(), DeviceCallback {
    // Live player UI controllers
    private var controller: MultiChannelPlayerController? = null

    // Bottom function tabs list
    private val mBottomTabs = ArrayList<TabItem>()

    private var mTimeline: NewTimeline? = null

    lateinit var viewBinding: FragGunballLiveBinding


    /***************************** bind event ****************************/
    /**
     * 事件绑定
     * */
    private fun bindTabEvent() {
        // Only siren events of the camera shown here refresh the siren tab
        DeviceEventDispatcher.alarmWhistleEvent.filter { pair -> pair.first == mCameraInfo }
            .collect(lifecycleScope) {
                BottomTabMenu.Siren.apply {
                    // A null camera info counts as siren off.
                    isSelected = mCameraInfo?.isSirenOn() == true
                    refreshFunctionTabItem(this)
                }
            }
        viewModel?.apply {
            showFunctions.collect(lifecycleScope) {
                viewBinding.ivFunctionsFold.setImageResource(
                    if (it) R.mipmap.icon_multi_channel_player_functions_hide
                    else R.mipmap.icon_multi_channel_player_functions_show
                )
                // A null camera info makes the comparison false, so the function group stays
                // hidden, as it does in landscape.
                viewBinding.functionGroup.isVisible =
                    it && !isLand() && mCameraInfo?.let { info -> CameraInfoUtils.isFunctionHidden(info) } == false
                viewBinding.flFunctionTabsContainer.isVisible = it && !isLand()
            }
            closeTabEvent.collect(lifecycleScope) {
                showOrHideBottomFunctionFrag(false)
            }
            goToCloudPlayback.collect(lifecycleScope) {
                showOrHideBottomFunctionFrag(false)
                // If the tab list holds no CloudPlayback tab, the panel still closes but no tab
                // opens.
                mBottomTabs.firstOrNull { item -> item.tabMenu == BottomTabMenu.CloudPlayback }
                    ?.run {
                        this@MultiChannelLiveFragment.onTabClick(tabMenu)
                    }
            }
            directToPtzListFrag.collect(lifecycleScope) {
                // Show the bottom panel before opening the PTZ list tab in it.
                showOrHideBottomFunctionFrag(true)
                this@MultiChannelLiveFragment.onTabClick(BottomTabMenu.PtzList, it)
            }
        }


    }

    private fun bindTimelineEvent() {
        viewModel?.apply {
            timelineEvent.collect(lifecycleScope) {
                when (it.first) {
                    TimelineEventType.Normal -> {
                        // Only events with a positive time move the timeline; a zero or negative
                        // time leaves the slider and scroll position alone.
                        it.second.takeIf { event -> event.time > 0L }?.run {
                            mTimeline?.apply {
                                this.setLiveMode(isLive)
                                this.updSliderTimestamp(this@run.time)
                                // When toPlay is set, jump to the current playing point rather
                                // than scrolling to the event time.
                                if (this@run.toPlay) this.gotoNowPlaying()
                                else this.scrollTo(this@run.time)
                            }
                        }
                        // This check sits outside the time filter, so a mode change redraws the
                        // timeline even when the event time is zero.
                        if (it.second.isPlayModeChanged) {
                            mTimeline?.invalidate()
                        }
                    }

                    else -> {

                    }
                }
            }
            viewModel?.playBackSpeedEvent?.collect(lifecycleScope) {
                viewBinding.functionGroup.children.firstOrNull { it.tag == PlayerOperateMenu.Speed }
                    ?.apply {
                        val isSDCardPlay = isPlayWithSDCard(mCameraInfo)
                        this.findViewById<TextView>(R.id.txt_name).text = getPlayBackSpeed(
                            getCurrentSpeedPosition(isSDCardPlay),
                            isSDCardPlay
                        )
                    }
                // Recording is offered only at speed position 1; if no position is available, 1 is
                // assumed, which keeps recording enabled.
                viewModel?.operateSettingForUI?.emitBy(
                    PlayerFunctionUI(
                        PlayerOperateMenu.Record,
                        null,
                        (viewModel?.getCurrentSpeedPosition(
                            isPlayWithSDCard(
                                mCameraInfo
                            )
                        )
                            ?: 1) == 1
                    )
                )
            }
        }
    }

    private fun canShowTempHumi(curState: DeviceState? = mCameraInfo?.convertCurrentState()): Boolean {
        // A null state is not in the array, so it does not block the temperature and humidity
        // display; only OFFLINE and OFF do.
        return null != controller && !controller!!.isShowingStatusView && curState !in arrayOf(
            DeviceState.OFFLINE,
            DeviceState.OFF
        )
    }

}
