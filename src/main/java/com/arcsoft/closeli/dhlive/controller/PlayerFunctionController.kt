/*
 * Hub of the live and playback player screen. UI, timeline and device events arrive through its
 * methods, which update a little local state and then call the matching method on every registered
 * IPlayerFunctionCallback in the order added. Menu enabled and selected flags are kept in two enum
 * maps so they can be read back later. It owns one NewTimeline, serves as its delegate and as a
 * timeline-data listener, and turns timeline events into callbacks. Status views such as offline
 * or buffering first disable the standard menu set, and buffering end re-enables it by clip and
 * pause state.
 */
package com.arcsoft.closeli.dhlive.controller

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Handler
import android.text.format.DateUtils
import android.view.MotionEvent
import android.view.View
import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.cloud.TimelineDataManager
import com.arcsoft.closeli.data.ArchiveRecord
import com.arcsoft.closeli.dhlive.LivePreviewViewModel
import com.arcsoft.privarex.dhlive.PicFocusWrapper
import com.arcsoft.privarex.dhlive.zoom.BinocularZoomWrapper
import com.arcsoft.closeli.dialog.TempHumidityDialog
import com.arcsoft.closeli.filepathadapter.FileManager
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.operation.SnapshotManager
import com.arcsoft.closeli.utils.DateTimeHelper
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ZonePicker
import com.arcsoft.closeli.utils.ex.getTimelineScaleDay
import com.arcsoft.closeli.widget.NewTimeline
import com.arcsoft.closeli.widget.RockerView
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.FirmwareUpdater
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import java.util.ArrayList
import java.util.EnumMap
import java.util.TimeZone

/**
 * Standard menu set. disableFunctions turns every entry off, and enableMenuList returns this same
 * instance in normal play, so a change to it shows through both. MENU_START_OR_PAUSE and
 * MENU_CAMERA_SWITCH are not in it and are toggled separately.
 */
internal val normalEnableMenuList = arrayListOf(
    LiveFunctionType.MENU_SOUND,
    LiveFunctionType.MENU_CAPTURE,
    LiveFunctionType.MENU_AUDIOTALK,
    LiveFunctionType.MENU_AUDIOTALK_DUPLEX,
    LiveFunctionType.MENU_VOICE_CHANGER,
    LiveFunctionType.MENU_RECORD,
    LiveFunctionType.MENU_FULL_SCREEN,
    LiveFunctionType.MENU_PTZ,
    LiveFunctionType.MENU_CALIBRATION,
    LiveFunctionType.MENU_LIGHT,
    LiveFunctionType.MENU_FORCUS,
    LiveFunctionType.MENU_HD,
    LiveFunctionType.MENU_SPEED,
    LiveFunctionType.MENU_CLIP,
    LiveFunctionType.MENU_FISH_EYE_CRUISE,
    LiveFunctionType.MENU_FISH_EYE_MODE,
    LiveFunctionType.MENU_PIP,
    LiveFunctionType.MENU_SIREN
)

/**
 * cameraInfo feeds timeline scale, time zone, channel and SD-card decisions, while viewModel
 * answers isPlayWithSDCard. As timeline delegate and data listener, this class receives
 * NewTimeline and TimelineDataManager events directly.
 */
