/*
 * Holds the state behind a live camera preview screen: the video quality labels, the motion
 * tracking and auto cruise features, the SD card status and playback source, and an ad helper. The
 * setting loaders read saved device settings, write the results into the CameraInfo and push
 * support and switch states into StateFlows that the screen collects. The switch methods run each
 * toggle on the IO dispatcher and emit a new state only when the toggle returns true. The two
 * quality initialisers overwrite the shared mHDStrTip and mVideoQualityStr arrays, and
 * checkCanShowVideoQuality reads them later.
 */
package com.arcsoft.closeli.dhlive

import android.app.Activity
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.arcsoft.privarex.ApplicationManager
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhlive.controller.PlayBackMode
import com.arcsoft.closeli.dhmain.AdsLoadHelper
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPSDCardInfoProperty
import com.arcsoft.privarex.languageswitch.LanguageManager
import com.arcsoft.privarex.purchase.SaveSettingTaskEx
import com.arcsoft.closeli.timeline.CLTimelineWorker
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.closeli.utils.ex.isJuhuiyanSIMCardCompanyInfo
import com.arcsoft.closeli.utils.ex.isMotionTrackOn
import com.arcsoft.closeli.utils.ex.isSupportNewSdcard
import com.arcsoft.closeli.utils.ex.supportCloudPlayBack
import com.arcsoft.closeli.utils.ex.supportSDCardPlayBack
import com.arcsoft.closeli.utils.ex.switchAutoCruise
import com.arcsoft.closeli.utils.ex.switchAutoCruiseWithChannel
import com.arcsoft.closeli.utils.ex.switchMotionTrack
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clsdk.common.Logger
import com.v2.settings.bean.DeviceAutoCruise
import com.v2.settings.bean.General
import com.v2.settings.bean.MotionTrack
import com.v2.settings.bean.SettingProfile
import com.v3.clsdk.model.SdcardStatusInfo
import device.CameraConfig
import app.device.CameraInfoUtils
import app.device.DeviceFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Open view model. The app listener registered in init is removed again in onCleared, so each
 * instance registers it once and removes it once.
 */
open class LivePreviewViewModel : ViewModel() {

    companion object{
        private const val TAG = "LivePreviewViewModel"
    }

    /**
     * Display labels for the quality options, index-aligned with mVideoQualityStr. It is null
     * until one of the quality initialisers runs. Its entries can be null when
     * initHDVideo3Supports falls back to arrayOfNulls(2).
     */
    var mHDStrTip: Array<String?>? = null
    var mVideoQualityStr: Array<String?>? = null
    var operateTabVisible = false
    var ptzTabVisible = false
    var messageTabVisible = false
    var playBackTabVisible = false
    var deviceGeneral: General? = null

    var timelineWorker: CLTimelineWorker? = null // 时间轴控制器

    // 是否是录播
    private var isPlayWithSDCard = false
    var isRecording = false

    /**
     * Written only when the device reports support for the event calendar. Otherwise it keeps its
     * previous value.
     */
    var sdCardEventDays: List<String>? = null
    var hasCloudServiceWhenFirstEnterLive = false

    /**
     * Starts as false until handleMotionTrack emits. A StateFlow skips values equal to the current
     * one, so emitting the same state again does not notify collectors.
     */
    private val _supportMotionTrack = MutableStateFlow(false)
    val supportMotionTrack: StateFlow<Boolean> = _supportMotionTrack

    private val _motionTrackSwitch = MutableStateFlow(false)
    val motionTrackSwitch: StateFlow<Boolean> = _motionTrackSwitch

    private val adLoadHelper = AdsLoadHelper()
    /**
     * Only suspension does anything here: it resets the helper's information-flow ad flag.
     * Activation is a no-op.
     */
    private val appListener = object : ApplicationManager.IApplicationCallback {

        override fun onActivated() {

        }

        override fun onSuspended() {
            adLoadHelper.resetInformationFlowAdFlagWhenSuspend()
        }
    }

    /**
     * Property initialisers and init blocks run in the order they are written. This block must
     * stay below appListener; above it, the listener would still be null when registered.
     */
    init {
        ApplicationManager.getInstance().registerAppListener(appListener)
    }

