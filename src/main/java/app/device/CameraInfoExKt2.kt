/*
 * Extends CameraInfo with capability checks, cached readings and a few device requests. Most
 * checks read the device's settingProfile, or the per-channel multiChannelSettingProfile for
 * multi-profile devices, and pass when a support value is above zero or equals one. Battery info,
 * the 4G signal level and lastSyncTime persist per device in one MMKV store under keys built from
 * srcId, so setters and request functions write what the getters later decode. The suspend
 * requests switch to the IO dispatcher and reach the device through a CLXDeviceSession command
 * session. Pet-feeder event counts are cached as one LiveData per srcId until clearPetFeederCache
 * empties the map.
 */
package app.device

import com.arcsoft.closeli.servicepackage.isCloudServiceNotAvailable
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.privarex.constant.PtzFeatureCheck
import com.arcsoft.privarex.dhlive.common.MultiPlayerConfig
import com.privarex.devicebase.entity.DeviceBatteryInfo
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.tencent.mmkv.MMKV
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clhttpclient.api.model.GetTimelineEventListV7Result
import com.v2.clsdk.common.Logger
import com.v2.clsdk.model.HardwareSolutionEnum
import com.arcsoft.closeli.utils.DateTimeHelper
import com.v2.settings.bean.SupportValue
import com.v3.clsdk.console.CLXSessionConsole
import com.v3.clsdk.model.CLXMsgParam
import com.v3.clsdk.model.SdcardStatusInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import timeline.DataCallback
import timeline.TimeQuery
import util.P2PManagerImpl

/**
 * Shared by every CameraInfo; each key carries srcId, so one store holds the entries of all
 * devices, and MMKV keeps them across launches.
 */
private val store: MMKV = MMKV.mmkvWithID("DeviceBase")

/**
 * Keyed by srcId; a hit skips the timeline query, so each device's count is fetched once until
 * clearPetFeederCache runs.
 */
private val petFeederCountCache = ConcurrentHashMap<String, MutableLiveData<Int>>()

// One value for the whole process; the receiver is not used.
private var sharedMarkedTime = -1L

/**
 * Starts at -1 until the first set and lives only in memory, unlike lastSyncTime, which is kept in
 * MMKV.
 */
var CameraInfo?.markedTime: Long
    get() = sharedMarkedTime
    set(value) {
        sharedMarkedTime = value
    }

/**
 * Returns null when nothing was stored under this device's key, for example before
 * setupBatteryInfo has run.
 */
fun CameraInfo.getBatteryInfo(): DeviceBatteryInfo? {
    return store.decodeParcelable(batteryInfoKey(), DeviceBatteryInfo::class.java)
}

/**
 * Writes under the same srcId key that getBatteryInfo reads; setupBatteryInfo is the caller in
 * this file.
 */
fun CameraInfo.setBatteryInfo(batteryInfo: DeviceBatteryInfo?) {
    store.encode(batteryInfoKey(), batteryInfo)
}

/**
 * MMKV's decodeLong yields 0 when no level was stored, so this never returns null, even before
 * requestG4SignalLevel has saved a level.
 */
fun CameraInfo.getG4SignalLevel(): Long? {
    return store.decodeLong(g4SignalKey())
}

/**
 * A null level leaves the stored value untouched rather than clearing it.
 */
fun CameraInfo.setG4SignalLevel(level: Long?) {
    level?.let {
        store.encode(g4SignalKey(), it)
    }
}

val CameraInfo.supportsPerfMode: Boolean
    get() {
        // A missing profile, general block or dvc_perfmode each yields false; a null support
        // counts as 0.
        val dvcPerfMode = settingProfile?.general?.dvc_perfmode ?: return false
        return (dvcPerfMode.support ?: 0) > 0
    }

val CameraInfo.supportsPerfModeKey: Boolean
    get() {
        val key = settingProfile?.general?.dvc_perfmode?.supportKey ?: return false
        // supportKey is a '|'-separated list: "0|2" splits to ["0", "2"] and passes because it
        // holds "2". Whole tokens are matched, so "12" does not count.
        val keys = key.split("|")
        return keys.contains("1") || keys.contains("2")
    }

val CameraInfo.isPerfModeOn: Boolean
    get() {
        // Only an Int value counts; a String or Long value fails the cast and reads as off. Values
        // 1, 2, 4 and 5 are on; 0 and 3 are off.
        val value = settingProfile?.general?.dvc_perfmode?.value as? Int ?: return false
        return value in intArrayOf(1, 2, 4, 5)
    }

/**
 * A null receiver or a missing setting reads false, and only a support of exactly 1 counts, so 2
 * is false.
 */
val CameraInfo?.supportsRealtimeStatus: Boolean
    get() = this?.settingProfile?.general?.realtimeDevStatus?.support == 1

val CameraInfo?.supportsSdSpeedPlayback: Boolean
    get() = this?.settingProfile?.general?.sdSpeedPlayback?.support == 1

/**
 * A missing setting falls back to -1 and reads false.
 */
val CameraInfo.supportsBackgroundPic: Boolean
    get() = (settingProfile?.general?.dvc_bkgdpic?.support ?: -1) > 0

val CameraInfo.isMultiChannel: Boolean
    get() {
        // The category comes from P2PSessionImpl and is worked out again on every read, with a
        // debug log each time.
        val result = P2PSessionImpl.getCategory(this).isMultiChannel()
        Logger.debug("CameraInfoEx", "device_event isMultiChannel - srcId=$srcId, name=$name, deviceType=$deviceType, result=$result")
        return result
    }

