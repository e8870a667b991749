/*
 * Keeps the model behind the device-list screen: a list of DeviceItem rows built from
 * DeviceListManager's cameras, lookups by srcId, and header and footer binder lists, with loading
 * and network flags exposed as flows. Device changes from DeviceEventDispatcher reach
 * notifyDeviceChange through bindDeviceEvent. That method holds CACHE/DB events while the fragment
 * resumes and holds any event while the list scrolls; otherwise handleDeviceListChanged rebuilds
 * deviceList and notifyAdapterEvent tells the adapter. deviceList, deviceMap and
 * deviceMapConcurrent are swapped together under the deviceList lock. Follow-up work such as
 * config fetches, update checks and service package refresh runs on IO coroutines in
 * viewModelScope.
 */
package com.arcsoft.closeli.dhmain

import com.arcsoft.privarex.dhmain.task.TempHumiTask
import app.device.getDvcTempHumi
import android.app.Activity
import com.arcsoft.closeli.dhlive.LiveFragment
import android.content.Intent
import android.text.TextUtils
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.device.IOTOperation
import app.device.clearPetFeederCache
import app.device.lastSyncTime
import app.device.isHolePunchSkipped
import app.device.supportsWakeup
import app.tcpbuffer.HolePunchManager
import app.tcpbuffer.SessionRouter
import cloud.CloudManager
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.splash.SplashAdsPresenter
import com.arcsoft.privarex.ApplicationManager
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.privarex.debug.CriticalLogWriter
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.closeli.device.DeviceUpdateManager
import com.arcsoft.privarex.dhmain.viewholder.DeviceItem
import com.arcsoft.closeli.dhmain.viewholder.Footer
import com.arcsoft.privarex.dhmain.DeviceListState
import com.arcsoft.privarex.dhmain.viewholder.FooterEmptyViewBinder
import com.arcsoft.privarex.dhmain.viewholder.FooterTimeAlbumViewBinder
import com.arcsoft.closeli.dhmain.viewholder.Header
import com.arcsoft.closeli.dhmain.viewholder.HeaderAddNewViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderBannerViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderFunctionsViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderGuideViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderNetworkErrorViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderTopViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderWeatherViewBinder
import com.arcsoft.closeli.dhmain2.main.CameraMessageHandler
import com.arcsoft.closeli.doorbell.DoorbellCallHelper
import com.arcsoft.closeli.eventbus.DataChangedEvent
import org.greenrobot.eventbus.EventBus
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.iot.IOTManager
import com.arcsoft.privarex.network.NetworkChangeObserver
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.privarex.oneclickcall.v2.OneClickCallHelper
import com.arcsoft.privarex.operation.GetDevicePreviewManager
import com.arcsoft.privarex.purchase.SaveSettingTaskEx
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.closeli.servicepackage.hasAvailableTimeAlbumService
import com.arcsoft.closeli.statistic.StatisticUtils
import com.arcsoft.closeli.theme.ThemeConfig
import com.arcsoft.privarex.timealbum.TimeAlbumRepo
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.coroutine.globalIOScope
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.deviceInitializeTimeoutEvent
import com.arcsoft.privarex.utils.ex.emitBy
import com.blankj.utilcode.util.ActivityUtils
import com.privarex.devicebase.entity.IOTOperateWrapper
import com.privarex.devicecomponents.CameraDataSource
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.api.model.AccountInfo
import com.v2.clhttpclient.utils.GsonUtils
import com.v2.clsdk.welrovo.model.LanDevice
import com.v2.clsdk.welrovo.model.LanDeviceResult
import com.v2.clsdk.common.ClientConfig
import com.v2.clsdk.common.Logger
import com.v2.settings.bean.Profile
import com.v2.settings.bean.SettingProfile
import com.v3.clsdk.model.MessageDoorbellActive
import com.v3.clsdk.model.MessageOnline
import device.CameraListener.CameraEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * Two events the fragment raises must be matched by later calls, or held events stay queued.
 * onFragmentResumeStart must be followed by onFragmentResumeEnd. setScrollingFromView(true) must
 * be followed by processPendingDataUpdates.
 */
class DeviceListViewModel : ViewModel() {

    /**
     * Encrypted preference store named "GeneralInfo", used by clearDeviceLocalConfig and passed to
     * the IoT and token-invalid handlers. With LazyThreadSafetyMode.NONE the first access takes no
     * lock, so two threads reaching it first at the same moment could each call getInstance.
     */
    val preferences: EncryptPreference by lazy(LazyThreadSafetyMode.NONE) {
        EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
    }

    /**
     * Every emission in this file is (false, null, now). The changing timestamp makes each value
     * differ from the last, so the StateFlow delivers it even when loading and the message are
     * unchanged.
     */
    val loadingState = MutableStateFlow(Triple(false, null as String?, -1L)) // Loading, Message, Timestamp(ms)
    /**
     * Starts as true when there is no connection. refreshNetworkStatus keeps it current, and
     * refreshRecyclerHeaderList reads it to decide whether the network error header is shown.
     */
    val networkErrorState = MutableStateFlow(!NetworkManager.isNetworkConnected())
    /**
     * Assigned in init before it is registered, because the property is non-null and not lateinit.
     * onCleared removes the same instance.
     */
    private var networkStateListener: NetworkManager.INetworkStatusListener
    private lateinit var appListener: ApplicationManager.IApplicationCallback

    /** Fragment 是否正在Resume过程中（用于防抖） */
    @Volatile
    private var isFragmentResuming = false

    /** Fragment Resume期间暂存的CACHE/DB事件 */
    private val pendingCacheEvents = mutableListOf<Pair<FragmentActivity?, List<CameraInfo>?>>()

    /** 待处理的数据更新事件（滚动期间缓存） */
    private val pendingDataUpdateEvents = mutableListOf<Triple<FragmentActivity?, List<CameraInfo>?, CameraDataSource>>()

    /** 列表是否正在滚动（滚动期间缓存数据更新事件） */
    @Volatile
    private var isScrollingFromView = false

    /** 是否有待处理的推送通知 */
    private var hasPendingNotification = false

    /** 是否已加载过非CACHE/DB来源的设备数据 */
    private var hasLoadedSuccess = false
    /**
     * Set in onSuspended. It stays null until the first suspend, so the first onActivated emits no
     * appActivatedEvent.
     */
    private var suspendTime: Long? = null

    /**
     * Only emitDeviceListState writes a Success value here. getCurrentDeviceList prefers that
     * snapshot and falls back to copying the live list.
     */
    internal val _deviceListState = MutableStateFlow<DeviceListState>(DeviceListState.Initial)
    private val deviceListState: StateFlow<DeviceListState> = _deviceListState.asStateFlow()

    private val _headerState = MutableStateFlow<List<Header>>(emptyList())
    private val headerState: StateFlow<List<Header>> = _headerState.asStateFlow()


    private val _footerState = MutableStateFlow<List<Footer>>(emptyList())
    private val footerState: StateFlow<List<Footer>> = _footerState.asStateFlow()

    // 使用新的 ConcurrentHashMap 存储设备数据
    internal val deviceMapConcurrent = ConcurrentHashMap<String, DeviceItem>()

    // 使用 SharedFlow 发射适配器事件
    val notifyAdapterEvent =
        MutableSharedFlow<Triple<List<String>?, Long, Boolean>>(replay = 1) // List<srcId>, timestamp, isNeedUpdate

    /**
     * Insert and remove notices. addDevice sends (0, true) after putting a row at the top, and
     * removeDevice sends the row's former index with false. The flow has no replay, unlike
     * notifyAdapterEvent with replay = 1, so a notice emitted while nothing collects is not seen
     * by a later collector.
     */
    val notifyAdapterAddOrRemoveEvent =
        MutableSharedFlow<Pair<Int, Boolean>>() // Pair<positionStart, isAdd>
    /**
     * The value is the number of milliseconds between the last onSuspended and this onActivated.
     */
    val appActivatedEvent =
        MutableSharedFlow<Long>() // emit when app activated. send suspend interval

    /**
     * Keyed by srcId only. updateDeviceList de-duplicates by srcId and channelNo, so if two rows
     * share a srcId this map keeps the later one. It is read by addDevice,
     * getAdapterPositionBySrcId and getDeviceMap.
     */
    internal val deviceMap = mutableMapOf<String, DeviceItem>()
    /**
     * The order of this list is the adapter order. updateDeviceList, preHole, checkAllDeviceUpdate
     * and the footer build lock on it, but addDevice and removeDevice change it without the lock.
     */
    val deviceList = arrayListOf<DeviceItem>() //thread not safe
    val recyclerHeaderList = MutableStateFlow(ArrayList<Header>())
    /**
     * Carries no data. Each emission of 0 only signals that ThemeConfig has new weather.
     */
    val weatherFlow = MutableSharedFlow<Int>()
    val recyclerFooterList = MutableStateFlow(arrayListOf<Footer>())

    /**
     * 按广告位缓存的广告加载器
     */
    private val adLoadHelperMap = ConcurrentHashMap<String, AdsLoadHelper>()

