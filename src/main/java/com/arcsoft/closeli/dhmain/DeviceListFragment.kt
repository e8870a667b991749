/*
 * Shows the home device list: one RecyclerView holds header binders, device rows (DeviceItem) and
 * footer binders, and DeviceListViewModel drives it through flows. onCreateView builds the view
 * with initView, then in a coroutine runs bindData on the main thread and only after that
 * initData, which loads the local device list. bindData turns view-model flows, device messages,
 * ad refresh events, local broadcasts, free-service events and time-album events into header or
 * footer replacement, row notifications, guides and dialogs. The lifecycle callbacks start and
 * stop previews, the temperature/humidity task and ads, and onDestroy unregisters the receiver and
 * the device message dispatcher. isInResumed and showGuide are shared by the two guide overlays,
 * and floatWindow is created lazily.
 */
package com.arcsoft.closeli.dhmain

import com.arcsoft.closeli.timealbum.TimeAlbumActivity
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.Dispatchers

import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.ApplicationManager
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.databinding.FragmentDeviceListBinding
import com.arcsoft.privarex.debug.DebugConfig
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.closeli.device.DeviceUpdateManager
import com.arcsoft.privarex.dhmain.DeviceListAddDeviceGuidePresenter
import com.arcsoft.privarex.dhmain.DeviceListDeviceSettingGuidePresenter
import com.arcsoft.privarex.dhmain.DeviceListDialogHelper
import com.arcsoft.privarex.dhmain.task.TempHumiTask
import com.arcsoft.privarex.dhmain.viewholder.DeviceItem
import com.arcsoft.privarex.dhmain.viewholder.DeviceListViewHolderType
import com.arcsoft.closeli.dhmain.viewholder.Footer
import com.arcsoft.privarex.dhmain.viewholder.FooterEmptyViewBinder
import com.arcsoft.privarex.dhmain.viewholder.FooterInformationFlowAdViewBinder
import com.arcsoft.privarex.dhmain.viewholder.FooterTimeAlbumViewBinder
import com.arcsoft.closeli.dhmain.viewholder.Header
import com.arcsoft.closeli.dhmain.viewholder.HeaderAddNewViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderBannerViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderFunctionsViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderGuideViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderNetworkErrorViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderTopViewBinder
import com.arcsoft.closeli.dhmain.viewholder.HeaderWeatherViewBinder
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.privarex.dhmain2.ads.adRefreshEvent
import com.arcsoft.closeli.dhmain2.main.CameraMessageHandler
import com.arcsoft.closeli.dhmain2.main.NewMainActivity
import com.arcsoft.closeli.dhmain2.notifymessage.model.NotifyMessageObjectTask
import com.arcsoft.privarex.face.DeviceDetectFaceTask
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.fulllink.model.CLGPShareProperty
import com.arcsoft.closeli.login.country.CountryManager
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.closeli.oneclickcall.v1.QuickcallManager
import com.arcsoft.privarex.operation.GetDevicePreviewManager
import com.arcsoft.privarex.operation.PreviewRefreshIntervalController
import com.arcsoft.privarex.purchase.GetFreeServiceDialog
import com.arcsoft.closeli.servicepackage.hasAvailableCloudService
import com.arcsoft.closeli.servicepackage.hasAvailableTimeAlbumService
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.closeli.theme.ThemeConfig
import com.arcsoft.closeli.timealbum.TimeAlbumCLGPLogger
import com.arcsoft.privarex.timealbum.TimeAlbumData
import com.arcsoft.privarex.timealbum.TimeAlbumRepo
import com.arcsoft.closeli.timeline.DateUtil
import com.arcsoft.closeli.update.UpdateManager
import com.arcsoft.privarex.upns.UPNSManager
import com.arcsoft.closeli.utils.CommonConfirmDialog
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.ScreenUtils
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.closeli.utils.ex.goToPlay
import com.arcsoft.closeli.utils.ex.getUrlParams
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.utils.ex.setClickToAddDeviceMode
import com.arcsoft.closeli.utils.ex.setClickToAddDevicePage
import com.arcsoft.closeli.widget.floatdialog.FloatWindow
import com.arcsoft.closeli.getThemeResourceId
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult
import com.v2.clsdk.common.Logger


import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import app.device.DeviceMessageDispatcher
import app.device.supportsRealtimeStatus
import app.device.supportsWakeup
import app.tcpbuffer.SessionRouter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import stats.UsageTracker

class DeviceListFragment : HomeFragment() {
    /**
     * Assigned in onCreateView before initView runs. Every helper below reads it, so nothing may
     * touch it earlier without an UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: FragmentDeviceListBinding

    /**
     * Created by the first setupFloatDialog call that has both show true and a type "72" ad. Later
     * calls reuse it, and onDestroy destroys it.
     */
    private var floatWindow: FloatWindow? = null

    /**
     * Set to true for the whole body of either guide coroutine. Both guide methods return at once
     * while it is set, so only one of them checks and shows its guide at a time.
     */
    private var isInResumed: Boolean = false

    /**
     * Holds the result of the last presenter.show(); while it is true, neither guide starts
     * another. The add-device guide's completion callback sets it back to false before it chains
     * to the settings guide.
     */
    var showGuide: Boolean = false

    /**
     * Scoped to this fragment; onDestroy clears viewModelStore, which ends the view model and its
     * viewModelScope.
     */
    private val viewModel: DeviceListViewModel by viewModels()