val CameraInfo.eventChannelId: String?
    get() {
        Logger.debug("CameraInfoEx", "device_event eventChannelId getter - srcId=$srcId, name=$name")
        // Same as getEventChannelId() with no selected channel: null for a multi-channel device,
        // otherwise the single-channel id.
        return getEventChannelId()
    }

/**
 * Builds the event channel id, prefixing channelNo when it is zero or more. Multi-channel:
 * selectedChannel "1" with channelNo 3 gives "31", with channelNo -1 it stays "1", and a null
 * selectedChannel gives null. Single-channel devices ignore selectedChannel and use channel 2.
 */
fun CameraInfo.getEventChannelId(selectedChannel: String? = null): String? {
    Logger.debug("CameraInfoEx", "device_event getEventChannelId - srcId=$srcId, name=$name, selectedChannel=$selectedChannel")
    Logger.debug("CameraInfoEx", "device_event \u8bbe\u5907\u7c7b\u578b\u68c0\u67e5 - deviceType=$deviceType, isMultiChannel=$isMultiChannel")
    if (isMultiChannel) {
        Logger.debug("CameraInfoEx", "device_event \u591a\u901a\u9053\u8bbe\u5907\u5904\u7406 - srcId=$srcId, channelNo=$channelNo")
        var result = selectedChannel
        if (result != null) {
            if (channelNo >= 0) {
                result = "$channelNo$result"
            }
            Logger.debug("CameraInfoEx", "device_event \u591a\u901a\u9053\u8bbe\u5907\u6307\u5b9a\u901a\u9053 - srcId=$srcId, result=$result")
        } else {
            Logger.debug("CameraInfoEx", "device_event \u591a\u901a\u9053\u8bbe\u5907\u83b7\u53d6\u6240\u6709\u901a\u9053 - srcId=$srcId, return null")
            result = null
        }
        return result
    }
    // Single-channel path with the fixed suffix 2: channelNo 3 gives "32", and channelNo -1 gives
    // "2".
    val result = if (channelNo >= 0) "${channelNo}2" else "2"
    Logger.debug("CameraInfoEx", "device_event \u5355\u901a\u9053\u8bbe\u5907 - srcId=$srcId, channel=2, channelNo=$channelNo, result=$result")
    return result
}

/**
 * Never null and no multi-channel branch, unlike getEventChannelId. A Standalone category gets "2"
 * even when it has a channelNo; any other category gets channelNo prefixed when it is zero or
 * more, so channelNo 1 gives "12".
 */
val CameraInfo.defaultEventChannelId: String
    get() {
        if (P2PSessionImpl.getCategory(this) is DeviceCategory.Standalone) {
            return "2"
        }
        return if (channelNo >= 0) "${channelNo}2" else "2"
    }

infix fun CameraInfo.checkPermission(feature: DeviceFeature): Boolean {
    // sharePrivileges is a bit mask, and any shared bit grants the feature: mask 0b0110 with
    // feature value 0b0100 gives true. A feature value of 0 never passes.
    val hasPermission = (sharePrivileges and feature.value) > 0

    Logger.debug("CameraInfoEx", "CameraInfoEx#checkPermission- $name-$srcId permission $feature is $hasPermission in $sharePrivileges")
    return hasPermission
}

val CameraInfo.supportsSos: Boolean
    get() {
        // This read only feeds the log; the result reads the same field again and treats null as
        // 0.
        val support = settingProfile?.general?.dvc_sospandr?.support
        Logger.debug("CameraInfoEx", "isSupportSetSOS- support = $support")
        return (settingProfile?.general?.dvc_sospandr?.support ?: 0) > 0
    }

/**
 * Only a support of 1 counts; setupBatteryInfo and requestBatteryInfo use this to pick the battery
 * path.
 */
val CameraInfo.supportsAliveUpload: Boolean
    get() = settingProfile?.general?.dvc_aliveupload?.support == 1

val CameraInfo.isSleepDevice: Boolean
    get() = P2PSessionImpl.getCategory(this).isSleepDevice()

fun CameraInfo.isAutoCruiseEnabled(channelName: String): Boolean {
    // Multi-profile devices look the channel up in multiChannelSettingProfile, so an unknown
    // channelName gives null settings and false. Private shares are always false.
    val settings = if (isMultiProfile) {
        multiChannelSettingProfile[channelName]
    } else {
        settingProfile
    }

    val autoCruise = settings?.general?.dvc_autoCruise

    return !isPrivateShare && (autoCruise?.support == 1)
}

fun CameraInfo.isAutoCruiseOn(channelName: String): Boolean {
    val settings = if (isMultiProfile) {
        multiChannelSettingProfile[channelName]
    } else {
        settingProfile
    }

    // Matches "On" exactly, case included, unlike isHdv3On; private shares are not excluded here.
    return (settings?.general?.dvc_autoCruise?.value as? String) == "On"
}

/**
 * True for an owned device whose noPtzPreset support is missing or at most 0; a private share
 * always gives false. The channel defaults to "720p".
 */
fun CameraInfo.isPtzPresetUnsupported(channelName: String = "720p"): Boolean {
    val settings = if (isMultiProfile) {
        multiChannelSettingProfile[channelName]
    } else {
        settingProfile
    }

    return !this.isPrivateShare && (settings?.general?.noPtzPreset?.support ?: -1) <= 0
}

/**
 * Same rule as isPtzPresetUnsupported, applied to dvb_ptzsnpt.
 */