    /**
     * Registers the network listener and the app listener. It then collects the device-initialize
     * timeout and time-album update events, all for as long as viewModelScope lives.
     */
    init {
        networkStateListener = NetworkManager.INetworkStatusListener { isNetworkConnected ->
            Logger.d(
                Companion.TAG,
                "DeviceListViewModel#networkStateListener- isConnected=$isNetworkConnected"
            )
            // The connection state the listener was given is passed on, so networkErrorState does
            // not query NetworkManager again.
            refreshNetworkStatus(isNetworkConnected)
            // Previews stop while offline and restart when the connection returns. SessionRouter
            // below gets the same boolean.
            if (!isNetworkConnected) {
                GetDevicePreviewManager.stopAll()
            } else {
                GetDevicePreviewManager.restartAll()
            }

            if (!isNetworkConnected) {
                SessionRouter.getInstance().setNetworkStatus2(false)
            } else {
                SessionRouter.getInstance().setNetworkStatus2(true)
            }
        }
        Logger.d(TAG, "DeviceListViewModel#init- listen to network")
        NetworkManager.addListener(networkStateListener)
        bindToAppListener()


        // If device initialisation times out, a full server refresh is requested. It runs on Main
        // because refreshDeviceList also resets ad flags and re-reads the network state.
        deviceInitializeTimeoutEvent.collect(viewModelScope) {
            Logger.d(Companion.TAG, "DeviceListViewModel#device initialize timeout, refresh device list")
            withContext(Dispatchers.Main) {
                refreshDeviceList()
            }
        }

        // New time-album data can add or remove the time-album footer, so the footer list is
        // rebuilt.
        TimeAlbumRepo.timeAlbumDataUpdateEvent.collect(viewModelScope) {
            refreshRecyclerFooterList()
        }
    }

    /**
     * Wires the app foreground and background callbacks and two NetworkChangeObserver flows. Both
     * flows run on IO inside viewModelScope, so they stop when the ViewModel is cleared.
     */
    private fun bindToAppListener() {
        appListener = object :
            ApplicationManager.IApplicationCallback {
            override fun onActivated() {
                // Example: suspended at 1,000 ms and activated at 61,000 ms gives an interval of
                // 60,000 emitted on appActivatedEvent. suspendTime is not reset, so a later
                // activation measures from the latest suspend.
                suspendTime?.let { time ->
                    val suspendInterval: Long = System.currentTimeMillis() - time
                    Logger.d(
                        Companion.TAG,
                        "DeviceListViewModel#bindToAppListener-onActivated：suspendTime=$suspendTime, interval=$suspendInterval"
                    )
                    appActivatedEvent.emitBy(suspendInterval)
                }

                // Hole punching is retried on every return to the foreground, using the current
                // rows.
                preHole()

                // The token check needs a FragmentActivity. With no top activity, or one of
                // another type, it is skipped.
                val activity = ActivityUtils.getTopActivity()
                if (activity != null && activity is FragmentActivity) {
                    checkUserToken(activity)
                }
                viewModelScope.launch(GlobalDispatchers.IO) {
                }
            }

            override fun onSuspended() {
                Logger.d(TAG, "DeviceListViewModel#bindToAppListener-onSuspended")
                suspendTime = System.currentTimeMillis()
                // Every cached ad helper resets its information-flow flag. resetAdFlagByRefresh
                // instead resets only the "7" helper.
                resetInformationFlowAdFlagWhenSuspend()
            }
        }
        ApplicationManager.getInstance().registerAppListener(appListener)
        NetworkChangeObserver.networkChangedEvent.collect(
            viewModelScope + Dispatchers.IO,
        ) {
            Logger.d(TAG, "DeviceListViewModel#collect networkChangedEvent")
            // A network change may alter the reachable paths, so hole punching runs again for
            // every eligible row.
            preHole()
        }
        NetworkChangeObserver.networkStatusUpdateEvent.collect(
            viewModelScope + Dispatchers.IO
        ) { pair ->
            Logger.d(
                TAG, "DeviceListViewModel#collect networkStatusUpdateEvent changed=${pair.second}"
            )
            // updateRelayIp makes up to three attempts. Each attempt waits 200 ms and runs only
            // while connected.
            updateRelayIp(3)

        }
    }



    /**
     * Starts true. Only setRefreshing and isRefreshing touch it.
     */
    private var isRefreshing = true
    /**
     * -1 lets the first checkAllDeviceUpdate call always pass the two-minute gate.
     */
    private var lastCheckUpdateTime = -1L

    private fun checkOldP2pDevice(cameras: List<CameraInfo>?) {
    }

    /**
     * Compares element by element with equals, so order matters. For example, [A, B] and [B, A]
     * are not the same, and lists of different sizes return false at once.
     */
    private fun checkSameHeader(oldList: List<Header>, newList: List<Header>): Boolean {
        if (oldList.size != newList.size){
            return false
        }else {
            for (i in oldList.indices){
                if (oldList[i] != newList[i]){
                    return false
                }
            }
            return true
        }
    }

    /** 同步设备列表到 StateFlow */
    private fun emitDeviceListState() {
        // Copies the list under its lock on IO and emits the copy. A reader of the state never
        // shares the live list that updateDeviceList clears and refills.
        viewModelScope.launch(Dispatchers.IO) {
            Logger.d(TAG, "data_update 同步设备列表到StateFlow")
            val currentDeviceList =
                synchronized(deviceList) {
                    deviceList.toList() // 创建副本，避免并发问题
                }
            _deviceListState.emit(DeviceListState.Success(currentDeviceList))
            Logger.d(TAG, "data_update 同步完成, size=${currentDeviceList.size}")
        }
    }

    /**
     * 异步获取所有设备的配置信息
     *
     * @param cameras 需要获取配置的设备列表
     * @param forceRefresh 是否强制刷新（忽略缓存）
     */
    private fun fetchAllDeviceConfigs(cameras: List<CameraInfo>?, forceRefresh: Boolean = false) {
        // A null or empty list returns before any coroutine is launched.
        if (cameras.isNullOrEmpty()) {
            Logger.d(TAG, "data_load 设备列表为空，跳过批量获取配置")
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            Logger.i(TAG, "data_load 开始批量获取设备配置: ${cameras.size}个设备, forceRefresh=$forceRefresh")

            var successCount = 0
            var skippedCount = 0
            var errorCount = 0

            // Each camera is handled on its own. An exception is counted as an error and the loop
            // moves on to the next camera.
            cameras.forEach { camera: CameraInfo ->
                try {
                    // 检查缓存
                    val fetchedTime = fetchedConfigDevices[camera.srcId]
                    // Example: a config fetched at T is skipped at T plus 4 minutes and fetched
                    // again at T plus 6 minutes, since CONFIG_CACHE_DURATION is 5 minutes.
                    // forceRefresh ignores the recorded time.
                    if (!forceRefresh && fetchedTime != null &&
                        System.currentTimeMillis() - fetchedTime < CONFIG_CACHE_DURATION
                    ) {
                        Logger.v(TAG, "data_load 跳过已获取配置的设备: ${camera.srcId}")
                        skippedCount++
                        return@forEach
                    }

                    val gotConfig = fetchDeviceConfigInternal(camera)
                    if (gotConfig) {
                        // The time is recorded only on success, so a camera whose fetch failed is
                        // fetched again on the next call.
                        successCount++
                        fetchedConfigDevices[camera.srcId] = System.currentTimeMillis()
                        // its settings say it reports temperature and humidity: the cameras that do are polled from now on
                        if (com.arcsoft.closeli.utils.ex.isSettingSupport(DeviceListManager.getInstance().findCamera(camera.srcId, camera.channelNo)?.getDvcTempHumi)) {
                            // The temperature and humidity task is given DeviceListManager's full
                            // device copy, not only this camera.
                            TempHumiTask.startUpdateCameraTempHumi(DeviceListManager.getInstance().copyDevices())
                        }
                        Logger.i(TAG, "data_load 设备配置获取成功，通知UI刷新: ${camera.srcId}")
                        // Only this camera's row is refreshed, with isNeedUpdate set to false.
                        notifyAdapterEvent.emitBy(
                            Triple(
                                listOf(camera.srcId),
                                System.currentTimeMillis(),
                                false, // 设备配置更新，不需要强制刷新整个列表
                            ),
                        )
                    }
                } catch (e: Exception) {
                    Logger.e(
                        TAG, "data_error 获取设备配置异常: ${camera.srcId}, ${e.message}",
                        e,
                    )
                    // fetchDeviceConfigInternal catches its own exceptions. This catch only sees
                    // those thrown by the cache check, the temperature and humidity step or the
                    // emit.
                    errorCount++
                }
            }

            Logger.i(
                TAG,
                "data_load 批量获取设备配置完成: success=$successCount, skipped=$skippedCount, error=$errorCount",
            )
        }
    }

    /**
     * 异步获取单个设备的配置信息
     */
    private fun fetchDeviceConfig(cameraInfo: CameraInfo) {
        // Unlike fetchAllDeviceConfigs, this does not check fetchedConfigDevices first. It always
        // fetches, then records the time on success.
        viewModelScope.launch(Dispatchers.IO) {
            val gotConfig = fetchDeviceConfigInternal(cameraInfo)
            if (gotConfig) {
                Logger.i(TAG, "data_load 设备配置获取成功，通知UI刷新: ${cameraInfo.srcId}")
                fetchedConfigDevices[cameraInfo.srcId] = System.currentTimeMillis()
                notifyAdapterEvent.emitBy(
                    Triple(
                        listOf(cameraInfo.srcId),
                        System.currentTimeMillis(),
                        false,
                    ),
                )
            }
        }
    }

    /**
     * 实际获取设备配置的内部方法
     *
     * @param cameraInfo 设备信息
     * @return 是否成功获取配置
     */
    internal suspend fun fetchDeviceConfigInternal(cameraInfo: CameraInfo): Boolean {
        // Reads the V1 profile and then the V2 settings profile. Both reads run even when the
        // first returns a value. The result is true if either is non-null, and any exception gives
        // false.
        return try {
            Logger.i(TAG,"data_load 开始获取设备配置: ${cameraInfo.srcId}")

            val profile: Profile? =
                SaveSettingTaskEx.getCurrentSetting(cameraInfo.srcId, cameraInfo.did, cameraInfo.channelNo)
            Logger.d(
                TAG,
                "data_load 设备配置获取结果(V1): profile=${profile != null}, srcId=${cameraInfo.srcId}",
            )

            val settingProfile: SettingProfile? = SaveSettingTaskEx.getCurrentSettingV2(cameraInfo.srcId)
            Logger.d(
                TAG,
                "data_load 设备配置获取结果(V2): settingProfile=${settingProfile != null}, srcId=${cameraInfo.srcId}",
            )

            profile != null || settingProfile != null
        } catch (e: Exception) {
            Logger.e(TAG, "data_error 获取设备配置异常: ${cameraInfo.srcId}, ${e.message}", e)
            false
        }
    }

