package com.arcsoft.closeli.dhlive.mulichannel

import account.AccountManager
import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.R
import com.arcsoft.closeli.aplink.MoreActionSheet
import com.arcsoft.closeli.cloudalbum.ui.CloudAlbumActivity
import com.arcsoft.closeli.databinding.FragGunballLiveBinding
import com.arcsoft.closeli.dhlive.common.BottomTabMenu
import com.arcsoft.closeli.dhlive.mulichannel.ui.MultiChannelUIFlowHelper
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.closeli.utils.ex.showNightSheet
import com.arcsoft.closeli.utils.ex.switchSiren
import com.arcsoft.closeli.widget.NewTimeline
import com.privarex.devicecomponents.DeviceCallback
import com.v2.clsdk.common.Logger
import devicesettings.getLight
import devicesettings.getNightVision
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MultiChannelLiveFragment constructor() : HomeFragment(),
    DeviceCallback {
    /**
     * Read by the AddMeal tab to turn away a second tap while one is still running.
     */
    var isAddMealInProgress: Boolean = false
    private var playBackFrag: MultiChannelPlayBackFrag? = null
    private var mTimeline: NewTimeline? = null
    private var controller: MultiChannelPlayerController? = null
    lateinit var viewBinding: FragGunballLiveBinding

    /**
     * Current tab order. It is handed to TabSortDialog together with originSort, so the dialog has
     * both the current and the starting order.
     */
    private val mBottomTabMenuList = arrayListOf<BottomTabMenu>()

    /**
     * 保存初始底部菜单列表
     */
    private val originSort = arrayListOf<BottomTabMenu>()

    private fun onTabClick(menu: BottomTabMenu, controller: PtzController) {
        //**************************动态设置bottom_frame的高度**************************
        MultiChannelUIFlowHelper.customBottomFragmentHeight(mCameraInfo, menu)?.let {
            //更新 bottom_frame 的高度
            viewBinding.bottomFrame.apply {
                // The params are assigned back, not just changed in place, because the setter is
                // what asks the view to lay out again. The height is truncated by toInt().
                val layoutParam = layoutParams as ConstraintLayout.LayoutParams
                layoutParam.height = it.toInt()
                layoutParams = layoutParam
            }
        }
        when (menu) {
            // An analytics event is sent before the notification settings open.
            BottomTabMenu.MessageNotify -> { //消息通知
                CLGPManager.getInstance().send(
                    "eventLog",
                    CLGPBaseProperty(0),
                    "MessagePush",
                    "MessagePushClick",
                    "Event"
                )
                startActivity(
                    JumpUitl.createSettingNotifyIntent(
                        context,
                        mCameraInfo?.srcId,
                        mCameraInfo?.channelNo ?: Int.MIN_VALUE,
                        AccountManager.getInstance().getCloudToken()
                    )
                )
            }

            BottomTabMenu.Message -> {
                showOrHideBottomFunctionFrag(true) //show bottom frag
                MultiChannelUIFlowHelper.updateBottomFrameTopMargin(viewBinding)
                this.activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.bottom_frame,
                        MultiChannelLiveMessageFrag(mCameraInfo)
                    )
                    ?.commit()
            }

            BottomTabMenu.CloudPlayback -> {
                // The playback flag is set before the fragment swap, so it is already true when
                // the playback fragment is created.
                getViewModel()?.showPlayBackStatus = true
                showOrHideBottomFunctionFrag(true) //show bottom frag
                this.activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.bottom_frame,
                        MultiChannelPlayBackFrag(
                            mCameraInfo,
                            mTimeline,
                            false, //isSDCard
                            1,
                        ).also { playBackFrag = it }
                    )
                    ?.commit()
            }

            BottomTabMenu.SdcardPlayback -> { //SD卡回看 并且展示 timeLine
                getViewModel()?.showPlayBackStatus = true
                showOrHideBottomFunctionFrag(true) //show bottom frag
                // Falls back to 1 player when the controller or its binder is missing. Cloud
                // playback always passes 1.
                val playersCount = this@MultiChannelLiveFragment.controller?.playerBinder?.getPlayersCount() ?: 1
                this.activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.bottom_frame, MultiChannelPlayBackFrag(
                            mCameraInfo,
                            mTimeline,
                            true,
                            playersCount
                        )
                            .also { playBackFrag = it }
                    )
                    ?.commit()
            }

            BottomTabMenu.Ptz -> {
                showOrHideBottomFunctionFrag(true) //show bottom frag
                this.activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.bottom_frame, MultiChannelPtzFrag(
                            mCameraInfo,
                            this@MultiChannelLiveFragment.controller?.getPTZPlayerController(null),
                            this@MultiChannelLiveFragment.controller?.playerControllers,
                            controller
                        )
                    )
                    ?.commit()
            }

            BottomTabMenu.PtzList -> {
                showOrHideBottomFunctionFrag(true) //show bottom frag
                val ptzListFrag = MultiChannelPtzFrag(
                    mCameraInfo,
                    this@MultiChannelLiveFragment.controller?.getPTZPlayerController(controller),
                    this@MultiChannelLiveFragment.controller?.playerControllers,
                    controller
                ).also { it.setOnlyPtzList(true) }
                this.activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.bottom_frame, ptzListFrag)
                    ?.commit()
            }

            BottomTabMenu.ScreenSaver -> { //屏幕保护
                startActivity(
                    JumpUitl.createSettingScreenSaverIntent(
                        context,
                        mCameraInfo?.srcId,
                        mCameraInfo?.channelNo ?: Int.MIN_VALUE,
                        AccountManager.getInstance().getCloudToken()
                    )
                )
            }

            BottomTabMenu.BackgroundPicture -> { //背景图片
                startActivity(
                    JumpUitl.createSettingWallPaperIntent(
                        context,
                        mCameraInfo?.srcId,
                        mCameraInfo?.channelNo ?: Int.MIN_VALUE,
                        AccountManager.getInstance().getCloudToken()
                    )
                )
            }

            BottomTabMenu.Clock -> {
                startActivity(
                    JumpUitl.createSettingClockIntent(
                        context, mCameraInfo?.srcId,
                        mCameraInfo?.channelNo ?: Int.MIN_VALUE,
                        AccountManager.getInstance().getCloudToken()
                    )
                )
            }

            // This tab has no action here.
            BottomTabMenu.Music -> {
            }

            BottomTabMenu.ScreenOff -> {
                startActivity(
                    JumpUitl.createSettingScreenOffIntent(
                        context,
                        mCameraInfo?.srcId,
                        mCameraInfo?.channelNo ?: Int.MIN_VALUE,
                        AccountManager.getInstance().getCloudToken()
                    )
                )
            }

            BottomTabMenu.CloudAlbum -> {
                // Nothing opens when the fragment has no context.
                this@MultiChannelLiveFragment.context?.let { context ->
                    val intent = Intent()
                    intent.putExtra(".src", mCameraInfo?.srcId)
                    intent.putExtra(".ALBUM_TYPE", 901)
                    intent.setClass(context, CloudAlbumActivity::class.java)
                    startActivity(intent)
                }
            }

            BottomTabMenu.Share -> {
                startActivity(
                    JumpUitl.createShareIntent(
                        context, mCameraInfo?.srcId,
                        mCameraInfo?.channelNo ?: Int.MIN_VALUE,
                        AccountManager.getInstance().getCloudToken()
                    )
                )
            }

            BottomTabMenu.LinkageSettings -> {
                startActivity(
                    JumpUitl.createSettingLinkageIntent(
                        context, mCameraInfo?.srcId,
                        mCameraInfo?.channelNo ?: Int.MIN_VALUE,
                        AccountManager.getInstance().getCloudToken()
                    )
                )
            }

            BottomTabMenu.AccompanyElves -> {
                try {
                    // The intent may be null, and then nothing opens. Any throwable while building
                    // or starting it is logged, not rethrown.
                    val intent = JumpUitl.createAccompanyElvesIntent(
                        context,
                        mCameraInfo?.srcId,
                        mCameraInfo?.channelNo ?: Int.MIN_VALUE, 0
                    )
                    intent?.apply {
                        startActivity(this)
                    }
                } catch (_e: Throwable) {
                    Logger.error(
                        TAG,
                        "MultiChannelLiveFragment#onTabClick",
                        _e
                    )
                }
            }

            BottomTabMenu.AddMeal -> {
                try {
                    com.v2.clsdk.common.Logger.info(TAG, "user_click AddMeal按钮点击")

                    // 检查是否正在执行加餐操作
                    if (isAddMealInProgress) {
                        com.v2.clsdk.common.Logger.verbose(TAG, "user_click AddMeal正在进行中，显示忙碌提示")
                        val errorToast = getString(R.string.feeder_error_food_occupied)
                        showSuccessToast(errorToast)
                        return
                    }

                    com.v2.clsdk.common.Logger.info(TAG, "user_click AddMeal开始执行加餐")
                    // 执行加餐逻辑
                    handleAddMeal()
                } catch (e: Throwable) {
                    com.v2.clsdk.common.Logger.debug(TAG, "user_click AddMeal按钮点击异常", e)
                }
            }

            BottomTabMenu.Night -> {
                val list: java.util.ArrayList<String> = java.util.ArrayList()
                mCameraInfo?.let { camera ->
                    list.addAll(getNightVisionHashMap().keys)
                    // The preselected row stays 0 when no entry matches the device's current night
                    // vision value. If several entries match, the last one wins.
                    var index = 0
                    list.forEachIndexed { i, key ->
                        getNightVisionHashMap()[key]?.let {
                            if (it == camera.getNightVision()?.value) {
                                index = i
                            }
                        }
                    }
                    //使用MoreActionSheet
                    MoreActionSheet
                        .show(this@MultiChannelLiveFragment.activity, list, index)
                        .setOnActionClickListener { position ->
                            lifecycleScope.launch {
                                // Position, map entry and camera are read again when the tap
                                // arrives. A stale or out-of-range pick, or camera info that has
                                // been cleared, does nothing.
                                val key = list.getOrNull(position) ?: return@launch
                                val value = getNightVisionHashMap()[key] ?: return@launch
                                val cameraInfo = mCameraInfo ?: return@launch
                                // runCatching guards only the result read. The title bar changes
                                // only when the switch reports true, and it shows full colour only
                                // for "full_color".
                                cameraInfo.switchValue("setAutoNight", value).runCatching {
                                    if (getOrDefault(false)) { //更新成功，刷新界面
                                        viewBinding.titleBar.setFullColor(
                                            value == "full_color"
                                        )
                                    }
                                }
                            }
                        }
                }
            }

            BottomTabMenu.Light -> {
                // With fewer than two light levels there is nothing to choose, so the sheet is not
                // shown.
                if (getLightHashMap().size < 2) {
                    return
                }
                mCameraInfo?.let { camera ->
                    val list: java.util.ArrayList<String> = java.util.ArrayList()
                    // The level returned here is used as the preselected row. It therefore indexes
                    // the key order of getLightHashMap.
                    val currentCode = getLightLevelSafely(camera.getLight()?.value)
                    for (key in getLightHashMap().entries) {
                        list.add(key.key)
                    }
                    MoreActionSheet
                        .show(this@MultiChannelLiveFragment.activity, list, currentCode)
                        .setOnActionClickListener { position ->
                            lifecycleScope.launch {
                                val key = list.getOrNull(position) ?: return@launch
                                val code = getLightHashMap()[key] ?: return@launch
                                // The switch result is read and thrown away. This tab refreshes
                                // nothing afterwards.
                                mCameraInfo?.switchValue("setLight", code.toString())
                                    ?.runCatching { getOrDefault(false) }
                            }
                        }
                }
            }

            BottomTabMenu.Siren -> {
                // A local non-null copy is captured, so the background coroutine does not re-read
                // the property.
                val mCameraInfo = mCameraInfo ?: return
                lifecycleScope.launch(Dispatchers.IO) {
                    if (activity == null) {
                        return@launch
                    }
                    val switch = mCameraInfo.switchSiren(activity!!)
                    if (switch) {
                        // The launch runs on IO, so the UI follow-up is moved to Main and runs
                        // only when the siren switch reports true.
                        withContext(Dispatchers.Main) {
                            handleSirenSwitched(mCameraInfo, this@MultiChannelLiveFragment)
                        }
                    }
                }
            }

            BottomTabMenu.Switch -> {
                mCameraInfo?.let { camera ->
                    lifecycleScope.launch(Dispatchers.IO) {
                        val isSwitchOn = camera.isSwitchOn()
                        val isSleeping = camera.isSleeping()
                        // When the device is awake, the switch is toggled and sleep is cleared.
                        // When it is asleep, the device is only woken and the UI shows it as on,
                        // without toggling.
                        if (!isSleeping) {
                            camera.switchButton(!isSwitchOn)
                            camera.switchSleep(false)
                            updateSwitchUI(!isSwitchOn)
                        } else {
                            updateSwitchUI(true)
                            camera.switchSleep(false)
                        }
                        Logger.info(TAG, "user_click ${if (!isSwitchOn) "开启" else "关闭"}开关")
                    }
                }
            }

            BottomTabMenu.AutoTracking -> {
                mCameraInfo?.let { camera ->
                    lifecycleScope.launch {
                        // A sleeping device is woken and shown as on instead of changing tracking.
                        if (camera.isSleeping()) {
                            updateSwitchUI(true)
                            camera.switchSleep(false)
                            Logger.info(TAG, "user_click 设备休眠,直接开启")
                        } else {
                            val isAutoTracking = camera.isAutoTracking
                            // A null error message means success. The device is then also switched
                            // on. A failure is only logged.
                            camera.switchAutoTracking(!isAutoTracking).findErrorMsg().let {
                                if (it == null) {
                                    camera.switchButton(true)
                                    if (isAutoTracking) {
                                        viewBinding.ivAutoTracking.setImageResource(R.drawable.icon_tab_auto_tracking_on)
                                    } else {
                                        // When tracking is being enabled, the icon change waits
                                        // one second.
                                        delay(1000)
                                        viewBinding.ivAutoTracking.setImageResource(R.drawable.icon_tab_auto_tracking_off)
                                    }
                                } else {
                                    Logger.info(
                                        TAG,
                                        "MultiChannelLiveFragment#onTabClick, switchAutoTracking failed: $it"
                                    )
                                }

                            }

                            Logger.info(
                                TAG,
                                "user_click 点${if (!isAutoTracking) "开启" else "关闭"}自动追踪按钮"
                            )
                        }
                    }
                }
            }

            BottomTabMenu.PeopleDetection -> {
                switchPeopleDetection()
            }

            BottomTabMenu.MotionDetection -> {
                switchMotionDetection()
            }

            // The dialog gets the live list, the starting order and the sort key. onSortListener
            // runs when it calls back.
            BottomTabMenu.Sort -> {
                //排序界面
                activity?.let { net ->
                    TabSortDialog(
                        net,
                        mBottomTabMenuList,
                        originSort,
                        getSortKey(),
                    ) {
                        onSortListener()
                    }.show(net.getSupportFragmentManager(), "TabSortDialog")
                }
            }

            BottomTabMenu.FeedingRecord -> {
                showOrHideBottomFunctionFrag(true) //show bottom frag
                this.activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.bottom_frame,
                        MultiChannelFeedingScheduleFrag(mCameraInfo)
                    )
                    ?.commit()
            }

            BottomTabMenu.FeedingSchedule -> {
                try {
                    // Without camera info, the return leaves onTabClick. Without a srcId, no
                    // intent is built.
                    val cameraInfo = mCameraInfo ?: return
                    cameraInfo.srcId?.let { srcId ->
                            val intent = JumpUitl.createPetFeederFeedPlanIntent(context, srcId, null, null)
                            startActivity(intent)
                        }
                } catch (e: Throwable) {
                    com.v2.clsdk.common.Logger.error(
                        TAG,
                        "MultiChannelLiveFragment#onTabClick FeedingSchedule",
                        e
                    )
                }
            }

            BottomTabMenu.FullColorNight -> {
                // Needs an attached activity to host the sheet.
                activity?.let { act ->
                    mCameraInfo?.showNightSheet(act)
                }
            }
        }
    }

    companion object {
        private const val TAG: String = "MultiChannelLiveFragment"
    }
}
