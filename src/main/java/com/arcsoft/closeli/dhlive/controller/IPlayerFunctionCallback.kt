/*
 * Listener contract through which PlayerFunctionController pushes player, timeline, menu,
 * device-status and navigation events to the screen. The controller keeps a list of
 * implementations and calls the same method on each one in the order they were added. Every method
 * except isSupportPicFocus returns nothing. That one is a query, and the controller ORs the
 * answers of all listeners. Several status views are preceded, per listener, by updatePlayerTime
 * with all arguments null.
 */
package com.arcsoft.closeli.dhlive.controller

import android.graphics.Bitmap
import android.view.View
import com.arcsoft.closeli.data.ArchiveRecord
import com.arcsoft.privarex.dhlive.PicFocusWrapper
import com.arcsoft.privarex.dhlive.zoom.BinocularZoomWrapper
import com.arcsoft.closeli.operation.SnapshotManager
import com.arcsoft.closeli.widget.NewTimeline
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.FirmwareUpdater

interface IPlayerFunctionCallback {
    fun onGotoLivePressed()
    fun postMsgToLive()
    fun goToPurchaseActivity()
    fun onFullScreen()
    /**
     * Receives the start time given to the controller's setStartTimeLine. By then the controller
     * has already switched to playback if that time is positive.
     */
    fun setStartTimeLine(items: Long)
    /**
     * All three arguments are nullable. The controller sends three nulls just before the no-video,
     * offline, sleep, turn-off and play-fail views.
     */
    fun updatePlayerTime(time: Long?, viewTime: String?, param: IntArray?)
    fun postMsgToPlayTimeline(id: Int)
    fun onChangeForcus()
    fun getFramePlayerNotHardware()
    fun onScreenChanged(isFullScreen: Boolean)
    fun onScreenWillChange(isFullScreen: Boolean)
    fun onDeviceOffline()
    fun notifyDeviceChange()
    fun notifyBottomTabsVisibleChanged()
    fun onDeviceOnline()
    fun onCapture()
    fun onAppSceneClick()
    fun showRecordResult(bitmap: Bitmap?)
    fun onRecordVideo()
    fun onSetMute()
    fun onDuplexAudioTalkClick()
    fun onFishEyeCruise()
    /**
     * animate defaults to true. The controller relies on that default everywhere except after
     * buffering ends, where it passes false.
     */
    fun inEditMode(enable: Boolean, animate: Boolean = true)
    fun showFishEyeModePop(anchorView: View?)
    /**
     * The only query in the interface; a true answer from any one listener makes the controller
     * report support.
     */
    fun isSupportPicFocus(): Boolean
    fun cancelHideControllerBarTime()
    fun resetHideControllerBarTime()
    fun setFocusStatus(item: Int)
    fun showControllerBar(animate: Boolean)
    fun showStartTalkingView(show: Boolean)
    fun showRecordView(show: Boolean)
    fun showSleepView()
    fun showDisconnectedView()
    fun showOffByUpdate()
    fun showTurnOffView()
    fun showOfflineView()
    fun clearStatusView()
    /**
     * record is looked up by the controller for the dragged clip range and is null when the
     * timeline finds none.
     */
    fun onSelectedTimeChanged(clip: NewTimeline.ClipDragInfo, record: ArchiveRecord?)
    /**
     * record may be null, for example when the timeline holds no recording at the chosen time.
     */
    fun onRecordSelected(record: ArchiveRecord?, time: Long, isSdcard: Boolean)
    fun onWakeUpCamera()
    fun updateRecordView(isRecording: Boolean)
    fun onPlayerPause(isLocal: Boolean)
    fun onPlayerResume()
    fun updateTimelineDayTip(timeInMillis: Long)
    fun updatePlayerZoomValue()
    fun updatePlayerBitrate(speed: String)
    fun goToSettingNotifyActivity()
    fun onStartAudioTalk()
    fun onThermalImagingColorClick()
    fun onFlatFieldCorrectionClick()
    fun onGunBallCalibrationClick()
    fun onVoiceChangerClick()
    /**
     * The controller's rocker sends 1 to 4 for left, right, up and down, and Int.MIN_VALUE for any
     * other direction. About 300 ms after a drag ends, it sends 0.
     */
    fun onPTZPanLongClick(cmdClick: Int)
    fun onEndAudioTalk()
    fun showNoVideoView(mode: Int)
    fun showPlayFailView()
    fun showPlayFailRetryView()
    fun showRefreshPlayView()
    fun onPlayBackSpeedSet(speed: Float)
    fun onPlayTypeChanged(isLocal: Boolean)
    fun playBackModeChanged()
    fun onNetworkLost()
    fun onNetworkReconnect()
    fun onPlayerDestroy()
    /**
     * The controller has already stored status when this arrives; status 10 makes its
     * isPlayerPaused true.
     */
    fun onPlayerStatusChange(status: Int)
    fun onDeviceUpdatingStatus(cameraInfo: CameraInfo, percent: Int)
    fun showUpdateViewStatus(status: FirmwareUpdater.UpdateStatus)
    fun updateOpticalZoom(zoom: Int)
    fun opticalZoomPlus()
    fun opticalZoomSubtract()
    fun openOfflineMapManager()
    fun showDoorBellUpdateDialog()
    fun showZoom(scale: Float)
    fun onZoomEdge(scale: Float)
    fun updateG4SignalStrength(level: Long)
    fun setUpPlayerViewParams(scale: Float)
    fun onToggleVideoDetailsInfo()