    /**
     * 只保留主设备（channelNo < 0）
     */
    private fun filterDevices(cameraInfos: List<CameraInfo>?): List<CameraInfo>? {
        // Returns null for a null or empty input. Otherwise it returns a list that may be empty if
        // no camera has a negative channelNo.
        var resultList: ArrayList<CameraInfo>? = null
        Logger.d(TAG, "device_list_refresh filterDevices- input size=${cameraInfos?.size}")
        if (!cameraInfos.isNullOrEmpty()) {
            resultList = ArrayList()
            for (camera in cameraInfos) {
                if (camera.channelNo < 0) {
                    resultList.add(camera)
                    Logger.d(TAG, "device_list_refresh filterDevices- 保留设备: name=${camera.name}, srcId=${camera.srcId}, channelNo=${camera.channelNo}")
                    continue
                }
                Logger.d(TAG, "device_list_refresh filterDevices- 过滤掉设备: name=${camera.name}, srcId=${camera.srcId}, channelNo=${camera.channelNo}")
            }
            Logger.d(TAG, "device_list_refresh filterDevices- output size=${resultList.size}")
        }
        return resultList
    }


    /**
     * 局域网搜索结果，用于更新设备的局域网IP和端口号
     */
    private var lanResult: LanDeviceResult? = null

    /**
     * Works from DeviceListManager's current copy of devices, not from the list that
     * notifyDeviceChange received. The dataSource only decides hasLoadedSuccess and forceNotify.
     */
    private fun handleDeviceListChanged(dataSource: CameraDataSource) {
        // 诊断日志：追踪调用来源
        val stackTrace = Thread.currentThread().stackTrace
        // Logs the frames at indices 3 to 9 of the current stack, or fewer when the stack is
        // shorter.
        val caller = buildString {
            for (i in 3 until minOf(10, stackTrace.size)) {
                append("\n    [$i] ${stackTrace[i].className}.${stackTrace[i].methodName}:${stackTrace[i].lineNumber}")
            }
        }
        Logger.w(TAG, "【DevList】🔍 handleDeviceListChanged 被调用! dataSource=$dataSource, 调用栈:$caller")
        Logger.d(Companion.TAG, "device_list_refresh handleDeviceListChanged- dataSource=$dataSource")

        loadingState.emitBy(Triple(false, null, System.currentTimeMillis()))
        // Only a SERVER or other non-local source marks a successful load. The resume hold in
        // notifyDeviceChange checks this flag.
        if (dataSource != CameraDataSource.CACHE && dataSource != CameraDataSource.DB) {
            hasLoadedSuccess = true
        }

        // 获取和过滤设备列表
        val rawCameraInfos = DeviceListManager.getInstance().copyDevices()
        Logger.d(Companion.TAG, "device_list_refresh handleDeviceListChanged- rawCameraInfos.size=${rawCameraInfos?.size}")
        rawCameraInfos?.forEach { camera ->
            Logger.d(Companion.TAG, "device_list_refresh handleDeviceListChanged- raw device: name=${camera.name}, srcId=${camera.srcId}, channelNo=${camera.channelNo}, isPrivateShare=${camera.isPrivateShare}")
        }
        // A null result from filterDevices and an empty one both become a new empty list, so
        // updateDeviceList always gets a non-null list.
        val resultDeviceList = filterDevices(rawCameraInfos)?.takeIf { it.isNotEmpty() } ?: ArrayList<CameraInfo>()
        Logger.d(Companion.TAG, "device_list_refresh handleDeviceListChanged- after filter: resultDeviceList.size=${resultDeviceList.size}, current deviceList.size=${deviceList.size}")

        // 确定是否需要强制刷新 RecyclerView
        // 规则：
        // 1. 设备数量变化（增加或减少）→ 必须强制刷新
        // 2. 数据来源是 SERVER → 必须强制刷新
        // 3. 数据来源是 DB/CACHE 且设备数量一致 → 不强制刷新
        val sizeChanged = resultDeviceList.size != deviceList.size
        val isServerSource = dataSource == CameraDataSource.SERVER
        // Examples: SERVER with 3 rows before and after gives true. CACHE with 3 rows before and
        // after gives false. DB going from 3 to 4 rows gives true.
        val forceNotify = sizeChanged || isServerSource

        Logger.d(Companion.TAG, "device_list_refresh handleDeviceListChanged- forceNotify=$forceNotify (sizeChanged=$sizeChanged, isServer=$isServerSource)")

        // 步骤1：更新本地设备列表
        updateDeviceList(resultDeviceList)

        // 步骤2：通知UI刷新
        val srcList = deviceList.map { it.cameraInfo.srcId }
        Logger.w(TAG, "【DevList】📤 handleDeviceListChanged 准备 emit notifyAdapterEvent, srcList.size=${srcList.size}, forceNotify=$forceNotify, dataSource=$dataSource")
        Logger.i(Companion.TAG, "device_list_refresh handleDeviceListChanged- emit notifyAdapterEvent, srcList.size=${srcList.size}, forceNotify=$forceNotify, deviceList.size=${deviceList.size}")
        // The srcIds are read after updateDeviceList, so they are in the new row order.
        notifyAdapterEvent.emitBy(
            Triple(
                srcList,
                System.currentTimeMillis(),
                forceNotify,
            ),
        )
    }

    /**
     * Acts only when there is an activity and the argument is a JSONObject. A missing timestamp
     * defaults to now. Errors from parsing or starting the call are logged and not thrown.
     */
    private fun handleDoorbellCall(activity: Activity?, arg: Any?) {
        if (activity != null && arg != null && arg is JSONObject) {
            runCatching {
                val deviceId = arg.optString("deviceid")
                val timestamp = arg.optLong("timestamp", System.currentTimeMillis())
                Logger.d(TAG, "DeviceListViewModel#handleDoorbellCall- deviceId=$deviceId")
                CriticalLogWriter.append("收到门铃呼叫消息, deviceId=$deviceId")
                DoorbellCallHelper.startCallWithAnim(activity, deviceId, timestamp)
            }.exceptionOrNull()?.let {
                Logger.e(TAG, "DeviceListViewModel#handleDoorbellCall- error", it)
            }
            return
        }
        Logger.d(TAG, "DeviceListViewModel#handleDoorbellCall- no activity or arg")
    }

    /**
     * DoorbellSleepOn sets sleep and marks the camera offline. DoorbellSleepOff only clears sleep
     * and leaves the online state as it was. An unknown device returns with no row notice.
     */
    private fun handleDoorbellSleepStateChange(
        type: CameraEvent,
        arg: Any?,
        extraMap: Map<String, String>?
    ) {
        if (arg == null) {
            return
        }
        val doorbellActive = arg as MessageDoorbellActive
        if (TextUtils.isEmpty(doorbellActive.deviceId)) {
            return
        }
        val message = String.format("DoorbellSleep %s,action:%s", doorbellActive.deviceId, type)
        Logger.d(TAG, message)
        // The camera is found through extraMap as well as the device id. The change is written
        // back to DeviceListManager before the row is refreshed.
        val camera = DeviceListManager.getInstance().findCameraForMap(doorbellActive.deviceId, extraMap) ?: return
        camera.setSleepOn(type == CameraEvent.DoorbellSleepOn)
        if (type == CameraEvent.DoorbellSleepOn) {
            camera.setOnline(false)
        }
        DeviceListManager.getInstance().updateDevice(camera)
        Logger.d(TAG, "DeviceListViewModel#handleDoorbellSleepStateChange- emit notifyAdapterEvent")
        notifyAdapterEvent.emitBy(
            Triple(
                listOf(doorbellActive.deviceId),
                System.currentTimeMillis(),
                false,
            ),
        )
    }

