package com.arcsoft.closeli.dhlive.mulichannel

import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import com.arcsoft.closeli.AppSetting
import com.arcsoft.closeli.R
import com.arcsoft.closeli.data.ArchiveRecord
import com.arcsoft.closeli.databinding.FragGunballLiveBinding
import com.arcsoft.closeli.dhlive.common.BottomTabMenu
import com.arcsoft.closeli.dhlive.common.TimelineEvent
import com.arcsoft.closeli.dhlive.common.TimelineEventType
import com.arcsoft.closeli.dhlive.common.TimelineRecord
import com.arcsoft.closeli.dhlive.mulichannel.ui.MultiChannelUIFlowHelper
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.closeli.utils.DateTimeHelper
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ZonePicker
import com.arcsoft.closeli.utils.ex.emitBy
import com.arcsoft.closeli.utils.ex.getTimelineRecord
import com.arcsoft.closeli.utils.ex.getTimelineScaleDay
import com.arcsoft.closeli.utils.ex.getWifiLevel
import com.arcsoft.closeli.widget.NewTimeline
import com.privarex.devicecomponents.DeviceCallback
import com.v2.clsdk.common.Logger
import app.device.CameraInfoUtils
import device.getG4SignalLevel
import device.supportsPetFeederMultiTmrg
import java.util.TimeZone

@Suppress("PrivatePropertyName")
class MultiChannelLiveFragment : HomeFragment(), DeviceCallback {

    companion object {

        const val TAG = "MultiChannelLiveFragment"

    }

    private var flowType: Int = 0
    lateinit var viewBinding: FragGunballLiveBinding
    private var controller: MultiChannelPlayerController? = null

    private var playBackFrag: MultiChannelPlayBackFrag? = null
    private var mTimeline: NewTimeline? = null
    private var isGroupItemEnabled: Boolean = true

    // AI功能，风格选中的位置
    private var mAIDisplayEffect: Int = 0

    // 将AI显示效果应用到所有播放器
    private fun applyDisplayEffectToPlayers() {
        // Null players in the map are skipped.
        controller?.playerBinder?.playerControllers?.values?.let {
            for (player in it) {
                player?.setDisplayEffect(mAIDisplayEffect)
            }
        }
    }

    private fun onAIDisplayEffectClick(v: View?) {
        // Index 1 goes through the close dialog. Any other index applies the effect directly.
        if (mAIDisplayEffect == 1) {
            showAICloseDialog()
        } else {
            setDisplayEffect()
        }
    }

    private fun initFlow() {
        // 是否支持“隐藏控制栏”功能
        viewBinding.ivFunctionsFold.isVisible =
            MultiChannelUIFlowHelper.supportHideFunctions(mCameraInfo) && !isLand()
        // 0 for gun-ball cameras or pet feeders with multi-TMRG support, 1 for all others.
        flowType = if ((mCameraInfo?.isGunBall() == true) ||
            (mCameraInfo?.let { supportsPetFeederMultiTmrg(it) } == true)
        ) 0
        else 1
        MultiChannelUIFlowHelper.initUIFlow(viewBinding, mCameraInfo, isLand())
    }

    private fun initFunctionGroupViews() {
        // Clear old views first so that repeated calls do not stack duplicate items.
        viewBinding.functionGroup.removeAllViews()
        viewBinding.functionGroup.isVisible = false

        // 获取当前设备支持的操作列表
        val optionMenus = getPlayerOperateMenus()

        // 控制器为空或已自行初始化功能组时不再处理
        if (controller?.initFunctionGroup(optionMenus) != false) return

        // Reached only when the controller exists and initFunctionGroup returned false, so the
        // fragment builds the group itself.
        if (optionMenus.isNotEmpty()) {
            // 仅在竖屏且设备信息存在时，根据设备配置显示功能组件
            viewBinding.functionGroup.isVisible = !isLand() && (mCameraInfo?.let {
                CameraInfoUtils.shouldHideFunctionGroup(it)
            } == false)

            Logger.log(TAG, "MultiChannelLiveFragment#initFunctionGroupViews- $isGroupItemEnabled")

            optionMenus.forEach { item ->
                val view = if (item.iconRes < 0) {
                    viewModel?.initTextItemView(item, viewBinding.functionGroup, mCameraInfo)
                } else {
                    viewModel?.initImageItemView(item, viewBinding.functionGroup, mTimeline)
                }

                view?.let {
                    // Each item takes the enabled flag as it is at build time. A later flag change
                    // does not reach views already built.
                    it.isEnabled = isGroupItemEnabled
                    viewBinding.functionGroup.addView(it)
                }
            }
        }

        updateFunctionGroupVisible()
        updateFunctionGroupStyle()
    }