    private val _supportAutoCruise = MutableStateFlow(false)
    val supportAutoCruise: StateFlow<Boolean> = _supportAutoCruise

    private val _autoCruiseSwitch = MutableStateFlow(false)
    val autoCruiseSwitch: StateFlow<Boolean> = _autoCruiseSwitch

    private val _autoCruiseSwitchWithChannel = MutableStateFlow(false)
    val autoCruiseSwitchWithChannel: StateFlow<Boolean> = _autoCruiseSwitchWithChannel

    /**
     * Null means no status has been stored yet. In that case isSDCardUsable falls back to
     * cameraInfo.sdCardStatus.
     */
    private val _sdcardStatus = MutableStateFlow<SdcardStatusInfo?>(null)
    val sdcardStatus: StateFlow<SdcardStatusInfo?> = _sdcardStatus

    /**
     * A SharedFlow with no replay: each emit suspends until current collectors take the value, and
     * anything emitted while nothing collects is lost.
     */
    private val _settingProfileRefreshEvent = MutableSharedFlow<SettingProfile>()
    val settingProfileRefreshEvent: SharedFlow<SettingProfile> = _settingProfileRefreshEvent

    /**
     * Public and mutable. setOnTimelineScrolling pushes the current SD playback flag into it.
     */
    val onPlayBackModeChanged = MutableStateFlow(false)

    private suspend fun handleAutoCruise(
        cameraInfo: CameraInfo,
        cruise: DeviceAutoCruise,
        sdkVersion: Int
    ) {
        Logger.d(TAG, "LivePreviewViewModel#handleAutoCruise- $cruise")
        // The support field is a string. Null or non-numeric text counts as 0, so "1" gives true
        // while "0" or "abc" gives false.
        _supportAutoCruise.emit((cruise.support?.toIntOrNull() ?: 0) > 0)
        // The match ignores case, so "ON" also counts as on, and null counts as off. The value is
        // written to cameraInfo before the emit, so collectors that read cameraInfo see the same
        // state.
        cameraInfo.isAutoCruise = "on".equals(cruise.value, true)
        _autoCruiseSwitch.emit(cameraInfo.isAutoCruise)
    }

    private suspend fun handleMotionTrack(
        cameraInfo: CameraInfo,
        motionTrack: MotionTrack?,
        sdkVersion: Int
    ) {
        // Motion tracking is ignored below SDK version 2260. initCameraSupportAndSetting passes 0
        // when the version is missing or not a number, so such devices never update these flows.
        if (sdkVersion < 2260) {
            return
        }
        motionTrack ?: return
        _supportMotionTrack.emit((motionTrack.support?.toIntOrNull() ?: 0) > 0)
        // Stores the raw value. isMotionTrackOn derives the boolean that is emitted.
        cameraInfo.motionTrack = motionTrack.value
        _motionTrackSwitch.emit(cameraInfo.isMotionTrackOn)
    }

    /**
     * Wraps the status, which may be null, in a property object and sends it as an "eventLog"
     * event. refreshSDCardStatus calls this after every read, whether the read succeeded or not.
     */
    private fun sendSdcardInfoProperty(info: SdcardStatusInfo?) {
        val clgpSdcardInfoProperty = CLGPSDCardInfoProperty().apply {
            sdcardStatusInfo = info
        }
        CLGPManager
            .getInstance()
            .send(
                "eventLog",
                clgpSdcardInfoProperty,
                "SDCardInfo",
                "SDCardInfo",
                "Event"
            )
    }

    /**
     * Private shares never show the quality control. For HDv3 cameras, the control is hidden only
     * when mHDStrTip is set and is empty or starts with null, as in the arrayOfNulls fallback; a
     * null mHDStrTip still returns true. Other cameras need a non-empty videoQualitySupports.
     */
    fun checkCanShowVideoQuality(cameraInfo: CameraInfo): Boolean {
        if (cameraInfo.isPrivateShare) return false
        return if (CameraInfoUtils.supportsHdv3(cameraInfo)) {
            val tips = this.mHDStrTip
            if (tips != null && (tips.isEmpty() || tips[0] == null)) {
                return false
            }
            true
        } else cameraInfo.videoQualitySupports != null && cameraInfo.videoQualitySupports!!.isNotEmpty()
    }

