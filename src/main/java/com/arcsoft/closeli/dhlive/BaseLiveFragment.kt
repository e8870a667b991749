/*
 * Joins HomeFragment to the player-function, network-status and device callback interfaces so a
 * live-page subclass overrides only the handlers it uses. Every body here is empty.
 * isSupportPicFocus is the only method that returns a value, and it is fixed to false. Paired
 * events, such as buffering start and end or talk start and end, are separate empty methods.
 * Overriding just one of a pair leaves the other event ignored.
 */
package com.arcsoft.closeli.dhlive

import android.graphics.Bitmap
import android.view.View
import com.arcsoft.closeli.data.ArchiveRecord
import com.arcsoft.closeli.dhlive.controller.IPlayerFunctionCallback
import com.arcsoft.closeli.dhlive.controller.LiveFunctionType
import com.arcsoft.privarex.dhlive.PicFocusWrapper
import com.arcsoft.privarex.dhlive.zoom.BinocularZoomWrapper
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.closeli.operation.SnapshotManager
import com.arcsoft.closeli.widget.NewTimeline
import com.privarex.devicecomponents.CameraDataSource
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import com.privarex.devicecomponents.FirmwareUpdater
import com.v3.clsdk.model.MessageDoorbellActive
import com.v3.clsdk.model.XmppUpdateResponse
import device.CameraListener
import org.json.JSONObject

/**
 * 直播页基类：为播放器、网络和设备回调提供空实现，子类按需重写
 */