fun CameraInfo.isPtzSnapshotUnsupported(channelName: String = "720p"): Boolean {
    val settings = if (isMultiProfile) {
        multiChannelSettingProfile[channelName]
    } else {
        settingProfile
    }

    return !this.isPrivateShare && (settings?.general?.dvb_ptzsnpt?.support ?: -1) <= 0
}

/**
 * A null camera is false. A single-profile private share needs privPTZ 1, and an owned
 * single-profile device needs ptzFeature to pass PtzFeatureCheck. A multi-profile device needs the
 * named channel's dvc_ptz support above 0, and a private share still needs privPTZ 1; a channel
 * missing from the map gives false.
 */
fun supportPtz(camera: CameraInfo?, channelName: String = "720p"): Boolean {
    if (camera == null) return false
    Logger.debug("CameraInfoEx", "supportPtz-device=${camera.srcId} channelName=$channelName, isMultiProfile=${camera.isMultiProfile}, isPrivateShare=${camera.isPrivateShare}")
    if (!camera.isMultiProfile) {
        return camera.isPrivateShare && camera.privPTZ == 1
                || !camera.isPrivateShare && PtzFeatureCheck.isPtzSupported(camera.ptzFeature)
    }
    val channelPtzSupport = camera.multiChannelSettingProfile[channelName]?.general?.dvc_ptz?.support
    Logger.debug("CameraInfoEx", "supportPtz-device=${camera.srcId} channelName=$channelName, channelPtzSupport=$channelPtzSupport")
    return channelPtzSupport != null && (!camera.isPrivateShare || camera.privPTZ == 1) && channelPtzSupport > 0
}

/** The camera shows two pictures one over the other and the PTZ lens is the top one (or the bottom one). */
fun isTopHalfMerged(camera: CameraInfo): Boolean = "top_half_merged".equals(camera.deviceType, ignoreCase = true)
/**
 * Same case-insensitive deviceType test as isTopHalfMerged, so "BOTTOM_HALF_MERGED" also matches.
 */
fun isBottomHalfMerged(camera: CameraInfo): Boolean = "bottom_half_merged".equals(camera.deviceType, ignoreCase = true)

/** A PTZ camera (or its lens [channelName]) goes back to its home position. */
fun CameraInfo.isSupportPtzReset(channelName: String = "720p"): Boolean = supportPtz(this, channelName)

/** The lens [channelName] turns and keeps preset points: the camera does not mark it noPtzPreset. */
fun CameraInfo.isSupportPtzPreset(channelName: String): Boolean = supportPtz(this, channelName) && isPtzPresetUnsupported(channelName)

/** One of the camera's lens configurations zooms optically. */
fun CameraInfo.isSupportOpticalZoom(): Boolean = MultiPlayerConfig.getConfig(this).configs.any { it.supportOpticalZoom }

/** The camera focuses its picture (the picFocus setting the player's focus bar reads). */
val CameraInfo.isSupportPicFocus: Boolean
    get() = (settingProfile?.general?.picFocus?.support ?: 0) > 0

/**
 * A multi-profile device with at least one non-null channel profile passes when any channel's
 * dvc_ptz support is above 0 and the account may use PTZ: the owner, or a private share with
 * privPTZ 1. A multi-profile device whose channel entries are all null falls through to the
 * single-profile test on ptzFeature and privPTZ.
 */
fun hasOneSupportPtz(camera: CameraInfo?): Boolean {
    if (camera == null) return false
    Logger.debug("CameraInfoEx", "hasOneSupportPtz-device=${camera.srcId}, isMultiProfile=${camera.isMultiProfile}, isPrivateShare=${camera.isPrivateShare}\uff0c privPTZ=${camera.privPTZ}")
    if (camera.isMultiProfile && getMultiChannelProfileCount(camera) != 0) {
        val count = camera.multiChannelSettingProfile.count { entry ->
            (entry.value?.general?.dvc_ptz?.support ?: 0) > 0
        }
        Logger.debug("CameraInfoEx", "hasOneSupportPtz-device=${camera.srcId}, count=$count, use Multi Channel")
        return (!camera.isPrivateShare || camera.privPTZ == 1) && count > 0
    }
    Logger.debug("CameraInfoEx", "hasOneSupportPtz-device=${camera.srcId}, use Mian")
    return camera.isPrivateShare && camera.privPTZ == 1
            || !camera.isPrivateShare && PtzFeatureCheck.isPtzSupported(camera.ptzFeature)
}

/**
 * Counts only channel entries with a non-null profile; a null camera gives 0.
 */
fun getMultiChannelProfileCount(camera: CameraInfo?): Int {
    if (camera == null) return 0
    return camera.multiChannelSettingProfile.values.filterNotNull().size
}

/**
 * Returns the dvc_interAccord872 value, or 0 when it is missing or not an Int. On hardware other
 * than QuanZhi872 with the check on, it returns 0 unless currentVideoQuality matches the first
 * entry of videoQualitySupports, ignoring case: supports "HD|SD" with current "sd" gives 0. A null
 * or empty supports string skips the check.
 */
fun CameraInfo.getInterAccordValue(isCheckVideeQuality: Boolean): Int {
    val interAccordValue = settingProfile?.general?.dvc_interAccord872?.value as? Int ?: 0
    if (HardwareSolutionEnum.getHardwareSolutionEnum(dvbHWSP) != HardwareSolutionEnum.QuanZhi872
        && isCheckVideeQuality) {
        val videoQuality = videoQualitySupports
        if (!videoQuality.isNullOrEmpty()) {
            val supports = videoQuality.split("|")
            if (supports.isNotEmpty() && !currentVideoQuality.equals(supports.first(), true)) {
                return 0
            }
        }
    }
    return interAccordValue
}