    /**
     * Registered with LocalBroadcastManager in bindData and unregistered in onDestroy. Actions are
     * matched ignoring case and must match the IntentFilter built in bindData.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // A null intent or an empty action is ignored.
            if (intent == null || TextUtils.isEmpty(action)) {
                return
            }
            // The ".src" extra names the device to drop from the list and whose local config is
            // cleared. onActivityResult does the same pair of calls for REQUESTCODE_SHARE_CANCEL.
            if (".DeleteCamera".equals(action, true)) {
                Logger.d(TAG, "DeviceListFragment#onReceive broadcast- DELETECAMERA")
                intent.getStringExtra(".src")?.let {
                    viewModel.removeDevice(it)
                    viewModel.clearDeviceLocalConfig(it)
                }
            } else if (".close.activities".equals(action, true)) {
                // onKeyDown sends this same action on back press, so the host activity finishes as
                // part of exiting.
                activity?.finish()
            } else if (".UpdateCameraStubStatus".equals(action, true)) {
                val srcId = intent.getStringExtra(".src")
                // -1 stands for a missing extra, so only a present, non-negative status with a
                // non-empty id moves on. The status value only gates the refresh; it is not passed
                // on.
                val status = intent.getIntExtra(".CameraStubStatus", -1)
                if (!TextUtils.isEmpty(srcId) && status >= 0) {
                    val info = DeviceListManager.getInstance().findCamera(srcId, Int.MIN_VALUE)
                    if (info != null) {
                        // The Triple is (ids, time, update=false). The collector in bindData
                        // passes it to notifyAdapter, which, with one id and update false,
                        // notifies only that row.
                        viewModel.notifyAdapterEvent.emitBy(
                            Triple(mutableListOf(info.srcId), System.currentTimeMillis(), false)
                        )
                    }
                }
            } else if (".InvalidToken".equals(action, true)) {
                activity?.let {
                    // The preferences go along with the activity so the handler can return to the
                    // login page.
                    CameraMessageHandler.quitToLoginPageWhenPasswordChanged(it, viewModel.preferences)
                }
            } else if (".UpdateCameraFirmware".equals(action, true) ||
                ".UpdateCameraWifi".equals(action, true)
            ) {
                val srcId = intent.getStringExtra(".src")
                if (TextUtils.isEmpty(srcId)) {
                    return
                }
                // Without an id or a known camera nothing is updated.
                val mCameraInfo = DeviceListManager.getInstance().findCamera(srcId, Integer.MIN_VALUE) ?: return
                Logger.d(
                    TAG, "getRealtimeStatus mCameraInfo is " +
                            "isOnline=${mCameraInfo.isOnline}, " +
                            "isNotSleepOn is ${!mCameraInfo.isSleepOn}, " +
                            "isSupportRealtimeDevStatus is ${mCameraInfo.supportsRealtimeStatus} " +
                            "" + ",isSupportWakeUpType  is ${mCameraInfo.supportsWakeup}"
                )
                // Only a camera that is online, not asleep and passes both realtime-status and wake-up checks has
                // updateCamera deferred into a coroutine on the main dispatcher. Every other
                // camera is updated directly on the receiver's thread.
                if (mCameraInfo.isOnline && !mCameraInfo.isSleepOn &&
                    mCameraInfo.supportsRealtimeStatus &&
                    mCameraInfo.supportsWakeup
                ) {
                    // This coroutine runs in the host activity's lifecycleScope, not the
                    // fragment's. If activity is null, the camera is not updated at all in this
                    // branch.
                    activity?.let { fragmentActivity ->
                        fragmentActivity.lifecycleScope.launch(GlobalDispatchers.Main) {
                            viewModel.updateCamera(srcId)
                        }
                    }
                } else {
                    viewModel.updateCamera(srcId)
                }
            }
        }
    }

    /**
     * Called once, from the onCreateView coroutine on Dispatchers.Main.immediate, after initView
     * has set up the adapter that the collectors below write to. Collectors use the fragment's
     * lifecycleScope unless noted.
     */
    fun bindData() {
        Logger.d(TAG, "DeviceListFragment#bindData")
        // Each header list emitted replaces the adapter's headers on the main thread.
        viewModel.recyclerHeaderList.collect(lifecycleScope) {
            withContext(Dispatchers.Main) {
                notifyHeadersChanged(it)
            }
        }

        // The weather value is not used directly: headers are rebuilt from getHeadData, and a null
        // result leaves the current headers in place.
        viewModel.weatherFlow.collect(lifecycleScope) {
            withContext(Dispatchers.Main) {
                viewModel.getHeadData(this@DeviceListFragment)?.let { headers ->
                    notifyHeadersChanged(headers)
                }
            }
        }

        // Each footer list emitted fully replaces the current footers through
        // notifyFootersChanged.
        viewModel.recyclerFooterList.collect(lifecycleScope) {
            withContext(Dispatchers.Main) {
                notifyFootersChanged(it)
            }
        }

        // Device messages are collected in viewModelScope, and device events are bound inside the
        // view model.
        bindDeviceMessage(activity)
        viewModel.bindDeviceEvent(activity)

        Logger.d(TAG, "DeviceListFragment#bindData- collect loadingState")
        // first is the loading flag and second the progress message. When loading ends, progress
        // and pull-to-refresh are closed and the guides chain: the add-device guide is tried until
        // its preference flag is set, and only after that the settings guide. On a fresh install
        // both flags are false, so the add-device guide comes first, and its callback sets its
        // flag and then starts the settings guide.
        viewModel.loadingState.collect(lifecycleScope) {
            Logger.d(TAG, "DeviceListFragment#bindData- loadingState=${it.first}")
            if (!it.first) {
                hideProgressCircle()
                Logger.d(
                    TAG, "DeviceListFragment#bindData- prlRefresh.finishRefresh() " +
                            "${viewBinding.prlRefresh.isRefreshing} in ${Thread.currentThread()}"
                )
                if (viewBinding.prlRefresh.isRefreshing) {
                    viewBinding.prlRefresh.finishRefresh()
                }
                if (!viewModel.preferences.getBoolean(
                        ".DEVICE_LIST_ADD_DEVICE_GUIDE",
                        false
                    )
                ) {
                    showAddDeviceGuide()
                } else if (!viewModel.preferences.getBoolean(
                        ".DEVICE_LIST_DEVICE_SETTING",
                        false
                    )
                ) {
                    showDeviceSettingMoreGuide()
                }
            } else {
                // While loading, the progress circle shows the message carried in second, which
                // may be null.
                showProgressCircle(it.second)
            }
        }

        launch {
            viewModel.notifyAdapterEvent.collect {
                // Values are (ids, update time, update flag), passed straight to notifyAdapter.
                notifyAdapter(it.first, it.second, it.third)
            }
        }

        launch {
            viewModel.notifyAdapterAddOrRemoveEvent.collect {
                // notifyAdapter with defaults means ids is null, so the whole list is redrawn.
                notifyAdapter()
            }
        }

        launch {
            Logger.d(TAG, "DeviceListFragment#bindData- collect networkErrorState")
            viewModel.networkErrorState.collect {
                // Any change of network error state rebuilds the header list from the view model.
                viewModel.refreshRecyclerHeaderList(this@DeviceListFragment)
            }
        }

        // Switches to Main.immediate and launches setupFloatDialog in the fragment's
        // lifecycleScope, showing the float ad only when userVisibleHint is true. The lambda
        // returns that Job.
        val adsFunction: suspend () -> Job = {
            withContext(Dispatchers.Main.immediate) {
                this@DeviceListFragment.launch {
                    setupFloatDialog(userVisibleHint)
                }
            }
        }

        // If ad data is already there, the float ad is set up once right away; otherwise it is set
        // up on every adRefreshEvent.
        if (AdsManager.hasData()) {
            Logger.d(TAG, "DeviceListFragment#bindData- find @adRefreshEvent")
            launch {
                adsFunction()
            }
        } else {
            Logger.d(TAG, "DeviceListFragment#bindData- collect @adRefreshEvent")
            adRefreshEvent.collect(lifecycleScope) {
                adsFunction()
            }
        }

        // Lists the six actions the receiver handles; it is registered below, after the
        // app-activated collector is in place.
        val filter = IntentFilter()
        filter.addAction(".close.activities")
        filter.addAction(".UpdateCameraStubStatus")
        filter.addAction(".UpdateCameraFirmware")
        filter.addAction(".UpdateCameraWifi")
        filter.addAction(".DeleteCamera")
        filter.addAction(".InvalidToken")

        viewModel.appActivatedEvent.collect(lifecycleScope) {
            // launchWhenStarted holds the refresh until the fragment is at least STARTED, so an
            // activation while in the background refreshes on return.
            this@DeviceListFragment.lifecycleScope.launchWhenStarted { viewModel.refreshDeviceList() }
        }

        LocalBroadcastManager.getInstance(mActivity).registerReceiver(broadcastReceiver, filter)
        // Free-service dialogs are only wired up when cloud is not hidden.
        if (!AppSetting.hideCloud()) {
            GetFreeServiceDialog.showFreeServiceDialogEvent.collect(lifecycleScope) {
                // The event's first value is the device srcId.
                val srcId = it.first
                val mCameraInfo = DeviceListManager.getInstance().findCamera(srcId, Integer.MIN_VALUE)
                val servicePackages = ServicePackageManager.getFreeServicePackages(srcId)
                Logger.d(TAG, "DeviceListFragment#bindData- collect showFreeServiceDialogEvent: $servicePackages")

                var dialog: GetFreeServiceDialog? = null

                // A dialog is built only for a known camera with at least one package whose second
                // value is true; otherwise dialog stays null and the deferred show does nothing.
                if (mCameraInfo != null && servicePackages.any { servicePackage -> servicePackage.second }) {
                    dialog = GetFreeServiceDialog(requireActivity(), mCameraInfo, srcId).apply {
                        initData(servicePackages)
                    }
                }

                this@DeviceListFragment.lifecycleScope.launchWhenStarted {
                    dialog?.show()
                }
            }
        }

        // Time-album wiring runs last, after the broadcast receiver is registered.
        bindTimeAlbumData()
    }

