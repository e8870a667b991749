/*
 * Serves as a do-nothing base for the live page's parts; each part holds the context, the camera
 * and an optional player function controller. Construction registers the new object with that
 * controller as an IPlayerFunctionCallback, so the controller's events reach every part built
 * against it. Each event method here is empty, and a subclass overrides only the ones it reacts
 * to. The fields are public vals, so a subclass and its callers read the same context, camera and
 * controller for the part's whole life.
 */
package com.arcsoft.privarex.dhlive

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.arcsoft.closeli.data.ArchiveRecord
import com.arcsoft.privarex.dhlive.PicFocusWrapper
import com.arcsoft.privarex.dhlive.zoom.BinocularZoomWrapper
import com.arcsoft.closeli.operation.SnapshotManager
import com.arcsoft.closeli.widget.NewTimeline
import com.privarex.devicecomponents.FirmwareUpdater
import com.arcsoft.closeli.dhlive.controller.IPlayerFunctionCallback
import com.arcsoft.closeli.dhlive.controller.LiveFunctionType
import com.arcsoft.closeli.dhlive.controller.PlayerFunctionController
import com.privarex.devicecomponents.CameraInfo

/**
 * The base of the live page's parts: it hears the page's player controller (registered with it
 * when made) and does nothing on an event unless the part overrides it.
 */