    /**
     * Parses the argument as an IOTOperateWrapper. After a successful door-lock delete it
     * broadcasts the lock's mac. For a successful type "1" operation it updates the matching
     * gateway's defense value and refreshes a matching row. Any Throwable, including one from a
     * null argument, is printed and swallowed.
     */
    private fun handleIotDeviceOperation(
        activity: FragmentActivity,
        preferences: EncryptPreference,
        arg: Any?
    ) {
        try {
            val iotOperate = GsonUtils.fromJson(
                arg!!.toString(),
                IOTOperateWrapper::class.java
            )
            if ("success" == iotOperate.operateInfo.result &&
                (IOTOperation.ADDDOORLACTH == IOTOperation.fromOps(iotOperate.operateInfo.ops) ||
                    IOTOperation.DELDOORLACTH == IOTOperation.fromOps(iotOperate.operateInfo.ops))
            ) {
                Logger.i(Companion.TAG, "--------result onLock")
                if (IOTOperation.DELDOORLACTH == IOTOperation.fromOps(iotOperate.operateInfo.ops)) {
                    val mIntent = Intent()
                    mIntent.action = "deleteDoorLock"
                    mIntent.putExtra(
                        "DoorLockMac",
                        iotOperate.mac
                    )
                    activity.sendBroadcast(mIntent)
                }
            }

            if ("1" == iotOperate.type && "success" == iotOperate.operateInfo.result) {
                // The mac is compared with each gateway's mac ignoring case. Only the first match
                // is changed and announced with DataChangedEvent(12, mac).
                for (gateWayInfo in IOTManager.getInstance().localGateWayList) {
                    if (TextUtils.isEmpty(iotOperate.mac) ||
                        !iotOperate.mac.equals(gateWayInfo.gwMac, true)
                    ) {
                        continue
                    }
                    if (IOTOperation.DEFENCE == IOTOperation.fromOps(iotOperate.operateInfo.ops)) {
                        // DEFENCE stores 0 and UNDEFENCE stores 1. Any other operation stores
                        // nothing, but the event is still posted.
                        gateWayInfo.setDefense(0)
                    } else if (IOTOperation.UNDEFENCE == IOTOperation.fromOps(iotOperate.operateInfo.ops)) {
                        gateWayInfo.setDefense(1)
                    }
                    EventBus.getDefault().post(
                        DataChangedEvent(12, gateWayInfo.gwMac)
                    )
                    break
                }
                var containDeviceId = false
                // A row matches when its srcId contains the mac as a substring. The id emitted to
                // the adapter is the mac itself, not the srcId.
                for (deviceId in deviceList) {
                    if (deviceId.cameraInfo.srcId.contains(iotOperate.mac)) {
                        containDeviceId = true
                        break
                    }
                }
                if (containDeviceId) {
                    Logger.d(TAG,"DeviceListViewModel#handleIotDeviceOperation- emit notifyAdapterEvent")
                    notifyAdapterEvent.emitBy(
                        Triple(
                            listOf(iotOperate.mac),
                            System.currentTimeMillis(),
                            false,
                        ),
                    )
                }
                return
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Same guard and error handling as handleDoorbellCall. It serves both oneClickCallV2 and
     * videoCall, with no timestamp.
     */
    private fun handleOneClickCallV2(activity: Activity?, arg: Any?) {
        if (activity != null && arg != null && arg is JSONObject) {
            runCatching {
                val deviceId = arg.optString("deviceid")
                Logger.d(TAG, "DeviceListViewModel#handleOneClickCallV2- deviceId=$deviceId")
                OneClickCallHelper.startCallWithAnim(activity, deviceId)
            }.exceptionOrNull()?.let {
                Logger.e(TAG, "DeviceListViewModel#handleOneClickCallV2- error", it)
            }
            return
        }
        Logger.d(TAG, "DeviceListViewModel#handleOneClickCallV2- no activity or arg")
    }

    /**
     * The gate for every list change. First, CACHE/DB events are held while the fragment resumes,
     * unless this is the first load or nothing has loaded yet. Next, any event is held while the
     * list scrolls. Only then does the list rebuild and the follow-up work run.
     */
    private suspend fun notifyDeviceChange(
        activity: FragmentActivity?,
        cameraList: List<CameraInfo>?,
        dataSource: CameraDataSource
    ) {
        Logger.w(TAG, "【DevList】📥 notifyDeviceChange 被调用! dataSource=$dataSource, cameraList.size=${cameraList?.size}, isFragmentResuming=$isFragmentResuming, isScrollingFromView=$isScrollingFromView")
        Logger.i(TAG, "device_list_refresh notifyDeviceChange- from $dataSource, cameraList.size=${cameraList?.size}")
        cameraList?.forEach { camera ->
            Logger.d(TAG, "device_list_refresh notifyDeviceChange- received device: name=${camera.name}, srcId=${camera.srcId}, channelNo=${camera.channelNo}")
        }

        // 首次加载（当前列表为空且收到非空数据）不走防抖
        val isFirstLoad = deviceList.isEmpty() && !cameraList.isNullOrEmpty()
        // Example: after a SERVER load, a CACHE event during resume is queued. On a cold start
        // with an empty list, the same CACHE event runs at once because isFirstLoad is true.
        if (isFragmentResuming &&
            (dataSource == CameraDataSource.CACHE || dataSource == CameraDataSource.DB) &&
            !isFirstLoad && hasLoadedSuccess
        ) {
            Logger.w(TAG, "【DevList】⏰ Fragment正在Resume，延迟处理CACHE/DB事件避免抖动 (非首次加载 且 已加载过成功数据)")
            synchronized(pendingCacheEvents) {
                pendingCacheEvents.add(Pair(activity, cameraList))
            }
            return
        }
        if (isFirstLoad) {
            Logger.w(TAG, "【DevList】✅ 首次数据加载，立即处理 $dataSource 数据，跳过防抖机制")
        }
        // Holds at most one event per data source, replacing it in place. Example: CACHE1, SERVER,
        // CACHE2 leaves [CACHE2, SERVER], with CACHE2 where CACHE1 was.
        if (isScrollingFromView) {
            Logger.w(TAG, "【DevList】⚠️ Fragment正在滚动，缓存数据更新事件，避免 updateDeviceList 竞态崩溃")
            synchronized(pendingDataUpdateEvents) {
                // 同一数据源只保留最新的一次
                val index = pendingDataUpdateEvents.indexOfFirst { it.third == dataSource }
                if (index >= 0) {
                    pendingDataUpdateEvents[index] = Triple(activity, cameraList, dataSource)
                    Logger.d(TAG, "【DevList】替换队列中已有的 $dataSource 事件")
                } else {
                    pendingDataUpdateEvents.add(Triple(activity, cameraList, dataSource))
                    Logger.d(TAG, "【DevList】添加到待处理队列, 队列大小=${pendingDataUpdateEvents.size}")
                }
            }
            return
        }

        loadingState.emitBy(Triple(false, null, System.currentTimeMillis()))
        if (dataSource != CameraDataSource.CACHE && dataSource != CameraDataSource.DB) {
            hasLoadedSuccess = true
        }
        // The rows are rebuilt before updateCameraLanIp, so a pending LAN result is written into
        // the new rows' CameraInfo.
        handleDeviceListChanged(dataSource)
        updateCameraLanIp()
        // Only a server list triggers the update check, which is itself limited to once per two
        // minutes.
        if (dataSource == CameraDataSource.SERVER) {
            viewModelScope.launch(Dispatchers.IO) {
                checkOldP2pDevice(cameraList)
                checkAllDeviceUpdate()
            }
        }
        // Service packages and configs refresh for SERVER and DB. Configs ignore the 5-minute
        // cache only for SERVER.
        if (dataSource == CameraDataSource.SERVER || dataSource == CameraDataSource.DB) {
            val cameraInfos = DeviceListManager.getInstance().copyDevices()
            viewModelScope.launch(Dispatchers.IO) {
                refreshValueAddedInfo(cameraInfos)
            }
            fetchAllDeviceConfigs(cameraList, dataSource == CameraDataSource.SERVER)
        }
        // A pending push is tried after SERVER or CACHE data, when the target device may now be in
        // the list. Whether it succeeds or fails, the pending flag is cleared once checked.
        if ((dataSource == CameraDataSource.SERVER || dataSource == CameraDataSource.CACHE) && activity != null) {
            val intent = activity.intent
            if (intent != null) {
                if (NotificationHandler.checkNotify(activity, intent, false)) {
                    Logger.d(TAG, "push_handle 推送通知已处理，跳转到直播回放")
                    hasPendingNotification = false
                } else if (hasPendingNotification) {
                    Logger.v(TAG, "push_handle 推送通知处理失败，设备可能不存在")
                    hasPendingNotification = false
                }
            }
        }
        TimeAlbumRepo.updateAll()
        StatisticUtils.setTime(StatisticUtils.OperationType.GetCameraList, StatisticUtils.OperationStep.Step2)
        loadingState.emitBy(Triple(false, null, System.currentTimeMillis()))
    }

    internal fun onCameraMessage(
        activity: FragmentActivity?,
        type: CameraEvent?,
        arg: Any?,
        extraMap: Map<String, String>?
    ) {
        // A null type is dropped. Messages that CameraMessageHandler handles stop there, and the
        // rest go to the cases below.
        if (type == null) {
            return
        }
        if (CameraMessageHandler.handleCommonMessage(activity, type, arg, extraMap)) {
            return
        }
        Logger.d(TAG, "DeviceListViewModel#onCameraMessage- type=$type, arg is ${arg?.javaClass} value=$arg, extraMap=$extraMap")
        when (type) {
            CameraEvent.IotDeviceOperation -> {
                // IoT results run on the activity's UI thread. With no activity the message is
                // dropped.
                activity?.runOnUiThread {
                    handleIotDeviceOperation(activity, preferences, arg)
                }
            }
            CameraEvent.DoorbellSleepOn, CameraEvent.DoorbellSleepOff -> {
                handleDoorbellSleepStateChange(type, arg, extraMap)
            }
            CameraEvent.doorbellCall -> {
                handleDoorbellCall(activity, arg)
            }
            CameraEvent.oneClickCallV2, CameraEvent.videoCall -> {
                handleOneClickCallV2(activity, arg)
            }
            else -> {}
        }
    }

    /**
     * For a wake-capable device with a recorded sync time, an online message less than 10 s after
     * that sync is ignored. Example: lastSyncTime 1,000,000 and timeStamp 1,005,000 gives 5,000
     * and returns. A negative difference also returns.
     */
    internal fun onDeviceOnLine(activity: FragmentActivity?, camera: CameraInfo, arg: Any?) {
        if (arg != null && arg is MessageOnline) {
            if (camera.supportsWakeup && camera.lastSyncTime != -1L) {
                Logger.d(TAG, "onDeviceOnLine DeviceUpdate device.supportsWakeup is ${camera.supportsWakeup}, device.lastSyncTime is ${camera.lastSyncTime}")
                val timeDiff = arg.timeStamp.toLong() - camera.lastSyncTime
                Logger.d(TAG, "onDeviceOnLine DeviceUpdate timeDiff is $timeDiff")
                if (timeDiff < 10000L) {
                    Logger.d(TAG, "onDeviceOnLine DeviceUpdate return")
                    return
                }
            }
            if (activity == null) {
                Logger.d(TAG, "onDeviceOnLine, activity == null")
            }
            // The update runs in the activity's lifecycleScope on Main. With no activity only the
            // log line runs.
            activity?.lifecycleScope?.launch(Dispatchers.Main) {
                updateCameraInfo(camera)
            }
        }
    }

    /**
     * Ends the loading state first. Everything else needs an activity that is neither finishing
     * nor destroyed.
     */
    private fun onGetCameraListError(activity: FragmentActivity?, errorCode: Long) {
        Logger.d(TAG, "DeviceListViewModel#onGetCameraListError- $errorCode")
        loadingState.emitBy(Triple(false, null, System.currentTimeMillis()))
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            val cloudManager = CloudManager.instance
            val accountInfo: AccountInfo = CloudManager.instance.accountInfo
            Logger.d(TAG, "getCameraListError $cloudManager,$accountInfo")
            // This one error code sends the user to the login page through
            // quitToLoginPageWhenTokenInvalid. Any other code is reported as an event log.
            if (160079999999L == errorCode) {
                CameraMessageHandler.quitToLoginPageWhenTokenInvalid(activity, preferences)
                return
            }
            CLGPManager.getInstance().send("eventLog", CLGPBaseProperty(), "CameraListError", "Error-$errorCode", "Event")
            activity.lifecycleScope.launch(GlobalDispatchers.Main) {
            }
        }
    }

    /**
     * Rows are copied under the lock and punched outside it, so network calls never hold the
     * deviceList lock. Low-power, privately shared and hole-punch-skipped cameras are passed over,
     * as are all cameras when ClientConfig.skipPreHole is set.
     */
    private fun preHole() {
        val devices = ArrayList<DeviceItem>(deviceList.size)
        synchronized(deviceList) {
            devices.addAll(deviceList)
        }
        for (item in devices) {
            val cameraInfo = item.cameraInfo.takeIf { !it.isLowPower } ?: continue
            val camera = cameraInfo.takeIf { !it.isPrivateShare && !ClientConfig.skipPreHole }
            if (camera != null && !camera.isHolePunchSkipped()) {
                // Cameras on the new P2P path punch through their row's stream session. The others
                // punch by srcId.
                if (camera.isSupportNewP2P) {
                    Logger.d(TAG, "DeviceListViewModel#bindToPreHole- ${camera.name} punch by device session")
                    HolePunchManager.getInstance().holePunchWithSession(
                        item.deviceSession.getStreamSession(false, false, false),
                        ""
                    )
                    continue
                }
                Logger.d(TAG, "DeviceListViewModel#bindToPreHole- ${camera.name} punch by srcId")
                HolePunchManager.getInstance().holePunch(camera.srcId)
            }
        }
    }

    /**
     * Refreshes service packages for the given cameras, then starts the splash-ad update check.
     * Both run on IO.
     */
    private suspend fun refreshValueAddedInfo(cameraList: List<CameraInfo>?) {
        withContext(Dispatchers.IO) {
            ServicePackageManager.refreshFromNetwork(cameraList, AppSetting.USE_JUHUIYAN)
            SplashAdsPresenter.checkUpdateAsync()
        }
    }

    /**
     * The result is copied into a new LanDeviceResult with its own list. It is kept until
     * updateCameraLanIp applies it to the rows.
     */
    private fun onLanDeviceSearched(result: LanDeviceResult?) {
        Logger.d(TAG, "DeviceListViewModel#searchLanDevice- $result")
        Logger.i(TAG, "LanManager onResponse:$result")
        if (result?.DevInfoList != null) {
            val lanDeviceResult = LanDeviceResult()
            lanDeviceResult.DevInfoList = ArrayList()
            lanDeviceResult.DevInfoList.addAll(result.DevInfoList)
            lanDeviceResult.ip = result.ip
            lanResult = lanDeviceResult
            updateCameraLanIp()
        }
    }

    /**
     * Returns the last Success snapshot if there is one. Otherwise it returns a copy of the live
     * list taken under its lock.
     */
    fun getCurrentDeviceList(): List<DeviceItem> {
        return when (val state = _deviceListState.value) {
            is DeviceListState.Success -> state.devices
            else -> synchronized(deviceList) { deviceList.toList() }
        }
    }

    // ========== 初始化加载 ==========

    /**
     * 从本地缓存加载设备列表（冷启动加速）
     */
    fun initLocalDeviceList() {
        // Loads service packages from cache and only logs whether cached devices exist. The rows
        // are built later, when a device-change event goes through notifyDeviceChange, and a
        // server refresh is started on IO.
        Logger.i(TAG, "【DevList】========== initLocalDeviceList 开始 ==========")
        // 初始化套餐服务
        ServicePackageManager.initFromCache()
        Logger.d(TAG, "DeviceListViewModel#service initFromCache end")

        // 同步读取缓存设备
        val cachedCameraInfos = DeviceListManager.getInstance().copyDevices()
        Logger.i(TAG, "【DevList】同步读取 DeviceComponents.cameraInfos, size=${cachedCameraInfos?.size}")

        if (!cachedCameraInfos.isNullOrEmpty()) {
            // 缓存设备不在这里直接加载到UI，等待事件通知后由 handleDeviceListChanged 处理
            Logger.i(TAG, "【DevList】✅ 找到 ${cachedCameraInfos.size} 个缓存设备，等待事件通知处理")
        } else {
            Logger.v(TAG, "【DevList】⚠️ DeviceComponents.cameraInfos 为空，可能是首次安装")
        }

        // A cold start then asks the server for the list (RefreshDeviceListOnStart).
        viewModelScope.launch(Dispatchers.IO) {
            refreshDeviceList()
        }
        hasAutoRefreshedAfterColdStart = true
    }



    /**
     * Runs addDevice on IO. addDevice changes deviceList without taking its lock.
     */
    fun addDeviceWithStateFlow(cameraInfo: CameraInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            addDevice(cameraInfo)
        }
    }

    /**
     * Only a main device (channelNo < 0) that already has a row, and is not a sub-device, is
     * updated. The existing DeviceItem keeps its position and gets the new CameraInfo, and its row
     * is refreshed.
     */
    fun updateCameraInfo(cameraInfo: CameraInfo) {
        val find = findDeviceItem(cameraInfo.srcId)?.takeIf { cameraInfo.channelNo < 0 }
        if (find != null && !cameraInfo.isSubDevice) {
            find.cameraInfo = cameraInfo
            Logger.d(TAG, "updateCameraInfo 发射局部刷新事件: ${cameraInfo.srcId}")
            notifyAdapterEvent.emitBy(
                Triple(
                    listOf(cameraInfo.srcId),
                    System.currentTimeMillis(),
                    false
                )
            )
        }
    }

    fun removeDeviceWithStateFlow(srcId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            removeDevice(srcId)
        }
    }