fun CameraInfo.isDeviceAvailable(): Boolean {
    // Needs an owned device with a status support of 1; a low-power device must also support
    // wake-up.
    return !this.isPrivateShare && (settingProfile?.general?.status?.support == 1) && (!this.isLowPower || supportsWakeup)
}

val CameraInfo.supportsStatus: Boolean
    get() = settingProfile?.general?.status?.support == 1

/**
 * When the device last started a firmware update while awake (ms), -1 before any.
 */
var CameraInfo.lastSyncTime: Long
    get() = store.decodeLong(lastSyncTimeKey(), -1L)
    set(value) {
        // Stored in MMKV under lastSyncTime_<srcId>, so the value survives restarts and stays per
        // device.
        store.encode(lastSyncTimeKey(), value)
    }

/**
 * Only a support of 1 counts; isDeviceAvailable needs this for low-power devices.
 */
val CameraInfo.supportsWakeup: Boolean
    get() = settingProfile?.general?.dvc_wakeup?.support == 1

val CameraInfo.isQuanZhi872: Boolean
    get() {
        val hardwareSolution = dvbHWSP
        // Maps the hardware code dvbHWSP through HardwareSolutionEnum, the same test
        // getInterAccordValue makes.
        return HardwareSolutionEnum.getHardwareSolutionEnum(hardwareSolution) == HardwareSolutionEnum.QuanZhi872
    }

fun getChannelNum(camera: CameraInfo?): Int {
    // Returns 0 for a null camera, a missing setting or a value that is not an Int.
    return camera?.settingProfile?.general?.dvc_channel_num?.value as? Int ?: 0
}


/** A 4G IoT camera: the driving recorder, which also opens its own hotspot. */
fun isG4Iot(camera: CameraInfo): Boolean = CameraInfoUtils.isDrivingRecorder(camera)

/** A camera that reaches the network only over Wi-Fi (no 4G). */
val CameraInfo.isWifiOnlyDevice: Boolean
    get() = !isSupportG4NetWork

/**
 * A gun-ball camera: one device with a fixed (gun) and a turning (ball) lens.
 */
val CameraInfo.isGunBall: Boolean
    get() = "GunBall".equals(deviceType, ignoreCase = true) || "LPCCamGunball".equals(deviceType, ignoreCase = true)

/** A gun-ball camera whose two lenses come merged in one stream: it plays as a single channel. */
fun CameraInfo.isSingleChannelCamera() = CameraInfoUtils.isMergeGunball(this)


fun needKeepLive(camera: CameraInfo?): Boolean {
    // A support above 0 means yes; a null camera or a missing setting means no.
    return (camera?.settingProfile?.general?.needKeepLive?.support ?: 0) > 0
}

fun hasZoomSupport(camera: CameraInfo?, channelName: String): Boolean {
    // Only multi-profile devices can answer yes; the named channel's dvc_var_focal support must
    // then be above 0.
    if (camera == null || !camera.isMultiProfile) return false

    val settings = camera.multiChannelSettingProfile[channelName]

    val zoomSupport = settings?.general?.dvc_var_focal?.support
    return zoomSupport != null && zoomSupport > 0
}

val CameraInfo.getAutoTracking: SupportValue<String>?
    get() = settingProfile?.general?.autoTracking

val CameraInfo.getCameraFocus: SupportValue<Int>?
    get() = settingProfile?.general?.cameraFocus

val CameraInfo.getDvcColor: SupportValue<Int>?
    get() = settingProfile?.general?.dvc_color

val CameraInfo.getLight: SupportValue<String>?
    get() = settingProfile?.general?.light

/** The light levels the camera offers, as bits: 0x04 off, 0x02 always on, 0x01 automatic; 0 names none. */
val CameraInfo.lightFeature: Int
    get() = (settingProfile?.general?.lightFeature?.value as? Number)?.toInt() ?: 0

/**
 * Numeric strings parse directly, so "2" gives 2; the words auto, on and off map to 2, 1 and 0 in
 * any case. Any other word, a value that is not a String or a missing setting leaves 0.
 */
val CameraInfo.lightMode: Int
    get() {
        var mode = 0
        val value = settingProfile?.general?.light?.value as? String
        if (value != null) {
            try {
                mode = value.toInt()
            } catch (e: NumberFormatException) {
                // Older devices report the mode as a word instead of a number
                when (value.lowercase(Locale.ROOT)) {
                    "auto" -> mode = 2
                    "on" -> mode = 1
                    "off" -> mode = 0
                }
            }
        }
        return mode
    }

val CameraInfo.getPeopleDetectionCam: SupportValue<String>?
    get() = settingProfile?.general?.peopleDetectionCam

val CameraInfo.getLightFeature: Int
    get() = settingProfile?.general?.lightFeature?.value as? Int ?: 0

val CameraInfo.getMotionDetectStatus: SupportValue<String>?
    get() = settingProfile?.general?.motionDetectStatus

val CameraInfo.getNightVision: SupportValue<String>?
    get() = settingProfile?.general?.nightVision

val CameraInfo.supportsNightVisionModel2: Boolean
    get() = settingProfile?.general?.nightVisionModel2?.support == 1