    fun getAutoPlayBackMode(cameraInfo: CameraInfo?): PlayBackMode {
        var playBackMode = PlayBackMode.SDCARD
        if ("SDCARD".equals("", true)) {
            playBackMode = PlayBackMode.SDCARD
            if (cameraInfo?.isPrivateShare == true) {
                playBackMode = when {
                    cameraInfo.supportSDCardPlayBack() -> {
                        PlayBackMode.SDCARD
                    }

                    cameraInfo.supportCloudPlayBack() -> {
                        PlayBackMode.CLOUD
                    }

                    else -> {
                        PlayBackMode.NONE
                    }
                }
            }
        } else if ("CLOUD".equals("", true) && hasCloudServiceWhenFirstEnterLive) {
            playBackMode = PlayBackMode.CLOUD
            if (cameraInfo?.isPrivateShare == true) {
                playBackMode = when {
                    cameraInfo.supportCloudPlayBack() -> {
                        PlayBackMode.CLOUD
                    }

                    cameraInfo.supportSDCardPlayBack() -> {
                        PlayBackMode.SDCARD
                    }

                    else -> {
                        PlayBackMode.NONE
                    }
                }
            }
        } else {
            playBackMode = PlayBackMode.NONE
        }
        return playBackMode
    }

    /**
     * 设备支持时，获取SD卡有事件的日期
     */
    suspend fun getSdcardEventCalendar(mTargetCameraInfo: CameraInfo) {
        Logger.d(
            TAG,
            "LivePreviewViewModel#getSdcardEventCalendar- srcId=${mTargetCameraInfo.srcId}"
        )
        // The query runs only when the dvc_sdmkevtcld support check passes. When it runs, a null
        // result sets sdCardEventDays to null.
        val isSupportGetSdEvent =
            mTargetCameraInfo.settingProfile?.general?.dvc_sdmkevtcld?.support
                ?: -1 > 0
        if (isSupportGetSdEvent) {
            val result = CLXDeviceSession(mTargetCameraInfo).getSdcardEventCalendar(mTargetCameraInfo.srcId)
            sdCardEventDays = result?.days
        }
    }

    /**
     * Builds a resource name from the lowercased quality, for example "HD" becomes "tip_hd". It
     * resolves that name through the LanguageManager context, so the app's chosen language
     * applies. Locale.ROOT keeps the lowercasing the same on every device locale. If no such
     * string exists, the input comes back unchanged.
     */
    fun getVideoQualityTip(videoQuality: String): String {
        val context = IPCamApplication.getContext()
        var longResId = 0
        val res = LanguageManager.getInstance().attachBaseContext(context)
            .resources
        val tipId = "tip_${videoQuality.lowercase(Locale.ROOT)}"
        longResId =
            res.getIdentifier(tipId, "string", context.packageName)
        return if (longResId != 0) {
            LanguageManager.getInstance().attachBaseContext(context)
                .resources.getString(longResId)
        } else videoQuality
    }

    /**
     * 查询指定通道是否开启自动巡航
     */
    fun handleAutoCruiseWithChannel(cameraInfo: CameraInfo, channelName: String = "720p") {
        Logger.d(TAG, "LivePreviewViewModel#handleAutoCruiseWithChannel")
        // Launches on IO and returns at once. It emits whether auto cruise is on for the given
        // channel, which defaults to "720p".
        viewModelScope.launch(Dispatchers.IO) {
            _autoCruiseSwitchWithChannel.emit(CameraInfoUtils.isAutoCruiseOnChannel(cameraInfo, channelName))
        }
    }