@Suppress("EmptyMethod")
open class BaseLiveFragment : HomeFragment(),
    IPlayerFunctionCallback,
    NetworkManager.INetworkStatusListener,
    DeviceCallback {

    /**
     * Update progress arrives through three handlers. Only updatingLightStatus accepts a null
     * camera, so overrides of the other two can rely on a non-null CameraInfo.
     */
    override fun updatingLightStatus(cameraInfo: CameraInfo?, updatingLightState: Int) {}

    override fun updatingStatus(cameraInfo: CameraInfo, updatingState: Int) {}

    override fun onDeviceUpdatingStatus(
        cameraInfo: CameraInfo,
        updatingStatus: Int
    ) {}

    override fun updateSubDeviceCount(deviceId: String?, count: Int) {}

    /**
     * The value is dropped; nothing here records or fetches timeline data.
     */
    override fun onFetchHistoryTimeline(value: Long) {}

    override fun onDeviceOnline() {}

    override fun onDeviceOffline() {}

    /**
     * Status codes are discarded, so the base class keeps no record of whether playback is
     * running.
     */
    override fun onPlayerStatusChange(playerStatus: Int) {}

    /**
     * The event, payload and parameter map are all nullable, so an override must check the event
     * for null before branching on it.
     */
    override fun onCameraMessage(
        cameraListenerEvent: CameraListener.CameraEvent?,
        obj: Any?,
        params: Map<String, String>?
    ) {}

    override fun showNoVideoView(errorCode: Int) {}

    /**
     * Start and end are separate no-ops. A subclass that shows a view in one must hide it in the
     * other, or the view stays on screen.
     */
    override fun showPlayerBufferingStartView() {}

    override fun showPlayerBufferingEndView() {}

    /**
     * The anchor may be null, so an override that positions a popup must handle a missing view.
     */
    override fun showFishEyeModePop(anchor: View?) {}

    override fun showPlayFailView() {}

    override fun showPlayFailRetryView() {}

    override fun showDisconnectedView() {}

    override fun goToLocalAlbumActivity() {}

    override fun goToRecordedVideosActivity() {}

    override fun openOfflineMapManager() {}

    override fun getFramePlayerNotHardware() {}

    /**
     * All three arguments may be null. The signature does not fix the length of widthHeight, so
     * check its size before indexing.
     */
    override fun updatePlayerTime(
        selectedTime: Long?,
        title: String?,
        widthHeight: IntArray?
    ) {
    }

    override fun showSleepView() {}

    override fun showRefreshPlayView() {}

    override fun showTurnOffView() {}

    override fun goToSettingNotifyActivity() {}

    override fun goToPipActivity() {}

    override fun updatePlayerBitrate(bitrate: String) {}

    override fun showRecordView(record: Boolean) {}

    override fun postMsgToPlayTimeline(msg: Int) {}

    override fun showUpdateViewStatus(updateStatus: FirmwareUpdater.UpdateStatus) {}

    override fun updateBattery(battery: Int, status: Int) {}

    /**
     * Without an override, the fragment reports picture focus as unsupported.
     */
    override fun isSupportPicFocus(): Boolean = false

    override fun updateOpticalZoom(zoom: Int) {}

    override fun clearStatusView() {}

    override fun onGunBallCalibrationClick() {}

    override fun onFlatFieldCorrectionClick() {}

    override fun onThermalImagingColorClick() {}

    override fun onVoiceChangerClick() {}

    override fun onTurnOnOffMotionDetectStatus() {}

    override fun onTurnOnOffPeopleDetectStatus() {}

    override fun setDisplayEffect(level: Int) {}

    override fun setFocusStatus(status: Int) {}

    /**
     * Both this handler and setPicFocusEnable pair an enable flag with a nullable wrapper, so an
     * override cannot assume a wrapper comes with the call.
     */
    override fun setBinocularZoomEnable(isEnable: Boolean, wrapper: BinocularZoomWrapper?) {
    }

    override fun setPicFocusEnable(isEnable: Boolean, wrapper: PicFocusWrapper?) {
    }

    override fun onSwitchSiren() {}

    override fun updateG4SignalStrength(signalStrength: Long) {}

    override fun onSetMute() {}

    /**
     * The toast text and device id are nullable; only the shared-device flag is always present.
     */
    override fun removeDevice(toast: String?, deviceId: String?, isSharedDevice: Boolean) {}

    override fun magicZoom(cameraInfo: CameraInfo?) {}

    override fun setFishModeImageLevel(level: Int) {}

    override fun updateDoorBellWifiLevel(wifiLevel: Int) {
    }

    override fun serviceChange(info: CameraInfo?) {
    }

    override fun updateTimelineDayTip(timeLeft: Long) {
    }

    override fun onTimelineDataCompleted(startTime: Long, endTime: Long, value: Boolean) {
    }

    override fun setStartTimeLine(startTime: Long) {
    }

    override fun opticalZoomSubtract() {
    }

    /**
     * Screen changes are announced through both onScreenWillChange and onScreenChanged, and
     * neither does anything in the base class.
     */
    override fun onScreenChanged(isFullscreen: Boolean) {
    }

    override fun setUpPlayerViewParams(screenH: Float) {
    }

    override fun goToPurchaseActivity() {}

    override fun goToShareActivity() {}

    override fun goToFamilyGroupActivity() {}

    override fun sleepOn(info: CameraInfo?, messageDoorbellActive: MessageDoorbellActive?) {}

    override fun onPopupMap() {}

    override fun onTurnOnOff(turnOn: Boolean) {}

    override fun turnOnDevice(info: CameraInfo?) {}

    override fun turnOffDevice(info: CameraInfo?) {}

    override fun onZoomEdge(value: Float) {}

    override fun resetHideControllerBarTime() {}

    /**
     * clipDragInfo is always supplied, but archiveRecord may be null, so an override must not
     * assume a recording exists at the selected time.
     */
    override fun onSelectedTimeChanged(clipDragInfo: NewTimeline.ClipDragInfo, archiveRecord: ArchiveRecord?) {}

    override fun inEditMode(inEdit: Boolean, forceOff: Boolean) {
    }

    override fun onTimelineScrolling() {}

    override fun onTimelineScrollStart() {}

    override fun onTimelineScrollEnd() {}

    override fun updatingCamera(cameraInfo: CameraInfo?, response: XmppUpdateResponse?) {}

    override fun onPlayerPause(pause: Boolean) {}

    override fun startOrPause() {}

    override fun playBackModeChanged() {}

    override fun getCameraListError(flag: Long) {}

    override fun onDuplexAudioTalkClick() {}

    override fun cellFull(cameraInfo: CameraInfo?, messageDoorbellActive: MessageDoorbellActive?) {}

    /**
     * This overload carries the device list and data source. The no-argument notifyDeviceChange
     * only signals that something changed.
     */
    override fun notifyDeviceChange(
        list: MutableList<CameraInfo>?,
        cameraDataSource: CameraDataSource?
    ) {}

    override fun cellLow(cameraInfo: CameraInfo?, messageDoorbellActive: MessageDoorbellActive?) {}

    /**
     * The doorbell battery, cell and Wi-Fi handlers share the nullable CameraInfo and
     * MessageDoorbellActive pair, and none of them reads it here.
     */
    override fun wifiSignalChange(
        info: CameraInfo?,
        messageDoorbellActive: MessageDoorbellActive?
    ) {
    }

    override fun onPlayerDestroy() {}

    override fun batteryStatusChange(
        event: CameraListener.CameraEvent?,
        cameraInfo: CameraInfo?,
        messageDoorbellActive: MessageDoorbellActive?
    ) {
    }

    override fun updatePlayerZoomValue() {}

    override fun showStartTalkingView(isStart: Boolean) {}

    override fun addDevice(response: String?) {}

    override fun addDeviceError(response: JSONObject?) {}

    override fun onScreenWillChange(isFullscreen: Boolean) {}

    override fun onTurnOnOffCamera() {}

    override fun downloadProgress(cameraInfo: CameraInfo?) {}

    override fun notifyDeviceChange() {}

    override fun notifyBottomTabsVisibleChanged() {}

    override fun showZoom(value: Float) {}

    override fun showRecordResult(bitmap: Bitmap?) {}

    override fun offLineDevice(cameraInfo: CameraInfo?, ignoreCheck: Boolean) {
    }

    /**
     * cameraInfos is typed Any?, so an override must cast it before use.
     */
    override fun onLineDevice(cameraInfo: CameraInfo?, cameraInfos: Any?) {}

    override fun onWakeUpCamera() {}

    override fun showOffByUpdate() {
    }

    override fun showDoorBellUpdateDialog() {}

    override fun showOfflineView() {}

    override fun isCameraBusy(cameraInfo: CameraInfo?) {
    }

    override fun offByUpdate(deviceId: String?, isMultiUpdate: Boolean) {
    }

    override fun cancelHideControllerBarTime() {}

    override fun showControllerBar(show: Boolean) {}

    override fun restorePlaySpeed(supportHd: Boolean) {}

    override fun onScrollToEnd(isScrollEnd: Boolean) {}

    /**
     * The capture result is nullable, and a failed or absent result reaches this empty body
     * unchanged.
     */
    override fun showSnapshotResult(result: SnapshotManager.CaptureResult?) {
    }

    override fun updateRecordView(isAbilityChecked: Boolean) {}

    override fun onCapture() {}

    /**
     * None of the three connectivity hooks acts in the base class, so playback is neither paused
     * nor restarted when the network drops or returns.
     */
    override fun onNetworkStatusChanged(netStatus: Boolean) {}

    override fun onNetworkLost() {}

    override fun onNetworkReconnect() {}

    override fun postMsgToLive() {}

    override fun onPlayTypeChanged(isCloudPlayback: Boolean) {
    }

    override fun setScaleRation(scaleRation: Float) {
    }

    override fun onTurnOnOffTemperHumi() {}

    override fun onTurnOnOffAutoTracking() {}

    override fun onSwitchTemperatureDetection() {}

    override fun onSwitchSmokeDetection() {}

    /**
     * The speed is not stored, so the base class has no notion of the current playback speed.
     */
    override fun onPlayBackSpeedSet(playBackSpeed: Float) {}

    override fun onRecordVideo() {}

    override fun opticalZoomPlus() {}

    override fun onToggleVideoDetailsInfo() {}

    override fun onChangeImageMod() {}

    override fun updateAlarmStatus(cameraInfo: CameraInfo?, alarmValue: String) {}

    override fun onGotoLivePressed() {}

    override fun onChangeForcus() {}

    override fun onChangeHD() {}

    override fun onChangeLight() {}

    override fun onChangeNightVision() {}

    override fun onChangeFullColorNight() {}

    override fun onFullScreen() {}

    override fun onSwitchRemoteControl() {}

    /**
     * The record may be null. Here the base class neither seeks to pTime nor shows tips.
     */
    override fun onRecordSelected(archiveRecord: ArchiveRecord?, pTime: Long, isShowPopTips: Boolean) {}

    override fun onPTZPanLongClick(phase: Int) {}

    override fun onAppSceneClick() {}

    override fun onEndAudioTalk() {}

    override fun onStartAudioTalk() {}

    /**
     * onPlayerResume and onPlayerPause(Boolean) are separate handlers. Overriding only one leaves
     * the matching transition unhandled.
     */
    override fun onPlayerResume() {}

    /**
     * Enabled and selected states for each LiveFunctionType item arrive separately and are not
     * stored. A subclass that needs the current state must track it itself.
     */
    override fun onItemEnabled(item: LiveFunctionType, enabled: Boolean) {}

    override fun onItemSelected(item: LiveFunctionType, select: Boolean) {}

    override fun onFishEyeCruise() {}
}