    private fun initSignalView() {
        Logger.log(TAG, "MultiChannelLiveFragment#initSignalView- isG4IOTCamera=${mCameraInfo?.isG4IOTCamera()}")
        val imageResId: Int
        var signalLevel = 0
        if (mCameraInfo?.isG4IOTCamera() == true) {
            // Missing camera info or signal data gives level 0.
            signalLevel = mCameraInfo?.let { getG4SignalLevel(it) }?.toInt() ?: 0
            imageResId = R.drawable.selector_multi_channel_signal_4g_level
        } else {
            signalLevel = mCameraInfo?.let { getWifiLevel(it) } ?: 0
            imageResId = R.drawable.wifi_level_list_live
        }
        // The landscape and portrait icons get the same drawable and level, so they stay in step.
        controller?.landImgSignal?.setImageResource(imageResId)
        controller?.landImgSignal?.imageLevel = signalLevel
        viewBinding.imgSignal.setImageResource(imageResId)
        viewBinding.imgSignal.imageLevel = signalLevel
        updateSignalViewStatus()
    }

    private fun initTabs() {
        this.getTabSortList()
        mCameraInfo?.let { cameraInfo ->
            // 喂食相关的菜单排在最前面
            val feedingMenus = listOf(
                BottomTabMenu.FeedingRecord,
                BottomTabMenu.FeedingSchedule,
                BottomTabMenu.AddMeal
            )
            // Feeding menus are added first in this fixed order. The next loop skips them so that
            // none is added twice.
            for (menu in feedingMenus) {
                if (menu.supportChecker.invoke(cameraInfo)) {
                    addMenu(menu)
                }
            }
            for (menu in BottomTabMenu.values()) {
                if (menu !in feedingMenus && menu.supportChecker.invoke(cameraInfo)) {
                    addMenu(menu)
                }
            }
        }
        updateBottomTabs()
        updateBottomTabMenuState()
    }

