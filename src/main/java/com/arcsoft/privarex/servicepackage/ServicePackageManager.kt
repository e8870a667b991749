/*
 * Holds in-memory caches of service packages for devices and for the signed-in user, the
 * free-trial flags for each device, and base-cloud state, and fills them from Privarex network
 * calls. Device data is fetched as one batch and keyed by getServiceKey. Each raw GoodsInfo then
 * passes through convertGoodsInfo and convertPackageStatus to a status converter, and fill* adds
 * placeholder entries for missing types. User data follows the same path into
 * userServicePackageList. Readers go through getters that lazily insert defaults. Each refresh or
 * state change is announced on a SharedFlow so observers can re-read the caches.
 */
package com.arcsoft.privarex.servicepackage

import android.text.TextUtils
import app.device.DeviceModel
import app.device.deviceModel
import app.device.isSimDevice
import app.device.simCardNumber
import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.servicepackage.data.DeviceGoodsInfo
import com.arcsoft.privarex.servicepackage.data.DeviceGoodsList
import com.arcsoft.privarex.servicepackage.data.GoodsInfo
import com.arcsoft.privarex.servicepackage.data.IServicePackageInfo
import com.arcsoft.privarex.servicepackage.data.PackageTrailAllowResult
import com.arcsoft.privarex.servicepackage.data.ServicePackageInfo
import com.arcsoft.privarex.servicepackage.data.TrialAllowResultV2
import com.arcsoft.privarex.servicepackage.data.UserGoodsList
import com.arcsoft.privarex.servicepackage.data.UserServicePackageInfo
import com.arcsoft.privarex.servicepackage.rule.ServicePackageDimension
import com.arcsoft.privarex.servicepackage.rule.ServicePackagePaymentType
import com.arcsoft.privarex.servicepackage.rule.ServicePackageRecordingMode
import com.arcsoft.privarex.servicepackage.rule.ServicePackageStatus
import com.arcsoft.privarex.servicepackage.rule.ServicePackageStatusConvertRule
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.servicepackage.rule.UserServicePackageType
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.ex.emitBy
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.google.gson.Gson
import com.v2.clhttpclient.utils.GsonUtils
import com.v2.clsdk.common.Logger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object ServicePackageManager {

    /**
     * Shared log tag, though a few methods further down pass the literal class name instead.
     */
    private const val TAG = "ServicePackageManager"

    /**
     * Fallback in seconds returned by getBaseCloudPlaybackDuration when playbackDurationMap holds
     * no positive value for the device.
     */
    private const val DEFAULT_PLAYBACK_DURATION = 6

    /**
     * Device packages keyed by getServiceKey, not by raw srcId. Every read and write in this
     * object happens inside synchronized(servicePackageMap) because HashMap is not thread-safe.
     */
    internal val servicePackageMap = HashMap<String, List<ServicePackageInfo>>()
    /**
     * The user's packages, replaced wholesale by refreshUserServicePackage. Access here is guarded
     * by synchronized on the list itself, yet getUserServicePackageList hands the same instance to
     * callers.
     */
    internal val userServicePackageList = ArrayList<UserServicePackageInfo>()

    /**
     * Outer map is concurrent, but each inner map is a plain HashMap created in refreshFreeService
     * or addFreeService. The Boolean is the flag read by isServicePackageFree.
     */
    private val serviceFreePackageMap = ConcurrentHashMap<String, MutableMap<ServicePackageType, Pair<PackageTrailAllowResult, Boolean>>>() // serviceKey to(Map: packagetype to (PackageTrailAllowResult, free))

    /**
     * 基础云允许状态 Map
     * key: 服务Key, value: Triple<allowed, activated, isOpened>
     */
    private val baseCloudAllowMap = ConcurrentHashMap<String, Triple<Boolean, Boolean, Boolean>>()

    /**
     * 基础云录像时长 Map (秒)
     * key: 服务Key, value: playbackDuration
     */
    private val playbackDurationMap = ConcurrentHashMap<String, Int>()

    /**
     * 基础云服务天数 Map
     * key: deviceId(服务Key), value: dvrDay (存储天数)
     */
    private val baseCloudDvrDayMap = ConcurrentHashMap<String, Int>()

    /**
     * 基础云状态变化事件
     */
    data class BaseCloudAllowChangeEvent(
        val deviceId: String,
        val allowed: Boolean,
        val activated: Boolean,
        val isOpened: Boolean
    )

    /**
     * Emits (srcId, type, flag) from notifyFreeService (flag true) and notifyFreeServiceReceived
     * (flag false). A MutableSharedFlow with no replay, so values sent while nobody collects are
     * lost.
     */
    private val _serviceFreePackageChangeEvent =
        MutableSharedFlow<Triple<String, ServicePackageType, Boolean>>()
    /**
     * Read-only view handed to observers so only this object can emit.
     */
    val serviceFreePackageChangeEvent: SharedFlow<Triple<String, ServicePackageType, Boolean>> =
        _serviceFreePackageChangeEvent

    /**
     * 基础云状态变化事件流
     */
    private val _baseCloudAllowChangeEvent =
        MutableSharedFlow<BaseCloudAllowChangeEvent>()
    val baseCloudAllowChangeEvent: SharedFlow<BaseCloudAllowChangeEvent> = _baseCloudAllowChangeEvent

    /**
     * Carries the srcId of every camera passed to refreshDeviceServicePackage. It is internal
     * rather than private, so other code in the module can emit on it too.
     */
    internal val _deviceServicePackageRefreshEvent = MutableSharedFlow<String>()
    val deviceServicePackageRefreshEvent: SharedFlow<String> = _deviceServicePackageRefreshEvent

    /**
     * Carries System.currentTimeMillis() once per refreshUserServicePackage call, whether or not
     * the request succeeded.
     */
    private val _userServicePackageRefreshEvent = MutableSharedFlow<Long>()
    val userServicePackageRefreshEvent: SharedFlow<Long> = _userServicePackageRefreshEvent

    fun initFromCache() {
        CoroutineScope(Dispatchers.IO + GlobalCoroutineExceptionHandler)
            .launch {
            }
    }

    /**
     * Fire-and-forget variant. Each call creates a new CoroutineScope that nothing cancels, and
     * the Boolean result is discarded.
     */
    fun refreshFromNetwork(cameraInfo: CameraInfo, isSimPackageSupported: Boolean) {
        CoroutineScope(Dispatchers.IO + GlobalCoroutineExceptionHandler)
            .launch {
                refreshDeviceServicePackage(listOf(cameraInfo), isSimPackageSupported)
            }
    }

    /**
     * Suspending variant that returns true only when the batch response parsed into a usable list
     * (see refreshDeviceServicePackage).
     */
    suspend fun refreshFromNetwork(
        cameras: List<CameraInfo>?,
        isSimPackageSupported: Boolean
    ): Boolean =
        withContext(Dispatchers.IO) {
            refreshDeviceServicePackage(cameras, isSimPackageSupported)
        }

    /**
     * Fire-and-forget user refresh on a fresh IO scope. Completion is signalled only through
     * userServicePackageRefreshEvent.
     */
    fun refreshUserServiceFromNetwork() {
        CoroutineScope(Dispatchers.IO + GlobalCoroutineExceptionHandler)
            .launch {
                refreshUserServicePackage()
            }
    }

    /**
     * Fetches packages for the given cameras in one batch call, merges them into servicePackageMap
     * and then signals each camera. A null list yields false and emits nothing. An empty list
     * still sends a request with an empty array.
     */
    internal suspend fun refreshDeviceServicePackage(
        cameras: List<CameraInfo>?,
        isSimPackageSupported: Boolean
    ): Boolean {
        // Evaluates to true only if the body is non-blank, Gson parses it and usable() accepts it.
        // Every other path ends in the trailing ?: false.
        val result = cameras?.let { list ->
            // 只请求主设备（非通道）
            val requests = list.filter { it.getChannelNo() < 0 }.map {
                // Each request carries the source id, the SIM number and a share flag of 1 for
                // privately shared cameras or 0 otherwise, the same distinction getServiceKey
                // encodes in its suffix.
                DeviceGoodsList.Request(
                    it.getSrcId(),
                    it.simCardNumber(),
                    if (it.isPrivateShare()) 1 else 0
                )
            }
            val requestJson = GsonUtils.toJson(requests)
            // Blocking network call, already on IO when invoked through refreshFromNetwork.
            val response = Privarex.getInstance().getBatchLastcurrentgoodsinfo(requestJson)
            Logger.debug(TAG, "ServicePackageManager#refreshFromNetwork- response=$response")
            response?.responseBody?.takeIf { !it.isBlank() }?.let { json ->
                Logger.debug(TAG, "ServicePackageManager#refreshFromNetwork- response json = $json")
                // convertDeviceGoodsList drops response entries whose device is unknown to
                // DeviceListManager, so the resulting map can be smaller than the request list.
                GsonUtils.fromJson(json, DeviceGoodsList::class.java)?.takeIf { it.usable() }?.let { goodsList ->
                    val map = convertDeviceGoodsList(goodsList, isSimPackageSupported)
                    // putAll merges rather than replaces. Devices missing from this response keep
                    // whatever entry they had before, including lazily created placeholders.
                    synchronized(servicePackageMap) {
                        servicePackageMap.putAll(map)
                    }
                    withContext(Dispatchers.IO) {
                    }
                    true
                }
            }
        } ?: false
        // Uses the unfiltered input, so channel cameras also get an event even though they were
        // not requested. It runs on failure too, letting observers re-read cached or default data.
        cameras?.forEach {
            _deviceServicePackageRefreshEvent.emit(it.getSrcId())
        }
        return result
    }

    /**
     * Refreshes the account-level package list. If the AI package turns out not to be active, it
     * also asks the server whether a trial is available. The list is replaced only after a usable
     * response.
     */
    internal suspend fun refreshUserServicePackage() {
        // Builds a comma-separated id list of every UserServicePackageType except Undefined; for
        // three defined types with ids a, b and c the string is "a,b,c".
        val packageIds = StringBuilder()
        for (type in UserServicePackageType.values()) {
            if (type != UserServicePackageType.Undefined) {
                if (packageIds.isNotEmpty()) {
                    packageIds.append(",")
                }
                packageIds.append(type.id)
            }
        }
        // result is true on a usable response and null otherwise. It is the null case that
        // triggers the fallback below.
        val result = Privarex.getInstance().getCurrentPackage(packageIds.toString())
            ?.responseBody?.takeIf { !it.isBlank() }?.let { json ->
                Logger.debug(TAG, "ServicePackageManager#refreshUserServicePackage- response json = $json")
                GsonUtils.fromJson(json, UserGoodsList::class.java)?.takeIf { it.usable() }?.let { goodsList ->
                    val list = convertUserGoodsList(goodsList)
                    // Walks the converted list to find the first AI entry that is neither Normal
                    // nor ExpiredSoon. Entries of other types and active AI entries are skipped by
                    // the continue.
                    for (info in list) {
                        if (info.packageType != UserServicePackageType.AI
                            || info.status == ServicePackageStatus.UserServiceNormal
                            || info.status == ServicePackageStatus.UserServiceExpiredSoon
                        ) {
                            continue
                        }
                        Logger.debug(TAG, "USER has none AI Package")
                        // Trial check for that AI entry. On data == true the entry's status is
                        // overwritten with UserServiceFree before the list is published, which is
                        // the only place a user package becomes Free.
                        Privarex.getInstance().checkUserTrialAllow("13")
                            ?.responseBody?.takeIf { !it.isBlank() }?.let { userJson ->
                                Logger.debug(
                                    TAG,
                                    "ServicePackageManager#checkUserTrialAllow- userJson json = $userJson"
                                )
                                try {
                                    // optBoolean defaults to false, so a missing or non-boolean
                                    // data field leaves the status untouched. The catch covers
                                    // malformed JSON only; exceptions thrown by the network call
                                    // itself are not caught here.
                                    val hasUserTrail = JSONObject(userJson).optBoolean("data", false)
                                    Logger.debug(
                                        TAG,
                                        "ServicePackageManager#checkUserTrialAllow- hasUserTrail = $hasUserTrail"
                                    )
                                    if (hasUserTrail) {
                                        info.status = ServicePackageStatus.UserServiceFree
                                    }
                                } catch (e: Exception) {
                                    Logger.debug(TAG, "ServicePackageManager#checkUserTrialAllow- Exception = $e")
                                }
                            }
                        // Stops after the first inactive AI entry whether or not the trial check
                        // succeeded, so at most one trial request is made per refresh.
                        break
                    }
                    // Clear and addAll happen under the same lock, so another locked reader never
                    // sees the list half-rebuilt.
                    synchronized(userServicePackageList) {
                        userServicePackageList.clear()
                        userServicePackageList.addAll(list)
                    }
                    withContext(Dispatchers.IO) {
                    }
                    true
                }
            }
        // On any failure the previous list stays in place. It is only topped up with defaults so
        // every usable type still has an entry.
        if (result == null) {
            synchronized(userServicePackageList) {
                fillUserServicePackageInfoList(userServicePackageList)
            }
        }
        // Always emitted, so collectors run after both success and failure.
        _userServicePackageRefreshEvent.emit(System.currentTimeMillis())
    }

    /**
     * True only for a package that has started, has not ended, ends in under seven days, is not a
     * standby package and does not auto-renew.
     */
    private fun checkExpiredSoon(info: GoodsInfo, autoPayment: Boolean, standby: Boolean): Boolean {
        val now = System.currentTimeMillis()
        // A missing or non-numeric start time becomes Long.MAX_VALUE, so startTime < now fails and
        // the package never counts as expiring soon.
        val startTime = info.startTime?.toLongOrNull() ?: Long.MAX_VALUE
        // A missing end time becomes 0, making remaining negative. Example: with end = now + 3
        // days, remaining is 259200000, below 604800000 (seven days), so the result is true if the
        // other conditions hold; exactly seven days gives false.
        val endTime = info.endTime?.toLongOrNull() ?: 0L
        val remaining = endTime - now
        // 7 天内到期
        return startTime < now && remaining > 0L && remaining < 604800000L && !standby && !autoPayment
    }

    /**
     * Maps a cloud-type server status onto the Cloud* states, then lets the free-trial flag
     * replace any state that is not currently active.
     */
    private fun convertCloudServicePackageStatus(
        cameraInfo: CameraInfo,
        type: IServicePackageType,
        autoPayment: Boolean,
        standby: Boolean,
        free: Boolean,
        paymentType: ServicePackagePaymentType,
        info: GoodsInfo
    ): ServicePackageStatus {
        // Status 1 is active, 3 is expired; anything else, including null, is Undefined.
        val status = when (info.status) {
            1 -> if (checkExpiredSoon(info, autoPayment, standby)) ServicePackageStatus.CloudExpiredSoon else ServicePackageStatus.CloudNormal
            // An expired package that was only a trial or free gift counts as never bought
            // (CloudNon) rather than CloudExpired.
            3 -> if (paymentType != ServicePackagePaymentType.Try && paymentType != ServicePackagePaymentType.Free) ServicePackageStatus.CloudExpired else ServicePackageStatus.CloudNon
            else -> ServicePackageStatus.Undefined
        }
        // Active states win over the free flag. Example: status 3, payment Try, free true gives
        // CloudNon and then CloudFree, while status 1 with free true stays CloudNormal.
        return if (status != ServicePackageStatus.CloudExpiredSoon && status != ServicePackageStatus.CloudNormal && free) ServicePackageStatus.CloudFree else status
    }

    /**
     * Converts one device's package list, dropping types that do not apply to the camera, then
     * tops the list up via fillDeviceServicePackageInfoList.
     */
    private fun convertDeviceGoodsInfo(
        cameraInfo: CameraInfo,
        info: DeviceGoodsInfo,
        isSimPackageSupported: Boolean
    ): List<ServicePackageInfo> {
        val list = ArrayList<ServicePackageInfo>()
        // Null items and items rejected by usable() are skipped before conversion.
        info.currentGoodsRspList?.filterNotNull()?.filter { it.usable() }?.toList()?.forEach { goodsInfo ->
            val packageInfo = convertGoodsInfo(cameraInfo, goodsInfo)
            // Since && binds tighter than ||, there are two drop cases. Cloud is dropped on a SIM
            // device when SIM packages are unsupported or the SIM number is empty. SimPackage is
            // dropped on any non-SIM device.
            if (packageInfo.packageType == ServicePackageType.Cloud && cameraInfo.isSimDevice()
                && (!isSimPackageSupported || TextUtils.isEmpty(cameraInfo.simCardNumber()))
                || packageInfo.packageType == ServicePackageType.SimPackage && !cameraInfo.isSimDevice()
            ) {
                return@forEach
            }
            list.add(packageInfo)
        }
        // Runs even when the server returned nothing for the device, so the list always holds at
        // least one base package.
        fillDeviceServicePackageInfoList(cameraInfo, list)
        Logger.debug(
            TAG,
            "ServicePackageManager#convertDeviceGoodsInfo source- ${cameraInfo.getName()} - ${info.currentGoodsRspList}"
        )
        Logger.debug(TAG, "ServicePackageManager#convertDeviceGoodsInfo result- ${cameraInfo.getName()} - $list")
        return list
    }

    /**
     * Builds servicePackageMap entries from the batch response. Entries with a null deviceId, or
     * whose camera DeviceListManager cannot find, are skipped. A deviceId repeated in the response
     * keeps only its last conversion.
     */
    private fun convertDeviceGoodsList(
        list: DeviceGoodsList,
        isSimPackageSupported: Boolean
    ): HashMap<String, List<ServicePackageInfo>> {
        val map = HashMap<String, List<ServicePackageInfo>>()
        list.takeIf { it.usable() }?.data?.forEach { info ->
            val deviceId = info.deviceId
            if (deviceId != null) {
                // The lookup here passes -1 while getServiceKey passes Int.MIN_VALUE, so the two
                // use different DeviceListManager lookups for the same id.
                val cameraInfo = DeviceListManager.getInstance().findCamera(deviceId, -1) ?: return@forEach
                // Keyed by service key so a shared and an owned view of one device land in
                // separate entries.
                map[getServiceKey(deviceId)] = convertDeviceGoodsInfo(cameraInfo, info, isSimPackageSupported)
            }
        }
        return map
    }

    /**
     * Turns one raw GoodsInfo into a ServicePackageInfo. The string and int flags are parsed here
     * before the status converters run.
     */
    private fun convertGoodsInfo(cameraInfo: CameraInfo, info: GoodsInfo): ServicePackageInfo {
        // Only the exact string "1" means auto-payment; null or unparsable text gives false.
        val autoPayment = info.autoPayment?.toIntOrNull() == 1
        // isStandby is an Int here, and null is treated as 0.
        val standby = (info.isStandby ?: 0) == 1
        val type = ServicePackageType.convert(info.packageType)
        val paymentType = ServicePackagePaymentType.convert(info.paymentType)
        // A SIM package on a camera that has a SIM number is never flagged free. Every other case
        // defers to the camera's isServicePackageFree.
        val free = if (!TextUtils.isEmpty(cameraInfo.simCardNumber()) && type == ServicePackageType.SimPackage) false
        else cameraInfo.isServicePackageFree(type)
        // Same condition forces SimNormal regardless of the server's status code, so
        // convertPackageStatus is consulted only when it is false.
        val status = if (!TextUtils.isEmpty(cameraInfo.simCardNumber()) && type == ServicePackageType.SimPackage) ServicePackageStatus.SimNormal
        else convertPackageStatus(cameraInfo, type, autoPayment, standby, free, paymentType, info)
        val dvrDay = info.dvrDay?.toIntOrNull()
        val payChannel = info.payChannel
        // Recording model "0" is full recording and "1" is event recording; any other value or
        // null leaves the mode null.
        val recordingMode = when (info.recordingModel?.toIntOrNull()) {
            0 -> ServicePackageRecordingMode.FullRecord
            1 -> ServicePackageRecordingMode.EventRecord
            else -> null
        }
        Logger.debug(
            TAG,
            "ServicePackageManager#convertGoodsInfo- ${cameraInfo.getName()}, packageType=$type : ${info.packageType}"
        )
        return ServicePackageInfo(
            info.serviceId, info.startTime, info.endTime, autoPayment, paymentType, standby, recordingMode,
            dvrDay, status, type, info.serviceTime, payChannel, info.serviceFrequency
        )
    }

    /**
     * Dispatches on the type's statusConvertRule. The cloud rule needs a camera, so a null
     * cameraInfo (as passed from the user path) yields Undefined for a cloud-rule type.
     */
    private fun convertPackageStatus(
        cameraInfo: CameraInfo? = null,
        type: IServicePackageType,
        autoPayment: Boolean,
        standby: Boolean,
        free: Boolean,
        paymentType: ServicePackagePaymentType,
        info: GoodsInfo
    ): ServicePackageStatus {
        // Any rule without a branch here maps to Undefined.
        return when (type.statusConvertRule) {
            ServicePackageStatusConvertRule.RuleAsCloud ->
                cameraInfo?.let {
                    convertCloudServicePackageStatus(it, type, autoPayment, standby, free, paymentType, info)
                } ?: ServicePackageStatus.Undefined

            ServicePackageStatusConvertRule.RuleAsSim ->
                convertSimServicePackageStatus(autoPayment, standby, paymentType, info)

            ServicePackageStatusConvertRule.RuleUserService ->
                convertUserServicePackageStatus(autoPayment, standby, free, paymentType, info)

            else -> ServicePackageStatus.Undefined
        }
    }

    /**
     * Unlike the cloud and user converters this one ignores the free flag and maps the full range
     * of status codes.
     */
    private fun convertSimServicePackageStatus(
        autoPayment: Boolean,
        standby: Boolean,
        paymentType: ServicePackagePaymentType,
        info: GoodsInfo
    ): ServicePackageStatus {
        // A null status becomes -1 and therefore Undefined. Status 1 still goes through the
        // seven-day check, while status 4 maps to SimExpiredSoon directly.
        return when (info.status ?: -1) {
            1 -> if (checkExpiredSoon(info, autoPayment, standby)) ServicePackageStatus.SimExpiredSoon else ServicePackageStatus.SimNormal
            2 -> ServicePackageStatus.SimNon
            3 -> ServicePackageStatus.SimExpired
            4 -> ServicePackageStatus.SimExpiredSoon
            5 -> ServicePackageStatus.SimExperience
            6 -> ServicePackageStatus.SimFree
            else -> ServicePackageStatus.Undefined
        }
    }

    /**
     * Converts an account-level GoodsInfo. The status must already have been set to 1 or 3 by
     * convertUserGoodsList, since convertUserServicePackageStatus reads it.
     */
    private fun convertUserGoodsInfo(info: GoodsInfo): UserServicePackageInfo {
        // Either auto-payment "1" or isAutorenew == 1 counts as renewing, which also keeps the
        // package out of the expiring-soon state.
        val autoRenew = info.autoPayment?.toIntOrNull() == 1 || info.isAutorenew == 1
        val standby = (info.isStandby ?: 0) == 1
        val type = UserServicePackageType.convert(info.packageType)
        val paymentType = ServicePackagePaymentType.convert(info.paymentType)
        Logger.debug(TAG, "ServicePackageManager#convertUserGoodsInfo- packageType=$type : ${info.packageType}")
        // Passes free = false, so no conversion here yields UserServiceFree; that state comes only
        // from the trial check in refreshUserServicePackage.
        return UserServicePackageInfo(
            info.serviceId, info.startTime, info.endTime, autoRenew, paymentType, standby, info.isAutorenew,
            null, convertPackageStatus(null, type, autoRenew, standby, false, paymentType, info), type
        )
    }

    /**
     * Merges the current, expired and standby sections of the response into one
     * UserServicePackageInfo list, then adds defaults for missing types. An unusable response
     * yields just the defaults.
     */
    private fun convertUserGoodsList(list: UserGoodsList): ArrayList<UserServicePackageInfo> {
        val result = ArrayList<UserServicePackageInfo>()
        list.takeIf { it.usable() }?.data?.let { data ->
            val goodsList = ArrayList<GoodsInfo>()
            // Overwrites the status on the parsed GoodsInfo objects in place, using the 1 (active)
            // and 3 (expired) codes the status converters understand.
            data.currentService?.filter { it.usable() }?.forEach {
                it.status = 1
                goodsList.add(it)
            }
            // Expired items are appended after current ones, so the standby lookup below finds a
            // current package of a type first.
            data.expireService?.filter { it.usable() }?.forEach {
                it.status = 3
                goodsList.add(it)
            }
            // 备用套餐只标记同类型的已有套餐
            data.standbyService?.filter { it.usable() }?.forEach { standbyInfo ->
                goodsList.firstOrNull { it.packageType == standbyInfo.packageType }?.isStandby = 1
            }
            // Standby items themselves are never added; they only set isStandby on an existing
            // entry before conversion.
            goodsList.forEach {
                result.add(convertUserGoodsInfo(it))
            }
        }
        // Runs after conversion so defaults never replace a real server entry.
        fillUserServicePackageInfoList(result)
        return result
    }

    /**
     * User-level counterpart of convertCloudServicePackageStatus with the same rules mapped onto
     * the UserService* states.
     */
    private fun convertUserServicePackageStatus(
        autoPayment: Boolean,
        standby: Boolean,
        free: Boolean,
        paymentType: ServicePackagePaymentType,
        info: GoodsInfo
    ): ServicePackageStatus {
        // Status 1 checks the seven-day window; 3 distinguishes a paid expiry from a lapsed trial
        // or gift.
        val status = when (info.status) {
            1 -> if (checkExpiredSoon(info, autoPayment, standby)) ServicePackageStatus.UserServiceExpiredSoon else ServicePackageStatus.UserServiceNormal
            3 -> if (paymentType != ServicePackagePaymentType.Try && paymentType != ServicePackagePaymentType.Free) ServicePackageStatus.UserServiceExpired else ServicePackageStatus.UserServiceNon
            else -> ServicePackageStatus.Undefined
        }
        // The free flag replaces only non-active states; callers in this object always pass false
        // here.
        return if (status != ServicePackageStatus.UserServiceExpiredSoon
            && status != ServicePackageStatus.UserServiceNormal && free
        ) ServicePackageStatus.UserServiceFree else status
    }

    /**
     * Placeholder used when the user list lacks a base package, marking the AI type as not
     * purchased.
     */
    private fun createDefaultAIPackageInfo(): UserServicePackageInfo {
        val status = ServicePackageStatus.UserServiceNon
        return UserServicePackageInfo(status, UserServicePackageType.AI)
    }

    /**
     * Chooses the base placeholder by device kind. The driving-recorder check comes first, so such
     * a device gets a DrivingRecorder entry even if it is also a SIM device; the rest get
     * SimPackage or Cloud.
     */
    private fun createDefaultServicePackageInfo(cameraInfo: CameraInfo): ServicePackageInfo {
        val deviceModel = cameraInfo.deviceModel
        return if (deviceModel is DeviceModel.DrivingRecorderModel) {
            ServicePackageInfo(ServicePackageStatus.SimNon, ServicePackageType.DrivingRecorder)
        } else if (cameraInfo.isSimDevice()) {
            ServicePackageInfo(ServicePackageStatus.SimNon, ServicePackageType.SimPackage)
        } else {
            // A cloud device's placeholder is CloudFree when the camera reports free cloud and
            // CloudNon otherwise.
            val status = if (cameraInfo.isCloudFree()) ServicePackageStatus.CloudFree else ServicePackageStatus.CloudNon
            ServicePackageInfo(status, ServicePackageType.Cloud)
        }
    }

    /**
     * Ensures the device list has a base package and one entry for every usable add-on type the
     * device supports. It mutates the passed list, and a second call adds nothing new.
     */
    private fun fillDeviceServicePackageInfoList(cameraInfo: CameraInfo, list: MutableList<ServicePackageInfo>) {
        // Adds the base placeholder only if no base package is present at all.
        if (list.none { it.packageType.isBasePackage }) {
            list.add(createDefaultServicePackageInfo(cameraInfo))
        }
        // A type with a null supportOnDevice is treated as unsupported, because null == true is
        // false.
        ServicePackageType.entries.filter { type ->
            !type.isBasePackage && type.usable
                    && list.none { it.packageType == type }
                    && type.supportOnDevice?.invoke(cameraInfo) == true
        }.forEach { type ->
            val status = if (isServicePackageFree(cameraInfo.getSrcId(), type)) ServicePackageStatus.CloudFree else ServicePackageStatus.CloudNon
            // Add-on placeholders are marked CloudFree when the free-trial map flags the type for
            // this device, even for types that are not cloud packages.
            list.add(ServicePackageInfo(status, type))
        }
    }

    /**
     * User-level counterpart of fillDeviceServicePackageInfoList. It mutates the list in place, so
     * callers hold the list's lock.
     */
    private fun fillUserServicePackageInfoList(list: ArrayList<UserServicePackageInfo>) {
        // If no base user package exists, the AI default is inserted first.
        if (list.none { it.packageType.isBasePackage }) {
            list.add(createDefaultAIPackageInfo())
        }
        // Every usable type still missing then gets a UserServiceNon placeholder.
        UserServicePackageType.entries.filter { type ->
            type.usable && list.none { it.packageType == type }
        }.forEach { type ->
            list.add(UserServicePackageInfo(ServicePackageStatus.UserServiceNon, type))
        }
    }

    /**
     * Looks up one package for a camera. The type's dimension decides whether the device cache or
     * the user cache is read, and a not-purchased placeholder comes back when no entry matches.
     */
    fun getServicePackageInfo(
        cameraInfo: CameraInfo,
        servicePackageType: IServicePackageType
    ): IServicePackageInfo {
        return when (servicePackageType.dimension) {
            ServicePackageDimension.DeviceDimension -> {
                val deviceServicePackageList: List<ServicePackageInfo> =
                    getServicePackageList(cameraInfo)
                // The fallback casts the requested type to ServicePackageType, so a
                // device-dimension type of another class would throw ClassCastException.
                // Placeholders created here are not stored in the cache.
                deviceServicePackageList.firstOrNull { it.packageType == servicePackageType }
                    ?: ServicePackageInfo(
                        if (servicePackageType.statusConvertRule == ServicePackageStatusConvertRule.RuleAsSim) ServicePackageStatus.SimNon else ServicePackageStatus.CloudNon,
                        servicePackageType as ServicePackageType
                    )
            }

            // User packages are not per camera, so the camera argument is ignored on this branch.
            ServicePackageDimension.UserDimension -> {
                val userServicePackageList = getUserServicePackageList()
                userServicePackageList.firstOrNull { it.packageType == servicePackageType }
                    ?: UserServicePackageInfo(
                        ServicePackageStatus.UserServiceNon,
                        servicePackageType as UserServicePackageType
                    )
            }
        }
    }

    /**
     * Only Normal or ExpiredSoon AI entries count; Free, Expired and Non do not.
     */
    fun hasAiServicePackage(): Boolean =
        getUserServicePackageList().any {
            it.packageType == UserServicePackageType.AI
                    && (it.status == ServicePackageStatus.UserServiceNormal
                    || it.status == ServicePackageStatus.UserServiceExpiredSoon)
        }

    /**
     * Tops the cached list up with defaults and returns the live internal ArrayList rather than a
     * copy. Later refreshes therefore change what callers hold, and they iterate it without the
     * lock.
     */
    fun getUserServicePackageList(): List<UserServicePackageInfo> {
        val list = userServicePackageList
        synchronized(list) {
            fillUserServicePackageInfoList(list)
        }
        return list
    }

    /**
     * Builds the cache key from the id and the camera's share state. A non-shared camera "abc"
     * gives "abc_1", a privately shared one "abc_0". An id DeviceListManager cannot find is
     * returned unchanged, so data stored before and after the camera is listed use different keys.
     */
    fun getServiceKey(deviceId: String): String {
        return DeviceListManager.getInstance().findCamera(deviceId, Int.MIN_VALUE)
            ?.let { "${deviceId}_${if (!it.isPrivateShare()) 1 else 0}" }
            ?: deviceId
    }

    /**
     * Returns the cached list for the camera. On a miss it builds and stores placeholder-only
     * data, which a later refresh replaces through putAll.
     */
    fun getServicePackageList(cameraInfo: CameraInfo): List<ServicePackageInfo> {
        val srcId = cameraInfo.getSrcId()
        return synchronized(servicePackageMap) {
            // getServiceKey is computed twice; both calls run inside the lock, but they consult
            // DeviceListManager each time.
            servicePackageMap[getServiceKey(srcId)] ?: run {
                val list = ArrayList<ServicePackageInfo>()
                fillDeviceServicePackageInfoList(cameraInfo, list)
                servicePackageMap[getServiceKey(srcId)] = list
                list
            }
        }
    }

    /**
     * Returns (allowed, activated) from the base-cloud triple, or null when refreshBaseCloudAllow
     * or a notify/update call has never stored an entry for this key.
     */
    fun getBaseCloudAllowStatus(srcId: String): Pair<Boolean, Boolean>? {
        return baseCloudAllowMap[getServiceKey(srcId)]?.let {
            Pair(it.first, it.second)
        }
    }

    /**
     * Blocking call that rebuilds the whole free-trial map from checkTrialAllowV2. A null or empty
     * device list skips the request and leaves the map unchanged.
     */
    fun refreshFreeService(deviceList: List<CameraInfo>?) {
        Logger.debug(
            TAG,
            "ServicePackageManager#refreshFreeService- ${deviceList?.map { it.getSrcId() }?.toTypedArray()?.contentToString()}"
        )
        // Only source ids are sent, so shared and owned views of one device share a request id.
        // The response is still stored under getServiceKey.
        val deviceIds = deviceList?.takeIf { it.isNotEmpty() }?.map { it.getSrcId() }?.toTypedArray()
        if (deviceIds != null) {
            // Runs on the caller's thread; the method is not suspending and launches no coroutine.
            val response = Privarex.getInstance().checkTrialAllowV2(deviceIds)
            response?.responseBody?.takeIf { it.isNotEmpty() }?.let { strResponse ->
                val result = runCatching {
                    Gson().fromJson<TrialAllowResultV2>(
                        strResponse,
                        TrialAllowResultV2::class.java
                    )
                }
                result.exceptionOrNull()?.let { ex ->
                    Logger.warnWithCause(TAG, "DeviceListViewModel#refreshCloudFreeState- convert fail", ex)
                }
                result.getOrNull()?.let { trialResult ->
                    Logger.debug(TAG, "DeviceListViewModel#refreshCloudFreeState- data=$trialResult")
                    // code is compared as the string "200", unlike refreshBaseCloudAllow which
                    // reads an integer code.
                    if (trialResult.code == "200") {
                        trialResult.data?.deviceList?.also {
                            // Clears entries for all devices, not just those requested, and only
                            // once a successful response with a non-null deviceList arrives. Any
                            // other outcome keeps the previous map.
                            serviceFreePackageMap.clear()
                            it.forEach {
                                val deviceId = it.deviceId
                                if (!deviceId.isNullOrEmpty()) {
                                    val packageMap =
                                        HashMap<ServicePackageType, Pair<PackageTrailAllowResult, Boolean>>()
                                    val serviceKey = getServiceKey(deviceId)
                                    // The inner map is published before it is filled, so a
                                    // concurrent reader can briefly see it empty or partly filled.
                                    serviceFreePackageMap[serviceKey] = packageMap
                                    it.packageInfo?.forEach {
                                        val type =
                                            ServicePackageType.convert(it.packageType)
                                        // Every recognised package in the response is stored with
                                        // the free flag set to true; Undefined types are dropped.
                                        if (type != ServicePackageType.Undefined) {
                                            packageMap[type] = Pair(it, true)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Logger.debug(
            TAG,
            "ServicePackageManager#refreshFreeService- finish, size=${serviceFreePackageMap.size}"
        )
    }

    /**
     * 刷新基础云状态
     * 批量接口
     */
    internal fun refreshBaseCloudAllow(deviceList: List<CameraInfo>?) {
        // Batch-refreshes base-cloud state. allowed/activated/isOpened go into baseCloudAllowMap,
        // and positive playbackDuration and dvrDay values go into their own maps, all keyed by
        // getServiceKey. One change event is emitted per returned device. Blocking, and invoked on
        // IO by the notify/update methods.
        Logger.debug(
            TAG,
            "ServicePackageManager#refreshBaseCloudAllow- ${deviceList?.map { it.getSrcId() }?.toTypedArray()?.contentToString()}"
        )
        Logger.debug(TAG, "ServicePackageManager#refreshBaseCloudAllow-")
        // A null or empty list skips the request entirely and only logs the unchanged map.
        val validDevices = deviceList?.takeIf { it.isNotEmpty() }

        if (validDevices != null) {
            try {
                // 构造批量请求的 devices JSON 字符串
                // 格式: [{"deviceId":"xxx"},{"deviceId":"yyy","shareDevice":"1"}]
                val devicesJson = validDevices.map { device ->
                    val sb = StringBuilder()
                    // The share flag is included only for privately shared devices; other devices
                    // omit the field.
                    sb.append("{\"deviceId\":\"${device.getSrcId()}\"")
                    if (device.isPrivateShare()) {
                        sb.append(",\"shareDevice\":\"1\"")
                    }
                    sb.append("}")
                    sb.toString()
                }.joinToString(",", "[", "]")

                Logger.debug(TAG, "ServicePackageManager#refreshBaseCloudAllow- deviceIds: $devicesJson")

                // Any exception from the call or the JSON building is caught by the outer try and
                // logged, so callers never see it.
                val response = Privarex.getInstance().getBaseCloudAllow(devicesJson)
                val result = response?.responseBody?.takeIf { !it.isBlank() }
                if (result != null) {
                    Logger.debug(TAG, "ServicePackageManager#refreshBaseCloudAllow- response: $result")
                    try {
                        // 解析响应格式: {"code": 200, "data": [{"deviceId": "xxx", "allowed": true/false, "activated": true/false, "isOpened": true/false, "playbackDuration": 30, "detailConf": {"dvrDay": "30"}}]}
                        val jsonObj = JSONObject(result)
                        val code = jsonObj.optInt("code", -1)
                        // A non-200 code leaves all three maps untouched.
                        if (code == 200) {
                            val dataArray = jsonObj.optJSONArray("data")
                            // Old state is cleared only when data has at least one item. A
                            // requested device then missing from the response ends up with no
                            // entry, so hasBaseCloudAllow and the other getters return their
                            // defaults for it.
                            if (dataArray != null && dataArray.length() > 0) {
                                // 清空本次请求设备的旧状态
                                validDevices.forEach { baseCloudAllowMap.remove(getServiceKey(it.getSrcId())) }

                                // Items that are not JSON objects are skipped silently; objects
                                // without a deviceId are logged and skipped.
                                for (i in 0 until dataArray.length()) {
                                    val itemObj = dataArray.optJSONObject(i)
                                    if (itemObj != null) {
                                        val responseDeviceId = itemObj.optString("deviceId", "")
                                        if (responseDeviceId.isNotEmpty()) {
                                            val allowed = itemObj.optBoolean("allowed", false)
                                            val activated = itemObj.optBoolean("activated", false)
                                            val isOpened = itemObj.optBoolean("isOpened", false)
                                            // Missing numeric fields default to -1, and the later
                                            // > 0 checks treat that as "not provided".
                                            val playbackDuration = itemObj.optInt("playbackDuration", -1)

                                            // 解析 detailConf 中的 dvrDay
                                            val detailConf = itemObj.optJSONObject("detailConf")
                                            // dvrDay arrives as a string inside detailConf; a
                                            // missing object, empty string or non-numeric text all
                                            // become -1.
                                            val dvrDay = detailConf?.optString("dvrDay", "")?.toIntOrNull() ?: -1

                                            // 更新 Map（使用带 shareDevice 的 key）
                                            val serviceKey = getServiceKey(responseDeviceId)
                                            // Missing booleans are stored as false rather than
                                            // keeping the previous value.
                                            baseCloudAllowMap[serviceKey] =
                                                Triple(allowed, activated, isOpened)

                                            // 存储 playbackDuration（使用服务Key）
                                            if (playbackDuration > 0) {
                                                // These maps are never cleared, so a device whose
                                                // new response lacks a positive value keeps its
                                                // earlier duration or day count.
                                                playbackDurationMap[serviceKey] = playbackDuration
                                                Logger.debug(
                                                    TAG,
                                                    "ServicePackageManager#refreshBaseCloudAllow- device: $responseDeviceId, playbackDuration: $playbackDuration 秒"
                                                )
                                            }

                                            // 存储 dvrDay（使用服务Key）
                                            if (dvrDay > 0) {
                                                // Read back by getBaseCloudDvrDay, which returns -1
                                                // when nothing positive was ever stored.
                                                baseCloudDvrDayMap[serviceKey] = dvrDay
                                                Logger.debug(
                                                    TAG,
                                                    "ServicePackageManager#refreshBaseCloudAllow- device: $responseDeviceId, baseCloudDvrDay: $dvrDay 天"
                                                )
                                            }

                                            Logger.debug(
                                                TAG,
                                                "ServicePackageManager#refreshBaseCloudAllow- device: $responseDeviceId, allowed: $allowed, activated: $activated, isOpened: $isOpened"
                                            )
                                            // The event carries the raw response deviceId, not the
                                            // service key, so collectors cannot tell shared and
                                            // owned views apart.
                                            _baseCloudAllowChangeEvent.emitBy(
                                                BaseCloudAllowChangeEvent(
                                                    responseDeviceId, allowed, activated, isOpened
                                                )
                                            )
                                        } else {
                                            Logger.warn(
                                                TAG,
                                                "ServicePackageManager#refreshBaseCloudAllow- deviceId is empty at index $i"
                                            )
                                        }
                                    }
                                }
                                Logger.debug(TAG, "ServicePackageManager#refreshBaseCloudAllow- success, data: $baseCloudAllowMap")
                            } else {
                                Logger.warn(TAG, "ServicePackageManager#refreshBaseCloudAllow- data array is empty")
                            }
                        } else {
                            Logger.error(TAG, "ServicePackageManager#refreshBaseCloudAllow- response code: $code")
                        }
                    } catch (e: Exception) {
                        Logger.errorWithCause(TAG, "ServicePackageManager#refreshBaseCloudAllow- parse error", e)
                    }
                } else {
                    Logger.warn(TAG, "ServicePackageManager#refreshBaseCloudAllow- response is null or empty")
                }
            } catch (e: Exception) {
                Logger.errorWithCause(TAG, "ServicePackageManager#refreshBaseCloudAllow- error", e)
            }
        }

        Logger.debug(TAG, "ServicePackageManager#refreshBaseCloudAllow- finish, data=$baseCloudAllowMap")
    }

    /**
     * An unknown device counts as not allowed.
     */
    fun hasBaseCloudAllow(srcId: String): Boolean {
        return baseCloudAllowMap[getServiceKey(srcId)]?.first ?: false
    }

    /**
     * 检查基础云是否已激活
     */
    fun isBaseCloudActivated(srcId: String): Boolean {
        // Second field of the triple; false when no entry exists.
        return baseCloudAllowMap[getServiceKey(srcId)]?.second ?: false
    }

    /**
     * 获取基础云录像时长（秒）
     * 如果未设置，返回默认值 6 秒
     */
    fun getBaseCloudPlaybackDuration(srcId: String): Int {
        // Only positive values are ever stored, but the > 0 check still guards the fallback.
        val duration = playbackDurationMap[getServiceKey(srcId)]
        val result = if (duration != null && duration > 0) duration else DEFAULT_PLAYBACK_DURATION
        Logger.debug(
            TAG,
            "ServicePackageManager#getBaseCloudPlaybackDuration- $srcId, duration: $result 秒"
        )
        return result
    }

    /**
     * 检查基础云是否已开启录像
     */
    fun isBaseCloudOpened(srcId: String): Boolean {
        val serviceKey = getServiceKey(srcId)
        // Third field of the triple; false when no entry exists.
        val isOpened = baseCloudAllowMap[serviceKey]?.third ?: false
        Logger.debug("ServicePackageManager", "ServicePackageManager#isBaseCloudOpened- $srcId, isOpened: $isOpened")
        return isOpened
    }

    /**
     * 获取基础云服务天数
     * 从 refreshBaseCloudAllow 返回的 detailConf.dvrDay 获取，未设置时返回 -1
     */
    fun getBaseCloudDvrDay(srcId: String): Int {
        val serviceKey = getServiceKey(srcId)
        // Returns -1 when refreshBaseCloudAllow never stored a positive day count for this key.
        val dvrDay = baseCloudDvrDayMap[serviceKey] ?: -1
        Logger.debug("ServicePackageManager", "ServicePackageManager#getBaseCloudDvrDay- $srcId, dvrDay: $dvrDay 天")
        return dvrDay
    }

    /**
     * 通知基础云允许状态变化
     */
    fun notifyBaseCloudAllowChanged(
        srcId: String,
        allowed: Boolean,
        activated: Boolean,
        isOpened: Boolean = false
    ) {
        // Applies the given state locally at once, emits it, then re-fetches from the server; the
        // server response overwrites the local triple when it arrives.
        Logger.debug(
            TAG,
            "ServicePackageManager#notifyBaseCloudAllowChanged- $srcId, allowed: $allowed, activated: $activated, isOpened: $isOpened"
        )
        val serviceKey = getServiceKey(srcId)
        // All three fields are replaced; isOpened defaults to false when the caller omits it.
        baseCloudAllowMap[serviceKey] =
            Triple(allowed, activated, isOpened)
        _baseCloudAllowChangeEvent.emitBy(
            BaseCloudAllowChangeEvent(srcId, allowed, activated, isOpened)
        )

        // The follow-up refresh runs only if DeviceListManager finds the camera with the -1
        // lookup; otherwise the locally written state stays until the next batch refresh.
        CoroutineScope(Dispatchers.IO + GlobalCoroutineExceptionHandler)
            .launch {
                DeviceListManager.getInstance().findCamera(srcId, -1)?.let {
                    refreshBaseCloudAllow(listOf(it))
                }
            }
    }

    /**
     * 更新基础云激活状态
     */
    fun updateBaseCloudActivated(srcId: String, activated: Boolean) {
        // Changes only the activated flag, keeping the other two fields, then emits and re-fetches
        // like notifyBaseCloudAllowChanged.
        Logger.debug(
            TAG,
            "ServicePackageManager#updateBaseCloudActivated- $srcId, activated: $activated"
        )
        val serviceKey = getServiceKey(srcId)
        val currentStatus = baseCloudAllowMap[serviceKey]
        // With no existing entry, allowed and isOpened start as false.
        val allowed = currentStatus?.first ?: false
        val isOpened = currentStatus?.third ?: false
        // The read and this write are separate map operations, so a concurrent refresh between
        // them can be overwritten with the older allowed and isOpened values.
        baseCloudAllowMap[serviceKey] =
            Triple(allowed, activated, isOpened)
        _baseCloudAllowChangeEvent.emitBy(
            BaseCloudAllowChangeEvent(srcId, allowed, activated, isOpened)
        )

        // Server confirmation follows asynchronously and may overwrite the local value.
        CoroutineScope(Dispatchers.IO + GlobalCoroutineExceptionHandler)
            .launch {
                DeviceListManager.getInstance().findCamera(srcId, -1)?.let {
                    refreshBaseCloudAllow(listOf(it))
                }
            }
    }

    /**
     * 更新基础云开启状态
     */
    fun updateBaseCloudOpened(srcId: String, isOpened: Boolean) {
        // Changes only isOpened, keeping allowed and activated (false when absent), then emits and
        // re-fetches.
        Logger.debug(
            TAG,
            "ServicePackageManager#updateBaseCloudOpened- $srcId, isOpened: $isOpened"
        )
        val serviceKey = getServiceKey(srcId)
        val currentStatus = baseCloudAllowMap[serviceKey]
        val allowed = currentStatus?.first ?: false
        val activated = currentStatus?.second ?: false
        // Same read-then-write sequence as updateBaseCloudActivated.
        baseCloudAllowMap[serviceKey] =
            Triple(allowed, activated, isOpened)
        _baseCloudAllowChangeEvent.emitBy(
            BaseCloudAllowChangeEvent(srcId, allowed, activated, isOpened)
        )

        // Server refresh follows only if the camera can be found.
        CoroutineScope(Dispatchers.IO + GlobalCoroutineExceptionHandler)
            .launch {
                DeviceListManager.getInstance().findCamera(srcId, -1)?.let {
                    refreshBaseCloudAllow(listOf(it))
                }
            }
    }

    /**
     * Sets the free flag back to true for a type already in the map; unknown devices or types are
     * left absent. The change event is emitted in every case.
     */
    fun notifyFreeService(srcId: String, servicePackageType: ServicePackageType) {
        Logger.debug("ServicePackageManager", "ServicePackageManager#notifyFreeServiceReceived- $srcId, $servicePackageType")
        // Only existing entries are updated, keeping their PackageTrailAllowResult.
        serviceFreePackageMap[getServiceKey(srcId)]?.also {
            it[servicePackageType]?.also { entry ->
                it[servicePackageType] = Pair(entry.first, true)
            }
        }
        // Observers get (srcId, type, true) even when nothing in the map changed.
        _serviceFreePackageChangeEvent.emitBy(Triple(srcId, servicePackageType, true))
    }

    /**
     * Unlike notifyFreeService this creates missing entries and emits no event. New entries get a
     * default-constructed PackageTrailAllowResult.
     */
    fun addFreeService(srcId: String, servicePackageType: ServicePackageType) {
        val packageMap = serviceFreePackageMap.getOrPut(getServiceKey(srcId)) {
            HashMap<ServicePackageType, Pair<PackageTrailAllowResult, Boolean>>()
        }
        // An existing entry keeps its trial data and only its flag is set to true.
        packageMap[servicePackageType].also {
            if (it == null) {
                packageMap[servicePackageType] = Pair(PackageTrailAllowResult(), true)
            } else {
                packageMap[servicePackageType] = Pair(it.first, true)
            }
        }
    }

    /**
     * False when the device, the type or the whole map entry is missing, for example before
     * refreshFreeService has run.
     */
    fun isServicePackageFree(srcId: String, servicePackageType: ServicePackageType): Boolean {
        return serviceFreePackageMap[getServiceKey(srcId)]?.get(servicePackageType)?.second ?: false
    }

    /**
     * Returns a snapshot list in (type, free flag, trial result) order, which differs from the
     * map's (result, flag) pair order. Empty for unknown devices.
     */
    fun getFreeServicePackages(srcId: String): List<Triple<ServicePackageType, Boolean, PackageTrailAllowResult>> {
        val list = mutableListOf<Triple<ServicePackageType, Boolean, PackageTrailAllowResult>>()
        // The inner HashMap is iterated without a lock, so concurrent writes from the add/notify
        // methods may interleave with this loop.
        serviceFreePackageMap[getServiceKey(srcId)]?.also {
            for (entry in it)
                list.add(Triple(entry.key, entry.value.second, entry.value.first))
        }
        return list
    }

    /**
     * Clears the free flag for an existing entry so isServicePackageFree returns false. Missing
     * entries are not created.
     */
    fun notifyFreeServiceReceived(srcId: String, servicePackageType: ServicePackageType) {
        Logger.debug("ServicePackageManager", "ServicePackageManager#notifyFreeServiceReceived- $srcId, $servicePackageType")
        serviceFreePackageMap[getServiceKey(srcId)]?.also {
            it[servicePackageType]?.also { info ->
                it[servicePackageType] = Pair(info.first, false)
            }
        }
        // The event is emitted with false even when no entry existed to change.
        _serviceFreePackageChangeEvent.emitBy(Triple(srcId, servicePackageType, false))
    }
}