abstract class LiveConfig(
    val mContext: Context,
    val mCameraInfo: CameraInfo,
    val mPlayerFunctionController: PlayerFunctionController?,
) : IPlayerFunctionCallback {
    /**
     * This runs while the base is being built, before any subclass property is initialized, so the
     * object is registered before the subclass's own setup. If the controller calls back during
     * construction, a subclass override would see its own properties still unset.
     */
    init {
        // With a null controller nothing is registered, and the part receives events only from
        // direct calls.
        mPlayerFunctionController?.addPlayerFunctionCallback(this)
    }

    /**
     * Every method from here to the end is an empty override, so an event a part ignores does
     * nothing. A method later added to IPlayerFunctionCallback without a default would have to be
     * implemented here or in every concrete subclass.
     */
    override fun onGotoLivePressed() {}
    override fun postMsgToLive() {}
    override fun goToPurchaseActivity() {}
    override fun onFullScreen() {}
    override fun setStartTimeLine(items: Long) {}
    /**
     * All three arguments are nullable, so an override must handle a null time, text or array.
     */
    override fun updatePlayerTime(time: Long?, viewTime: String?, param: IntArray?) {}
    override fun postMsgToPlayTimeline(id: Int) {}
    override fun onChangeForcus() {}
    override fun getFramePlayerNotHardware() {}
    override fun onScreenChanged(isFullScreen: Boolean) {}
    override fun onScreenWillChange(isFullScreen: Boolean) {}
    override fun onDeviceOffline() {}
    override fun notifyDeviceChange() {}
    override fun notifyBottomTabsVisibleChanged() {}
    override fun onDeviceOnline() {}
    override fun onCapture() {}
    override fun onAppSceneClick() {}
    override fun showRecordResult(bitmap: Bitmap?) {}
    override fun onRecordVideo() {}
    override fun onSetMute() {}
    override fun onDuplexAudioTalkClick() {}
    override fun onFishEyeCruise() {}
    override fun inEditMode(enable: Boolean, animate: Boolean) {}
    override fun showFishEyeModePop(anchorView: View?) {}
    /**
     * This is the only override here that returns a value. It returns false, so a part reports no
     * picture-focus support unless it overrides this.
     */
    override fun isSupportPicFocus(): Boolean = false
    override fun cancelHideControllerBarTime() {}
    override fun resetHideControllerBarTime() {}
    override fun setFocusStatus(item: Int) {}
    override fun showControllerBar(animate: Boolean) {}
    override fun showStartTalkingView(show: Boolean) {}
    override fun showRecordView(show: Boolean) {}
    override fun showSleepView() {}
    override fun showDisconnectedView() {}
    override fun showOffByUpdate() {}
    override fun showTurnOffView() {}
    override fun showOfflineView() {}
    override fun clearStatusView() {}
    /**
     * clip is non-null but record may be null, so an override must not assume a record exists for
     * every selected time.
     */
    override fun onSelectedTimeChanged(clip: NewTimeline.ClipDragInfo, record: ArchiveRecord?) {}
    override fun onRecordSelected(record: ArchiveRecord?, time: Long, isSdcard: Boolean) {}
    override fun onWakeUpCamera() {}
    override fun updateRecordView(isRecording: Boolean) {}
    override fun onPlayerPause(isLocal: Boolean) {}
    override fun onPlayerResume() {}
    override fun updateTimelineDayTip(timeInMillis: Long) {}
    override fun updatePlayerZoomValue() {}
    override fun updatePlayerBitrate(speed: String) {}
    override fun goToSettingNotifyActivity() {}
    override fun onStartAudioTalk() {}
    override fun onThermalImagingColorClick() {}
    override fun onFlatFieldCorrectionClick() {}
    override fun onGunBallCalibrationClick() {}
    override fun onVoiceChangerClick() {}
    override fun onPTZPanLongClick(cmdClick: Int) {}
    override fun onEndAudioTalk() {}
    override fun showNoVideoView(mode: Int) {}
    override fun showPlayFailView() {}
    override fun showPlayFailRetryView() {}
    override fun showRefreshPlayView() {}
    override fun onPlayBackSpeedSet(speed: Float) {}
    override fun onPlayTypeChanged(isLocal: Boolean) {}
    override fun playBackModeChanged() {}
    override fun onNetworkLost() {}
    override fun onNetworkReconnect() {}
    override fun onPlayerDestroy() {}
    override fun onPlayerStatusChange(status: Int) {}
    /**
     * cameraInfo is non-null here and percent is passed as given; the base ignores both.
     */
    override fun onDeviceUpdatingStatus(cameraInfo: CameraInfo, percent: Int) {}
    override fun showUpdateViewStatus(status: FirmwareUpdater.UpdateStatus) {}
    override fun updateOpticalZoom(zoom: Int) {}
    override fun opticalZoomPlus() {}
    override fun opticalZoomSubtract() {}
    override fun openOfflineMapManager() {}
    override fun showDoorBellUpdateDialog() {}
    override fun showZoom(scale: Float) {}
    override fun onZoomEdge(scale: Float) {}
    override fun updateG4SignalStrength(level: Long) {}
    override fun setUpPlayerViewParams(scale: Float) {}
    override fun onToggleVideoDetailsInfo() {}
    override fun onChangeImageMod() {}
    override fun onChangeFullColorNight() {}
    override fun onChangeLight() {}
    override fun onChangeNightVision() {}
    override fun onChangeHD() {}
    override fun onTurnOnOffCamera() {}
    override fun onTurnOnOffAutoTracking() {}
    override fun onTurnOnOffPeopleDetectStatus() {}
    override fun onTurnOnOffMotionDetectStatus() {}
    override fun onPopupMap() {}
    override fun onTurnOnOff(flag: Boolean) {}
    override fun onSwitchRemoteControl() {}
    override fun onSwitchSiren() {}
    override fun onSwitchSmokeDetection() {}
    override fun onSwitchTemperatureDetection() {}
    override fun goToFamilyGroupActivity() {}
    override fun goToShareActivity() {}
    override fun goToLocalAlbumActivity() {}
    override fun startOrPause() {}
    override fun showPlayerBufferingStartView() {}
    override fun showPlayerBufferingEndView() {}
    override fun restorePlaySpeed(isPaused: Boolean) {}
    /**
     * result is nullable, so an override must handle a snapshot call that carries no result.
     */
    override fun showSnapshotResult(result: SnapshotManager.CaptureResult?) {}
    override fun goToRecordedVideosActivity() {}
    /**
     * onItemSelected and onItemEnabled share the same signature, so an override must pick the
     * right one and branch on itemType itself.
     */
    override fun onItemSelected(itemType: LiveFunctionType, enable: Boolean) {}
    override fun onItemEnabled(itemType: LiveFunctionType, enable: Boolean) {}
    override fun updateDoorBellWifiLevel(signalLevel: Int) {}
    override fun goToPipActivity() {}
    override fun updateBattery(battery: Int, isPlug: Int) {}
    /**
     * The wrapper is nullable independently of enable, so an override cannot assume a wrapper is
     * present when enable is true. The same holds for setPicFocusEnable below.
     */
    override fun setBinocularZoomEnable(enable: Boolean, wrapper: BinocularZoomWrapper?) {}
    override fun setPicFocusEnable(enable: Boolean, wrapper: PicFocusWrapper?) {}
    override fun setScaleRation(scale: Float) {}
    override fun onFetchHistoryTimeline(timelineStartTime: Long) {}
    override fun onTurnOnOffTemperHumi() {}
    override fun onScrollToEnd(scrollToEnd: Boolean) {}
    override fun setDisplayEffect(position: Int) {}
    override fun setFishModeImageLevel(level: Int) {}
    override fun onTimelineScrollStart() {}
    override fun onTimelineDataCompleted(startTime: Long, endTime: Long, isNow: Boolean) {}
    override fun onTimelineScrolling() {}
    override fun onTimelineScrollEnd() {}
}
