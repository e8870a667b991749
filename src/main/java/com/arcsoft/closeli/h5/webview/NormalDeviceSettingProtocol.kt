/*
 * Serves the device-setting calls of a web page for one camera: each public method takes a
 * ProtocolData, reads its JSON arguments if it needs them, and answers through
 * protocolData.protocolMethods, sends a local broadcast or starts an activity. At construction the
 * camera's current Profile is fetched, serialized to XML, URL-encoded twice and cached with a
 * result code. getCurrentSetting registers the page so that the cached or later result reaches it
 * whichever comes first. saveSetting parses a profile sent back by the page and copies its general
 * fields into the CameraInfo held in DeviceListManager. Device queries run on globalIOScope's IO
 * dispatcher and post replies on Main, and the two SD card queries share
 * AppSetting.IS_REQUESTING_SDCARDINFO so only one runs at a time.
 */
package com.arcsoft.closeli.h5.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.adddevicenative.fragments.sos.DeviceAddSOSTipsActivity
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.device.functions.digitalFence.DigitalFenceActivity
import com.arcsoft.closeli.cloud.TimelineDataManager
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.closeli.dhmain2.ContentActivity
import com.arcsoft.closeli.eventbus.DataChangedEvent
import com.arcsoft.privarex.purchase.SaveSettingTask
import com.arcsoft.closeli.utils.DateTimeHelper
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ZonePicker
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.coroutine.globalIOScope
import com.arcsoft.closeli.utils.ex.formatSDCard
import com.arcsoft.privarex.utils.ex.getSession
import com.arcsoft.privarex.h5.webview.CardSwitchTask
import com.arcsoft.closeli.utils.ex.hasSDCardGuidePurchase
import com.arcsoft.fullrelayjni.SDCardInfo
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clsdk.common.Logger
import com.v2.settings.bean.BaseIntValueObject
import com.v2.settings.bean.BaseStringValueObject
import com.v2.settings.bean.Profile
import com.v3.clsdk.model.CLXDeviceWifiInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.device.getBatteryInfo
import app.device.supportsWakeup
import cloud.CloudManager
import xml.XmlSerializer
import util.AppUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.io.StringWriter
import java.util.TimeZone

/**
 * cameraInfo may be null, and then most calls do nothing. The fetch is also skipped, so the result
 * stays 0 and getCurrentSetting answers "0" with a null setting string.
 */
class NormalDeviceSettingProtocol(val context: Context, val cameraInfo: CameraInfo?) {
    /**
     * Marks a profile fetch that is still in flight. getCurrentSetting holds back its reply while
     * the result equals this value.
     */
    private val RESULT_IDLE = -2
    /**
     * Result code of the profile fetch: -2 while pending, 0 once a profile arrived, -1 when the
     * callback got null.
     */
    private var mSettingCotentResult = 0
    private var mSettingStr: String? = null
    private val cardSwitchTask = CardSwitchTask()
    /**
     * Page handle stored by getCurrentSetting and used by sendSettingContent. Until it is set, a
     * finished fetch is only cached.
     */
    private var mSettingContentModel: ProtocolData? = null

    init {
        // The fetch starts here, so its answer can arrive before or after the page calls
        // getCurrentSetting, and both orders must be handled.
        getSettingStr()
    }

    private fun getSettingStr() {
        cameraInfo?.also { cameraInfo ->
            if (AppSetting.IS_BUSINESS_VERSION) {
                // The shared CloudManager account token is replaced by this camera's token before
                // the request is made.
                CloudManager.getInstance().accountInfo.token = cameraInfo.token
            }
            // Reset before the request, so that a getCurrentSetting arriving meanwhile waits
            // instead of replaying an old value.
            mSettingCotentResult = RESULT_IDLE
            mSettingStr = null
            SaveSettingTask.getCurrentSetting(
                cameraInfo.srcId,
                cameraInfo.did, cameraInfo.channelNo,
                object : CLCallback<Profile> {
                    override fun onResponse(profile: Profile?) {
                        profile?.also {
                            val stringWriter = StringWriter()
                            // A serialization failure is swallowed. Whatever reached the writer,
                            // possibly nothing, is still sent with result 0.
                            runCatching {
                                XmlSerializer.getInstance().write(it, stringWriter)
                            }
                            val source = stringWriter.toString()
                            val target = Uri.encode(source)
                            // The XML is encoded twice, so the page must decode twice. For
                            // example, a space becomes %20 after the first pass and %2520 after
                            // the second.
                            mSettingStr = Uri.encode(target)
                            sendSettingContent(0, mSettingStr)
                        } ?: run {
                            // A null profile is reported as -1 with no content.
                            sendSettingContent(-1, null)
                        }
                    }
                })
        }
    }