    /**
     * The updater's result replaces the entry only in deviceMapConcurrent. deviceList and
     * deviceMap keep the item the updater was given, and no adapter event is sent.
     */
    fun updateDeviceStatusWithStateFlow(srcId: String, updater: (DeviceItem) -> DeviceItem) {
        viewModelScope.launch(Dispatchers.IO) {
            val find = findDeviceItem(srcId) ?: return@launch
            val newObj = updater(find)
            deviceMapConcurrent[srcId] = newObj
        }
    }

    /**
     * Replaces the rows on IO without running handleDeviceListChanged, so no notifyAdapterEvent
     * follows.
     */
    fun updateDeviceListWithStateFlow(cameraInfoList: List<CameraInfo>) {
        viewModelScope.launch(Dispatchers.IO) {
            updateDeviceList(cameraInfoList)
        }
    }

    /**
     * The given srcIds are refreshed as partial updates with isNeedUpdate set to false.
     */
    fun updateDeviceListItem(srcIdList: List<String>) {
        Logger.d(TAG, "DeviceListViewModel#updateDeviceListItem- emit notifyAdapterEvent")
        notifyAdapterEvent.emitBy(
            Triple(
                srcIdList,
                System.currentTimeMillis(),
                false,
            )
        )
    }

    /**
     * 清除设备配置获取记录
     */
    fun clearDeviceConfigCache() {
        // After clearing, the next fetchAllDeviceConfigs fetches every device, even without
        // forceRefresh.
        fetchedConfigDevices.clear()
        Logger.i(TAG, "data_load 设备配置缓存已清除")
    }

    /**
     * 刷新可见设备的配置信息
     *
     * @param visibleSrcIds 可见设备的srcId列表
     */
    fun refreshVisibleDeviceConfigs(visibleSrcIds: List<String>) {
        // Unknown srcIds are skipped. The results are neither recorded in fetchedConfigDevices nor
        // announced to the adapter.
        if (visibleSrcIds.isEmpty()) {
            Logger.d(TAG, "data_load 可见设备列表为空，跳过刷新配置")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            visibleSrcIds.forEach { srcId ->
                val deviceItem = findDeviceItem(srcId) ?: return@forEach
                fetchDeviceConfigInternal(deviceItem.cameraInfo)
            }
        }
    }

    /**
     * 重置广告标记
     *
     * 刷新设备列表时调用
     */
    private fun resetAdFlagByRefresh() {
        // Only the helper cached under "7" is reset on refresh. A missing helper does nothing.
        adLoadHelperMap["7"]?.resetInformationFlowAdFlagWhenSuspend()
    }

    /**
     * reset ad flag when suspend
     */
    private fun resetInformationFlowAdFlagWhenSuspend() {
        adLoadHelperMap.forEach {
            it.value.resetInformationFlowAdFlagWhenSuspend()
        }
    }