open class PlayerFunctionController(cameraInfo: CameraInfo, val viewModel: LivePreviewViewModel) : TimelineDataManager.ITimelineDataListener,
    NewTimeline.TimelineDelegate {

    private val TAG = "PlayerFunctionController"
    // Listeners in the order added. Adding and dispatch both lock this controller, and a listener
    // added twice is called twice per event.
    private val mCallbackList = mutableListOf<IPlayerFunctionCallback>()
    // A type with no entry counts as enabled; see getItemEnabled.
    private val mItemEnableHashMap = EnumMap<LiveFunctionType, Boolean>(LiveFunctionType::class.java)
    // A type with no entry counts as not selected.
    private val mItemSelectedHashMap = EnumMap<LiveFunctionType, Boolean>(LiveFunctionType::class.java)
    private var mTimeline: NewTimeline? = null  //时间轴控件
    private var mCameraInfo: CameraInfo = cameraInfo //设备信息
    // Null until the first onPlayerStatusChange. isPlayerPaused treats only 10 as paused, which in
    // turn shapes enableMenuList.
    var currentPlayerStatus : Int? = null //当前播放状态
        private set

    var binocularCameraChangeEvent : MutableSharedFlow<String> = MutableSharedFlow()
    var goPtzTab: MutableStateFlow<Boolean> = MutableStateFlow(false)
    var playBackMode: MutableStateFlow<PlayBackMode> = MutableStateFlow(PlayBackMode.NONE) //当前的视频来源模式

    // Mirrors the last argument given to showControllerBar.
    var isShowController = true //是否显示控制栏
        private set

    // Changed by setLive, and by setStartTimeLine when given a positive time. Read when setting
    // edit mode and the timeline's live mode.
    var isLive = true
        private set   //是否是实时视频
    private var isLand = false //是否是全屏
    // While true, enableMenuList is null, so buffering end re-enables no standard menu items.
    var clipMode = false //是否是剪切模式

    // Turns rocker drags into PTZ commands, sending one command per direction change instead of
    // one per move event.
    private val mRockerListener = object : RockerView.OnShakeListener {

        // True once a command has gone out for mLastDirection; a new direction or onFinish clears
        // it.
        private var mbIsPTZOperating = false
        private var mLastDirection: RockerView.Direction = RockerView.Direction.DIRECTION_CENTER

        override fun direction(direction: RockerView.Direction) {
            Logger.d(TAG, "PTZ Rocker Shake direction is $direction")
            // A changed direction clears the flag so its command is sent, while the same direction
            // again returns early. Example: LEFT, LEFT, UP sends 1 and then 3.
            if (mLastDirection != direction) {
                mbIsPTZOperating = false
            }
            if (mbIsPTZOperating) {
                return
            }
            mbIsPTZOperating = true
            mLastDirection = direction
            callbackForEachAction {
                // Any direction other than the four, such as center, is sent as Int.MIN_VALUE.
                val ptzControlEnum = when (direction) {
                    RockerView.Direction.DIRECTION_LEFT -> 1
                    RockerView.Direction.DIRECTION_RIGHT -> 2
                    RockerView.Direction.DIRECTION_UP -> 3
                    RockerView.Direction.DIRECTION_DOWN -> 4
                    else -> Int.MIN_VALUE
                }
                onPTZPanLongClick(ptzControlEnum)
            }
        }

        override fun onFinish() {
            Logger.d(TAG, "PTZ Rocker Shake onFinish")
            // Clearing the flag lets the next drag resend even the same direction.
            mbIsPTZOperating = false
            // The hide timer was cancelled in onStart, so it restarts here.
            resetHideControllerBarTime()
            // The stop command 0 goes out about 300 ms later on the looper of the thread that
            // called onFinish, since Handler() binds to that thread.
            Handler().postDelayed({
                callbackForEachAction {
                    onPTZPanLongClick(0)
                }
            }, 300)
        }

        override fun onStart() {
            Logger.d(TAG, "PTZ Rocker Shake onStart")
            // Keeps the controller bar shown while the user drags.
            cancelHideControllerBarTime()
        }
    }

    // Runs action with each listener as receiver, holding this controller's lock so it cannot
    // overlap addPlayerFunctionCallback from another thread. Inside such blocks, an unqualified
    // call that the listener also declares, like inEditMode or onRecordSelected, goes to the
    // listener, not to this class.
    @Synchronized
    private fun callbackForEachAction(action: IPlayerFunctionCallback.() -> Unit) {
        for (callback in mCallbackList) {
            callback.action()
        }
    }

    open fun onClickItem(functionType: LiveFunctionType, view: View? = null) {
        // The tapped item is marked disabled and listeners are told before dispatch. It stays off
        // until onItemEnabled sets it true again, for instance through enabledFunctions for items
        // in the standard set. Types without a branch, such as MENU_PTZ or MENU_SPEED, are only
        // disabled.
        onItemEnabled(functionType, false)
        when (functionType) {
            LiveFunctionType.MENU_CAPTURE -> callbackForEachAction { onCapture() }
            LiveFunctionType.MENU_SOUND -> callbackForEachAction { onSetMute() }
            LiveFunctionType.MENU_AUDIOTALK_DUPLEX -> callbackForEachAction { onDuplexAudioTalkClick() }
            LiveFunctionType.MENU_VOICE_CHANGER -> callbackForEachAction { onVoiceChangerClick() }
            LiveFunctionType.MENU_RECORD -> callbackForEachAction { onRecordVideo() }
            LiveFunctionType.MENU_FULL_SCREEN -> callbackForEachAction { onFullScreen() }
            LiveFunctionType.MENU_MESSAGE_NOTIFY -> callbackForEachAction { goToSettingNotifyActivity() }
            LiveFunctionType.MENU_CLOUD_ALBUM -> callbackForEachAction {
                // This sits inside the per-listener block, so one CLGPManager eventLog message is
                // sent per registered listener, each before that listener navigates.
                CLGPManager.getInstance().send(
                    "eventLog", CLGPBaseProperty(), "CloudAlbum", "CloudAlbum", "Event"
                )
                goToRecordedVideosActivity()
            }
            LiveFunctionType.MENU_CAMERA_SWITCH -> callbackForEachAction { onTurnOnOffCamera() }
            LiveFunctionType.MENU_MOTION_DETECTION -> callbackForEachAction { onTurnOnOffMotionDetectStatus() }
            LiveFunctionType.MENU_PEOPLE_DETECTION -> callbackForEachAction { onTurnOnOffPeopleDetectStatus() }
            LiveFunctionType.MENU_AUTO_TRACKING -> callbackForEachAction { onTurnOnOffAutoTracking() }
            LiveFunctionType.MENU_TEMPER_HUMI -> callbackForEachAction { onTurnOnOffTemperHumi() }
            LiveFunctionType.MENU_SHARE -> callbackForEachAction { goToShareActivity() }
            LiveFunctionType.MENU_LIGHT -> callbackForEachAction { onChangeLight() }
            LiveFunctionType.MENU_NIGHT -> callbackForEachAction { onChangeNightVision() }
            LiveFunctionType.MENU_FULL_COLOR_NIGHT -> callbackForEachAction { onChangeFullColorNight() }
            LiveFunctionType.MENU_IMAGE_MOD -> callbackForEachAction { onChangeImageMod() }
            LiveFunctionType.MENU_FORCUS -> callbackForEachAction { onChangeForcus() }
            LiveFunctionType.MENU_HD -> callbackForEachAction { onChangeHD() }
            // view is the popup anchor and is null when the caller omits it.
            LiveFunctionType.MENU_FISH_EYE_MODE -> callbackForEachAction { showFishEyeModePop(view) }
            LiveFunctionType.MENU_FISH_EYE_CRUISE -> callbackForEachAction { onFishEyeCruise() }
            LiveFunctionType.MENU_PIP -> callbackForEachAction { goToPipActivity() }
            LiveFunctionType.MENU_FACE -> callbackForEachAction { goToFamilyGroupActivity() }
            LiveFunctionType.MENU_CALIBRATION -> callbackForEachAction { onGunBallCalibrationClick() }
            LiveFunctionType.MENU_LOCATION -> callbackForEachAction { onPopupMap() }
            LiveFunctionType.MENU_OFFLINE_MAP_MANAGE -> callbackForEachAction {
                openOfflineMapManager()
            }
            LiveFunctionType.MENU_SIREN -> callbackForEachAction { onSwitchSiren() }
            LiveFunctionType.MENU_THERMAL_IMAGING_COLOR -> callbackForEachAction {
                onThermalImagingColorClick()
            }
            LiveFunctionType.MENU_FLAT_FIELD_CORRECTION -> callbackForEachAction {
                onFlatFieldCorrectionClick()
            }
            LiveFunctionType.MENU_TEMPERATURE_DETECTION -> callbackForEachAction {
                onSwitchTemperatureDetection()
            }
            LiveFunctionType.MENU_SMOKE_DETECTION -> callbackForEachAction {
                onSwitchSmokeDetection()
            }
            LiveFunctionType.MENU_REMOTE_CONTROL -> callbackForEachAction {
                onSwitchRemoteControl()
            }
            LiveFunctionType.MENU_APP_SCENE -> callbackForEachAction { onAppSceneClick() }
            else -> {}
        }
    }

    // Turns off every standard menu item, then ends audio talk on all listeners. Every status view
    // below that calls this therefore also ends talk.
    fun disableFunctions() {
        for (type in disableFunctionTypeList) {
            onItemEnabled(type, false)
        }
        onEndAudioTalk()
    }

    // Items are only turned on here, never off, so entries missing from enableMenuList keep their
    // current state. Example: when paused, start/pause, full screen and camera switch are enabled;
    // in clip mode only start/pause and camera switch are.
    fun enabledFunctions() {
        onItemEnabled(LiveFunctionType.MENU_START_OR_PAUSE, true)

        for (type in enableMenuList ?: mutableListOf()) {
            onItemEnabled(type, true)
        }

        onItemEnabled(LiveFunctionType.MENU_CAMERA_SWITCH, true)
    }

    fun restorePlaySpeed(redraw: Boolean = false) {
        // The redraw flag becomes the listener's single argument.
        callbackForEachAction { restorePlaySpeed(redraw) }
    }

    fun setLive(isLive: Boolean, redraw: Boolean = false) {
        // Listeners hear of it only on a real change or a forced redraw. Setting true while
        // already live, without redraw, sends nothing.
        val changed = this.isLive != isLive
        this.isLive = isLive
        if (changed || redraw) {
            onPlayTypeChanged(isLive)
        }
    }

    fun setTimelineTime(time: Long, isAnim: Boolean = true) {
        // No-op without a timeline. Live mode and slider time are pushed first; then the view
        // either animates to the now-playing position or jumps straight to time.
        mTimeline?.run {
            setLiveMode(isLive)
            updSliderTimestamp(time)
            if (isAnim) {
                gotoNowPlaying()
            } else {
                scrollTo(time)
            }
        }
    }

    @Synchronized
    open fun addPlayerFunctionCallback(callback: IPlayerFunctionCallback) {
        mCallbackList.add(callback)
    }

    open fun cancelHideControllerBarTime() {
        callbackForEachAction {
            cancelHideControllerBarTime()
        }
    }

    fun clearStatusView() {
        callbackForEachAction { clearStatusView() }
    }

    // Same instance as normalEnableMenuList.
    val disableFunctionTypeList: ArrayList<LiveFunctionType>
        get() = normalEnableMenuList

    override fun doForwardRequestTrigger() {

    }

    val enableMenuList: ArrayList<LiveFunctionType>?
        get() {
            return if (clipMode) {
                null
            } else if (isPlayerPaused) {
                arrayListOf(LiveFunctionType.MENU_FULL_SCREEN)
            } else {
                normalEnableMenuList
            }
        }

    open fun getFramePlayerNotHardware() {
        callbackForEachAction {
            getFramePlayerNotHardware()
        }
    }

    open fun getItemEnabled(functionType: LiveFunctionType): Boolean {
        // Never-set types read as enabled, and only an explicit false disables. Example: before
        // any onItemEnabled call, MENU_HD reads true.
        return if (mItemEnableHashMap.containsKey(functionType)) {
            mItemEnableHashMap[functionType] == true
        } else {
            true
        }
    }

    open fun getItemSelectedStatus(functionType: LiveFunctionType): Boolean {
        // A missing entry and false both read as not selected.
        return mItemSelectedHashMap[functionType] == true
    }

    open val rockerListener: RockerView.OnShakeListener
        get() {
            return mRockerListener
        }

    open val timeline: NewTimeline?
        get() {
        return mTimeline
    }

    /**
     * 获取时间轴时间
     */
    fun getTimelinePlayTime(): Long {
        // Returns 0 when no timeline exists.
        return mTimeline?.getCurrentPlayTime() ?: 0L
    }

    fun getTimelineRecord(startTs: Long, endTs: Long): ArchiveRecord? {
        // Builds the record for a clip range from startTs to endTs. If startTs lies in no
        // recording, the range's selected record is returned whole, or null if there is none,
        // which also happens without a timeline. If a selected record starts after the one holding
        // startTs, that later record is returned whole. Otherwise the result runs from startTs to
        // the end of the record holding it.
        val startRecord = mTimeline?.findRecordByTime(startTs)
        if (startRecord == null) {
            //起始时间不在任何分片内时，使用区间内选中的分片
            val record = mTimeline?.getSelectRecord(startTs, endTs)
            return if (record != null) {
                ArchiveRecord(record.startsAt(), record.startsAt() + record.getDuration(), record.getDownloadServer())
            } else null
        }
        val afterRecord = mTimeline?.getSelectRecord(startTs, endTs)
        if (afterRecord != null && afterRecord.startsAt() > startRecord.startsAt()) {
            return ArchiveRecord(afterRecord.startsAt(), afterRecord.startsAt() + afterRecord.getDuration(), afterRecord.getDownloadServer())
        }
        // Example: a record starting at 1000 with duration 500 holds startTs 1200, and nothing
        // later is selected. The result runs from 1200 to 1500 with that record's download server.
        return ArchiveRecord(startTs, startRecord.startsAt() + startRecord.getDuration(), startRecord.getDownloadServer())
    }

    open fun goToLocalAlbumActivity() {
        callbackForEachAction {
            goToLocalAlbumActivity()
        }
    }

    open fun goToPurchaseActivity() {
        callbackForEachAction {
            goToPurchaseActivity()
        }
    }

    open fun inEditMode(inEdit: Boolean) {
        callbackForEachAction { inEditMode(inEdit) }
    }

    open fun initTimeline(context: Context) {
        //绑定时间轴控件
        if (mTimeline == null) {
            mTimeline = NewTimeline(context)
        }
        mTimeline?.run {
            initScaleType(if (mCameraInfo.isLowPower()) NewTimeline.InitScale.TenMinutes else NewTimeline.InitScale.Hour)  //设置时间轴刻度
            initScaleDays(mCameraInfo.getTimelineScaleDay())
            setTimeZone(TimeZone.getTimeZone(ZonePicker.getTimezoneID(mCameraInfo.timezone)))
            setIs24Hour(SystemUtils.is24HourFormat(context))
            // Routes NewTimeline delegate events, such as record selection, scrolling and date
            // changes, to this controller.
            setDelegate(this@PlayerFunctionController)
            // Refreshed later by playBackModeChanged.
            setSDCard(isPlayWithSDCard())
            // DateTimeHelper gets the camera's zone too; with SUPPORTTIMEZONE it also gets the
            // zone's display name from ZonePicker.
            if (AppSetting.SUPPORTTIMEZONE) {
                DateTimeHelper.setTimeZone(
                    TimeZone.getTimeZone(ZonePicker.getTimezoneID(mCameraInfo.timezone)),
                    ZonePicker.getZoneName(
                        context, ZonePicker.getTimezoneID(
                            mCameraInfo.timezone
                        )
                    ), SystemUtils.is24HourFormat(context)
                )
            } else {
                DateTimeHelper.setTimeZone(
                    TimeZone.getTimeZone(ZonePicker.getTimezoneID(mCameraInfo.timezone)), SystemUtils.is24HourFormat(
                        context
                    )
                )
            }
        }
    }

    open fun isLand(): Boolean {
        return isLand
    }

    open fun isPlayWithSDCard(): Boolean {
        return (viewModel.isPlayWithSDCard(mCameraInfo))
    }

    val isPlayerPaused: Boolean
        get() {
            return currentPlayerStatus != null && currentPlayerStatus == 10
        }

    @Synchronized
    open fun isSupportPicFocus(): Boolean {
        var isSupport = false
        for (callback in mCallbackList) {
            if (isSupport || callback.isSupportPicFocus()) {
                isSupport = true
            }
        }
        return isSupport
    }

    open fun notifyBottomTabsVisibleChanged() {
        callbackForEachAction {
            notifyBottomTabsVisibleChanged()
        }
    }

    fun notifyDeviceChange() {
        callbackForEachAction { notifyDeviceChange() }
    }

    override fun onDateChanged(datetime: Long, isTimeWithinPartialSection: Boolean) {
        // For each listener: update the day tip, fetch history for datetime, then, if a timeline
        // is attached, set edit mode to the opposite of isLive with the default animation.
        Logger.d(TAG, "onDateChanged dates${DateTimeHelper.formatScrollDate(datetime)},isCurrentTime:$isTimeWithinPartialSection, isLiveMode: ${mTimeline?.isbLiveMode().toString()}")
        callbackForEachAction {
            updateTimelineDayTip(datetime)
            onFetchHistoryTimeline(datetime)
            if (mTimeline != null) {
                inEditMode(!isLive)
            }
        }
    }

    fun onDeviceOffline() {
        callbackForEachAction { onDeviceOffline() }
    }

    fun onDeviceOnline() {
        callbackForEachAction { onDeviceOnline() }
    }

    fun onDeviceUpdatingStatus(cameraInfo: CameraInfo, status: Int) {
        callbackForEachAction { onDeviceUpdatingStatus(cameraInfo, status) }
    }

    open fun onEndAudioTalk() {
        callbackForEachAction {
            onEndAudioTalk()
        }
    }

    open fun onGotoLivePressed() {
        // The inner inEditMode(false) resolves to the listener's method, so each listener leaves
        // edit mode right after going live.
        callbackForEachAction {
            onGotoLivePressed()
            inEditMode(false)
        }
    }

    open fun onItemEnabled(functionType: LiveFunctionType, isEnable: Boolean) {
        // The map is written before dispatch and regardless of listeners, so getItemEnabled
        // reflects the change even with none registered.
        mItemEnableHashMap[functionType] = isEnable
        callbackForEachAction { onItemEnabled(functionType, isEnable) }
    }

    open fun onItemSelected(functionType: LiveFunctionType, selected: Boolean) {
        mItemSelectedHashMap[functionType] = selected
        callbackForEachAction { onItemSelected(functionType, selected) }
    }

    fun onNetworkLost() {
        callbackForEachAction { onNetworkLost() }
    }

    fun onNetworkReconnect() {
        callbackForEachAction { onNetworkReconnect() }
    }

    fun onPlayBackSpeedSet(speed: Float) {
        // Listeners hear the speed first; then sound and record are enabled only at exactly 1.0f.
        // Example: 2.0 disables both, and a later 1.0 re-enables them.
        callbackForEachAction { onPlayBackSpeedSet(speed) }
        val menuSpeedList = arrayListOf(LiveFunctionType.MENU_SOUND, LiveFunctionType.MENU_RECORD)
        for (liveFunctionType in menuSpeedList) {
            onItemEnabled(liveFunctionType, speed == 1.0f)
        }
    }

    fun onPlayTypeChanged(isPlayLiveVideo: Boolean) {
        callbackForEachAction { onPlayTypeChanged(isPlayLiveVideo) }
    }

    open fun onPlayerDestroy() {
        callbackForEachAction { onPlayerDestroy() }
    }

    open fun onPlayerPause(animator: Boolean) {
        callbackForEachAction { onPlayerPause(animator) }
    }

    open fun onPlayerResume() {
        callbackForEachAction { onPlayerResume() }
    }

    fun onPlayerStatusChange(status: Int) {
        // Stored before dispatch so that listeners reading isPlayerPaused see the new status.
        currentPlayerStatus = status
        callbackForEachAction { onPlayerStatusChange(status) }
    }

    /**
     * 统一添加到相册
     */
    fun onRecord2MediaStore(context: Context, path: String) {
        // In FV mode the file goes through FileManager.saveVideo2MediaStore and the original at
        // path is then deleted. Otherwise the media scanner indexes it where it is, with no MIME
        // type or completion listener.
        if (FileManager.isFVMode()) {
            FileManager.saveVideo2MediaStore(path)
            File(path).delete()
        } else {
            MediaScannerConnection.scanFile(context, arrayOf(File(path).toString()), null, null)
        }
    }

    override fun onRecordSelected(timeline: NewTimeline, record: ArchiveRecord?, curTime: Long) {
        // Delegate entry point; selections from here are never flagged as manual seeks.
        onRecordSelected(timeline, record, curTime, false)
    }

    override fun onRefPosChanged(lastRecord: Boolean) {
    }

    override fun onReset() {

    }

    override fun onScaleCompleted() {
        Logger.d(TAG, "onScaleCompleted")
    }

    /**
     * 全屏
     */
    open fun onScreenChanged(isLandscape: Boolean) {
        // Repeated values are ignored. All listeners get onScreenWillChange before any gets
        // onScreenChanged, since the two run as separate passes.
        if (isLand == isLandscape) {
            return
        }
        this.isLand = isLandscape
        callbackForEachAction {
            onScreenWillChange(isLand)
        }
        callbackForEachAction { onScreenChanged(isLand) }
    }

    override fun onScrollStateChanged(status: Int) {
        // Codes 1, 2 and 3 become scrolling, start and end; 4 and 5 are only logged, and other
        // codes do nothing. Logging runs inside the per-listener loop, so it repeats once per
        // listener.
        Logger.d(TAG, "onScrollStateChanged status $status")
        callbackForEachAction {
            when (status) {
                1 -> {
                    Logger.d(TAG, "NewTimeline.SCROLL_STATE_SCROLLING")
                    onTimelineScrolling()
                }
                2 -> {
                    Logger.d(TAG, "NewTimeline.SCROLL_STATE_START")
                    onTimelineScrollStart()
                }
                3 -> {
                    Logger.d(TAG, "NewTimeline.SCROLL_STATE_END")
                    onTimelineScrollEnd()
                }
                4 -> {
                    Logger.d(TAG, "timeline onScroll onScrollStateChanged receive SCROLL_TO_END")
                }
                5 -> {
                    Logger.d(TAG, "timeline onScroll onScrollStateChanged receive SCROLL_TO_NOT_END")
                }
            }
        }
    }

    override fun onScrollToEnd(isScrollEnd: Boolean) {
        Logger.i(TAG, "onScrollToEnd:$isScrollEnd")
        // When leaving the end, the timeline is asked for the record at now minus DAY_MAX_COUNT -
        // 1 days, which may be null, and listeners get that record and time. Listeners only ever
        // see onScrollToEnd(true).
        if (!isScrollEnd) {
            val curTimelineTime = System.currentTimeMillis() - (NewTimeline.DAY_MAX_COUNT - 1) * DateUtils.DAY_IN_MILLIS
            val selectRecord = mTimeline?.findRecordByTime(curTimelineTime)
            callbackForEachAction {
                onRecordSelected(selectRecord, curTimelineTime, false)
            }
        } else {
            callbackForEachAction {
                onScrollToEnd(true)
            }
        }
    }

    override fun onSelectedTimeChanged(info: NewTimeline.ClipDragInfo) {
        // info.during is scaled by 1000 to match startTime's unit: startTime 60000 with during 30
        // gives a range end of 90000. The record is looked up again for each listener.
        callbackForEachAction {
            val startTs = info.startTime
            val record = getTimelineRecord(startTs, info.during * 1000 + startTs)
            onSelectedTimeChanged(
                info,
                record
            )
        }
    }

    open fun onStartAudioTalk() {
        callbackForEachAction {
            onStartAudioTalk()
        }
    }

    fun onToggleVideoDetailsInfo() {
        callbackForEachAction { onToggleVideoDetailsInfo() }
    }

    override fun onTouchState(event: MotionEvent?) {

    }

    fun onTurnOnOff(status: Boolean) {
        callbackForEachAction { onTurnOnOff(status) }
    }

    fun onWakeUpCamera() {
        callbackForEachAction { onWakeUpCamera() }
    }

    open fun onZoomEdge(edge: Float) {
        callbackForEachAction { onZoomEdge(edge) }
    }

    open fun opticalZoomPlus() {
        callbackForEachAction {
            opticalZoomPlus()
        }
    }

    open fun opticalZoomSubtract() {
        callbackForEachAction {
            opticalZoomSubtract()
        }
    }

    fun playBackModeChanged() {
        // The timeline's SD-card flag is refreshed before listeners react to the new mode.
        mTimeline?.setSDCard(isPlayWithSDCard())
        callbackForEachAction {
            playBackModeChanged()
        }
    }

    fun postMsgToLive() {
        callbackForEachAction {
            postMsgToLive()
        }
    }

    fun postMsgToPlayTimeline(index: Int) {
        callbackForEachAction {
            postMsgToPlayTimeline(index)
        }
    }

    fun reloadTimelineView() {
        // postInvalidate may be called from any thread, unlike the invalidate used by the
        // data-change hooks below.
        mTimeline?.postInvalidate()
    }

    /**
     * 重新计时操作栏隐藏计时器
     */
    open fun resetHideControllerBarTime() {
        callbackForEachAction {
            resetHideControllerBarTime()
        }
    }

    /**
     * 删除timeline区域时，将进度条拖动到右侧最近区域
     */
    open fun scrollToDeleteTimelineRightNearestSection() {
        mTimeline?.run {
            // No-op without a timeline; otherwise scrolls from the timeline's center time on the
            // camera's channel.
            scrollToRightNearestSection(centerTime, mCameraInfo.getChannelNo())
        }
    }

    open fun setBinocularZoomEnable(enable: Boolean, wrapper: BinocularZoomWrapper?) {
        callbackForEachAction { setBinocularZoomEnable(enable, wrapper) }
    }

    fun setCurrentTimeline(timeline: NewTimeline) {
        // Swaps only when a timeline is already attached: the new one is stored and scrolled to
        // the old one's play time. With none attached, the argument is not stored.
        val currentPlayTime = mTimeline?.getCurrentPlayTime()
        currentPlayTime?.apply {
            mTimeline = timeline
            timeline.scrollTo(this)
        }
    }

    open fun setFishModeImageLevel(level: Int) {
        callbackForEachAction {
            setFishModeImageLevel(level)
        }
    }

    fun setFocusStatus(status: Int) {
        callbackForEachAction { setFocusStatus(status) }
    }

    open fun setPicFocusEnable(enable: Boolean, wrapper: PicFocusWrapper?) {
        callbackForEachAction { setPicFocusEnable(enable, wrapper) }
    }

    open fun setScaleRation(ration: Float) {
        callbackForEachAction {
            setScaleRation(ration)
        }
    }

    open fun setStartTimeLine(startTime: Long) {
        //如果不等于零则将播放模式设置为回放的模式。
        if (startTime > 0) {
            setLive(false)
        }
        // Zero or negative leaves isLive untouched. setLive(false) may already have sent
        // onPlayTypeChanged before listeners get the start time.
        callbackForEachAction {
            setStartTimeLine(startTime)
        }
    }

    open fun setUpPlayerViewParams(ratio: Float) {
        Logger.d(TAG, "setUpPlayerViewParams: $ratio")
        callbackForEachAction {
            setUpPlayerViewParams(ratio)
        }
    }

    //显示与隐藏操作栏
    fun showControllerBar(show: Boolean) {
        // Stored first so that isShowController matches what listeners were told.
        isShowController = show
        callbackForEachAction {
            showControllerBar(show)
        }
    }

    fun showDisconnectedView() {
        // Beyond the standard set, camera switch is disabled too; showUpdateViewStatus does the
        // same.
        disableFunctions()
        onItemEnabled(LiveFunctionType.MENU_CAMERA_SWITCH, false)
        callbackForEachAction { showDisconnectedView() }
    }

    fun showDoorBellUpdateDialog() {
        callbackForEachAction { showDoorBellUpdateDialog() }
    }

    fun showNoVideoAvailable() {
        callbackForEachAction {

        }
    }

    fun showNoVideoView(errCode: Int) {
        // Start/pause is also disabled, and each listener gets updatePlayerTime with nulls before
        // the view.
        disableFunctions()
        onItemEnabled(LiveFunctionType.MENU_START_OR_PAUSE, false)
        callbackForEachAction {
            updatePlayerTime(null, null, null)
            showNoVideoView(errCode)
        }
    }

    fun showOffByUpdate() {
        disableFunctions()
        callbackForEachAction {
            showOffByUpdate()
        }
    }

    fun showOfflineView() {
        disableFunctions()
        callbackForEachAction {
            updatePlayerTime(null, null, null)
            showOfflineView()
        }
    }

    fun showPlayFailRetryView() {
        callbackForEachAction { showPlayFailRetryView() }
    }

    fun showPlayFailView() {
        callbackForEachAction {
            updatePlayerTime(null, null, null)
            showPlayFailView()
        }
    }

    fun showPlayerBufferingEndView() {
        // In clip mode only the view changes: menu items keep their state and edit mode is not
        // touched. Otherwise items are re-enabled per enableMenuList, and each listener sets edit
        // mode to the opposite of isLive without animation.
        if (clipMode) {
            callbackForEachAction {
                showPlayerBufferingEndView()
            }
            return
        }
        enabledFunctions()
        callbackForEachAction {
            showPlayerBufferingEndView()
            inEditMode(!isLive, false)
        }
    }

    fun showPlayerBufferingStartView() {
        // Items go off while buffering; showPlayerBufferingEndView turns them back on.
        disableFunctions()
        callbackForEachAction {
            showPlayerBufferingStartView()
        }
    }

    open fun showRecordResult(bitmap: Bitmap?) {
        callbackForEachAction { showRecordResult(bitmap) }
    }

    open fun showRecordView(show: Boolean) {
        callbackForEachAction {
            showRecordView(show)
        }
    }

    fun showRefreshPlayView() {
        disableFunctions()
        callbackForEachAction {
            showRefreshPlayView()
        }
    }

    fun showSleepView() {
        disableFunctions()
        callbackForEachAction {
            updatePlayerTime(null, null, null)
            showSleepView()
        }
    }

    open fun showSnapshotResult(result: SnapshotManager.CaptureResult?) {
        callbackForEachAction { showSnapshotResult(result) }
    }

    open fun showStartTalkingView(active: Boolean) {
        callbackForEachAction { showStartTalkingView(active) }
    }

    /**
     * 展示温湿度的弹窗
     */
    fun showTemperHumidityDialog(
        context: Context,
        temperature: String,
        temperatureValue: Int,
        humidity: String,
        humidityValue: Int
    ): TempHumidityDialog {
        // Builds the dialog, shows it with its animation and returns it to the caller.
        val tempHumiDialog = TempHumidityDialog(
            context,
            temperature,
            temperatureValue,
            humidity,
            humidityValue
        )
        tempHumiDialog.showWithAnimation()
        return tempHumiDialog
    }

    fun showTurnOffView() {
        disableFunctions()
        callbackForEachAction {
            updatePlayerTime(null, null, null)
            showTurnOffView()
        }
    }

    fun showUpdateViewStatus(status: FirmwareUpdater.UpdateStatus) {
        disableFunctions()
        onItemEnabled(LiveFunctionType.MENU_CAMERA_SWITCH, false)
        callbackForEachAction { showUpdateViewStatus(status) }
    }

    open fun showZoom(ration: Float) {
        callbackForEachAction {
            showZoom(ration)
        }
    }

    fun startOrPause() {
        callbackForEachAction {
            startOrPause()
        }
    }

    override fun timelineEventDataChanged(channelNo: Int) {
        // channelNo is ignored, so an event change on any channel redraws the attached timeline.
        // invalidate expects the UI thread.
        mTimeline?.invalidate()
    }

    override fun timelineEventDataCompleted(startTs: Long, endTs: Long, channelNo: Int) {

    }

    override fun timelineSectionDataChanged(channelNo: Int) {
        mTimeline?.invalidate()
    }

    override fun timelineSectionDataCompleted(fromTime: Long, toTime: Long, what: Int, ret: Boolean) {
        // The what code is ignored, and ret reaches listeners as isNow.
        callbackForEachAction {
            onTimelineDataCompleted(fromTime, toTime, ret)
        }
    }

    fun updateBattery(level: Int, status: Int) {
        callbackForEachAction {
            updateBattery(level, status)
        }
    }

    fun updateDoorBellWifiLevel(level: Int) {
        callbackForEachAction { updateDoorBellWifiLevel(level) }
    }

    fun updateG4SignalStrength(strength: Long) {
        callbackForEachAction {
            updateG4SignalStrength(strength)
        }
    }

    open fun updateOpticalZoom(zoom: Int) {
        callbackForEachAction { updateOpticalZoom(zoom) }
    }

    /**
     * 更新码率
     */
    open fun updatePlayerBitrate(bitrate: String) {
        callbackForEachAction { updatePlayerBitrate(bitrate) }
    }

    /**
     * 数据流速率
     */
    open fun updatePlayerTime(time: Long, ratioStr: String?, ratioColors: IntArray?) {
        // time is non-null here, though listeners also accept null.
        callbackForEachAction { updatePlayerTime(time, ratioStr, ratioColors) }
    }

    open fun updatePlayerZoomValue() {
        callbackForEachAction { updatePlayerZoomValue() }
    }

    open fun updateRecordView(recording: Boolean) {
        callbackForEachAction {
            updateRecordView(recording)
        }
    }

    fun onRecordSelected(timeline: NewTimeline, record: ArchiveRecord?, curTime: Long, isManualSeek: Boolean) {
        // Selections are dropped only when the attached timeline is in live mode and is the one
        // reporting. Other timelines, or the attached one in playback mode, reach listeners.
        // isManualSeek goes in as the listener's third argument.
        if (mTimeline?.isbLiveMode() == true && mTimeline == timeline) {
            return
        }
        callbackForEachAction {
            onRecordSelected(record, curTime, isManualSeek)
        }
    }
}