    /**
     * Matching ignores case, so "offbyschedule" gives 3. Null, empty or unknown text gives -1.
     */
    private fun getStatus(str: String?): Int {
        var intStatus = -1
        if (!TextUtils.isEmpty(str)) {
            intStatus = when {
                str.equals("Off", true) -> 0 // 关闭
                str.equals("On", true) -> 1 // 开启
                str.equals("Auto", true) -> 2 // 自动
                str.equals("OffBySchedule", true) -> 3 //计划任务
                str.equals("OffByManual", true) -> 4 // 手动
                str.equals("OffByUpdate", true) -> 5 // Updating Firmware
                else -> -1
            }
        }
        return intStatus
    }

    /**
     * The result is stored before sending so a later getCurrentSetting can replay it. Nothing is
     * sent while no page is registered, and exceptions thrown by the page call are ignored.
     */
    private fun sendSettingContent(result: Int, settingResult: String?) {
        this.mSettingCotentResult = result
        try {
            mSettingContentModel?.also {
                it.protocolMethods.getCurrentSetting(
                    mSettingCotentResult.toString(),
                    settingResult
                )
            }
        } catch (th: Throwable) {
        }
    }

    /**
     * Copies only the entries present in the profile's general section, and most writes are
     * wrapped so one bad value skips just that field. If cameraInfo, the profile or its general
     * section is null, nothing is written and the device cache is not updated.
     */
    private fun updateDeviceComponentCameraInfo(profile: Profile?) {
        Logger.debug(TAG, "$TAG#updateDeviceComponentCameraInfo- ${cameraInfo?.name} save $profile")
        val _cameraInfo = cameraInfo ?: return
        var timeZoneId: String? = null
        profile?.also { it ->
            it.general?.also { it ->
                if (_cameraInfo.timezone != null && it.timeZone != null) {
                    // The time zone changes only when both values exist and differ ignoring case.
                    // It then also changes the app-wide DateTimeHelper zone, with the zone name
                    // added when SUPPORTTIMEZONE is set.
                    if (!_cameraInfo.timezone.equals(it.timeZone?.value, true)) {
                        timeZoneId = it.timeZone.value
                        if (AppSetting.SUPPORTTIMEZONE) {
                            DateTimeHelper.setTimeZone(
                                TimeZone.getTimeZone(
                                    ZonePicker.getTimezoneID(
                                        timeZoneId
                                    )
                                ), ZonePicker.getZoneName(
                                    IPCamApplication.getContext(), ZonePicker.getTimezoneID(
                                        timeZoneId
                                    )
                                ),
                                SystemUtils.is24HourFormat(IPCamApplication.getContext())
                            )
                        } else {
                            DateTimeHelper.setTimeZone(
                                TimeZone.getTimeZone(
                                    ZonePicker.getTimezoneID(
                                        timeZoneId
                                    )
                                ), SystemUtils.is24HourFormat(IPCamApplication.getContext())
                            )
                        }
                        // The new zone is kept on the camera only after the global zone has been
                        // set from it.
                        _cameraInfo.timezone = timeZoneId
                    }
                }
                // These two holders are reused as scratch by every block below. No value carries
                // over from one field to the next.
                var baseStringValueObject: BaseStringValueObject? = null
                var baseIntValueObject: BaseIntValueObject? = null
                it.title?.also {
                    baseStringValueObject = it
                    baseStringValueObject?.value?.also { runCatching { _cameraInfo.name = it } }
                }
                it.viewTimeline?.also {
                    baseIntValueObject = it; baseIntValueObject?.value?.also {
                        runCatching { _cameraInfo.playRecordMode = it.toInt() }
                    }
                }
                // the status is written even when the profile has none
                baseStringValueObject = it.status
                runCatching {
                    // With no status element getStatus(null) returns -1, so deviceStatus becomes
                    // -1.
                    val status = getStatus(baseStringValueObject?.value)
                    _cameraInfo.deviceStatus = status
                }
                it.playIdle?.also {
                    baseIntValueObject = it
                    baseIntValueObject?.value?.also { runCatching { _cameraInfo.playIdle = it.toInt() } }
                }
                it.gunBallDetection?.also {
                    baseStringValueObject = it
                    baseStringValueObject?.value?.also {
                        // Only "On", in any case, turns detection on. Any other text turns it off.
                        runCatching { _cameraInfo.detectionOn = it.equals("On", true) }
                    }
                }
                it.timeWatermark?.also {
                    baseStringValueObject = it; baseStringValueObject?.value?.also {
                        runCatching { _cameraInfo.timeWatermarkStatus = it }
                    }
                }
                it.lightControl?.also {
                    baseStringValueObject = it
                    baseStringValueObject?.value?.also {
                        // Light control arrives as text. A value that is not an integer, such as
                        // "high", is skipped.
                        it.toIntOrNull()?.also {
                            runCatching { _cameraInfo.lightControlValue = it.toInt() }
                        }
                    }
                }
                it.drivingRecorderOSDSwitch?.also {
                    baseStringValueObject = it
                    baseStringValueObject?.value?.also {
                        // This compare is case-sensitive, but the blocks below re-read the same
                        // entry ignoring case and run later. A value of "On" is first written
                        // false here and then true.
                        runCatching { _cameraInfo.drivingRecorderOSDSwitch = "on" == it }
                    }
                }
                it.autoTracking?.also {
                    baseStringValueObject = it
                    baseStringValueObject?.value?.also {
                        // Some entries are written into the cached settingProfile rather than into
                        // CameraInfo fields. The safe calls skip the write when settingProfile or
                        // that entry is null.
                        runCatching { _cameraInfo.settingProfile?.general?.autoTracking?.value = it }
                    }
                }
                it.fullColorNightVisionModel?.also {
                    baseIntValueObject = it
                    baseIntValueObject?.value?.also {
                        runCatching { _cameraInfo.fullColorNightVisionModel = it.toInt() }
                    }
                }
                it.nightVisionModel2?.also {
                    baseIntValueObject = it
                    baseIntValueObject?.value?.also {
                        // This writes the same field as the block above and runs after it, so
                        // nightVisionModel2 wins when both are present. The write is not wrapped,
                        // so an exception here would go to saveSetting's catch and end the update
                        // before updateDevice.
                        _cameraInfo.fullColorNightVisionModel = it.toInt()
                    }
                }
                it.dvcPerfmode?.also {
                    baseIntValueObject = it
                    baseIntValueObject?.value?.also {
                        runCatching {
                            val dvcPerfmode = it.toInt()
                            _cameraInfo.dvcPerfmode = dvcPerfmode
                            // The performance mode is kept both on CameraInfo and in the cached
                            // profile entry, so readers of either see the same value.
                            _cameraInfo.settingProfile?.general?.dvc_perfmode?.value =
                                dvcPerfmode
                        }
                    }
                }
                it.nightVision?.also {
                    baseStringValueObject = it
                    baseStringValueObject?.value?.also {
                        runCatching { _cameraInfo.settingProfile?.general?.nightVision?.value = it }
                    }
                }
                it.nightVision?.also {
                    baseStringValueObject = it
                    baseStringValueObject?.value?.also {
                        runCatching { _cameraInfo.settingProfile?.general?.nightVision?.value = it }
                    }
                }
                it.peopleDetectionCam?.also {
                    baseStringValueObject = it
                    baseStringValueObject?.value?.also {
                        runCatching { _cameraInfo.settingProfile?.general?.peopleDetectionCam?.value = it }
                    }
                }
                it.motionDetectStatus?.also {
                    baseStringValueObject = it
                    baseStringValueObject?.value?.also {
                        runCatching { _cameraInfo.settingProfile?.general?.motionDetectStatus?.value = it }
                    }
                }
                it.drivingRecorderOSDSwitch?.also {
                    baseStringValueObject = it
                    baseStringValueObject?.value?.also {
                        runCatching { _cameraInfo.drivingRecorderOSDSwitch = "On".equals(it, true) }
                    }
                }
                it.drivingRecorderOSDSwitch?.also {
                    baseStringValueObject = it
                    baseStringValueObject?.value?.also {
                        runCatching { _cameraInfo.drivingRecorderOSDSwitch = "On".equals(it, true) }
                    }
                }
                it.dvcTempHumi?.also {
                    baseStringValueObject = it
                    baseStringValueObject?.value?.also {
                        runCatching { _cameraInfo.settingProfile?.general?.dvc_tempHumi?.value = it }
                    }
                }
                it.dvcTempType?.also {
                    baseIntValueObject = it
                    baseIntValueObject?.value?.also {
                        runCatching { _cameraInfo.dvcTempType = it.toInt() }
                    }
                }
                it.dvcLowHumi?.also {
                    val baseFloatValueObject = it
                    // The four humidity and temperature limits are taken as floats, and a
                    // conversion failure leaves the old limit in place.
                    baseFloatValueObject?.value?.also { runCatching { _cameraInfo.dvcLowHumi = it.toFloat() } }
                }
                it.dvcHighHumi?.also {
                    val baseFloatValueObject = it
                    baseFloatValueObject?.value?.also {
                        runCatching { _cameraInfo.dvcHighHumi = it.toFloat() }
                    }
                }
                it.dvcLowTemp?.also {
                    val baseFloatValueObject = it
                    baseFloatValueObject?.value?.also { runCatching { _cameraInfo.dvcLowTemp = it.toFloat() } }
                }
                it.dvcHighTemp?.also {
                    val baseFloatValueObject = it
                    baseFloatValueObject?.value?.also { runCatching { _cameraInfo.dvcHighTemp = it.toFloat() } }
                }
                it.dvcSiren?.also {
                    baseStringValueObject = it
                    baseStringValueObject?.value?.also {
                        runCatching { _cameraInfo.settingProfile?.general?.dvc_siren?.value = it }
                    }
                }
                it.dvcColor?.also {
                    baseIntValueObject = it
                    baseIntValueObject?.value?.also {
                        runCatching {
                            val dvcColor = it.toInt()
                            _cameraInfo.settingProfile?.general?.dvc_color?.value = dvcColor
                        }
                    }
                }
                it.dvcFWDTC?.also {
                    baseStringValueObject = it
                    baseStringValueObject?.value?.also {
                        runCatching { _cameraInfo.settingProfile?.general?.dvc_fwdtc?.value = it }
                    }
                }
                it.dvcTempDTC?.also {
                    baseStringValueObject = it
                    baseStringValueObject?.value?.also {
                        runCatching { _cameraInfo.settingProfile?.general?.dvc_tempdtc?.value = it }
                    }
                }
                it.dvcFlatfcrec?.also {
                    baseIntValueObject = it
                    baseIntValueObject?.value?.also {
                        runCatching {
                            _cameraInfo.settingProfile?.general?.dvc_flatfcrec?.value =
                                (it.toInt())
                        }
                    }
                }
                it.dvcRemoteCTL?.also {
                    baseStringValueObject = it
                    baseStringValueObject?.value?.also {
                        runCatching { _cameraInfo.settingProfile?.general?.dvc_remotectl?.value = it }
                    }
                }
                it.dvcGbName?.also {
                    baseStringValueObject = it
                    baseStringValueObject?.value?.also {
                        runCatching { _cameraInfo.settingProfile?.general?.dvc_gb_name?.value = it }
                    }
                }
                Logger.debug(
                    TAG,
                    "$TAG#updateDeviceComponentCameraInfo- finish, updateCameraInfo to cache"
                )
                // The cache is pushed once, after every field has been copied, so
                // DeviceListManager sees the whole change at once.
                DeviceListManager.getInstance().updateDevice(_cameraInfo)
            }
        }
    }