    /**
     * 用新的设备列表替换当前列表（按 srcId-channelNo 去重）
     */
    private fun updateDeviceList(cameraInfoList: List<CameraInfo>) {
        // 保存旧状态
        val oldSize = deviceList.size
        // The sizes are taken before the swap. They decide below whether the header must be
        // rebuilt.
        val newSize = cameraInfoList.size

        Logger.d(TAG, "device_list_refresh updateDeviceList- 开始更新, newDeviceList.size=${newSize}, current deviceList.size=${oldSize}")

        // 先在临时列表中构建数据，再同步替换
        val newDeviceItemList = ArrayList<DeviceItem>()
        val newDeviceMap = mutableMapOf<String, DeviceItem>()

        // 去重处理（同 srcId-channelNo 保留第一个）
        val uniqueDevices = cameraInfoList.distinctBy { "${it.srcId}-${it.channelNo}" }
        // Example: cameras A/-1, A/-1, B/-1 give two rows. Each call builds new DeviceItem
        // objects, so state kept on an old item does not carry over.
        uniqueDevices.forEach { cameraInfo ->
            val deviceItem = DeviceItem(cameraInfo)
            newDeviceItemList.add(deviceItem)
            newDeviceMap[cameraInfo.srcId] = deviceItem
        }

        // The list and both maps change in one block under the deviceList lock. Another reader
        // that locks deviceList sees either the old set or the new set.
        synchronized(deviceList) {
            deviceList.clear()
            deviceList.addAll(newDeviceItemList)

            deviceMap.clear()
            deviceMap.putAll(newDeviceMap)
            deviceMapConcurrent.clear()
            deviceMapConcurrent.putAll(newDeviceMap)
        }

        // 检查是否需要更新顶部header（设备数量从0变成>0，或者>0变成0）
        if ((oldSize == 0 && newSize > 0) || (oldSize > 0 && newSize == 0)) {
            // Only a change between empty and non-empty rebuilds the header, because the header
            // reads deviceList only for whether it is empty.
            Logger.i(TAG, "device_list_refresh updateDeviceList- 设备数量从 $oldSize 变为 $newSize，刷新Header")
            refreshRecyclerHeaderList()
        } else {
            Logger.d(TAG, "device_list_refresh updateDeviceList- 设备数量未变化（$oldSize -> $newSize），跳过Header刷新")
        }

        Logger.i(TAG, "device_list_refresh updateDeviceList- 更新完成, oldSize=$oldSize, newSize=${deviceList.size}, deviceList引用=${System.identityHashCode(deviceList)}")
        deviceList.forEachIndexed { index, item ->
            Logger.d(TAG, "device_list_refresh updateDeviceList- [$index] name=${item.cameraInfo.name}, srcId=${item.cameraInfo.srcId}")
        }
    }

    /**
     * A known srcId moves its row to the top and DeviceListManager is told of the move; its
     * CameraInfo is not replaced. A new srcId is inserted at the top, or appended when the list is
     * empty. In every case a config fetch follows.
     */
    fun addDevice(cameraInfo: CameraInfo) {
        Logger.d(
            TAG,
            "device_mgmt_add 添加设备: ${cameraInfo.name}-${cameraInfo.srcId}"
        )
        val oldObj = deviceMap[cameraInfo.srcId]
        if (oldObj != null) {
            // At index 0 nothing moves. (0, true) is still emitted below.
            val index = deviceList.indexOf(oldObj)
            if (index > 0) {
                deviceList.remove(oldObj)
                deviceList.add(0, oldObj)
                DeviceListManager.getInstance().switchCamera(
                    IPCamApplication.getContext().contentResolver,
                    index,
                    0
                )
            }
            notifyAdapterAddOrRemoveEvent.emitBy(Pair(0, true))
            // 为单个设备异步获取配置信息
            fetchDeviceConfig(cameraInfo)
            return
        }

        // 创建新的 DeviceItem
        val deviceItem = DeviceItem(cameraInfo)

        // 添加到设备列表
        if (!deviceList.isNullOrEmpty()) {
            deviceList.add(0, deviceItem)
            deviceMap[cameraInfo.srcId] = deviceItem
            deviceMapConcurrent[cameraInfo.srcId] = deviceItem
            // The index is taken after the insert, so it is the last position. Example: 3 rows
            // become 4, and switchCamera gets (3, 0).
            DeviceListManager.getInstance().switchCamera(
                IPCamApplication.getContext().contentResolver,
                deviceList.size - 1, 0
            )
            notifyAdapterAddOrRemoveEvent.emitBy(Pair(0, true))
        } else {
            // The first row triggers a full refresh, a null list with isNeedUpdate true, instead
            // of an insert notice.
            deviceList.add(deviceItem)
            deviceMap[cameraInfo.srcId] = deviceItem
            deviceMapConcurrent[cameraInfo.srcId] = deviceItem
            notifyAdapterEvent.emitBy(Triple(null, System.currentTimeMillis(), true))
        }

        // 为新添加的设备异步获取配置
        fetchDeviceConfig(cameraInfo)
    }

    /**
     * A row was dragged from one place of the list to another; the list on screen has moved it
     * already, the device list keeps the new order.
     */
    fun moveDevice(startPosition: Int, endPosition: Int) {
        // Only forwards the two positions to DeviceListManager.switchCamera. deviceList, deviceMap
        // and deviceMapConcurrent are not changed here.
        DeviceListManager.getInstance().switchCamera(
            IPCamApplication.getContext().contentResolver,
            startPosition,
            endPosition
        )
    }

    /**
     * The index is taken before removal so the adapter knows which position went away. Removing
     * the last row sends a full refresh instead.
     */
    fun removeDevice(srcId: String) {
        Logger.d(TAG, "device_mgmt_remove 移除设备: $srcId")
        val item = findDeviceItem(srcId)
        if (item != null) {
            val index = deviceList.indexOf(item)
            deviceList.remove(item)
            deviceMap.remove(srcId)
            deviceMapConcurrent.remove(srcId)
            if (deviceList.isEmpty()) {
                notifyAdapterEvent.emitBy(Triple(null, System.currentTimeMillis(), true))
            } else {
                notifyAdapterAddOrRemoveEvent.emitBy(Pair(index, false))
            }
        }
    }

    fun checkUserToken(activity: FragmentActivity) {
        ASCManager.checkToken(activity)
    }

    fun checkAllDeviceUpdate() {
        // Runs at most once per two minutes. Example: a call 90 s after the last one returns, and
        // a call after 130 s proceeds.
        if (System.currentTimeMillis() - lastCheckUpdateTime < 2 * 60 * 1000L) {
            Logger.d(TAG, "DeviceListViewModel#checkDeviceUpdate too near")
            return
        }

        // The time is stored before the empty check, so a call with no rows still starts a new
        // two-minute window.
        lastCheckUpdateTime = System.currentTimeMillis()
        Logger.d(TAG, "DeviceListViewModel#checkDeviceUpdate start")
        DeviceUpdateManager.clearCheckUpdateRetryMap()
        // srcIds is read under the deviceList lock.
        val srcIds = synchronized(deviceList) { deviceList.map { it.cameraInfo.srcId } }
        if (srcIds.isNotEmpty()){
            viewModelScope.launch(Dispatchers.IO) {
                DeviceUpdateManager.checkCamerasUpdate(srcIds, null)
            }
        }
    }

    fun isFragmentResuming(): Boolean {
        return isFragmentResuming
    }

    fun isScrollingFromView(): Boolean {
        return isScrollingFromView
    }

    /**
     * Clearing the flag does not replay held events. processPendingDataUpdates must be called for
     * that.
     */
    fun setScrollingFromView(isScrollingFromView: Boolean) {
        this.isScrollingFromView = isScrollingFromView
    }

    // ========== Fragment生命周期管理 ==========

    /**
     * Fragment Resume开始时调用（启用防抖）
     */
    fun onFragmentResumeStart() {
        Logger.w(TAG, "【DevList】🚀 Fragment Resume开始，启动防抖")
        // Clearing the queue here drops any events held by an earlier resume that never reached
        // onFragmentResumeEnd.
        isFragmentResuming = true
        synchronized(pendingCacheEvents) {
            pendingCacheEvents.clear()
        }
    }

    /**
     * Fragment Resume结束时调用，延迟 100ms 处理累积的CACHE事件
     */
    fun onFragmentResumeEnd() {
        Logger.w(TAG, "【DevList】🏁 Fragment Resume结束")
        // The flag is cleared before draining, so events that arrive meanwhile are handled at once
        // instead of being queued.
        isFragmentResuming = false

        // 取出累积的CACHE事件
        val eventsToProcess: List<Pair<FragmentActivity?, List<CameraInfo>?>>
        synchronized(pendingCacheEvents) {
            if (pendingCacheEvents.isEmpty()) return
            eventsToProcess = pendingCacheEvents.toList()
            pendingCacheEvents.clear()
        }

        if (eventsToProcess.isNotEmpty()) {
            Logger.w(TAG, "【DevList】⏰ Resume结束，延迟100ms处理 ${eventsToProcess.size} 个CACHE事件")
            // After 100 ms each held event is replayed as CACHE, in order. A replay can still be
            // held again if the list is scrolling by then.
            viewModelScope.launch(Dispatchers.Main) {
                delay(100)
                eventsToProcess.forEach { (activity, cameras) ->
                    notifyDeviceChange(activity, cameras, CameraDataSource.CACHE)
                }
            }
        }
    }