    /**
     * Three events re-run initTimeAlbumEntrance, which recomputes eligibility and last-click
     * state. The fourth only toggles the icon's visibility.
     */
    private fun bindTimeAlbumData() {
        /**
         * 初始化时光相册入口
         */
        TimeAlbumRepo.timeAlbumDataUpdateEvent.collect(lifecycleScope) {
            // The event's data is passed on; the other two callers rely on the default
            // TimeAlbumRepo.getAllData().
            initTimeAlbumEntrance(it)
        }

        ServicePackageManager.deviceServicePackageRefreshEvent.collect(lifecycleScope) {
            initTimeAlbumEntrance()
        }

        DeviceEventDispatcher.removeDeviceEvent.collect(lifecycleScope) {
            initTimeAlbumEntrance()
        }

        HeaderTopViewBinder.onTimeAlbumEntranceClicked.collect(lifecycleScope) {
            // True shows the icon and false hides it. The click handler below emits false here, so
            // a click hides it.
            viewBinding.ivTimeAlbum.visibility = if (it) View.VISIBLE else View.GONE
        }
    }


    /**
     * 自动选择7天内有事件的摄像机
     */
    private fun findFirstTimeAlbumDevice(): CameraInfo? = runCatching {
        // Picks the first device, in copyDevices order, that has time-album service, cloud service
        // and at least one entry that is in7Days. Any exception is logged and gives null, which
        // hides the entrance.
        DeviceListManager.getInstance().copyDevices().firstOrNull {
            it.hasAvailableTimeAlbumService()
                    && it.hasAvailableCloudService()
                    && TimeAlbumRepo.getDataList(it).any { data -> data.in7Days() }
        }
    }.onFailure {
        Logger.e(TAG, "DeviceListFragment#findFirstTimeAlbumDevice- ", it)
    }.getOrNull()

    // Opens the live view when a one-button call arrives from a device.
    private fun handleCommonFullRelayCallBack(content: String?) {
        // Ignored while the app is suspended or when content is null or empty. JSON errors are
        // swallowed by runCatching.
        if (ApplicationManager.getInstance().isAppSuspended()) {
            Logger.d(TAG, "APP is suspended")
            return
        }
        if (TextUtils.isEmpty(content)) {
            return
        }
        val message = content!!
        runCatching {
            val json = JSONObject(message)
            val deviceId = json.optString("deviceid")
            // Only type 5 with a non-empty deviceid goes on. An unknown device ends the whole
            // function, because runCatching is inline and return leaves
            // handleCommonFullRelayCallBack.
            if (json.optInt("type") == 5 && !TextUtils.isEmpty(deviceId)) {
                val cameraInfo = DeviceListManager.getInstance().findCamera(deviceId, Int.MIN_VALUE) ?: return
                // Suspension is checked again before any UI action, alongside the handler's own
                // check of whether this camera needs the call screen.
                if (!ApplicationManager.getInstance().isAppSuspended()
                    && CameraMessageHandler.isNeedShowOneButtonCallActivity(cameraInfo)
                ) {
                    // Sets the last end time 30000 ms (30 s) ahead of now, then opens playback for
                    // the camera.
                    QuickcallManager.getInstance().refreshLastEndTime(System.currentTimeMillis() + 30000)
                    cameraInfo.goToPlay(activity, System.currentTimeMillis(), true)
                }
            }
        }
    }

    /**
     * Hides the circle only when the fragment is added, its activity exists and is not finishing,
     * and that activity is the top activity. Otherwise the call does nothing.
     */
    private fun hideProgressCircle() {
        Logger.i(TAG, "hideProgressCircle:" + mActivity?.isFinishing)
        val activity = getActivity()
        if (activity == null || !isAdded || activity.isFinishing || ActivityUtils.getTopActivity() != activity) {
            return
        }
        SystemUtils.hideProgressCircle()
    }

    /**
     * Runs after bindData has registered its collectors (see onCreateView).
     */
    private fun initData() {
        viewModel.initLocalDeviceList()
    }