    // 是否能设置， 如果是低功耗
    fun canSetting(protocolData: ProtocolData) {
        // With a null camera the answer is false. A device that is not low-power is always
        // settable. A low-power device needs to be online, or, when it supports wakeup, online or
        // asleep. For example, an offline, sleeping wakeup camera gives true.
        var canSetting = false
        cameraInfo?.also {
            canSetting = if (it.isLowPower) {
                if (it.supportsWakeup) {
                    it.isOnline || it.isSleepOn
                } else {
                    it.isOnline
                }
            } else true
        }
        protocolData.protocolMethods.canSetting(canSetting)
    }

    fun closeAllPages(protocolData: ProtocolData) {
        // Logged at error level with a new Throwable so the caller's stack is recorded. The
        // broadcast then asks every web page to close.
        Logger.error(TAG, "$TAG#closeAllPages", Throwable())
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(".closeAllWeb"))
    }

    fun cloudFormat(protocolData: ProtocolData) {
        // Timeline data is cleared for this camera's channel, or channel -1 when there is no
        // camera, and listeners are then told through EventBus.
        TimelineDataManager.clearData(false, cameraInfo?.channelNo ?: -1)
        EventBus.getDefault().post(DataChangedEvent(13))
    }

    // 删除此设备
    fun deleteDevice(protocolData: ProtocolData) {
        protocolData.jsonObject?.also {
            runCatching {
                val jsonDeviceId = it.optString("deviceId")
                // A deviceId in the JSON wins. Otherwise the camera's srcId is used, and an empty
                // srcId becomes null. Every step sits in runCatching, so a failure silently skips
                // the steps after it.
                val deviceId: String? = if (jsonDeviceId.isNullOrEmpty()) {
                    cameraInfo?.srcId?.takeIf { it.isNotEmpty() }
                } else {
                    jsonDeviceId
                }
                DeviceListManager.getInstance().removeDevice2(deviceId)
                DHThumbnailManager.getInstace().removeThumbnail(deviceId)
                val intent = Intent(".DeleteCamera")
                intent.putExtra(".src", deviceId)
                // Removing the device from the list and the thumbnail cache comes before the
                // broadcast, so receivers find it already gone.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        }
    }

    fun deviceSettingStart(protocolData: ProtocolData) {}

    fun getCameraIP(protocolData: ProtocolData) {
        // The IP query blocks, so it runs on IO and the reply is posted on Main. With a null
        // camera the page gets no reply.
        globalIOScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
            cameraInfo?.also {
                Logger.debug(TAG, "getCameraIP- start=${it.srcId}")
                val session = CLXDeviceSession(it)
                val result = session.cmdSession.getCameraIP(it.srcId)
                Logger.debug(TAG, "getCameraIP- result=$result")
                launch(Dispatchers.Main) {
                    protocolData.protocolMethods.getCameraIP(result)
                }
            }
        }
    }

    /**
     * Whichever of this call and the fetch finishes second delivers the reply. If the fetch
     * already ended, it is replayed now. If it is pending (-2), sendSettingContent answers when
     * the callback fires.
     */
    fun getCurrentSetting(protocolData: ProtocolData) {
        this.mSettingContentModel = protocolData
        if (RESULT_IDLE != this.mSettingCotentResult) {
            sendSettingContent(this.mSettingCotentResult, mSettingStr)
        }
    }

    fun getOnLine(protocolData: ProtocolData) {
        cameraInfo?.run {
            try {
                // A sleeping camera is reported as online, the same rule that canSetting uses for
                // wakeup devices.
                protocolData.protocolMethods.getOnLine(
                    isOnline || isSleepOn,
                    "0"
                )
            } catch (th: Throwable) {
            }
        }
    }

    fun getPower(protocolData: ProtocolData) {
        runCatching {
            protocolData.jsonObject.optString("deviceId")
            // With a null camera a null battery info is passed to the page. Any exception is
            // logged, and the page gets no reply.
            val info = cameraInfo?.getBatteryInfo()
            protocolData.protocolMethods.getPower(info)
        }.onFailure {
            Logger.error(TAG, "$TAG#getPower- error", it)
        }
    }

    fun getSleepOn(protocolData: ProtocolData) {
        cameraInfo?.run {
            try {
                protocolData.protocolMethods.getSleepOn(isSleepOn, "0")
            } catch (th: Throwable) {
            }
        }
    }

    fun getWifiList(protocolData: ProtocolData) {
        globalIOScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
            cameraInfo?.also {
                Logger.debug(TAG, "getWifiList- start=${it.srcId}")
                // The session is picked by whether the camera supports wakeup, and the list is
                // only logged.
                val session = CLXDeviceSession(it).getSession(it.supportsWakeup)
                val result = session.getCameraWiFiList(it.srcId)
                Logger.debug(TAG, "getWifiList- result=$result")
            }
        }
    }

    fun goFenceSetting(protocolData: ProtocolData) {
        Logger.debug(TAG, "$TAG#goFenceSetting")
        runCatching {
            val jsonObject = protocolData.jsonObject!!
            val deviceId = jsonObject.optString("deviceId")
            val streamId = jsonObject.optString("aisle")
            val name = jsonObject.optString("name")
            Logger.debug(TAG, "$TAG#goFenceSetting- deviceId: $deviceId, streamId: $streamId, name: $name")
            // The fence page opens only when both deviceId and aisle are non-empty. A missing JSON
            // object throws inside runCatching and is ignored.
            if (deviceId.length > 0) {
                if (streamId.length > 0) {
                    DigitalFenceActivity.start(context, deviceId, streamId, name)
                }
            }
        }
    }

    fun lensCalibration(protocolData: ProtocolData) {
        globalIOScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
            cameraInfo?.also {
                Logger.debug(TAG, "lensCalibration- start=${it.srcId}")
                // Runs gun-ball rectification with argument 1 on the busy stream and returns the
                // result to the page as text.
                val result = CLXDeviceSession(it).busyStream.setGunballRectify(it.srcId, 1)
                Logger.debug(TAG, "lensCalibration- result=$result")
                launch(Dispatchers.Main) {
                    protocolData.protocolMethods.lensCalibration(result.toString())
                }
            }
        }
    }

    //打开分享页面并且显示二维码
    fun openQRcodePage(protocolData: ProtocolData) {
        var url: String
        try {
            // A missing "url" key makes getString throw JSONException, and the share page then
            // still opens, with an empty url.
            url = protocolData.jsonObject!!.getString("url")
        } catch (e: JSONException) {
            e.message
            url = ""
            val intent = Intent(context, ContentActivity::class.java).putExtra(".fragmentType", ContentActivity.TYPE_SHARE_TO_OTHER)
            intent.putExtra(".SHARE_URL", url)
            context.startActivity(intent)
            return
        }
        val intent = Intent(context, ContentActivity::class.java).putExtra(".fragmentType", ContentActivity.TYPE_SHARE_TO_OTHER)
        intent.putExtra(".SHARE_URL", url)
        context.startActivity(intent)
    }

    fun saveSetting(protocolData: ProtocolData) {
        try {
            // subData must be JSON whose "xml" field holds a profile XML. Any parse error is
            // printed and ignored, which leaves the cached camera unchanged.
            val jsonObject = JSONObject(protocolData.subData)
            Logger.debug(TAG, "$TAG#saveSetting- $jsonObject")
            val content = jsonObject.optString("xml")
            val profile: Profile = XmlSerializer.getInstance().read(Profile::class.java, content)
            updateDeviceComponentCameraInfo(profile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sdCardInfo(protocolData: ProtocolData) {
        // While another SD card query is running, this returns without a reply. Otherwise it sets
        // the shared flag before launching.
        if (AppSetting.IS_REQUESTING_SDCARDINFO) {
            Logger.debug(TAG, "sdCardInfo - isRequestSDCardInfo true")
            return
        }
        cameraInfo ?: return
        AppSetting.IS_REQUESTING_SDCARDINFO = true
        globalIOScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
            cameraInfo?.also {
                Logger.debug(TAG, "sdCardInfo- start=${it.srcId}")
                val result = try {
                    CLXDeviceSession(it).getSdcardStatusInfo(it.srcId)
                } finally {
                    // Cleared in finally so the flag is released even if the query throws.
                    AppSetting.IS_REQUESTING_SDCARDINFO = false
                }
                Logger.debug(TAG, "sdCardInfo- result=$result")
                withContext(Dispatchers.Main) {
                    // A null result gives the status text "null" and the result code "-1". Status
                    // 3 is sent as "100" when the camera is not a private share and
                    // hasSDCardGuidePurchase holds; every other status passes through unchanged.
                    var status = "${result?.status}"
                    result?.takeIf { it.status == 3 }?.run {
                        if (!it.isPrivateShare
                            && it.hasSDCardGuidePurchase()
                        ) {
                            status = "100"
                        }
                    }
                    protocolData.protocolMethods.sdCardInfo(
                        if (result == null) "-1" else "0",
                        status,
                        "${result?.format}",
                        "${result?.otherDocumentsFlag}",
                        "${result?.storageStatus}"
                    )
                }
            }
        }
    }

    fun sdCardStatus(protocolData: ProtocolData) {
        if (AppSetting.IS_REQUESTING_SDCARDINFO) {
            Logger.debug(TAG, "sdCardStatus - isRequestSDCardInfo true")
            return
        }
        cameraInfo ?: return
        AppSetting.IS_REQUESTING_SDCARDINFO = true

        globalIOScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
            cameraInfo?.also {
                Logger.debug(TAG, "sdCardStatus- start=${it.srcId}")
                val usage = SDCardInfo.SDCardUsage()
                // Wakeup cameras and NVRs query through the busy stream, and NVRs use the null
                // channel. Others use getSDCardInfo. Every path fills usage in place.
                // The flag is cleared before the reply so the page can query again at once.
                val result = try { when {
                    it.supportsWakeup -> CLXDeviceSession(it).busyStream.setSdCardUsage(usage, null)
                    it.isNVRDevice -> CLXDeviceSession(it).getBusyStream(
                        AppUtils.ChannelConstants.CHANNELNAME_NULL,
                        -1
                    ).setSdCardUsage(usage, null)
                    else -> CLXDeviceSession(it).getSDCardInfo(usage)
                } } finally { AppSetting.IS_REQUESTING_SDCARDINFO = false }
                // usage now holds the sizes filled in by whichever query ran.
                Logger.debug(TAG, "sdCardStatus- result=$result, info=$usage")
                launch(Dispatchers.Main) {
                    // The numeric result and both sizes go to the page as text, together with the
                    // writing flag.
                    protocolData.protocolMethods.sdCardStatus(
                        result.toString(),
                        usage.freesize.toString(),
                        usage.totalsize.toString(),
                        usage.iswriting
                    )
                }
            }
        }
    }

    fun sdCard_Format(protocolData: ProtocolData) {
        globalIOScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
            // Formatting runs only when the context is a FragmentActivity. Only a failure is
            // reported from here, as "-1".
            if (context is FragmentActivity) {
                cameraInfo?.also {
                    it.formatSDCard(context) { result ->
                        if (!result) {
                            protocolData.protocolMethods.sdCardFormat("-1")
                        }
                    }
                }
            }
        }
    }

    fun set4gCardSwitch(protocolData: ProtocolData) {
        cameraInfo?.also {
            // The 4G card switch, including its reply, is left to CardSwitchTask.
            cardSwitchTask.execute(it, protocolData)
        }
    }

    fun sosOperate(protocolData: ProtocolData) {
        Logger.debug(TAG, "$TAG#sosOperate")
        val jsonObject = protocolData.jsonObject
        runCatching {
            val type = jsonObject!!.optString("type")
            // A type that is not an integer gives null, and nothing is opened. A missing JSON
            // object throws inside runCatching and is ignored.
            val sosType = type.toIntOrNull()
            Logger.debug(TAG, "$TAG#sosOperate- type=$sosType")
            sosType?.let { sosType ->
                cameraInfo?.also {
                    DeviceAddSOSTipsActivity.start(context, it.srcId, sosType)
                }
            }
        }
    }

    // 更新固件
    fun updateFirmware(protocolData: ProtocolData) {
        // The update request carries the camera srcId, which is null without a camera, and is sent
        // before the web pages are told to close.
        val intent = Intent(".UpdateCameraFirmware")
        intent.putExtra(".src", cameraInfo?.srcId)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(".closeAllWeb"))
    }

    fun updateWifi(protocolData: ProtocolData) {
        globalIOScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
            cameraInfo?.also {
                Logger.debug(TAG, "updateWifi- start=${it.srcId}")
                var result: Int? = null
                // Missing JSON fields become empty strings in the Wi-Fi info. Without a JSON
                // object nothing is sent, and the result is only logged.
                protocolData.jsonObject?.let { jsonObject ->
                    runCatching {
                        CLXDeviceWifiInfo(
                            jsonObject.optString("bssid"),
                            jsonObject.optString("ssid"),
                            jsonObject.optString("encryption"),
                            jsonObject.optString("key")
                        )
                    }.getOrNull()?.run {
                        result = CLXDeviceSession(it).getSession(it.supportsWakeup)
                            .setCameraWiFiInfo(it.srcId, this)
                    }
                }
                Logger.debug(TAG, "updateWifi- result=$result")
            }
        }
    }

    fun updateWifiModule(protocolData: ProtocolData) {
        // Works like updateFirmware but uses the Wi-Fi module update action: the request goes out
        // first, then every web page is closed.
        val intent = Intent(".UpdateCameraWifi")
        intent.putExtra(".src", cameraInfo?.srcId)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(".closeAllWeb"))
    }

    companion object {
        private const val TAG = "NormalDeviceSettingProtocol"
    }
}