    private fun initTimeline() {
        // The timeline instance is reused across calls. Only its settings and delegate are
        // re-applied.
        if (mTimeline == null) {
            mTimeline = NewTimeline(context)
        }

        mTimeline?.apply {
            initScaleType(NewTimeline.InitScale.Hour)

            // 0 scale days when camera info is absent.
            initScaleDays(mCameraInfo?.let { getTimelineScaleDay(it) } ?: 0)

            setTimeZone(TimeZone.getTimeZone(ZonePicker.getTimezoneID(mCameraInfo?.timeZone)))

            setIs24Hour(SystemUtils.is24HourFormat(this@MultiChannelLiveFragment.context))

            setDelegate(object : NewTimeline.TimelineDelegate {
                override fun onDateChanged(time: Long, isCurrentTime: Boolean) {
                    val date = DateTimeHelper.formatScrollDate(time)
                    Logger.log("MultiChannelLiveFragment", "onDateChanged " + "dates" + date + ",isCurrentTime:" + isCurrentTime + ", isLiveMode: ${mTimeline?.isbLiveMode()}")
                    viewModel?.getTimelineEvent()?.emitBy(
                        TimelineEventType.DateChanged to TimelineEvent(
                            time
                        )
                    )
                }

                override fun onRecordSelected(timeline: NewTimeline?, paramArchiveRecord: ArchiveRecord?, time: Long) {
                    // 直播模式下当前时间轴的选择不处理
                    if (mTimeline?.isbLiveMode() == true && mTimeline == timeline) {
                        return
                    }

                    Logger.log(TAG, "MultiChannelLiveFragment#onRecordSelected- paramArchiveRecord=$paramArchiveRecord, time=$time")
                    viewModel?.getTimelineRecordSelected()?.emitBy(
                        TimelineRecord(
                            paramArchiveRecord,
                            time,
                            isSDCard = timeline?.isSDCard() ?: true
                        )
                    )
                }

                override fun onScrollStateChanged(scrollState: Int) {
                    viewModel?.getTimelineEvent()?.emitBy(
                        TimelineEventType.ScrollStateChanged to TimelineEvent(
                            scrollState.toLong()
                        )
                    )
                }

                override fun onScaleCompleted() {
                }

                /**
                 * 滚动到了时间轴两侧端点
                 */
                override fun onScrollToEnd(atEnd: Boolean) {
                    Logger.log(TAG, "MultiChannelLiveFragment#onScrollToEnd- $atEnd")
                    // true means the scroll reached the end side, which only emits ScrollToEnd.
                    // Any other end jumps to the earliest day instead.
                    if (atEnd) {
                        Logger.log(TAG, "MultiChannelLiveFragment#onScrollToEnd- emit ScrollToEnd")
                        viewModel?.getTimelineEvent()?.emitBy(
                            TimelineEventType.ScrollToEnd to TimelineEvent()
                        )
                        return
                    }

                    // 回到第一天
                    var lastTime: Long = System.currentTimeMillis()
                    // Go back DAY_MAX_COUNT - 1 whole days (86,400,000 ms each) from now, to the
                    // first day the timeline holds. The 1000L factor makes the product a Long, so
                    // a 30-day span (2,592,000,000 ms) does not overflow Int.
                    lastTime -= (NewTimeline.DAY_MAX_COUNT - 1) * 24 * 60 * 60 * 1000L
                    val timeLastRecord = mTimeline?.findRecordByTime(lastTime)
                    viewModel?.getTimelineRecordSelected()?.emitBy(
                        TimelineRecord(
                            timeLastRecord,
                            lastTime,
                            isSDCard = mTimeline?.isSDCard() ?: true
                        )
                    )
                }

                override fun onTouchState(motionEvent: MotionEvent?) {
                }

                override fun onReset() {
                }

                override fun onRefPosChanged(changed: Boolean) {
                }

                override fun onSelectedTimeChanged(clipDragInfo: NewTimeline.ClipDragInfo?) {
                    clipDragInfo?.let { clipInfo ->
                        getPlayBackFrag()?.let { fragment ->
                            val timelineRecord: ArchiveRecord? =
                                mTimeline?.getTimelineRecord(clipInfo.startTime, clipInfo.startTime + (clipInfo.during * 1000))
                            fragment.onSelectedTimeChanged(clipInfo, timelineRecord)
                        }
                    }
                }
            })

            setSDCard(viewModel?.isPlayWithSDCard(mCameraInfo) == true)

            // This sets the time zone on the shared DateTimeHelper, not just on this timeline. The
            // zone name is passed only when SUPPORTTIMEZONE is set.
            if (AppSetting.SUPPORTTIMEZONE) {
                DateTimeHelper.setTimeZone(
                    TimeZone.getTimeZone(ZonePicker.getTimezoneID(mCameraInfo?.timeZone)),
                    ZonePicker.getZoneName(this@MultiChannelLiveFragment.context, ZonePicker.getTimezoneID(mCameraInfo?.timeZone)),
                    SystemUtils.is24HourFormat(this@MultiChannelLiveFragment.context)
                )
            } else {
                DateTimeHelper.setTimeZone(
                    TimeZone.getTimeZone(ZonePicker.getTimezoneID(mCameraInfo?.timeZone)),
                    SystemUtils.is24HourFormat(this@MultiChannelLiveFragment.context)
                )
            }
        }
    }

}