    /**
     * ThemeConfig chooses whether the float add button opens the add-device page or the add-device
     * mode. A homeTopTitle of 0 means no themed title: the business version uses the home string,
     * and any other build uses the ".Title" argument, with "" as default.
     */
    private fun initFloatTopBar() {
        if (ThemeConfig.isTopHeaderDirectAdd()) {
            viewBinding.tvFloatAdd.setClickToAddDevicePage()
        } else {
            viewBinding.tvFloatAdd.setClickToAddDeviceMode()
        }

        if (ThemeConfig.homeTopTitle() == 0) {
            if (AppSetting.IS_BUSINESS_VERSION) {
                viewBinding.tvFloatTitle.setText(R.string.left_drawer_home_page)
            } else {
                Logger.d(TAG, "DeviceListFragment#initHeaders- arguments=" + arguments)
                arguments?.let {
                    viewBinding.tvFloatTitle.text = it.getString(".Title", "")
                }
            }
        } else {
            viewBinding.tvFloatTitle.setText(ThemeConfig.homeTopTitle())
        }

        // The time-album icon's initial state comes from the repository's current data.
        initTimeAlbumEntrance(TimeAlbumRepo.getAllData())

        // Logs usage and analytics events, then opens the "/video/splitScreen" route.
        viewBinding.ivMultiPlayer.setOnClickListener {
            UsageTracker.getInstance().onEvent(context, "1_Main_List_MultiScreen")
            ARouter.getInstance().build("/video/splitScreen").navigation()

            CLGPManager.getInstance().send(
                "eventLog",
                CLGPBaseProperty(),
                "HomePage",
                "4Screen",
                "Event"
            )

            UsageTracker.getInstance().onEvent(IPCamApplication.getContext(), "Multi_Play")
        }

        // Observed with viewLifecycleOwner. The top-right split-screen icon shows only when no
        // entry in the list redirects to "/video/splitScreen". For example, two entries with one
        // routing there gives GONE, and an empty list gives VISIBLE.
        HeaderFunctionsViewBinder.showEntranceList.observe(
            viewLifecycleOwner
        ) {
            // 当前区服的权限是否包含分屏入口
            var isEntranceNotContainsSplitScreen = true
            val listClone: ArrayList<GetBootStrapAdvertResult.AdsBean> = ArrayList()
            // The list is copied first and then scanned.
            listClone.addAll(it as Collection<GetBootStrapAdvertResult.AdsBean>)
            for (adsBean in listClone) {
                val path = SystemUtils.getRoutePath(adsBean.redirectUrl)

                if (path != null && path == "/video/splitScreen") {
                    isEntranceNotContainsSplitScreen = false
                }
            }
            // 右上角分屏入口
            viewBinding.ivMultiPlayer.setVisibility(if (isEntranceNotContainsSplitScreen) View.VISIBLE else View.GONE)
        }
    }