val CameraInfo.getNightVisionModel: SupportValue<Int>?
    get() {
        // Prefers nightVisionModel2 when its support is 1 and otherwise returns
        // fullColorNightVisionModel, which may itself be null; there is no general block, the
        // result is null.
        val general = settingProfile?.general ?: return null

        val nightVisionModel2 = general.nightVisionModel2
        return if (nightVisionModel2?.support == 1) {
            nightVisionModel2
        } else {
            general.fullColorNightVisionModel
        }
    }

val CameraInfo.isLowPowerWithLowBattery: Boolean
    get() {
        Logger.info("CameraInfoEx", "isLowPowerWithLowBattery: srcId=$srcId, name=$name, isSupportBattery = $isSupportBattery, isSupportWifiBatteryFromWake:$supportsAliveUpload, batteryPercent=$batteryPercent")
        // A percent of 0 is treated as unknown and never as low: 15 is low, while 0 and 21 are
        // not. Only low-power devices qualify.
        return isLowPower && (batteryPercent != 0 && batteryPercent <= 20)
    }

/**
 * Runs only for devices that upload on wake and report a non-zero percent. Not charging: 20 or
 * less gives status 1, above 20 gives 4. Charging on battery or solar: 100 gives 3, anything else
 * gives 2, so 50% on solar gives 2. A batteryTimestamp of 0 is replaced by the current time.
 */
fun CameraInfo.setupBatteryInfo() {
    Logger.info("CameraInfoEx", "setupBatterInfo: srcId=$srcId, isSupportWifiBatteryFromWake:$supportsAliveUpload, batteryPercent=$batteryPercent, isBatteryCharging=$isBatteryCharging, isSolarCharging=$isSolarCharging")
    if (supportsAliveUpload && batteryPercent != 0) {
        val status = if (!isBatteryCharging && !isSolarCharging) {
            if (batteryPercent <= 20) 1 else 4
        } else {
            if (batteryPercent == 100) 3 else 2
        }
        val timestamp = if (0L == batteryTimestamp) System.currentTimeMillis() else batteryTimestamp
        setBatteryInfo(DeviceBatteryInfo(srcId, status, batteryPercent, timestamp))
        Logger.info("CameraInfoEx", "setupBatterInfo: DeviceBatteryInfo > ${getBatteryInfo()}")
    }
}

// Refreshes the device through the device list and answers with the battery info stored from it
suspend fun CameraInfo.fetchBatteryInfo(): DeviceBatteryInfo? = suspendCancellableCoroutine { continuation ->
    DeviceListManager.getInstance().refreshDevice(srcId, DeviceListManager.OnDeviceRefreshListener {
        // The stored info is rebuilt from the refreshed fields before it is read back.
        setupBatteryInfo()
        // Resumes only while the caller is still waiting, so a later callback or a cancelled
        // caller causes no second resume.
        if (continuation.isActive && !continuation.isCancelled && !continuation.isCompleted) {
            continuation.resume(getBatteryInfo())
        }
        continuation.cancel()
    })
}