    /**
     * 处理待更新的数据事件（滚动停止时调用）
     */
    fun processPendingDataUpdates() {
        // Only one held event is replayed. The first SERVER event wins, and otherwise the last
        // queued one does. Example: [CACHE, DB] replays DB, and [DB, SERVER, CACHE] replays
        // SERVER. The rest are dropped.
        viewModelScope.launch(Dispatchers.Main) {
            // 获取待处理的事件并清空缓冲区
            val eventsToProcess: List<Triple<FragmentActivity?, List<CameraInfo>?, CameraDataSource>>
            synchronized(pendingDataUpdateEvents) {
                if (pendingDataUpdateEvents.isEmpty()) return@launch
                eventsToProcess = pendingDataUpdateEvents.toList()
                pendingDataUpdateEvents.clear()
            }

            if (eventsToProcess.isEmpty()) return@launch

            Logger.w(TAG, "【DevList】✅ 滚动停止，开始处理 ${eventsToProcess.size} 个待处理的数据更新事件")

            // 有SERVER数据源的事件时优先处理，否则处理最后一个
            val firstServerEvent = eventsToProcess.firstOrNull { it.third == CameraDataSource.SERVER }
            val mostRecentEvent = firstServerEvent ?: eventsToProcess.last()

            Logger.i(Companion.TAG, "【DevList】处理数据更新: dataSource=${mostRecentEvent.third}, cameraList.size=${mostRecentEvent.second?.size}")
            notifyDeviceChange(mostRecentEvent.first, mostRecentEvent.second, mostRecentEvent.third)
        }
    }

    companion object {
        private const val TAG = "DeviceListViewModel"
    }



    /**
     * Only initLocalDeviceList sets this.
     */
    private var hasAutoRefreshedAfterColdStart = false

    /**
     * Without an argument it reads NetworkManager. The flow holds true when there is no
     * connection.
     */
    fun refreshNetworkStatus(networkStatus: Boolean? = null) {
        val currentStatus = networkStatus ?: NetworkManager.isNetworkConnected()
        networkErrorState.emitBy(if (currentStatus) false else true)
    }

    /**
     * The activity passed here is captured by the collectors below for as long as viewModelScope
     * lives.
     */
    fun bindDeviceEvent(activity: FragmentActivity?) {
        DeviceEventDispatcher.notifyDeviceChangeEvent.collect(viewModelScope){
            Logger.d(TAG,"bindDeviceEvent-notifyDeviceChangeEvent- ${it.second}, ${it.first}")
            // An event with no data source is skipped, including its update check. Otherwise the
            // update check runs in globalIOScope after the change is handled.
            notifyDeviceChange(activity, it.first, it.second ?: return@collect)
            globalIOScope.launch {
                checkAllDeviceUpdate()
            }
        }
        DeviceEventDispatcher.cameraMessageEvent.collect(viewModelScope){
            viewModelScope.launch(Dispatchers.Main) {
                onCameraMessage(activity, it.first, it.second, it.third)
            }
        }
        DeviceEventDispatcher.onLineEvent.filter { it.first != null }.collect(viewModelScope){
            viewModelScope.launch(Dispatchers.Main) {
                onDeviceOnLine(activity, it.first, it.second)
            }
        }
        // Only offline events whose second value is true update the row.
        DeviceEventDispatcher.offLineEvent.filter { it.second == true }.collect(viewModelScope){
            updateCameraInfo(it.first)
        }
        // Sub-device turn-on and turn-off events are filtered out, since rows exist only for main
        // devices.
        DeviceEventDispatcher.turnOnEvent.filter { it.channelNo < 0 }.collect(viewModelScope){
            updateCameraInfo(it)
        }
        DeviceEventDispatcher.turnOffEvent.filter { it.channelNo < 0 }.collect(viewModelScope){
            updateCameraInfo(it)
        }
        // A non-empty id is looked up with channel Integer.MIN_VALUE and must be a main device. If
        // a row already exists, its CameraInfo is replaced and nothing is added. Only a new srcId
        // reaches addDevice.
        DeviceEventDispatcher.addDeviceEvent.collect(viewModelScope){
            Logger.d(TAG,"DeviceListViewModel#bindDeviceEvent- collect addDeviceEvent $it")
            (it.takeIf { id -> !TextUtils.isEmpty(id) }?.let { id ->
                DeviceListManager.getInstance().findCamera(id, Integer.MIN_VALUE)?.takeIf { camera ->
                    camera.channelNo < 0
                }?.takeIf { camera ->
                    findDeviceItem(camera.srcId).let { item ->
                        item?.cameraInfo = camera
                        item == null
                    }
                }
            })?.let {
                addDevice(it)
            }
        }
        // An event without a srcId is ignored. Otherwise the row is removed and its SD-card format
        // flag is cleared from preferences.
        DeviceEventDispatcher.removeDeviceEvent.collect(viewModelScope){
            val srcId = it.first ?: return@collect
            removeDevice(srcId)
            clearDeviceLocalConfig(srcId)
        }
        DeviceEventDispatcher.serviceChangeEvent.collect(viewModelScope){
            updateCameraInfo(it)
        }
        // The sub-relay count is stored on the row's CameraInfo as a string. An unknown srcId is
        // ignored.
        DeviceEventDispatcher.updateSubDeviceCountEvent.collect(viewModelScope){
            it.first?.let { it1 ->
                findDeviceItem(it1)?.cameraInfo?.hadAddSubRelays = (it.second).toString()
            }
        }
        DeviceEventDispatcher.getCameraListErrorEvent.collect(viewModelScope) {
            onGetCameraListError(activity, it)
        }
    }

    /**
     * clear device local config after remove device
     */
    fun clearDeviceLocalConfig(srcId: String) {
        // The key is built per device by LiveFragment. commit writes the removal right away.
        preferences.remove(LiveFragment.getSDCardFormatErrorFlagKey(srcId))
        preferences.commit()
    }

    /**
     * Reads deviceMapConcurrent, which updateDeviceList, addDevice, removeDevice and
     * updateDeviceStatusWithStateFlow keep.
     */
    fun findDeviceItem(srcId: String): DeviceItem? {
        return deviceMapConcurrent[srcId]
    }

    /**
     * 初始化指定广告位的悬浮广告
     *
     * @param activity 宿主 Activity
     * @param viewGroup 广告容器
     * @param businessType 广告位 ID
     */
    fun initFloatAd(
        activity: Activity?,
        viewGroup: ViewGroup,
        businessType: String,
    ) {
        // One helper per businessType is created once and reused. Only for "6" is "4" passed and
        // the footer rebuilt in both callbacks. Other types pass null and their callbacks do
        // nothing.
        if (activity == null) return
        val isInformation = "6" == businessType
        val adLoadHelper = adLoadHelperMap[businessType] ?: AdsLoadHelper().also {
            adLoadHelperMap[businessType] = it
        }
        adLoadHelper.loadAdWithSize(
            activity, viewGroup, businessType, if (isInformation) "4" else null,
            {
                if (isInformation) {
                    refreshRecyclerFooterList()
                }
            },
            {
                if (isInformation) {
                    refreshRecyclerFooterList()
                }
            })
    }


    /**
     * Returns the mutable map itself, not a copy, so callers see later changes.
     */
    fun getDeviceMap(): Map<String, DeviceItem>{
        return deviceMap
    }



    /**
     * The network and app listeners are removed here.
     */
    override fun onCleared() {
        // Removes the listeners that init and bindToAppListener registered. The collectors end
        // with viewModelScope.
        super.onCleared()
        NetworkManager.removeListener(networkStateListener)
        ApplicationManager.getInstance().unregisterAppListener(appListener)
    }

    fun searchLanDevice() {

    }


    fun setFragmentResuming(isFragmentResuming: Boolean) {
        this.isFragmentResuming = isFragmentResuming
    }


    fun onActivityPause() {
        adLoadHelperMap.forEach {
            it.value.onActivityPause()
        }
    }

    fun onActivityResume() {
        adLoadHelperMap.forEach {
            it.value.onActivityResume()
        }

    }


    fun getHasLoadedSuccess(): Boolean {
        return hasLoadedSuccess
    }

    fun setHasLoadedSuccess(hasLoadedSuccess: Boolean) {
        this.hasLoadedSuccess = hasLoadedSuccess
    }

    /**
     * A null response is reported as -1. The answer reaches the screen on the main thread.
     */
    fun acceptShareCode(code: String, then: (Int) -> Unit) {
        Privarex.getInstance().acceptShare(code) { response ->
            viewModelScope.launch(Dispatchers.Main) { then(response?.code ?: -1) }
        }
    }

    fun checkShareCode(code: String, then: (Int) -> Unit) {
        // Works like acceptShareCode, but calls checkShare.
        Privarex.getInstance().checkShare(code) { response ->
            viewModelScope.launch(Dispatchers.Main) { then(response?.code ?: -1) }
        }
    }

    fun updateCamera(deviceId: String?) {
        // Only a main device that already has a row is updated through DeviceUpdateManager and
        // refreshed. A null id or an unknown id does nothing.
        val item = deviceId?.let { findDeviceItem(it) }
        val camera = item?.cameraInfo?.takeIf {
            it.channelNo < 0
        }
        camera?.let {
            DeviceUpdateManager.updateCamera(it)
            Logger.d(
                Companion.TAG,
                "DeviceListViewModel#updateCamera- emit notifyAdapterEvent"
            )
            notifyAdapterEvent.emitBy(
                Triple(
                    listOf(camera.srcId),
                    System.currentTimeMillis(),
                    false,
                )
            )
        }
    }

    /**
     * Synchronized on this ViewModel, which is a different monitor from the deviceList lock. A row
     * matches when its srcId contains the LAN device's mac, ignoring case. It gets the result's
     * single ip and that device's command port, and SessionRouter is told.
     */
    @Synchronized
    fun updateCameraLanIp() {
        val lanResult = this.lanResult?.takeIf { it.DevInfoList != null } ?: return
        var updated = false
        for (device: LanDevice in lanResult.DevInfoList) {
            for (item in deviceList) {
                val cameraInfo = item.cameraInfo
                if (cameraInfo.srcId.contains(device.mac, true)) {
                    Logger.i(TAG, "updateLanIPAndPort")
                    cameraInfo.lanIP = lanResult.ip
                    cameraInfo.lanPort = device.MainStreamCmdPort
                    SessionRouter.getInstance().updateLanIPAndPort(
                        cameraInfo.srcId,
                        cameraInfo.shareId,
                        cameraInfo.lanIP,
                        cameraInfo.lanPort,
                        cameraInfo.channelNo
                    )
                }
                updated = true
            }
        }
        // Any pass over a non-empty device list sets updated, so the result is applied once and
        // dropped. If there are no rows it is kept for the next notifyDeviceChange.
        if (updated) {
            this.lanResult = null
        }
    }