    /**
     * The steps run in order. First it reads the saved settings; if they have a general section,
     * it stores deviceGeneral and updates motion tracking and auto cruise. Next it starts the
     * per-channel cruise query. Last, for cameras that are not low-power, it refreshes the SD card
     * status.
     */
    suspend fun initCameraSupportAndSetting(cameraInfo: CameraInfo) {
        Logger.d(TAG, "LivePreviewViewModel#initCameraSupportAndSetting")
        val setting = SaveSettingTaskEx.getCurrentSetting(
            cameraInfo.srcId,
            cameraInfo.did,
            cameraInfo.channelNo
        )
        val tempSet = setting?.general

        tempSet?.let {
            Logger.d(TAG, "LivePreviewViewModel#initCameraSupportAndSetting got general")
            deviceGeneral = it
            // A missing or non-numeric version becomes 0, which makes handleMotionTrack return
            // early.
            val sdkVersion = it.sdkVersion?.value?.toIntOrNull() ?: 0

            Logger.d(
                TAG,
                "LivePreviewViewModel#initCameraSupportAndSetting- motionTrack=${it.motionTrack}"
            )
            it.motionTrack?.let { motionTrack ->
                handleMotionTrack(cameraInfo, motionTrack, sdkVersion)
            }

            Logger.d(
                TAG,
                "LivePreviewViewModel#initCameraSupportAndSetting- autoCruise=${it.dvcAutoCruise}"
            )
            it.dvcAutoCruise?.let { autoCruise ->
                handleAutoCruise(cameraInfo, autoCruise, sdkVersion)
            }
        }

        if (CameraConfig.supportsChannelAutoCruise(cameraInfo)) {
            // This launches its own coroutine and is not awaited, so its result can arrive after
            // this method returns.
            handleAutoCruiseWithChannel(cameraInfo)
        }

        // Low-power cameras skip the SD card query, so sdcardStatus keeps whatever value it
        // already had.
        if (cameraInfo.isLowPower) {
            return
        }
        Logger.d(
            TAG,
            "LivePreviewViewModel#refreshSDCardStatus initCameraSupportAndSetting"
        )
        refreshSDCardStatus(cameraInfo)
    }

    suspend fun initCameraSupportAndSettingV2(cameraInfo: CameraInfo) {
        Logger.e(TAG, "LivePreviewViewModel#initCameraSupportAndSettingV2- srcId=${cameraInfo.srcId}", Throwable())
        // Nothing is emitted when no V2 setting exists. The profile is stored and the device list
        // updated before the emit, so collectors see the updated cameraInfo.
        val setting = SaveSettingTaskEx.getCurrentSettingV2(cameraInfo.srcId) ?: return
        cameraInfo.settingProfile = setting
        DeviceListManager.getInstance().updateDeviceInternal(cameraInfo, false)
        _settingProfileRefreshEvent.emit(setting)
    }

    fun initFloatAd(activity: Activity?, viewGroup: ViewGroup) {
        // A null activity skips loading the ad.
        if (activity == null) return
        adLoadHelper.loadAdWithSize(activity, viewGroup, "8")
    }