    /**
     * With no eligible device, the icon is hidden and nothing else happens. Otherwise the icon is
     * shown when the debug flag is on or the stored last click is not on today's date; the default
     * -1 is used when no click was ever stored. On a same-day click it is hidden and the method
     * stops before logging, loading the GIF or attaching the click handler.
     */
    private fun initTimeAlbumEntrance(
        timeAlbumData: Map<String, List<TimeAlbumData>>? =
            TimeAlbumRepo.getAllData()
    ) {
        val firstTimeAlbumDevice = findFirstTimeAlbumDevice()
        if (firstTimeAlbumDevice == null) {
            viewBinding.ivTimeAlbum.visibility = View.GONE
            return
        }
        val timeAlbumEntranceClickPreference =
            EncryptPreference.getInstance(IPCamApplication.getApplication(), "GeneralInfo")
        val lastTimeClick = timeAlbumEntranceClickPreference.getLong(
            "KEY_TIME_ALBUM_ENTRANCE_CLICK_TIME", -1L
        )

        if (DebugConfig.timeAlbumGuideAlwaysShow || !DateUtil.isSameDay(
                System.currentTimeMillis(),
                lastTimeClick
            )
        ) {
            viewBinding.ivTimeAlbum.visibility = View.VISIBLE
        } else {
            viewBinding.ivTimeAlbum.visibility = View.GONE
            return
        }

        // Logs "GifCount" only when the icon is actually shown.
        TimeAlbumCLGPLogger.logTimeAlbumEvent(
            firstTimeAlbumDevice.srcId,
            "GifCount"
        )
        val currentRegionModel = CountryManager.getInstance().currentModel
        // Country code 86 selects the domestic GIF; every other code selects the abroad one.
        val gifId = if (currentRegionModel.countryCode == 86) {
            R.drawable.time_album_has_event_domestic
        } else {
            R.drawable.time_album_has_event_abroad
        }
        // 动画入口提醒
        viewBinding.ivTimeAlbum.let { view ->
            Glide.with(view).asGif().load(gifId).into(object : CustomViewTarget<ImageView, GifDrawable>(view) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    view.setImageDrawable(placeholder)
                }

                override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                    view.setImageDrawable(resource)
                    resource.start()
                }
            })
        }

        viewBinding.ivTimeAlbum.onClick {
            // The target here is the first device with any in-7-days entry, with no service
            // checks, so it can differ from firstTimeAlbumDevice. If none is found, the click does
            // nothing.
            val targetDevice = DeviceListManager.getInstance().copyDevices()
                .firstOrNull { device ->
                    TimeAlbumRepo.getDataList(device).any { data -> data.in7Days() }
                }
            if (targetDevice != null) {
                TimeAlbumCLGPLogger.logTimeAlbumEvent(
                    targetDevice.srcId,
                    "GifClick"
                )
                // Opens TimeAlbumActivity with the device srcId and the clipDate of its first
                // entry, which is null when the list is empty.
                it.context.startActivity(Intent(it.context, TimeAlbumActivity::class.java).putExtra("srcId", targetDevice.srcId).putExtra("clipDate", TimeAlbumRepo.getDataList(targetDevice).firstOrNull()?.clipDate))

                // Unless the debug flag keeps it on, the icon is hidden now and false is sent to
                // the header's visibility collector in bindTimeAlbumData.
                if (!DebugConfig.timeAlbumGuideAlwaysShow) {
                    it.visibility = View.GONE
                    HeaderTopViewBinder.onTimeAlbumEntranceClicked.emitBy(DebugConfig.timeAlbumGuideAlwaysShow)
                }

                // Stores the click time, so the next initTimeAlbumEntrance on the same day hides
                // the icon.
                timeAlbumEntranceClickPreference.putLong(
                    "KEY_TIME_ALBUM_ENTRANCE_CLICK_TIME",
                    System.currentTimeMillis()
                ).commit()
            }
        }
    }

    /**
     * The float header's top offset is the status bar height plus 6dp. For example, a 72 px status
     * bar with 6dp = 18 px gives 90 px for both the guideline and the top padding.
     */
    private fun initView() {
        val currentTopY: Int =
            ScreenUtils.getStatusBarHeight(getActivity()) + SystemUtils.dp2px(getActivity(), 6f)
        viewBinding.glTop.setGuidelineBegin(currentTopY)
        viewBinding.flHead.setPadding(0, currentTopY, 0, 0)

        viewBinding.deviceListBg.setImageResource(getThemeResourceId("home_bg", "drawable"))

        initFloatTopBar()

        // Offline: marks the session network as down and emits loadingState false, so the bindData
        // collector ends the refresh animation and hides progress. Online: reloads devices and
        // weather, loads float ad "7" and fetches the unread message count.
        viewBinding.prlRefresh.setOnRefreshListener {
            Logger.d(TAG, "DeviceListFragment#initView- onRefresh")
            if (!NetworkManager.isNetworkConnected()) {
                SessionRouter.getInstance().setNetworkStatus2(false)
                viewModel.loadingState.emitBy(
                    Triple(false, null, System.currentTimeMillis())
                )
                return@setOnRefreshListener
            }
            viewModel.refreshDeviceList()
            viewModel.updateWeather()
            viewModel.initFloatAd(activity, viewBinding.root, "7")
            // 获取消息中心未读消息数目
            NotifyMessageObjectTask.fetchUnReadEvent()
        }
        // 禁止上拉加载更多
        viewBinding.prlRefresh.setEnableLoadMore(false)

        // Header触发上滑收起距离、过程距离
        val startTogglePx =
            resources.getDimensionPixelSize(R.dimen.header_device_list_top_pack_up_start)
        // Distance in px over which its alpha goes from 0 to 1.
        val togglingRangePx =
            resources.getDimensionPixelSize(R.dimen.header_device_list_top_pack_up_range)
        Logger.d(
            TAG,
            "DeviceListFragment#initView- startDistance=$startTogglePx, range=$togglingRangePx"
        )

        // At the very top, where item 0 is fully visible, the float header is transparent and none
        // of its buttons take clicks. Once scrolled, alpha = clamp((offset - start) / range, 0,
        // 1). With start 100 and range 200, an offset of 50 gives 0 and flHead does not take
        // clicks, 200 gives 0.5, and 400 gives 1.
        viewBinding.rvDeviceList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                Logger.d(TAG, "DeviceListFragment#onScrolled- $dx-$dy")
                // 防止上滑时穿透点击到顶部按钮
                viewBinding.rvDeviceList.layoutManager
                    ?.let { manager ->
                        // float title
                        (manager as? LinearLayoutManager)
                            ?.let {
                                // Also keeps clicks from passing through to the hidden top buttons
                                // while the list sits at the top.
                                if (it.findFirstCompletelyVisibleItemPosition() == 0) {
                                    viewBinding.flHead.isClickable = false
                                    viewBinding.tvFloatAdd.isClickable = false
                                    viewBinding.ivMultiPlayer.isClickable = false
                                    viewBinding.ivTimeAlbum.isClickable = false
                                    viewBinding.flHead.alpha = 0f
                                } else {
                                    viewBinding.flHead.isClickable = true
                                    viewBinding.tvFloatAdd.isClickable = true
                                    viewBinding.ivMultiPlayer.isClickable = true
                                    viewBinding.ivTimeAlbum.isClickable = true
                                    // calculate the scrolled distance by the offset
                                    val scrolledOffset =
                                        it.computeVerticalScrollOffset(RecyclerView.State())
                                    // alpha is between 0 to 1, toggling range is beginToggle pixel to beginToggle + togglingRange pixel
                                    val alpha = min(
                                        1.0f,
                                        max(
                                            0f,
                                            ((scrolledOffset.toFloat() - startTogglePx) / togglingRangePx)
                                        )
                                    )
                                    Logger.d(
                                        TAG,
                                        "DeviceListFragment#onScrolled- " +
                                                "scroll offset = $scrolledOffset, alpha = $alpha"
                                    )
                                    // the title only takes clicks once it has started to show
                                    viewBinding.flHead.isClickable = alpha > 0
                                    viewBinding.flHead.alpha = alpha
                                }
                                return
                            }
                    }
                // Reached only when the layout manager is missing or not a LinearLayoutManager:
                // the header then stays hidden.
                viewBinding.flHead.isClickable = false
                viewBinding.tvFloatAdd.isClickable = false
                viewBinding.ivMultiPlayer.isClickable = false
                viewBinding.ivTimeAlbum.isClickable = false
                viewBinding.flHead.alpha = 0f
            }
        })

        // Each header and footer binder gets a fixed layout from DeviceListViewHolderType, while a
        // DeviceItem's layout comes from its own itemViewType. The adapter's models are the view
        // model's deviceList.
        viewBinding.rvDeviceList.linear().setup {
            addType<HeaderWeatherViewBinder>(DeviceListViewHolderType.HEADER_TOP_WEATHER.layoutId())
            addType<HeaderTopViewBinder>(DeviceListViewHolderType.HEADER_TOP.layoutId())
            addType<HeaderFunctionsViewBinder>(DeviceListViewHolderType.HEADER_FUNCTIONS.layoutId())
            addType<HeaderBannerViewBinder>(DeviceListViewHolderType.HEADER_BANNER.layoutId())
            addType<HeaderNetworkErrorViewBinder>(DeviceListViewHolderType.HEADER_NETWORK_ERROR.layoutId())
            addType<HeaderGuideViewBinder>(DeviceListViewHolderType.HEADER_GUIDE.layoutId())
            addType<HeaderAddNewViewBinder>(DeviceListViewHolderType.HEADER_ADD_NEW.layoutId())
            addType<FooterTimeAlbumViewBinder>(DeviceListViewHolderType.FOOTER_TIME_ALBUM.layoutId())
            addType<FooterInformationFlowAdViewBinder>(DeviceListViewHolderType.FOOTER_INFORMATION_FLOW_AD.layoutId())
            addType<FooterEmptyViewBinder>(DeviceListViewHolderType.FOOTER_EMPTY.layoutId())
            addType<DeviceItem> { itemViewType.layoutId() }
            // Drag callbacks persist each move through moveDevice on Dispatchers.IO, off the main
            // thread.
            onDrag(
                { startPosition: Int, endPosition: Int ->
                    Logger.d(
                        TAG,
                        "DeviceListFragment#initView- onDrag startPosition=$startPosition， endPosition=$endPosition"
                    )
                    this@DeviceListFragment.lifecycleScope
                        .launch(Dispatchers.IO) {
                            viewModel.moveDevice(startPosition, endPosition)
                        }
                }
            )
            // A long press only vibrates for 70 ms here.
            onItemLongClick {
                Logger.d(
                    TAG,
                    "DeviceListFragment#initView- on long click at " + bindingAdapterPosition
                )
                this@DeviceListFragment.activity?.let {
                    it.getSystemService(Context.VIBRATOR_SERVICE)?.let { vibrator ->
                        (vibrator as Vibrator).vibrate(70)
                    }
                }
            }
        }.models = viewModel.deviceList

        // Headers and footers are first built once the fragment reaches STARTED.
        lifecycleScope.launchWhenStarted {
            viewModel.refreshRecyclerHeaderList(this@DeviceListFragment)
            viewModel.refreshRecyclerFooterList()
        }
    }


    /**
     * Shorthand for the fragment's lifecycleScope.launch with the usual defaults. The bare launch
     * calls in bindData go through it.
     */
    private fun launch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job = lifecycleScope.launch(context, start, block)

    /**
     * Always rebuilds headers and footers first. Then a null or empty id list, or update true,
     * redraws everything; otherwise each id notifies position headerCount + its adapter position.
     * For example, 3 headers and a device at position 2 notify index 5. A failure for one id is
     * caught so the other ids are still notified.
     */
    fun notifyAdapter(
        ids: List<String>? = null,
        updateTime: Long = System.currentTimeMillis(),
        update: Boolean = false
    ) {
        Logger.d(TAG, "DeviceListFragment#notifyAdapter- ${ids?.size}")
        val rvDeviceList = viewBinding.rvDeviceList
        try {
            viewModel.getHeadData(this@DeviceListFragment)?.let {
                notifyHeadersChanged(it)
            }

            viewModel.refreshRecyclerFooterList()

            if (ids.isNullOrEmpty() || update) {
                rvDeviceList.bindingAdapter.notifyDataSetChanged()
            } else {
                for (id in ids) {
                    val bindingAdapter = rvDeviceList.bindingAdapter
                    runCatching {
                        bindingAdapter.notifyItemChanged(
                            bindingAdapter.headerCount + viewModel.getAdapterPositionBySrcId(id)
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            // the list may be gone while refreshing; nothing to update then
        }
    }

    /**
     * Removes footers from index 0 until none remain, then appends each at the current
     * footerCount, so the final order matches dataList. An empty list leaves no footers.
     */
    fun notifyFootersChanged(dataList: ArrayList<Footer>) {
        val bindingAdapter = viewBinding.rvDeviceList.bindingAdapter
        while (bindingAdapter.footerCount > 0) {
            bindingAdapter.removeFooter(0)
        }
        dataList.forEach {
            bindingAdapter.addFooter(it, bindingAdapter.footerCount)
        }
    }

    fun notifyHeadersChanged(headers: ArrayList<Header>) {
        Logger.d(TAG, "DeviceListFragment#notifyHeadersChanged- $headers")
        // Assigning the list replaces all headers at once.
        viewBinding.rvDeviceList.bindingAdapter.headers = headers
    }

    /**
     * Stored sizes default to -1. They are rewritten only when the display is now portrait and the
     * stored pair is landscape. For example, stored width 2400 and height 1080 with a 1080x2400
     * display become width 1080 and height 2400. With nothing stored, -1 > -1 is false, so nothing
     * is written.
     */
    private fun refreshScreenSizeInSP() {
        val widthPixel = viewModel.preferences.getInt(".DeviceWidthPixel", -1)
        val heightPixel = viewModel.preferences.getInt(".DeviceHeightPixel", -1)
        val metrics = DisplayMetrics()
        mActivity.windowManager.defaultDisplay.getMetrics(metrics)
        if (metrics.heightPixels > metrics.widthPixels && widthPixel > heightPixel) {
            viewModel.preferences.putInt(".DeviceHeightPixel", metrics.heightPixels).commit()
            viewModel.preferences.putInt(".DeviceWidthPixel", metrics.widthPixels).commit()
        }
    }

    /**
     * Uses ad type "72". It shows only when show is true and ad content exists, and otherwise
     * dismisses any existing window. The window is built once, placed 200dp above the bottom of
     * the screen, and its click fetches the current "72" content at click time.
     */
    fun setupFloatDialog(show: Boolean) {
        if (activity == null) {
            return
        }
        val adsContent = AdsManager.getAdsContent("72")
        Logger.i("OperateAds", "getAdsByType 72, adsBeanSize = " + (if (adsContent == null) 0 else 1))
        if (show && adsContent != null) {
            if (floatWindow == null) {
                floatWindow = FloatWindow(
                    activity,
                    1,
                    SystemUtils.getDeviceHeight(activity) - SystemUtils.dp2px(activity, 200f)
                ) { _ ->
                    SystemUtils.goToTargetActivityWithAds(mActivity, AdsManager.getAdsContent("72"))
                }
            }
            // The logo image is reloaded on every show, so a newer ad image replaces the old one.
            Glide.with(mActivity).load(adsContent.imageUrl).into(floatWindow!!.logoImageView)
            floatWindow!!.show()
            Logger.i("OperateAds", "show operate ads success, adsBeanType = 72, adsBeanSize = 1")
        } else {
            floatWindow?.dismiss()
        }
    }

    /**
     * Runs once STARTED. It needs showGuide to be false and the first header to be a
     * HeaderTopViewBinder. The presenter points at that header's add-device view, and its
     * completion callback saves the flag and starts the settings guide if that guide's flag is not
     * yet saved.
     */
    private fun showAddDeviceGuide() {
        lifecycleScope.launchWhenStarted {
            if (isInResumed) {
                return@launchWhenStarted
            }
            isInResumed = true
            val headers = (viewBinding.rvDeviceList.adapter as? BindingAdapter)?.headers
            if (headers != null && !showGuide && headers.isNotEmpty() && headers[0] is HeaderTopViewBinder) {
                val addDeviceView = (headers[0] as HeaderTopViewBinder).getAddDeviceView()
                Logger.d(TAG, "DeviceListFragment#showAddDeviceGuide")
                val presenter = DeviceListAddDeviceGuidePresenter(
                    mActivity,
                    { addDeviceView },
                    {
                        viewModel.preferences.putBoolean(".DEVICE_LIST_ADD_DEVICE_GUIDE", true).commit()
                        if (!viewModel.preferences.getBoolean(".DEVICE_LIST_DEVICE_SETTING", false)) {
                            showGuide = false
                            showDeviceSettingMoreGuide()
                        }
                    }
                )
                showGuide = presenter.show()
            }
            isInResumed = false
        }
    }

    /**
     * Runs once STARTED. It needs showGuide to be false, the first model to be a DeviceItem, and
     * its settings view to exist and be shown on screen. Completion saves the settings-guide flag,
     * so this guide is never offered again.
     */
    private fun showDeviceSettingMoreGuide() {
        lifecycleScope.launchWhenStarted {
            if (isInResumed) {
                return@launchWhenStarted
            }
            isInResumed = true
            val models = (viewBinding.rvDeviceList.adapter as? BindingAdapter)?.models
            if (models != null && !showGuide && models.isNotEmpty() && models[0] is DeviceItem) {
                val settingsView = (models[0] as DeviceItem).settingsView
                if (settingsView != null && settingsView.isShown) {
                    Logger.d(TAG, "DeviceListFragment#showDeviceSettingMoreGuide")
                    val presenter = DeviceListDeviceSettingGuidePresenter(
                        mActivity,
                        { settingsView },
                        {
                            viewModel.preferences.putBoolean(".DEVICE_LIST_DEVICE_SETTING", true).commit()
                        }
                    )
                    if (!showGuide) {
                        showGuide = presenter.show()
                    }
                }
            }
            isInResumed = false
        }
    }

    /**
     * Does nothing unless the fragment is added and its activity exists and is not finishing. Any
     * current circle is hidden through hideProgressCircle before the new one is shown.
     */
    private fun showProgressCircle(message: String? = null) {
        if (isAdded) {
            val hostActivity = mActivity
            if (hostActivity != null && !hostActivity.isFinishing) {
                hideProgressCircle()
                Logger.i(TAG, "showProgressCircle:" + message)
                SystemUtils.showProgressCircle(mActivity, message, false)
            }
        }
    }

    /**
     * Logs the scan result and ends the refresh animation. Code 0 returns false, meaning no error.
     * Any other code shows a dialog that can't be cancelled and returns true. For example, 1060100
     * gets the expired title and message, 1060103 keeps the generic title with the
     * can't-share-to-owner message, and an unknown code such as -999 gets share_code_error.
     */
    private fun showShareErrorMessage(code: Int, url: String, accept: Boolean = false): Boolean {
        val action = if (accept) "AcceptScanTheCode" else "APPScanTheCode"
        CLGPManager.getInstance()
            .send("eventLog", CLGPShareProperty(0, code.toString(), url), "Share", action, "Event")
        viewBinding.prlRefresh.finishRefresh()
        if (code != 0) {
            var titleRes = R.string.common_uh_oh
            val messageRes = when (code) {
                1060100 -> {
                    titleRes = R.string.share_code_expired_title
                    R.string.share_code_expired_content
                }
                1060101 -> {
                    titleRes = R.string.share_device_deleted_title
                    R.string.share_device_deleted_content
                }
                1060102 -> {
                    titleRes = R.string.device_shared_max_title
                    R.string.device_shared_max_content
                }
                1060103 -> R.string.can_not_share_to_owner
                1060104 -> R.string.share_is_already_exist
                else -> R.string.share_code_error
            }
            activity?.let {
                val title = titleRes
                val dialog: Dialog = CommonConfirmDialog(it) {
                    setTitle(title)
                    setMessage(messageRes)
                    setButtonText(R.string.live_dialog_introduce_timeline_know)
                }
                dialog.setCancelable(false)
                dialog.show()
            }
            return true
        }
        return false
    }

    /**
     * Skipped while transitToNextView is set. For a system-message msgType and a NewMainActivity
     * host, it opens the system message fragment, then sets the intent's msgType to "" and
     * .startresult to -1.
     */
    private fun showSystemMessagePage() {
        if (!viewModel.transitToNextView) {
            val msgType = mActivity.intent.getStringExtra("msgType")
            if (NotificationHandler.isSystemMessage(msgType)) {
                val hostActivity = mActivity
                if (hostActivity is NewMainActivity) {
                    hostActivity.showSystemMessageFragment()
                    mActivity.intent.putExtra("msgType", "")
                    mActivity.intent.putExtra(".startresult", -1)
                }
            }
        }
    }

    /**
     * Collected in viewModelScope, so these collectors last until onDestroy clears the view model
     * store. Regular messages go to CameraMessageHandler; common ones go to
     * handleCommonFullRelayCallBack.
     */
    fun bindDeviceMessage(fragmentActivity: FragmentActivity?) {
        // the device layer's messages reach the flows only once registered (onDestroy unregisters)
        DeviceMessageDispatcher.register()
        DeviceMessageDispatcher.messageFlow.collect(viewModel.viewModelScope) {
            CameraMessageHandler.handleDeviceMessage(fragmentActivity, it)
        }
        DeviceMessageDispatcher.commonFlow.collect(viewModel.viewModelScope) {
            Logger.d(TAG, "DeviceListFragment#bindDeviceMessage-onCommon callback=$it")
            handleCommonFullRelayCallBack(it)
        }
    }

    /**
     * A touch-down marks preview refreshing as active. It always returns false, so the event is
     * not consumed here.
     */
    fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            PreviewRefreshIntervalController.active()
        }
        return false
    }

    override fun getFragmentTag(): String = "myPlace"

    /**
     * Two request codes: REQUESTCODE_SHARE_CANCEL (1) removes the device named in ".src", and 2
     * handles a scanned share code when the result is RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUESTCODE_SHARE_CANCEL) {
            if (data != null) {
                val deleteCameraSrcId = data.getStringExtra(".src")
                if (deleteCameraSrcId != null) {
                    Logger.d(
                        TAG,
                        "DeviceListFragment#onActivityResult- deleteCamera from web"
                    )
                    viewModel.removeDevice(deleteCameraSrcId)
                    viewModel.clearDeviceLocalConfig(deleteCameraSrcId)
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // The scan text goes through getUrlParams; a missing "code" parameter shows the
                // -999 error.
                val barCode = data?.getStringExtra("codedContent") ?: ""
                val param = barCode.getUrlParams()
                param["code"]?.let { code ->
                    viewBinding.prlRefresh.autoRefreshAnimationOnly()
                    // Checks the code first. On an error the message dialog is shown and nothing
                    // else happens; on success an accept dialog shows the "mobile" parameter.
                    viewModel.checkShareCode(code) {
                        if (showShareErrorMessage(it, barCode, false)) {
                            return@checkShareCode
                        }
                        activity?.let {
                            val dialog = Dialog(it, R.style.CustomDialog)
                            val content = LayoutInflater.from(dialog.context).inflate(
                                R.layout.dialog_shared_accept, null
                            )
                            val userTxt = content.findViewById<TextView>(R.id.user)
                            userTxt.text = param["mobile"] ?: ""
                            content.findViewById<View>(R.id.close).setOnClickListener {
                                CLGPManager.getInstance().send(
                                    "eventLog",
                                    CLGPBaseProperty(0),
                                    "Share",
                                    "XScanTheCode",
                                    "Event"
                                )
                                dialog.dismiss()
                            }
                            content.findViewById<View>(R.id.accept_invite).setOnClickListener {
                                viewBinding.prlRefresh.autoRefreshAnimationOnly()
                                // On a successful accept, a full pull-to-refresh starts 800 ms
                                // later.
                                viewModel.acceptShareCode(code) { err ->
                                    if (!showShareErrorMessage(err, barCode, true)) {
                                        viewBinding.root.postDelayed({
                                            viewBinding.prlRefresh.autoRefresh()
                                        }, 800)
                                    }
                                }
                                dialog.dismiss()
                            }
                            dialog.setContentView(content)
                            // The dialog is 70% of the device width; for example, 1080 px gives
                            // 756 px.
                            dialog.window?.attributes?.width =
                                SystemUtils.getDeviceWidth(dialog.context).times(0.7).toInt()
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.show()
                        }
                    }
                } ?: showShareErrorMessage(-999, barCode, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets the default refresh header for every SmartRefreshLayout, not just this one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> //全局设置（优先级最低）
            val themeHeader = CustomMaterialHeader(context)
            themeHeader
        }
        // onResume reads this flag to skip notifyAdapter and the system message page once, and
        // then clears it.
        viewModel.transitToNextView =
            NotificationHandler.checkNotify(mActivity, mActivity.intent, true)
    }

    /**
     * initView runs before the coroutine, so the adapter exists when bindData's collectors start.
     * initData then runs in that same coroutine after bindData returns, with
     * GlobalCoroutineExceptionHandler handling failures.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.d(TAG, "DeviceListFragment#onCreateView")
        viewBinding = FragmentDeviceListBinding.inflate(inflater, container, false)
        initView()
        lifecycleScope.launch(GlobalCoroutineExceptionHandler) {
            withContext(Dispatchers.Main.immediate) {
                bindData()
            }
            initData()
        }
        Logger.d(TAG, "DeviceListFragment#onCreateView end")
        return viewBinding.root
    }

    /**
     * Undoes bindData's registrations: the broadcast receiver and the device message dispatcher.
     * It also closes dialogs and the float window and stops all previews. Clearing viewModelStore
     * cancels viewModelScope, which ends the device message collectors.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideProgressCircle()
        DeviceUpdateManager.release()
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(broadcastReceiver)
        }
        DeviceListDialogHelper.closeDialog()
        floatWindow?.onDestroy()
        SystemUtils.dismissAdsDialog()
        UpdateManager.setCameraUpdateDialogShown(false)
        GetDevicePreviewManager.stopAll()
        DeviceMessageDispatcher.unregister()
        viewModelStore.clear()
    }

    /**
     * Back ends the app: logouts, device list release, then a ".close.activities" broadcast that
     * this fragment's receiver answers by finishing its activity, and finally exitApp. Returning
     * true consumes the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            IPCamApplication.AppWillClose()
            ASCManager.logout()
            UPNSManager.logout()
            DeviceListManager.getInstance().release()
            context?.let {
                LocalBroadcastManager.getInstance(it).sendBroadcast(Intent(".close.activities"))
            }
            AppUtils.exitApp()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Extras from the new intent are merged into the activity's intent, so the notification check
     * and showSystemMessagePage both read the merged data. Here checkNotify gets false, where
     * onCreate passes true.
     */
    override fun onNewIntent(intent: Intent?) {
        val activity = activity ?: return
        if (intent == null) {
            return
        }
        val extras = intent.extras
        if (activity.intent != null && extras != null) {
            activity.intent.putExtras(extras)
        }

        Logger.d(TAG, "DeviceListFragment#onNewIntent")

        viewModel.transitToNextView =
            NotificationHandler.checkNotify(mActivity, activity.intent, false)
        showSystemMessagePage()
    }

    override fun onPause() {
        Logger.d(TAG, "DeviceListFragment#onPause")
        super.onPause()
        // Dialog ads and the temperature/humidity task are off while paused; onResume turns them
        // back on.
        HomePageDailyPollingAdManager.showDialogAds = false
        TempHumiTask.stop()
        viewModel.onActivityPause()
    }

    override fun onResume() {
        Logger.d(TAG, "DeviceListFragment#onResume")
        super.onResume()
        SystemUtils.initSDKAfterAcceptPermission()
        refreshScreenSizeInSP()
        AppSetting.RecvNotification = false
        // Marks preview refresh active again on every resume, as a touch-down does.
        PreviewRefreshIntervalController.active()
        viewModel.initFloatAd(activity, viewBinding.root, "6")
        viewModel.initFloatAd(activity, viewBinding.root, "7")

        // Offline stops all previews; online restarts them, and they are restarted again further
        // down when online.
        if (!NetworkManager.isNetworkConnected()) {
            SessionRouter.getInstance().setNetworkStatus2(false)
            //停止视频蒙板
            GetDevicePreviewManager.stopAll()
        } else {
            //开启设备视频蒙板
            GetDevicePreviewManager.restartAll()
        }
        viewModel.refreshNetworkStatus()
        DeviceEventDispatcher.refreshAllDeviceStatus()
        // A pending notification jump (see onCreate and onNewIntent) skips the list refresh and
        // the system message page for this resume only.
        if (!viewModel.transitToNextView) {
            Logger.d(
                TAG,
                "DeviceListFragment#onResume- notifyAdapter and device list size is ${viewModel.deviceList.size}"
            )
            notifyAdapter()
            showSystemMessagePage()
        }
        viewModel.transitToNextView = false
        viewModel.searchLanDevice()
        HomePageDailyPollingAdManager.showDialogAds = true
        if (NetworkManager.isNetworkConnected()) {
            GetDevicePreviewManager.restartAll()
        }
        DeviceDetectFaceTask.updateCameraFaceList(DeviceListManager.getInstance().copyDevices())
        TempHumiTask.startUpdateCameraTempHumi(DeviceListManager.getInstance().copyDevices())
        // Re-applies the visibility hint so the float ad is shown or dismissed again.
        setUserVisibleHint(userVisibleHint)
        // 获取消息中心未读消息数目
        NotifyMessageObjectTask.fetchUnReadEvent()
        viewModel.onActivityResume()
        viewModel.updateWeather()
    }

    override fun onStop() {
        Logger.d(TAG, "DeviceListFragment#onStop")
        super.onStop()
        hideProgressCircle()
        // onResume sets this back to false.
        AppSetting.RecvNotification = true
        GetDevicePreviewManager.pauseAll()
    }

    /**
     * The float ad follows visibility, but only once the fragment is STARTED.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        lifecycleScope.launchWhenStarted {
            setupFloatDialog(isVisibleToUser)
        }
    }

    companion object {
        private const val TAG = "DeviceListFragment"

        /**
         * Matched in onActivityResult; the scan request uses the literal 2 there.
         */
        const val REQUESTCODE_SHARE_CANCEL = 1
    }
}