    /**
     * Gives -1 when srcId has no entry in deviceMap.
     */
    fun getAdapterPositionBySrcId(srcId: String): Int {
        synchronized(deviceList) {
            return deviceList.indexOf(deviceMap[srcId])
        }
    }

    fun setHasPendingNotification(hasPendingNotification: Boolean) {
        this.hasPendingNotification = hasPendingNotification
    }

    fun getHasPendingNotification(): Boolean {
        return hasPendingNotification
    }

    fun setRefreshing(isRefreshing: Boolean) {
        this.isRefreshing = isRefreshing
    }

    fun isRefreshing(): Boolean {
        return isRefreshing
    }


    /**
     * Clears pet feeder data, re-reads the network state and resets the "7" ad flag, then asks
     * DeviceListManager for a server list. Business builds pass the account userId and others pass
     * an empty string. The method does not wait for the list.
     */
    fun refreshDeviceList() {
        Logger.i(TAG, "【DevList】========== refreshDeviceList 开始 ==========")
        Logger.i(TAG, "【DevList】数据源: SERVER (服务器)")
        Logger.i(Companion.TAG, "device_list_refresh refreshDeviceList- 开始从服务器刷新设备列表")
        clearPetFeederCache()
        refreshNetworkStatus()
        resetAdFlagByRefresh()

        // 统一从服务器获取刷新
        if (AppSetting.IS_BUSINESS_VERSION) {
            Logger.d(Companion.TAG, "device_list_refresh refreshDeviceList- refresh as business, userId=${CloudManager.instance.accountInfo.userId}")
            DeviceListManager.getInstance().notifyDeviceChange2(
                DeviceListManager.ListChangeType.TYPE_SERVER,
                CloudManager.instance.accountInfo.userId,
                System.currentTimeMillis()
            )
        } else {
            Logger.d(TAG, "device_list_refresh refreshDeviceList- refresh as normal")
            DeviceListManager.getInstance().notifyDeviceChange2(
                DeviceListManager.ListChangeType.TYPE_SERVER,
                "",
                System.currentTimeMillis()
            )
        }
    }

    /**
     * The order is weather, top name, functions, banner, network error, then guide and add-new
     * when there are no rows. Top name and banner binders are created only when a fragment is
     * given; without one only existing binders are added.
     */
    fun refreshRecyclerHeaderList(fragment: Fragment? = null, forceNotify: Boolean = true): ArrayList<Header> {
        Logger.d(Companion.TAG, "DeviceListViewModel#refreshRecyclerHeaderSet")

        val list = arrayListOf<Header>()
        if (ThemeConfig.hasDeviceTopWeather()) {
            list.add(headerWeatherViewBinder)
        }
        if (ThemeConfig.hasDeviceTopName()) {
            if (fragment != null) {
                list.add(headerTopViewBinder ?: HeaderTopViewBinder(fragment.arguments).also {
                    headerTopViewBinder = it
                })
            } else {
                headerTopViewBinder?.let {
                    list.add(it)
                }
            }
        }
        list.add(headerFunctionViewBinder)
        if (fragment != null) {
            list.add(headerBannerViewBinder ?: HeaderBannerViewBinder(fragment.requireActivity()).also {
                headerBannerViewBinder = it
            })
        } else {
            headerBannerViewBinder?.let {list.add(it)}
        }
        if (networkErrorState.value) {
            list.add(networkErrorViewBinder)
        }
        if (deviceList.isEmpty()) {
            list.add(headerGuideViewBinder)
            list.add(headerAddNewViewBinder)
        } else {
            recyclerHeaderList.value.remove(headerGuideViewBinder)
            recyclerHeaderList.value.remove(headerAddNewViewBinder)
        }
        // The list the flow holds is emptied in place before the new one is emitted. A new list
        // with the same binders still differs from it by equals and is delivered.
        recyclerHeaderList.value.clear()
        recyclerHeaderList.emitBy(list)
        return list
    }

    /**
     * Builds the footer on IO while holding the deviceList lock, including the compare and the
     * emit. An element-by-element match with the current footer emits nothing. The returned Job
     * lets a caller wait for it.
     */
    fun refreshRecyclerFooterList(): kotlinx.coroutines.Job {
        return viewModelScope.launch(GlobalDispatchers.IO) {
            synchronized(deviceList) {
                val deviceList = deviceList.toList()
                val list = arrayListOf<Footer>()
                // 时间相册：SDK已初始化且有设备开通了时间相册服务
                if(TimeAlbumRepo.isInitialized && deviceList.any { it.cameraInfo.hasAvailableTimeAlbumService() }){
                    list.add(FooterTimeAlbumViewBinder())
                }
                if (deviceList.isNotEmpty()) {
                    adLoadHelperMap["6"]?.adView
                }
                // The 64 dp spacer is added only with two or more rows.
                if (deviceList.size > 1)
                    list.add(footerEmptyViewBinder)
                // The guide and add-new binders appear in the footer only for app-store builds
                // with a header guide theme and at least one row. They are the same instances the
                // header uses when the list is empty.
                if (deviceList.isNotEmpty() && AppSetting.isForAppStore && ThemeConfig.hasHeaderGuide()) {
                    list.add(headerGuideViewBinder)
                    list.add(headerAddNewViewBinder)
                }
                val footerList = recyclerFooterList.value
                synchronized(footerList) {
                    // Comparing with equals on shared binder instances lets an unchanged rebuild
                    // return early without a new emission.
                    if (footerList.size == list.size) {
                        var isSame = true
                        for (index in footerList.indices) {
                            if (footerList[index] != list[index]) {
                                Logger.d(Companion.TAG, "DeviceListViewModel#refreshRecyclerFooterList- ${footerList[index]} 和 ${list[index]} 不相同")
                                isSame = false
                                break
                            }
                        }
                        if (isSame) {
                            Logger.d(Companion.TAG, "DeviceListViewModel#refreshRecyclerFooterList- 相同的Footer，没必要再刷一次了")
                            return@launch
                        }
                    }
                    Logger.d(
                        Companion.TAG,
                        "DeviceListViewModel#refreshRecyclerFooterList- 刷新Footer $list"
                    )
                    recyclerFooterList.emitBy(list)
                }
            }
        }

    }


    fun updateWeather() {
        // Runs when ThemeConfig reports a weather result, which may be later than this call.
        ThemeConfig.updateWeather {
            Logger.i(Companion.TAG, "updateWeather receive result")
            weatherFlow.emitBy(0)
        }
    }

    fun getHeadData(fragment: Fragment? = null): ArrayList<Header> {
        // Builds and emits the header list the same way as refreshRecyclerHeaderList, and also
        // returns it to the caller.
        return refreshRecyclerHeaderList(fragment, false)
    }

    /**
     * Makes at most maxRetryTimes attempts. Each waits 200 ms and then calls request only while
     * connected, stopping at the first true. With 3 attempts the delays add up to at most 600 ms.
     */
    internal suspend fun updateRelayIp(maxRetryTimes: Int = 3) {
        val request: suspend () -> Boolean = { false }
        repeat(maxRetryTimes) {
            delay(200L)
            if (NetworkManager.isNetworkConnected()) {
                if (request()) {
                    return
                }
            }
        }
    }

    fun getDeviceListState(): StateFlow<DeviceListState> {
        return deviceListState
    }

    fun getFooterState(): StateFlow<List<Footer>> {
        return footerState
    }

    fun getHeaderState(): StateFlow<List<Header>> {
        return headerState
    }



    // 使用 ConcurrentHashMap 存储已获取配置的设备
    internal val fetchedConfigDevices = ConcurrentHashMap<String, Long>()

    // 缓存有效期（毫秒），默认5分钟
    internal val CONFIG_CACHE_DURATION = 5 * 60 * 1000L

    var transitToNextView = false


    /**
     * Created lazily by refreshRecyclerHeaderList from the first fragment passed, then reused so
     * later header lists hold the same instance.
     */
    private var headerBannerViewBinder: HeaderBannerViewBinder? = null
    private var headerTopViewBinder: HeaderTopViewBinder? = null
    private val headerWeatherViewBinder: HeaderWeatherViewBinder by lazy {
        HeaderWeatherViewBinder()
    }
    /**
     * A single instance for this ViewModel, so header and footer lists built at different times
     * compare equal by reference.
     */
    private val headerFunctionViewBinder = HeaderFunctionsViewBinder()
    private val headerGuideViewBinder = HeaderGuideViewBinder()
    private val headerAddNewViewBinder = HeaderAddNewViewBinder()
    private val networkErrorViewBinder = HeaderNetworkErrorViewBinder()
    /**
     * Only setTestInPlayFlag and getTestInPlayFlag touch this flag.
     */
    private var testInPlayFlag = true
    /**
     * 64 dp is converted to pixels once, when the ViewModel is constructed.
     */
    private val footerEmptyViewBinder = FooterEmptyViewBinder(
        SystemUtils.dp2px(
            IPCamApplication.getContext(),
            64f
        )
    )

    fun setTestInPlayFlag(testInPlayFlag: Boolean) {
        this.testInPlayFlag = testInPlayFlag
    }

    fun getTestInPlayFlag(): Boolean {
        return testInPlayFlag
    }


}