// Devices that upload their state on wake-up are read from the device list; others are polled
suspend fun CameraInfo.requestBatteryInfo(retryCount: Int = 3, retryInterval: Long = 0L): DeviceBatteryInfo? =
    withContext(GlobalDispatchers.IO) {
        // Returns the refreshed value straight from withContext without using the command session.
        if (supportsAliveUpload) {
            return@withContext fetchBatteryInfo()
        }
        val session: CLXSessionConsole = CLXDeviceSession(this@requestBatteryInfo)
        val param = CLXMsgParam()
        param.setDeviceId(srcId)
        val request = param.convertToJsonString()
        var response: String? = null
        var attempt = 0
        // Stops at the first non-empty response or after retryCount tries, with the delay after
        // every try, the last one included. A retryCount of 0 sends nothing and leaves response
        // null.
        while (attempt < retryCount && TextUtils.isEmpty(response)) {
            response = session.cmdSession.getDoorbellPowerStatus(request)
            Logger.debug("CameraInfoEx", "requestBatteryInfo:$response")
            delay(retryInterval)
            attempt++
        }
        try {
            // A null or unparsable response throws inside the try, so the result is null. A
            // missing battery field reads 0 and a missing percent reads -1, so {"battery":2} gives
            // status 2 and percent -1.
            val json = JSONObject(response)
            val battery = json.optInt("battery")
            val percent = json.optInt("percent", -1)
            DeviceBatteryInfo(srcId, battery, percent, System.currentTimeMillis())
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

/**
 * Null for devices without 4G. A level above -1 is saved through setG4SignalLevel and returned; -1
 * or lower returns null and leaves the stored level as it was.
 */
suspend fun CameraInfo.requestG4SignalLevel(): Long? = withContext(GlobalDispatchers.IO) {
    if (!isSupportG4NetWork) {
        return@withContext null
    }
    val param = CLXMsgParam()
    param.setDeviceId(srcId)
    val request = param.convertToJsonString()
    val level = CLXDeviceSession(this@requestG4SignalLevel).cmdSession.get4GSignalStrength(request)
    if (level > -1L) {
        Logger.debug("CameraInfoEx", "requestG4SignalLevel- $level")
        setG4SignalLevel(level)
        return@withContext level
    }
    null
}

val CameraInfo.getDvcRemotectl: SupportValue<String>?
    get() = settingProfile?.general?.dvc_remotectl

val CameraInfo.getDvcSiren: SupportValue<String>?
    get() = settingProfile?.general?.dvc_siren

val CameraInfo.getDvcFwdtc: SupportValue<String>?
    get() = settingProfile?.general?.dvc_fwdtc

val CameraInfo.supportsScreenSaver: Boolean
    get() = (settingProfile?.general?.dvc_scrsavctlarg?.support ?: -1) > 0

/**
 * Parses dvc_sceresol's "W*H" string when its support is above 0, so "480*640" gives (480, 640). A
 * missing or unsupported setting, a value without exactly one '*', or a non-numeric part falls
 * back to (240, 320).
 */
val CameraInfo.screenResolution: Pair<Int, Int>
    get() {
        var resolution: Pair<Int, Int>? = null
        val sceneResolution = settingProfile?.general?.dvc_sceresol?.takeIf { it.support > 0 }
        val parts = (sceneResolution?.value as? String)?.split("*")?.takeIf { it.size == 2 }
        if (parts != null) {
            try {
                resolution = Pair(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]))
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        return resolution ?: Pair(240, 320)
    }

val CameraInfo.getDvcFlatfcrec: SupportValue<Int>?
    get() = settingProfile?.general?.dvc_flatfcrec

val CameraInfo.getDvcTempHumi: SupportValue<String>?
    get() = settingProfile?.general?.dvc_tempHumi

val CameraInfo.getDvcTempdtc: SupportValue<String>?
    get() = settingProfile?.general?.dvc_tempdtc

/**
 * The kind of device, which picks its tile and pages: NVR, gun-ball, screen camera and portrait doorbell (the multi-channel live page),
 * doorbell, low-power camera or plain IPC.
 */
val CameraInfo.deviceModel: DeviceModel
    get() = when {
        // The first matching test wins: a low-power NVR gets NvrModel, and a low-power doorbell
        // gets DoorBellModel.
        isNVRDevice -> DeviceModel.NvrModel()
        isGunBall -> DeviceModel.GunBallModel(isSupportSdcard, settingsEnabled = true)
        CameraInfoUtils.isScreenCamera(this) -> DeviceModel.ScreenCameraModel(isSupportSdcard)
        CameraInfoUtils.isRealChannel3Merged(this) -> DeviceModel.RealChannel3MergedModel(isSupportSdcard)
        CameraInfoUtils.isThreeChannel(this) -> DeviceModel.ThreeChannelCameraModel(isSupportSdcard)
        CameraInfoUtils.isMerged4To2ChannelLPCCamera(this) -> DeviceModel.FourChannelLpcCamModel(isSupportSdcard)
        CameraInfoUtils.isFourChannel(this) -> DeviceModel.FourChannelCameraModel(isSupportSdcard)
        CameraInfoUtils.isFiveChannel(this) -> DeviceModel.FiveChannelCameraModel(isSupportSdcard)
        CameraInfoUtils.isPortraitDoorbell(this) -> DeviceModel.PortraitDoorbellModel(isSupportSdcard)
        isDoorbell -> DeviceModel.DoorBellModel(isSupportSdcard)
        isLowPower -> DeviceModel.LowPowerModel(isSupportSdcard)
        isPetFeeder2 -> DeviceModel.PetFeeder2Model(isSupportSdcard)
        else -> DeviceModel.IpcModel(isSupportSdcard)
    }

val CameraInfo.isManualFeedSupported: Boolean
    get() = settingProfile?.general?.manualfeed?.support == 1

/**
 * Case-insensitive, so "petfeeder2" also matches.
 */
val CameraInfo.isPetFeeder2: Boolean
    get() = deviceType.equals("PetFeeder2", ignoreCase = true)

val CameraInfo.supportsGbMltmrg: Boolean
    get() = (settingProfile?.general?.dvc_gbmltmrg?.support ?: 0) > 0

/**
 * Both must hold, the PetFeeder2 type and a dvc_gbmltmrg support above 0; hasTallPreview reads
 * this.
 */
val CameraInfo.supportsPetFeederMultiTmrg: Boolean
    get() = isPetFeeder2 && supportsGbMltmrg

/**
 * For a camera behind an NVR, where nvrCamera is set, the NVR's SD card is judged instead of this
 * camera's; the result is true only when the status is 3.
 */
val CameraInfo.isSdCardAbnormal: Boolean
    get() = nvrCamera?.let {
        it.isSupportSdcard && it.sdCardStatus == 3
    } ?: (isSupportSdcard && sdCardStatus == 3)

/** Gun-ball and pet-feeder cameras show their picture 16:18, taller than wide. */
fun CameraInfo.hasTallPreview(): Boolean = isGunBall || supportsPetFeederMultiTmrg

fun CameraInfo.isSdCardAbnormalWithStatus(sdCard: SdcardStatusInfo?): Boolean {
    // A passed status takes precedence over the cached sdCardStatus; a null sdCard or a null
    // status falls back to it.
    val status = sdCard?.status ?: sdCardStatus
    val result = isSupportSdcard && status == 3

    return result
}

fun isSdCardRecordModel3(camera: CameraInfo?): Boolean {
    // The value is a String parsed with toIntOrNull, so "3" and "03" match, while "three" or null
    // does not.
    return camera?.settingProfile?.general?.sdCard?.recordModel?.value?.toIntOrNull() == 3
}

/**
 * Any one of three sources is enough: a dvc_sdmkevent support above 0, the device's
 * isSupportDeviceSdevent flag, or P2PManagerImpl.
 */
val CameraInfo.supportsSdEvent: Boolean
    get() = (settingProfile?.general?.dvc_sdmkevent?.support ?: -1) > 0
            || isSupportDeviceSdevent
            || P2PManagerImpl.hasSdEvent(this)

fun CameraInfo.isSameSrcId(srcId: String?): Boolean {
    // Case-insensitive; a null argument is false.
    return srcId != null && srcId.equals(this.srcId, ignoreCase = true)
}

val CameraInfo.isHdv3On: Boolean
    get() {
        // Case-insensitive, unlike isAutoCruiseOn; a value that is missing or not a String reads
        // as off.
        val hdv3Value = (settingProfile?.general?.dvc_hdv3?.value as? String)
        return hdv3Value?.equals("On", ignoreCase = true) ?: false
    }

/**
 * Judged by support alone, while isHdv3On reads the value.
 */
val CameraInfo.supportsHdv3: Boolean
    get() = (settingProfile?.general?.dvc_hdv3?.support ?: -1) > 0

val CameraInfo.isSim1Enabled: Boolean
    get() = settingProfile?.general?.dvc_sim1?.status?.value == "1"

val CameraInfo.hasSim1Card: Boolean
    get() {
        val dvc_sim1 = settingProfile?.general?.dvc_sim1
        // Checked only when SIM 1 is enabled or reports a type; then a type of "1" or a non-empty
        // ICCID counts as a card.
        if (isSim1Enabled || dvc_sim1?.type != null) {
            val type = dvc_sim1?.type?.value
            if (type == "1") return true

            val iccid = dvc_sim1?.iccid?.value
            return !iccid.isNullOrEmpty()
        } else {
            return false
        }
    }

val CameraInfo.hasSim2Card: Boolean
    get() {
        val dvc_sim2 = settingProfile?.general?.dvc_sim2
        // Checked when SIM 1 is not enabled or SIM 2 reports a type; then a type of "1" or a
        // non-empty ICCID counts as a card.
        if (!isSim1Enabled || dvc_sim2?.type != null) {
            val type = dvc_sim2?.type?.value
            if (type == "1") return true

            val iccid = dvc_sim2?.iccid?.value
            return !iccid.isNullOrEmpty()
        } else {
            return false
        }
    }

val CameraInfo.getIccid: String?
    get() {
        // Null unless P2PManagerImpl reports a SIM device. Then tries SIM 2's ICCID, then SIM 1's,
        // then getIccidSIM(); empty strings count as missing.
        if (!P2PManagerImpl.isSimDevice(this)) {
            return null
        }

        val settingProfile = settingProfile?.general
        val iccidValue = settingProfile?.dvc_sim2?.iccid?.value
        if (!iccidValue.isNullOrEmpty()) {
            return iccidValue
        } else {
            val iccidValue2 = settingProfile?.dvc_sim1?.iccid?.value
            return if (!iccidValue2.isNullOrEmpty()) {
                iccidValue2
            } else {
                getIccidSIM()
            }
        }
    }

fun getSimSpSelf(camera: CameraInfo?): String? {
    // Null when the value is missing or not a String.
    return camera?.settingProfile?.general?.dvc_simsp_self?.value as? String
}

/**
 * A type of "3" is never usable. No type, or type "0", together with a non-empty dvc_simsp_self is
 * not usable either; every other case is usable, including no SIM with no self value.
 */
val CameraInfo.isSimUsable: Boolean
    get() {
        val dvcSim1 = settingProfile?.general?.dvc_sim1
        val dvcSimSpSelf = getSimSpSelf(this) ?: ""
        val simType = dvcSim1?.type?.value
        val noSim = simType == null || simType == "0"
        if (simType == "3") {
            return false
        }
        if (noSim && dvcSimSpSelf.isNotEmpty()) {
            return false
        }

        return true
    }

val CameraInfo.supportsVcInter: Boolean
    get() = !isPrivateShare && (settingProfile?.general?.dvc_vcinter?.support ?: -1) > 0

/** An intercom (the cloud's deviceType "Intercom"): its PTZ is that of its channels. */
fun CameraInfo.isIntercomDevice(): Boolean = "Intercom".equals(deviceType, ignoreCase = true)

/** The device keeps no recording: no SD card to record to and no cloud service. */
fun CameraInfo.isRecordingUnavailable(): Boolean = !isSupportSdcard && isCloudServiceNotAvailable()

val CameraInfo.isOptionEnabled: Boolean
    get() = false

val CameraInfo.isExtraOptionEnabled: Boolean
    get() = false

/** The camera's temperature and humidity setting. */
val CameraInfo.dvcTempHumi: SupportValue<String>?
    get() = settingProfile?.general?.dvc_tempHumi

val CameraInfo.supportsAlarmControl: Boolean
    get() = (settingProfile?.general?.dvc_alarmctl?.support ?: -1) > 0

val CameraInfo.supportsDigitalFence: Boolean
    get() = !isPrivateShare && (settingProfile?.general?.dvc_gb_railposi?.support ?: -1) > 0

val CameraInfo.supportsScebst: Boolean
    get() = !isPrivateShare && (settingProfile?.general?.dvc_scebst?.support ?: -1) > 0

val CameraInfo.supportsGlobalZoom: Boolean
    get() = (settingProfile?.general?.dvc_gblzoom?.support ?: -1) > 0 && !isPrivateShare

val CameraInfo.isGbalrmlOn: Boolean
    get() = (settingProfile?.general?.dvc_gbalrml?.value as? String) == "On"

val CameraInfo.isGbalrmlOnWithZoom: Boolean
    get() = supportsGlobalZoom && (settingProfile?.general?.dvc_gbalrml?.value as? String) == "On"

val CameraInfo.supportsMessageAndTalk: Boolean
    get() {
        val support = settingProfile?.general?.dvc_scvcdtc?.support ?: -1
        // Owners need only a support above 0; a private share also needs the MessageAndTalk
        // privilege bit from checkPermission.
        return support > 0 && (!isPrivateShare || checkPermission(DeviceFeature.MessageAndTalk))
    }

val CameraInfo.isBrlAboveBrlsd: Boolean
    get() {
        // Missing or non-Int values count as 0, so two missing values give false, while 5 against
        // 3 gives true.
        val brl = settingProfile?.general?.dvc_BRL?.value as? Int ?: 0
        val brlsd = settingProfile?.general?.dvc_BRLSD?.value as? Int ?: 0
        return brl > brlsd
    }

/**
 * Later reads of getPetFeederEventCount then create a new LiveData and query again; holders of an
 * earlier LiveData keep that object.
 */
fun clearPetFeederCache() = petFeederCountCache.clear()

// Today's count of category 502 events, one live value per device
val CameraInfo.getPetFeederEventCount: LiveData<Int>
    get() {
        val srcId = srcId
        val cachedLive = petFeederCountCache[srcId]
        if (cachedLive != null) {
            return cachedLive
        }
        // Cached before the query starts, so a read during loading gets this same LiveData,
        // starting at 0.
        val liveData = MutableLiveData(0)

        petFeederCountCache[srcId] = liveData

        val iDeviceData: IDeviceData = Privarex.getInstance().createDeviceData()
        // The range runs from the start to the end of the current day, as DateTimeHelper marks
        // them.
        val startTime = DateTimeHelper.getDayStartMark(System.currentTimeMillis()).toLong()
        val endTime = DateTimeHelper.getDayEndMark(System.currentTimeMillis()).toLong()
        val timelineTimeRange = TimeQuery(startTime, endTime)
        val categoryId = "502"
        iDeviceData.getPetFeederTimelineEventList(srcId, timelineTimeRange, categoryId, object : DataCallback<GetTimelineEventListV7Result> {
            // Totals across callbacks, so each page adds to the earlier ones: pages holding 3 and
            // 2 events post 3, then 5.
            private var runningTotal = 0

            // Synchronized so totals from concurrent callbacks are not lost; postValue delivers
            // the total to observers on the main thread.
            @Synchronized
            override fun onDataChanged(result: GetTimelineEventListV7Result?) {
                var eventCount = runningTotal
                result?.data?.list?.forEach { eventInfo ->
                    eventCount += eventInfo.count
                }
                runningTotal = eventCount
                liveData.postValue(eventCount)
            }

            // Pages of 100. isContinue keeps asking for more pages, and completion or an error
            // leaves the posted count as it is.
            override fun getPageSize(): Int = 100

            override fun onDataComplete(startTime: Long, endTime: Long) {}

            override fun onDataError(errorCode: Int) {}

            override fun isContinue(): Boolean  = true
        })

        return liveData
    }

/**
 * The keys for battery info, lastSyncTime and the 4G signal all embed srcId, so each device reads
 * only its own values.
 */
private fun CameraInfo.batteryInfoKey(): String {
    return "com.privarex.BatteryInfo.${srcId}"
}

private fun CameraInfo.lastSyncTimeKey(): String = "lastSyncTime_$srcId"

private fun CameraInfo.g4SignalKey(): String {
    return "com.privarex.CameraInfoEx.g4Signal.${srcId}"
}

/** A camera that connects over a SIM card (4G). */
fun CameraInfo.isSimDevice(): Boolean = P2PManagerImpl.isSimDevice(this)

/** The SIM card number (ICCID) the purchase server keys SIM packages by; null for other cameras. */
fun CameraInfo.simCardNumber(): String? = getIccid

/**
 * A camera that is offline or asleep has no peer to reach, so it is not pre-connected.
 */
fun CameraInfo.isHolePunchSkipped(): Boolean = !isOnline || isSleepOn
/** One device whose picture merges several lenses. */
fun CameraInfo.isMergedDevice(): Boolean = DeviceCapabilities.getDeviceModel(this).let {
    // Uses DeviceCapabilities' model rather than deviceModel from this file, and only these three
    // model types count.
    it is DeviceModel.ThreeChannelCamera2MergedModel || it is DeviceModel.RealChannel3MergedModel || it is DeviceModel.FiveChannelCamera2Model
}

/** The low-power camera runs in performance mode (stays awake) rather than saving power. */
fun hasPerformanceMode(camera: CameraInfo): Boolean = camera.isPerfModeOn

/** A gun-ball camera that runs on battery. */
val CameraInfo.isGunBallLowPower: Boolean
    get() = DeviceCapabilities.getDeviceModel(this) is DeviceModel.GunBallModel && isLowPower

/** A cloud video recorder (the cloud's deviceType "CVR"): it records to the cloud itself. */
fun CameraInfo.isCVRCamera(): Boolean = "CVR".equals(deviceType, ignoreCase = true)

/** Whether the camera takes video calls (its video-call interaction capability). */
fun CameraInfo.isVideoCallSupported(): Boolean = supportsVcInter

/** Whether a call's picture fills the player: the portrait doorbell's tall picture. */
fun supportsFillScale(camera: CameraInfo): Boolean = CameraInfoUtils.isPortraitDoorbell(camera)