    /**
     * Returns the selected index for the HDv3 on/off switch: 1 when HDv3 is on, 0 otherwise. The
     * labels come from the dvc_hdv3t supportKey when that feature is supported. Otherwise they
     * fall back to the tip_ld and tip_hd strings.
     */
    fun initHDVideo3Supports(cameraInfo: CameraInfo): Int {
        val value = cameraInfo.settingProfile?.general?.dvc_hdv3?.value
        Logger.e(TAG, "LivePreviewViewModel#initHDVideo3Supports- value=${value}", Throwable())
        var position = 0
        // This is the default pair. Only the arrayOfNulls fallback below replaces it.
        mVideoQualityStr = arrayOf("Off", "On") // 给默认值，如果后续查询到更详细的才继续赋值
        position = if (CameraInfoUtils.isHdv3On(cameraInfo)) 1 else 0


        var supportDvcV3T = false
        supportDvcV3T = cameraInfo.settingProfile?.general?.dvc_hdv3t?.support ?: 0 > 0
        var latter = if (supportDvcV3T) {
            cameraInfo.settingProfile?.general?.dvc_hdv3t?.supportKey

        } else {
            null
        }

        var chineseStr: Array<String?>? = null
        if (latter != null) {
            Logger.d(
                TAG,
                "LiveFunctionUIPresenter#initHDVideo3Supports- dvc_hdv3t=${latter}"
            )
            // The key must split on "|" into exactly two items. For example, "LD | HD" gives two
            // items, each is trimmed, and each is mapped through getVideoQualityTip. Empty results
            // are dropped, which can leave fewer than two labels.
            val itemList = latter.split("|")
            if (itemList.size == 2) {
                chineseStr = itemList.map {
                    val oldStr = it.trim()
                    getVideoQualityTip(oldStr)
                }.filter { it.isNotEmpty() }.toTypedArray<String?>()
            }
        }
        mHDStrTip = chineseStr
        Logger.d(
            TAG,
            "LiveFunctionUIPresenter#initHDVideo3Supports- mHDStrTip from dvc_hdv3t=${
                chineseStr?.joinToString {
                    it ?: "___"
                }
            }"
        )
        // If fewer than two labels are left, there are two outcomes. Devices that support
        // dvc_hdv3t get two-null arrays for both fields, which makes checkCanShowVideoQuality
        // return false. Other devices get the localised LD/HD tips.
        if (mHDStrTip == null || mHDStrTip!!.size != 2) {
            if (supportDvcV3T) {
                mHDStrTip = arrayOfNulls(2)
                mVideoQualityStr = arrayOfNulls(2)
            } else {
                mHDStrTip =
                    arrayOf(
                        LanguageManager.getInstance().attachBaseContext(
                            IPCamApplication.getContext()
                        ).resources.getString(R.string.tip_ld),
                        LanguageManager.getInstance().attachBaseContext(
                            IPCamApplication.getContext()
                        ).resources.getString(R.string.tip_hd)
                    )
            }
        }
        Logger.d(
            TAG,
            "LivePreviewViewModel#initHDVideo3Supports- final mHDStrTip=${mHDStrTip?.joinToString(",")}, position=${position}",
        )
        return position
    }

    /**
     * Splits the "|" list and fills both arrays at the same indexes. Items are not trimmed here.
     * It returns the index that exactly matches currentQuality: the last match if there are
     * duplicates, or 0 if none match. For example, "LD|HD|FHD" with "HD" returns 1. An empty
     * string yields one empty item.
     */
    fun initVideoQualitySupports(qualitySupports: String, currentQuality: String): Int {
        var position = 0
        val itemList = qualitySupports.split("|")
        mHDStrTip = arrayOfNulls(itemList.size)
        mVideoQualityStr = arrayOfNulls(itemList.size)
        for (index in itemList.indices) {
            val item = itemList[index]
            mVideoQualityStr?.let { it[index] = item }
            mHDStrTip?.let { it[index] = getVideoQualityTip(item) }
            if (currentQuality == item) {
                position = index
            }
        }
        return position
    }

    fun isPlayWithSDCard(cameraInfo: CameraInfo?): Boolean {
        if (cameraInfo == null) return false
        // For devices that use AP playback, only isApMode decides.
        if (CameraConfig.usesApPlayback(cameraInfo)) return cameraInfo.isApMode
        return when {
            // AP mode always plays from the SD card. So do 4G IoT cameras that fail the
            // isJuhuiyanSIMCardCompanyInfo check.
            cameraInfo.isApMode || (cameraInfo.isG4IOTCamera && !isJuhuiyanSIMCardCompanyInfo(
                cameraInfo
            )) -> {
                true
            }

            // Otherwise the answer follows the flag set by setPlayBackSDCardMode. Private shares
            // also need the DeviceSDCardRecorder permission.
            isPlayWithSDCard && (!cameraInfo.isPrivateShare || CameraInfoUtils.checkPermission(
                cameraInfo,
                DeviceFeature.DeviceSDCardRecorder
            )) -> {
                true
            }

            else -> {
                false
            }
        }
    }

    fun isSDCardUsable(cameraInfo: CameraInfo?): Boolean {
        cameraInfo ?: return false
        // A card counts as present in two cases: in AP mode with isSupportSdcard, or when the new
        // SD card support applies.
        val hasSDCard =
            (cameraInfo.isApMode && cameraInfo.isSupportSdcard) || (cameraInfo.isSupportNewSdcard())
        // The status read from the device takes priority over the one cached on cameraInfo. The
        // card counts as usable only when that status equals 3.
        val sdCardStatus = _sdcardStatus.value?.status ?: cameraInfo.sdCardStatus
        return hasSDCard && sdCardStatus == 3
    }

    fun onActivityPause() {
        adLoadHelper.onActivityPause()
    }

    fun onActivityResume() {
        adLoadHelper.onActivityResume()
    }

    override fun onCleared() {
        super.onCleared()
        Logger.i(TAG, ">>>>onCleared")
        // Removes the listener registered in init.
        ApplicationManager.getInstance().unregisterAppListener(appListener)
    }

    /**
     * Runs on IO and returns early for devices without isSupportDvcSds. If any of the four fields
     * comes back null, the current flow value is kept. Only when the flow is still null is it
     * seeded from cameraInfo.sdCardStatus. A complete read always replaces the stored value.
     */
    suspend fun refreshSDCardStatus(cameraInfo: CameraInfo) = withContext(Dispatchers.IO) {
        Logger.d(TAG, "LivePreviewViewModel#refreshSDCardStatus- start get sdcard status")
        if (!cameraInfo.isSupportDvcSds) {
            return@withContext
        }
        val sdcardStatusInfoSync =
            CLXDeviceSession(cameraInfo).cmdSession?.getSdcardStatusInfo(cameraInfo.srcId)
        sendSdcardInfoProperty(sdcardStatusInfoSync)

        Logger.d(
            TAG,
            "LivePreviewViewModel#refreshSDCardStatus- sdcardStatus=${sdcardStatusInfoSync?.status}-${sdcardStatusInfoSync?.format}-${sdcardStatusInfoSync?.otherDocumentsFlag}-${sdcardStatusInfoSync?.storageStatus}"
        )
        if (sdcardStatusInfoSync?.status == null
            || sdcardStatusInfoSync.format == null
            || sdcardStatusInfoSync.otherDocumentsFlag == null
            || sdcardStatusInfoSync.storageStatus == null) {
            if (_sdcardStatus.value == null) {
                _sdcardStatus.emit(
                    SdcardStatusInfo().apply {
                        status = cameraInfo.sdCardStatus
                    }
                )
                Logger.d(
                    TAG,
                    "LivePreviewViewModel#refreshSDCardStatus null"
                )
            }
        } else {
            Logger.d(
                TAG,
                "LivePreviewViewModel#refreshSDCardStatus"
            )
            _sdcardStatus.emit(sdcardStatusInfoSync)
        }
    }

    fun refreshSDCardStatusAsync(cameraInfo: CameraInfo) {
        Logger.d(TAG, "LivePreviewViewModel#refreshSDCardStatusAsync")
        // Starts on the view model's default dispatcher; refreshSDCardStatus moves to IO by
        // itself.
        viewModelScope.launch {
            refreshSDCardStatus(cameraInfo)
        }
    }

    fun setOnTimelineScrolling() {
        // Hands the current SD playback flag to onPlayBackModeChanged through emitBy.
        onPlayBackModeChanged.emitBy(isPlayWithSDCard)
    }

    /**
     * Only stores the flag and emits nothing. setOnTimelineScrolling publishes it.
     */
    fun setPlayBackSDCardMode(isPlayWithSDCard: Boolean) {
        this.isPlayWithSDCard = isPlayWithSDCard
    }

    fun switchAutoCruise(cameraInfo: CameraInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            // Emits only when the toggle reports success. A failed toggle leaves the flow at its
            // old value.
            if (cameraInfo.switchAutoCruise()) {
                _autoCruiseSwitch.emit(cameraInfo.isAutoCruise)
            }
        }
    }

    fun switchAutoCruiseWithChannel(cameraInfo: CameraInfo, channelIndex: Int = -1, channelName: String = "720p") {
        viewModelScope.launch(Dispatchers.IO) {
            // Passes the channel index and name through, with defaults of -1 and "720p". After a
            // success it re-reads the state of that channel from cameraInfo.
            if (cameraInfo.switchAutoCruiseWithChannel(
                    channelIndex = channelIndex,
                    channelName = channelName
                )) {
                _autoCruiseSwitchWithChannel.emit(CameraInfoUtils.isAutoCruiseOnChannel(cameraInfo, channelName))
            }
        }
    }

    fun switchMotionTrack(cameraInfo: CameraInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!cameraInfo.switchMotionTrack()) return@launch
            val isOn = cameraInfo.isMotionTrackOn
            // The toast must be shown on the main thread. isOn is read before switching threads,
            // and the flow is updated after the toast.
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    IPCamApplication.getContext(),
                    if (isOn) R.string.motion_track_is_on else R.string.motion_track_is_off,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            _motionTrackSwitch.emit(isOn)
        }
    }
}