    fun onChangeImageMod()
    fun onChangeFullColorNight()
    fun onChangeLight()
    fun onChangeNightVision()
    fun onChangeHD()
    fun onTurnOnOffCamera()
    fun onTurnOnOffAutoTracking()
    fun onTurnOnOffPeopleDetectStatus()
    fun onTurnOnOffMotionDetectStatus()
    fun onPopupMap()
    fun onTurnOnOff(flag: Boolean)
    fun onSwitchRemoteControl()
    fun onSwitchSiren()
    fun onSwitchSmokeDetection()
    fun onSwitchTemperatureDetection()
    fun goToFamilyGroupActivity()
    fun goToShareActivity()
    fun goToLocalAlbumActivity()
    fun startOrPause()
    fun showPlayerBufferingStartView()
    fun showPlayerBufferingEndView()
    fun restorePlaySpeed(isPaused: Boolean)
    fun showSnapshotResult(result: SnapshotManager.CaptureResult?)
    fun goToRecordedVideosActivity()
    /**
     * Both item methods follow the controller updating its own selected or enabled map, so its
     * getters already return the new value.
     */
    fun onItemSelected(itemType: LiveFunctionType, enable: Boolean)
    fun onItemEnabled(itemType: LiveFunctionType, enable: Boolean)
    fun updateDoorBellWifiLevel(signalLevel: Int)
    fun goToPipActivity()
    fun updateBattery(battery: Int, isPlug: Int)
    fun setBinocularZoomEnable(enable: Boolean, wrapper: BinocularZoomWrapper?)
    fun setPicFocusEnable(enable: Boolean, wrapper: PicFocusWrapper?)
    fun setScaleRation(scale: Float)
    /**
     * Given the date reported by the timeline's onDateChanged, right after updateTimelineDayTip
     * with the same value.
     */
    fun onFetchHistoryTimeline(timelineStartTime: Long)
    fun onTurnOnOffTemperHumi()
    /**
     * The controller only ever passes true here; a false scroll-to-end is turned into
     * onRecordSelected instead.
     */
    fun onScrollToEnd(scrollToEnd: Boolean)
    fun setDisplayEffect(position: Int)
    fun setFishModeImageLevel(level: Int)
    /**
     * The scroll-state methods come from timeline codes 2 (start), 1 (scrolling) and 3 (end).
     */
    fun onTimelineScrollStart()
    /**
     * isNow carries the ret flag of the controller's timelineSectionDataCompleted.
     */
    fun onTimelineDataCompleted(startTime: Long, endTime: Long, isNow: Boolean)
    fun onTimelineScrolling()
    fun onTimelineScrollEnd()
}
