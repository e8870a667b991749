/*
 * Binds one device row of a device list to a CameraInfo. It fills the name, service badges,
 * battery, signal, siren, smoke, face and temperature widgets, and switches the row body between
 * the image area and a status panel. bind() is the entry point and runs each time the holder gets
 * a model: it re-reads the model, sets click handlers and starts Flow collectors on the holder's
 * lifecycle scope. Nearly every event ends in refreshCommonViewByCameraStatus, which picks a panel
 * from update and connection state through showDeviceStatusView, where registered rules can veto
 * it. The item view's tag holds the hash code of the binder that owns the view, and every
 * collector drops events once checkTag() finds another binder has claimed it.
 */
package com.arcsoft.closeli.dhmain.viewholder

import com.arcsoft.privarex.dhlive.PlayerInPlayerActivity
import com.arcsoft.privarex.dhmain.viewholder.DeviceItem
import com.arcsoft.privarex.dhmain.viewholder.DeviceItemRes
import com.arcsoft.privarex.dhmain.viewholder.getBaseServicePackageRes
import com.arcsoft.privarex.dhmain.viewholder.getBaseServicePackageRes_Sim1
import com.arcsoft.privarex.dhmain.viewholder.getBaseServicePackageRes_Sim2
import com.arcsoft.privarex.dhmain.viewholder.getCloudServicePackage
import com.arcsoft.privarex.dhmain.viewholder.getDeviceItemRes
import com.arcsoft.privarex.dhmain.viewholder.getRes
import com.arcsoft.privarex.dhmain.viewholder.DeviceListViewHolderType

import cloud.CloudManager
import com.arcsoft.privarex.lowpower.BatteryInfoActivity
import com.drake.brv.BindingAdapter
import stats.UsageTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.DrawableContainer
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhlive.nvr.DHNVRPlayerActivity
import com.arcsoft.privarex.databinding.ItemDeviceListServiceBinding
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.closeli.device.DeviceUpdateManager
import com.arcsoft.privarex.dhmain.DeviceListDialogHelper
import com.arcsoft.privarex.dhmain.task.TempHumiTask
import com.arcsoft.closeli.dhmain.viewholder.theme.DeviceCommonViewBinding
import com.arcsoft.closeli.dhmain2.family.FamilyGroupActivity
import com.arcsoft.closeli.dhmain2.themeviewbinding.CameraMoreSettingThemeViewBinding
import com.arcsoft.closeli.dhsetting.DHSettingActivity
import com.arcsoft.closeli.dialog.CameraMoreSettingsSheet
import com.arcsoft.closeli.dialog.CameraMoreSettingsUIInitializer
import com.arcsoft.closeli.dialog.TempHumidityDialog
import com.arcsoft.privarex.face.DeviceDetectFaceTask
import com.arcsoft.privarex.face.FaceDataManager
import com.arcsoft.closeli.h5.DHWebActivity
import com.arcsoft.privarex.lowpower.updateBatteryInfo
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.data.ServicePackageInfo
import com.arcsoft.privarex.servicepackage.gotoH5ServicePage
import com.arcsoft.privarex.servicepackage.isCloudFree
import com.arcsoft.privarex.servicepackage.rule.ServicePackageStatus
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.servicepackage.rule.UserServicePackageType
import com.arcsoft.privarex.servicepackage.servicePackageList
import com.arcsoft.privarex.servicepackage.userServicePackageList
import com.arcsoft.closeli.theme.ThemeConfig
import com.arcsoft.closeli.utils.Jump2PayUtil
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.globalIOScope
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.closeli.utils.ex.connectAPHotspotAndPlay
import com.arcsoft.privarex.utils.ex.convertCurrentState
import com.arcsoft.closeli.utils.ex.convertUpdateState
import com.arcsoft.privarex.utils.ex.expandClickArea
import com.arcsoft.closeli.utils.ex.getCameraStatusExcludeUpdate
import com.arcsoft.closeli.utils.ex.goToPlay
import com.arcsoft.closeli.utils.ex.goToShare
import com.arcsoft.closeli.utils.ex.isJuhuiyanSIMCardCompanyInfo
import com.arcsoft.closeli.utils.ex.isSettingOn
import com.arcsoft.closeli.utils.ex.isSettingSupport
import com.arcsoft.closeli.utils.ex.isSimPackageAvailable
import com.arcsoft.closeli.utils.ex.isSupportOnCallSmoke
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.utils.ex.sirenSwitchChangeEvent
import com.arcsoft.closeli.utils.ex.smkdtcSwitchChangeEvent
import com.arcsoft.closeli.utils.ex.switchTurnOnOff
import com.arcsoft.closeli.utils.ex.toPx
import com.arcsoft.closeli.utils.ex.getWifiLevel
import com.arcsoft.closeli.widget.DeviceFaceItemView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicecomponents.CameraInfo
import com.squareup.picasso.Picasso
import com.v2.clhttpclient.api.model.DeviceFaceInfoList
import com.v2.clhttpclient.api.model.SimCardCompanyResult
import com.v2.clsdk.common.Logger
import app.device.CameraInfoUtils
import app.device.DeviceState
import app.device.UpdateStatus
import app.device.getBatteryInfo
import app.device.getDvcSiren
import app.device.getG4SignalLevel
import app.device.hasPerformanceMode
import app.device.hasSim1Card
import app.device.hasSim2Card
import app.device.isQuanZhi872
import app.device.isSim1Enabled
import app.device.isSimUsable
import app.device.lastSyncTime
import app.device.getSimSpSelf
import app.device.supportsAliveUpload
import app.device.supportsPerfMode
import app.device.supportsWakeup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min

/**
 * One instance is created per view holder. The holder must already carry a DeviceItem model,
 * because the constructor casts holder.model and reads its cameraInfo before bind() ever runs.
 */
class DeviceCommonViewBinder(val holder: BindingAdapter.BindingViewHolder) {

    val context: Context = holder.context
    /**
     * Replaced in bind(), because a recycled holder can carry a different model than the one seen
     * at construction.
     */
    private var deviceItem: DeviceItem = holder.model as DeviceItem
    /**
     * Collectors launched in this owner's lifecycleScope end with the holder's lifecycle. Each Job
     * field below keeps the latest launch, so a rebind can cancel it before subscribing again.
     */
    private val lifecycleOwner: LifecycleOwner = holder
    /**
     * Row views are reached through this theme binding. Several of its members are nullable and
     * are only touched through safe calls.
     */
    private val viewBinding: DeviceCommonViewBinding = DeviceCommonViewBinding.bind(holder.itemView)
    /**
     * Kept so that refreshTempHumi can push new readings into the dialog while it is showing.
     */
    var tempHumiDialog: TempHumidityDialog? = null
    /**
     * Drives the picture area. A status panel hides it, and the redraw shows it again otherwise.
     */
    private val imageViewBinder = DeviceCommonImageViewBinder(
        holder,
        viewBinding.root.findViewById(R.id.cl_device_list_item_image_container)
    )
    /**
     * Owns the status panel in the body container. Its isShowing and currentViewType are read by
     * the row-tap and siren logic.
     */
    private val statusViewBinder = DeviceStatusCommonViewBinder(viewBinding.cdDeviceItemBodyContainer)
    private val cameraMoreSettingsBinding =
        CameraMoreSettingThemeViewBinding(holder.itemView.findViewById(R.id.layout_device_list_item_bottom_settings))

    /**
     * Reassigned in bind(). Every handler reads this field when it runs, so clicks and collectors
     * act on the current model, not on the one present when they were installed.
     */
    var cameraInfo: CameraInfo
    private var deviceRes: DeviceItemRes
    private var deviceStatusCollectorJob: Job? = null
    private var batteryInfoCollectorJob: Job? = null
    private var wifiInfoCollectorJob: Job? = null
    private var alarmWhistleCollectorJob: Job? = null
    private var sirenSwitchCollectorJob: Job? = null
    private var smkdtcSwitchCollectorJob: Job? = null
    private var tempHumiCollectorJob: Job? = null
    private var updateInfoCollectorJob: Job? = null
    private var serviceChangeCollectorJob: Job? = null
    private var baseCloudAllowCollectorJob: Job? = null

    /**
     * Rules that showDeviceStatusView checks in insertion order. A rule returning true stops the
     * panel from being shown. A rule may also change views as a side effect.
     */
    private val customStatusViewRule: MutableList<((CameraInfo, DeviceStatusCommonViewBinder.DeviceStatusViewType, DeviceStatusCommonViewBinder) -> Boolean)> =
        mutableListOf()

    init {
        // Does the same lookups as bind(), so these fields are valid before the first bind.
        cameraInfo = deviceItem.cameraInfo
        deviceRes = cameraInfo.getDeviceItemRes()
        Logger.d(TAG, "deviceCommonViewBinder# device type- $deviceRes for ${deviceItem.cameraInfo.name}")
        // Claims the item view for this instance. checkTag() compares the tag with hashCode(), so
        // a binder whose view was later claimed by another instance ignores all further events.
        holder.itemView.tag = hashCode()
        addStatusRule { _, _, _ -> false }
        // Never vetoes; it only decides whether the online label and signal icon stay visible for
        // the panel about to be shown. Example: a low-power camera with performance-mode support,
        // in SLEEP and without performance mode on, gives show = false, so the label is hidden.
        // During DEVICE_UPDATING it is hidden for every camera.
        addStatusRule { cam, type, statusCommonViewBinder ->
            val cameraStatus = cam.convertCurrentState()
            val show =
                type != DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_UPDATING
                        && type != DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_UPDATE_FINISH
                        && type != DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_INITIALIZING
                        && (!cam.isLowPower
                        || !cam.supportsPerfMode || (cameraStatus == DeviceState.ONLINE)
                        || (hasPerformanceMode(cam) && (cameraStatus == DeviceState.SLEEP))
                        )
            val isShowCameraStatus = if(show) View.VISIBLE else View.GONE
            viewBinding.tvDeviceOnlineState.visibility = isShowCameraStatus
            // 隐藏4G信号和Wifi信号
            viewBinding.imgWifi?.apply {
                // 4G cameras show the signal icon only when the label is shown and the state is
                // ONLINE or SLEEP. Cameras with alive upload follow the label. All others hide it.
                visibility =
                    if(cam.isG4IOTCamera) {
                        if (isShowCameraStatus == View.VISIBLE && cameraStatus in arrayOf(
                                DeviceState.ONLINE,
                                DeviceState.SLEEP
                            )
                        ) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    } else if (cam.supportsAliveUpload){
                        isShowCameraStatus
                    } else View.GONE

            }
            false
        }
        // Vetoes the offline panel for low-power cameras with performance-mode support. The redraw
        // has already shown the image area, so such a camera keeps its picture while offline.
        addStatusRule { cam, type, _ ->
            cam.isLowPower
                    && cam.supportsPerfMode
                    && type == DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_OFFLINE
        }
    }

    /**
     * Starts the access-point connection and playback on the main thread. The hosting activity's
     * scope is preferred when the context resolves to a LifecycleOwner, which ties the work to the
     * screen rather than to this row's holder; otherwise the holder is used.
     */
    private fun apLinkDevice() {
        Logger.d(TAG, "DeviceCommonViewBinder#apLinkDevice")
        val currentActivity = ActivityUtils.getActivityByContext(context)
        val lifecycleOwner: LifecycleOwner =
            if (currentActivity is LifecycleOwner) currentActivity else this.lifecycleOwner
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            connectAPHotspotAndPlay(cameraInfo, context, true)
        }
    }

    /**
     * Battery, Wi-Fi and alarm-whistle events each trigger a full row redraw. Every old Job is
     * cancelled first, so repeated bind() calls keep one collector per event stream.
     */
    private fun bindBatteryAndWifi() {
        batteryInfoCollectorJob?.cancel()
        wifiInfoCollectorJob?.cancel()
        alarmWhistleCollectorJob?.cancel()
        batteryInfoCollectorJob = lifecycleOwner.lifecycleScope.launch {
            DeviceEventDispatcher.batteryInfoChangeEvent
                .filter { checkTag() }
                .collect {
                    refreshCommonViewByCameraStatus()
                }
        }
        wifiInfoCollectorJob = lifecycleOwner.lifecycleScope.launch {
            DeviceEventDispatcher.wifiInfoChangeEvent
                .filter { checkTag() }
                .collect {
                    refreshCommonViewByCameraStatus()
                }
        }
        alarmWhistleCollectorJob = lifecycleOwner.lifecycleScope.launch {
            DeviceEventDispatcher.alarmWhistleEvent
                .filter { checkTag() }
                .collect {
                    refreshCommonViewByCameraStatus()
                }
        }
    }

    /**
     * Reacts to connection-state changes for this camera's srcId. Only OFFLINE and OFF_BY_UPDATE
     * count as offline; every other state counts as online. After the guard below, it refreshes
     * the label, then the whole row, then the more-settings strip, in that order.
     */
    private fun bindDeviceStatus() {
        deviceStatusCollectorJob?.cancel()
        Logger.d(
            TAG,
            "DeviceCommonViewBinder#bindDeviceStatus- 取消旧Job并注册新collector for ${cameraInfo.name}"
        )
        deviceStatusCollectorJob = lifecycleOwner.lifecycleScope.launch {
            DeviceEventDispatcher.collectDeviceStatus(
                cameraInfo.srcId,
                lifecycleOwner
            ) { deviceStatus ->
                val checkTagResult = checkTag()
                Logger.d(
                    TAG,
                    "DeviceCommonViewBinder#bindDeviceStatus- $deviceStatus of ${cameraInfo.name}-${cameraInfo.srcId} checkTagResult=$checkTagResult"
                )
                if (!checkTagResult) {
                    return@collectDeviceStatus
                }
                val isOnline =
                    deviceStatus != DeviceState.OFFLINE && deviceStatus != DeviceState.OFF_BY_UPDATE
                // Skips the event only for a wake-up capable camera that is online and synced
                // recently. Example: a sync 4 000 ms ago gives timeDiff 4000 < 10000, so nothing
                // is redrawn. A lastSyncTime of -1 bypasses the check.
                if (cameraInfo.supportsWakeup && cameraInfo.lastSyncTime != -1L && isOnline) {
                    Logger.d(
                        TAG,
                        "onDeviceOnLine DeviceUpdate device.isSupportWakeUpType() is ${cameraInfo.supportsWakeup}, device.getUpdateStartTime() is ${cameraInfo.lastSyncTime}"
                    )
                    val timeDiff = System.currentTimeMillis() - cameraInfo.lastSyncTime
                    Logger.d(TAG, "onDeviceOnLine DeviceUpdate timeDiff is $timeDiff")
                    if (timeDiff < 10000) {// 如果10秒内有功能信息上报，则终止更新状态
                        Logger.d(TAG, "onDeviceOnLine DeviceUpdate return")
                        return@collectDeviceStatus
                    }
                }
                refreshOnLineStatus(isOnline)
                refreshCommonViewByCameraStatus()
                initMoreSettings()
            }
        }
    }

    /**
     * Every face slot opens the family-group screen for this camera, or the network dialog when
     * offline. The slots are filled now and again on each face-change event for this srcId. The
     * collector runs in the holder's lifecycle scope.
     */
    private fun bindFaceEvent() {
        val faceViewOnClick: (v: View) -> Unit = {
            if (!NetworkManager.isNetworkConnected()) {
                DeviceListDialogHelper.showNetworkInvalidDialog(it.context)
            } else {
                context.startActivity(Intent(context, FamilyGroupActivity::class.java).apply {
                    putExtra(".src", cameraInfo.srcId)
                })
            }
        }
        val views = arrayOf<DeviceFaceItemView?>(
            viewBinding.faceEditIvLayout,
            viewBinding.face1EditIvLayout,
            viewBinding.face2EditIvLayout
        )
        for(view in views) {
            view?.setOnClickListener {
                faceViewOnClick(it)
            }
        }
        refreshFaceInfo(views)
        lifecycleOwner.lifecycleScope.launch {
            DeviceDetectFaceTask.collectDetectFaceChangeEvent(cameraInfo.srcId)
                .filter {
                    checkTag()
                }
                .collect {
                    refreshFaceInfo(views)
                }
        }
    }

    /**
     * Draws the cached reading at once, then redraws on each change event. The event's second
     * value is the JSON string that refreshTempHumi parses.
     */
    private fun bindTemperatureDetect() {
        val info = TempHumiTask.getDeviceTemperHumiMap(cameraInfo)
        refreshTempHumi(info)
        tempHumiCollectorJob?.cancel()
        tempHumiCollectorJob = lifecycleOwner.lifecycleScope.launch {
            TempHumiTask.collectDetectTempHumiChangeEvent(cameraInfo.srcId)
                .filter {
                    checkTag()
                }
                .collect {
                    refreshTempHumi(it.second)
                }
        }
    }

    /**
     * One coroutine, held in updateInfoCollectorJob, hosts every update-related subscription, and
     * each one is handed this coroutine's scope. The Job is cancelled first, so a rebind does not
     * stack a second set.
     */
    private fun bindUpdateInfo() {
        updateInfoCollectorJob?.cancel()
        updateInfoCollectorJob = lifecycleOwner.lifecycleScope.launch {
        DeviceUpdateManager.collectDeviceUpdateInfo(cameraInfo.srcId)
            .filter {
                checkTag()
            }
            .collect(this) {
                Logger.d(TAG, "DeviceCommonViewBinder#bindUpdateInfo- collectDeviceUpdateInfo $it")
                // The red dot shows only when an update exists and the more button is visible, so
                // it never appears without its button.
                viewBinding.ivRedPointMore?.let { redPoint ->
                    redPoint.visibility =
                        if (cameraInfo.isHaveUpdate && viewBinding.ivBtnMore != null && viewBinding.ivBtnMore!!.visibility == View.VISIBLE)  View.VISIBLE else View.GONE
                }
                refreshCommonViewByCameraStatus()
            }
        DeviceUpdateManager.collectDeviceUpdateStatus(cameraInfo.srcId, this) { updateStatus ->
            val hasViewBinding = checkTag()
            Logger.d(
                TAG,
                "DeviceCommonViewBinder#bindUpdateInfo- collectDeviceUpdateStatus, checkTagResult=${hasViewBinding}"
            )
            if (!hasViewBinding) return@collectDeviceUpdateStatus
            // Moves to the main thread before views are touched. The status passed here matters
            // only when it is UPDATE_FAIL, because refreshCommonViewByCameraStatus ignores any
            // other value.
            withContext(Dispatchers.Main) {
                refreshCommonViewByCameraStatus(updateStatus)
            }
        }
        // Progress changes only affect the more-settings strip, so that strip is rebuilt on the
        // main thread instead of the whole row.
        DeviceUpdateManager.progressChangeEvent
            .filter { checkTag() }
            .collect(this) {
                Logger.d(
                    TAG,
                    "DeviceCommonViewBinder#bindUpdateInfo- collect progressChangeEvent"
                )
                withContext(Dispatchers.Main) {
                    initMoreSettings()
                }
            }
        // The update start, updating-state changes, magic-zoom events and camera-busy events each
        // redraw the whole row.
        DeviceUpdateManager.startEvent
            .filter { checkTag() }
            .collect(this) { refreshCommonViewByCameraStatus() }
        DeviceEventDispatcher.updatingStatusChangeEvent
            .filter { checkTag() }
            .collect(this) {
                Logger.d(
                    TAG,
                    "DeviceCommonViewBinder#bindUpdateInfo- collect updatingStatusChangeEvent"
                )
                refreshCommonViewByCameraStatus()
            }
        DeviceEventDispatcher.downloadProgressEvent
            .filter { checkTag() }
            .collect(this) {
                Logger.d(
                    TAG,
                    "DeviceCommonViewBinder#bindUpdateInfo- collect downloadProgressEvent"
                )
                withContext(Dispatchers.Main) {
                    initMoreSettings()
                }
            }
        DeviceEventDispatcher.magicZoomEvent
            .filter { checkTag() }
            .collect(this) { refreshCommonViewByCameraStatus() }
        DeviceEventDispatcher.cameraBusyEvent
            .filter { checkTag() }
            .collect(this) { refreshCommonViewByCameraStatus() }
        }
    }

    /**
     * True only while this instance is the last one that wrote its hash code into the item view's
     * tag. Every collector filters on it.
     */
    fun checkTag(): Boolean {
        return holder.itemView.tag == this.hashCode()
    }

    /**
     * Returns the base package resources in all cases but one. That case is a cloud package that
     * is neither normal nor expiring soon, no free-claim eligibility, and base cloud opened for
     * the srcId; it returns CLOUD_SERVICE_BASE. The result can be null whenever
     * getBaseServicePackageRes gives null.
     */
    private fun determineServiceRes(): ValueAddedServiceRes? {
        val cloudServicePackage = cameraInfo.getCloudServicePackage()
        cloudServicePackage?.let {
            if (it.status == ServicePackageStatus.CloudNormal || it.status == ServicePackageStatus.CloudExpiredSoon) {
                // 接口有云，直接用接口的状态
                Logger.d(TAG, "determineServiceRes- ${cameraInfo.name} 云存储套餐正常: ${it.status}")
                return cameraInfo.getBaseServicePackageRes()
            }
        }

        if (cameraInfo.isCloudFree()) {
            // 0元领资格
            Logger.d(TAG, "determineServiceRes- ${cameraInfo.name} 有0元领资格")
            return cameraInfo.getBaseServicePackageRes()
        }

        if (ServicePackageManager.isBaseCloudOpened(cameraInfo.srcId)) {
            Logger.d(TAG, "determineServiceRes- ${cameraInfo.name} 基础云套餐已激活")
            return ValueAddedServiceRes.CLOUD_SERVICE_BASE
        }

        Logger.d(
            TAG,
            "determineServiceRes- ${cameraInfo.name} 云存储套餐状态: ${cloudServicePackage?.status ?: "无套餐"}"
        )
        return cameraInfo.getBaseServicePackageRes()
    }
     /**
      * Shared by the bottom settings strip and the more-settings sheet. It does nothing but show a
      * dialog when there is no network, and it ignores ids not listed here.
      */
     private fun handleMoreSettingClick(activity: FragmentActivity,it: View) {
         if (!NetworkManager.isNetworkConnected()) {
             DeviceListDialogHelper.showNetworkInvalidDialog(activity)
             return
         }
         when (it.id) {
             R.id.device_ap_link -> {
                 apLinkDevice()
             }
             R.id.device_switch -> {
                 // The view is disabled on the main thread while switchTurnOnOff runs in the
                 // activity's scope, so a second tap cannot start an overlapping toggle. It is
                 // re-enabled after the call returns.
                 activity.lifecycleScope.launch(Dispatchers.IO) {
                     withContext(Dispatchers.Main) {
                         it.isEnabled = false
                     }
                     cameraInfo.switchTurnOnOff(activity)
                     withContext(Dispatchers.Main) {
                         it.isEnabled = true
                     }
                 }
             }
             // Notification settings always get the cloud manager's token, whatever the build.
             R.id.device_notify -> {
                 activity.startActivity(
                     JumpUitl.createSettingNotifyIntent(
                         activity,
                         cameraInfo.srcId,
                         Int.MIN_VALUE,
                         CloudManager.getInstance().token
                     )
                 )
             }
             R.id.device_setting -> {
                 // Business builds pass the camera's own token and other builds pass the cloud
                 // manager's token. NVR devices, low-power devices and all others each open a
                 // different settings screen.
                 val token =
                     if (AppSetting.IS_BUSINESS_VERSION) cameraInfo.token else CloudManager.getInstance().token
                 if (cameraInfo.isNVRDevice) {
                     activity.startActivity(
                         JumpUitl.createSettingIntentNvr(
                             context,
                             cameraInfo.srcId,
                             token
                         )
                     )
                 } else if (cameraInfo.isLowPower) {
                     // Low-power devices go straight to DHSettingActivity, with the srcId and
                     // channel number as extras.
                     val intent = Intent()
                     intent.putExtra(".src", cameraInfo.srcId)
                     intent.setClass(context, DHSettingActivity::class.java)
                     intent.putExtra(".CHANNEL_NO", cameraInfo.channelNo)
                     activity.startActivity(intent)
                 } else {
                     activity.startActivity(
                         JumpUitl.createSettingIntent(
                             activity,
                             cameraInfo.srcId, token, cameraInfo.channelNo
                         )
                     )
                 }
             }
             R.id.device_share -> {
                 cameraInfo.goToShare(activity)
             }
         }
    }

    /**
     * A row tap decides whether live preview may open. The checks run in order: double-tap guard,
     * network, low-power path, private share under forced update, update and initializing blocks,
     * then the NVR or regular player.
     */
    private fun initCommonClickListener() {
        holder.itemView.setOnClickListener {
            if (SystemUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (!NetworkManager.isNetworkConnected()) {
                DeviceListDialogHelper.showNetworkInvalidDialog(it.context)
                return@setOnClickListener
            }
            UsageTracker.getInstance().onEvent(context, "1_Main_List_LiveVideo")
            // Low-power cameras open playback unless they are downloading, installing or off for
            // an update. Either way they return here and never reach the later checks.
            if (cameraInfo.isLowPower) {
                if (!(cameraInfo.isDownloading || cameraInfo.isInstalling || cameraInfo.isOffByUpdate)) {
                    UsageTracker.getInstance()
                        .onEvent(context, "mainscreen_enter_live_preview")
                    if(context is Activity) {
                        cameraInfo.goToPlay(context as Activity)
                    }
                }
                return@setOnClickListener
            }
            // A privately shared camera under a forced update still opens playback, and it never
            // reaches the update block below.
            if (cameraInfo.isPrivateShare && cameraInfo.isForceUpdate) {
                val logDateFormat = String.format(
                    "enter live preview, isPrivateShare=[%s],  isForceUpdate=[%s]",
                    cameraInfo.isPrivateShare, cameraInfo.isForceUpdate
                )
                Logger.i(
                    TAG,
                    logDateFormat
                )
                if (context is Activity) {
                    cameraInfo.goToPlay(context as Activity)
                }
                return@setOnClickListener
            }
            // Blocks preview when updates are allowed and either the update is forced, or the user
            // has not picked "next time" and the status panel is showing. Example: allowed, not
            // forced, no next-time choice and a visible panel give true, so the tap is only
            // logged.
            val isForceUpdate = cameraInfo.run {
                hasAllowUpdate()
                        && (isForceUpdate
                        || (!DeviceUpdateManager.isShowUpdateNextTime(cameraInfo.srcId)
                        && statusViewBinder.isShowing))
            }
            // Downloading, installing, a blocking update or off-for-update leaves the tap as a log
            // line only.
            if (cameraInfo.isDownloading || cameraInfo.isInstalling || isForceUpdate || cameraInfo.isOffByUpdate) {
                Logger.i(
                    TAG,
                    "DeviceCommonViewBinder#initCommonClickListener- can not enter live preview, " +
                            "downloading=" + cameraInfo.isDownloading + ",  installing=" + cameraInfo.isInstalling
                            + ", isForceUpdate=" + cameraInfo.isForceUpdate
                )
            } else {
                // A device that is still initializing cannot be entered, even when no update is
                // pending.
                if (cameraInfo.getCameraStatusExcludeUpdate() == DeviceState.Initializing) {
                    Logger.d(TAG, "DeviceCommonViewBinder#initCommonClickListener- can not enter live preview, device is initializing")
                    return@setOnClickListener
                }

                Logger.d(
                    TAG,
                    "DeviceCommonViewBinder#initCommonClickListener- camera type=" + cameraInfo.deviceType
                )
                // NVR devices open DHNVRPlayerActivity and skip the live-preview tracking event
                // below.
                if (cameraInfo.isNVRDevice) {
                    context.startActivity(
                        Intent(context, DHNVRPlayerActivity::class.java).apply {
                            putExtra(".src", cameraInfo.srcId)
                        })
                    return@setOnClickListener
                }

                UsageTracker.getInstance()
                    .onEvent(context, "mainscreen_enter_live_preview")
                // The context is passed as an Activity, or as null when it is not one.
                cameraInfo.goToPlay(context as? Activity)
            }
        }
        // Taps on the status panel are forwarded to the row, so they pass the same checks.
        statusViewBinder.statusView.apply {
            isClickable = true
            setOnClickListener {
                holder.itemView.callOnClick()
            }
        }
    }

    /**
     * The strip shows only when the theme allows it and the camera is not privately shared. Its
     * click callback acts only when the context resolves to a FragmentActivity.
     */
    private fun initMoreSettings() {
        val show = ThemeConfig.isDeviceCellShowMore() && !cameraInfo.isPrivateShare
        cameraMoreSettingsBinding.root.visibility = if(show) View.VISIBLE else View.GONE
        if(!show) return
        CameraMoreSettingsUIInitializer.init(
            cameraInfo,
            cameraMoreSettingsBinding,
            cameraInfo.isUpdateStatus
        ) { view ->
            ActivityUtils.getActivityByContext(context)?.let { act ->
                if (act !is FragmentActivity) return@let
                handleMoreSettingClick(act, view)
            }
        }
    }

    /**
     * Private-share rows show a from-share label, hide the service icons on 4G devices, and hide
     * the share, more and red-dot views. Owned rows show a shared label only when sharePersonCount
     * is above zero. The NVR check runs last, so it overrides both.
     */
    private fun initShareUI() {
        if (cameraInfo.isPrivateShare) {
            viewBinding.ivServiceIcon.visibility =
                if (CameraInfoUtils.isG4(cameraInfo)) View.GONE else View.VISIBLE
            viewBinding.tvServiceCornerIcon.visibility =
                if (CameraInfoUtils.isG4(cameraInfo)) View.GONE else View.VISIBLE
            viewBinding.cameraItemTvIsFromShare.visibility = View.VISIBLE
            viewBinding.cameraItemTvIsFromShare.text = context.getString(R.string.homepage_camera_list_item_from_share)
            viewBinding.ivBtnShare?.visibility = View.GONE
            viewBinding.ivBtnMore?.visibility = View.GONE
            viewBinding.ivRedPointMore?.visibility = View.GONE
        } else {
            viewBinding.ivServiceIcon.visibility =
                if (shouldShowServiceIcon()) View.VISIBLE else View.GONE
            viewBinding.tvServiceCornerIcon.visibility =
                if (shouldShowServiceIcon()) View.VISIBLE else View.GONE
            if (cameraInfo.sharePersonCount > 0) {
                viewBinding.cameraItemTvIsFromShare.visibility = View.VISIBLE
                viewBinding.cameraItemTvIsFromShare.text = context.getString(R.string.homepage_camera_list_item_shared)
            } else {
                viewBinding.cameraItemTvIsFromShare.visibility = View.GONE
            }
        }

        if (deviceItem.itemViewType == DeviceListViewHolderType.DEVICE_NVR) {
            viewBinding.cameraItemTvIsFromShare.visibility = View.GONE
        }
    }

    /**
     * The siren collector redraws the whole row. A tap launches refreshSiren, which redraws the
     * icon from the current setting.
     */
    private fun initSiren() {
        viewBinding.apply {
            sirenSwitchCollectorJob?.cancel()
            sirenSwitchCollectorJob = lifecycleOwner.lifecycleScope.launch {
                sirenSwitchChangeEvent
                    .filter { checkTag() }
                    .collect {
                        refreshCommonViewByCameraStatus()
                    }
            }
            refreshSiren()
            ivSiren.onClick {
                lifecycleOwner.lifecycleScope.launch {
                   refreshSiren()
                }
            }
        }
    }

    /**
     * Fills the header on each bind: name, icon, service badges, battery and signal, then click
     * handlers and the service collectors. For private shares, initShareUI later in bind()
     * overrides the button visibility set here.
     */
    private fun initTopBar() {
        // parseName cuts the name to 12 width units. RTL layouts align it right.
        viewBinding.tvDeviceName.text = parseName(cameraInfo.name)
        // 根据布局方向设置名称对齐方式
        viewBinding.tvDeviceName.gravity =
            if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) Gravity.RIGHT else Gravity.LEFT
        viewBinding.ivDeviceIcon?.setImageResource(deviceRes.icon)

        refreshServiceRes()
        updateBatteryInfo()
        updateSignalLevel()
        viewBinding.ivServiceIcon.setOnClickListener {
            if (!NetworkManager.isNetworkConnected()) {
                DeviceListDialogHelper.showNetworkInvalidDialog(it.context)
                return@setOnClickListener
            }
            // 4G cameras with a SIM company set open the company page, and other 4G cameras open
            // SIM package purchase. All remaining cameras open the payment screen. Both purchase
            // screens use request code 4096.
            if(cameraInfo.isG4IOTCamera) {
                if (!TextUtils.isEmpty(getSimSpSelf(cameraInfo))) {
                    navigateToSimCardCompanyPage()
                } else {
                    (context as Activity).startActivityForResult(
                        Jump2PayUtil.createSimPackagePurchaseIntent(
                            context,
                            cameraInfo.srcId,
                            cameraInfo.channelNo,
                            0
                        ), 4096
                    )
                }
            } else {
                (context as Activity).startActivityForResult(
                    Jump2PayUtil.createIntent(
                        context,
                        cameraInfo.srcId,
                        cameraInfo.channelNo,
                        1
                    ), 4096
                )
            }
        }
        // Service changes and base-cloud changes each redraw the row, and the old collectors are
        // cancelled first.
        serviceChangeCollectorJob?.cancel()
        serviceChangeCollectorJob = lifecycleOwner.lifecycleScope.launch {
            DeviceEventDispatcher.serviceChangeEvent
                .filter { checkTag() }
                .collect { refreshCommonViewByCameraStatus() }
        }
        baseCloudAllowCollectorJob?.cancel()
        baseCloudAllowCollectorJob = lifecycleOwner.lifecycleScope.launch {
            ServicePackageManager.baseCloudAllowChangeEvent
                .filter { checkTag() }
                .collect { refreshCommonViewByCameraStatus() }
        }

        // Low-power cameras with neither performance mode nor wake-up show the share button in
        // place of the more button. INVISIBLE keeps the hidden button's space, so the header does
        // not shift between the two cases.
        if(cameraInfo.isLowPower && !cameraInfo.supportsPerfMode && !cameraInfo.supportsWakeup) {
            viewBinding.ivBtnMore?.visibility = View.INVISIBLE
            viewBinding.ivRedPointMore?.visibility = View.GONE
            viewBinding.ivBtnShare?.visibility = View.VISIBLE
        } else {
            viewBinding.ivBtnMore?.visibility = View.VISIBLE
            viewBinding.ivRedPointMore?.visibility = View.GONE
            viewBinding.ivBtnShare?.visibility = View.INVISIBLE
        }
        viewBinding.ivBtnMore?.onClick {
            // The sheet needs a FragmentActivity, and any other context makes the tap a no-op.
            val activity = context as? FragmentActivity
                ?: return@onClick
            if (!NetworkManager.isNetworkConnected()) {
                DeviceListDialogHelper.showNetworkInvalidDialog(activity)
                return@onClick
            }

            // The sheet reuses handleMoreSettingClick, so sheet items and strip items behave the
            // same.
            CameraMoreSettingsSheet.show(activity, cameraInfo)
                .setClickListener { view ->
                    handleMoreSettingClick(activity, view)
                }
        }
        viewBinding.ivBtnShare?.setOnClickListener {
            val activity = context as? Activity
                ?: return@setOnClickListener
            if (!NetworkManager.isNetworkConnected()) {
                DeviceListDialogHelper.showNetworkInvalidDialog(it.context)
                return@setOnClickListener
            }
            cameraInfo.goToShare(activity)
        }
    }

    /**
     * Looks up the SIM company by getSimSpSelf and opens its redirect URL in DHWebActivity. A null
     * result, a code other than 200 and an empty URL all end in the same not-supported toast.
     */
    private fun navigateToSimCardCompanyPage() {

        val simSp = getSimSpSelf(cameraInfo)
        if (TextUtils.isEmpty(simSp)) {
            Logger.w(TAG, "navigateToSimCardCompanyPage - SIM card company info not configured")
            return
        }

        Logger.d(TAG, "navigateToSimCardCompanyPage - fetching company info: $simSp")

        // 调用接口获取运营商信息
        Privarex.getInstance().getSimCardCompanyInfo<SimCardCompanyResult>(simSp) { result ->
            if (result != null && result.code.toInt() == 200) {
                Logger.d(TAG, "navigateToSimCardCompanyPage - fetch success, code=${result.code}, data=${result.data}")

                val redirectUrl = result.data?.redirectUrl
                Logger.d(TAG, "navigateToSimCardCompanyPage - redirect URL: $redirectUrl")

                if (!TextUtils.isEmpty(redirectUrl)) {
                    // 跳转到H5页面
                    val intent = Intent(context, DHWebActivity::class.java)
                    intent.putExtra("..url", redirectUrl)
                    val uri = Uri.parse(redirectUrl)
                    intent.data = uri
                    context.startActivity(intent)
                } else {
                    ToastUtils.showShort(R.string.apn_sim1_not_support_recharge)
                    Logger.w(TAG, "navigateToSimCardCompanyPage - redirect URL is empty")
                }
            } else {
                ToastUtils.showShort(R.string.apn_sim1_not_support_recharge)
                Logger.e(
                    TAG,
                    "navigateToSimCardCompanyPage - fetch failed, code=${result?.code}"
                )
            }
        }
    }

    /**
     * 解析名字
     * 超过12短截取，太长显示不全
     * */
    private fun parseName(name: String): String {
        // An empty name gives an empty string.
        if (TextUtils.isEmpty(name)) {
            return ""
        }
        val len = name.length
        var allLen = 0
        val sb = StringBuilder()
        // The character that pushes the total past 12 is dropped and replaced by "...". Example:
        // five ideographs plus "ab" total 12 and stay whole. Five ideographs plus "abc" reach 13,
        // giving the ideographs, "ab" and "...".
        for (i in 0 until len) {
            val charAt = name[i]
            // 中文字符按两个长度计算
            allLen += if ('\u4e00' <= charAt && charAt < '\u9fcd') 2 else 1
            if (allLen > 12) {
                sb.append("...")
                break
            }
            sb.append(charAt)
        }
        return sb.toString()
    }

    /**
     * Central redraw. It first resets to the image area with the panel hidden. It then takes the
     * first match among the updatable tip, an update-state panel and the connection-state panel,
     * and it ends by refreshing the siren. A status rule can veto any panel, leaving the image
     * area shown.
     */
    fun refreshCommonViewByCameraStatus(updateStatus: UpdateStatus? = null) {
        // Logs a frame from the current stack to show which path asked for the refresh.
        Logger.d(
            TAG,
            "DeviceCommonViewBinder#refreshCommonViewByCameraStatus- ${cameraInfo.name} from ${Throwable().stackTrace[2]}"
        )
        val isShowUpdateNextTime =
            DeviceUpdateManager.isShowUpdateNextTime(cameraInfo.srcId)
        val deviceStatus = DeviceEventDispatcher.getDeviceStatus(cameraInfo)
        // only keep UPDATE_FAIL from the caller, otherwise use the camera's current update state
        val realUpdateStatus =
            (if (updateStatus == UpdateStatus.UPDATE_FAIL) updateStatus else null)
                ?: cameraInfo.convertUpdateState()
        Logger.d(
            TAG,
            "DeviceCommonViewBinder#refreshCommonViewByCameraStatus- device ${cameraInfo.name} " +
                    "cameraStatus=${cameraInfo.cameraStatus}-${cameraInfo.deviceStatus}, deviceStatus=$deviceStatus, updateStatus=$realUpdateStatus, originalUpdateStatus=$updateStatus"
        )
        // The online label is refreshed before the panel decision. A later update panel hides it
        // again through hideOnLineStatus.
        refreshOnLineStatus(cameraInfo.isOnline)
        imageViewBinder.show()
        statusViewBinder.hide()
        // The updatable tip needs ONLINE, ON or OFF, a pending update in the UPDATABLE state, and
        // no "next time" choice for this srcId. It returns early and skips the state switch below.
        if ((deviceStatus == DeviceState.ONLINE || deviceStatus == DeviceState.ON || deviceStatus == DeviceState.OFF)
            && cameraInfo.isHaveUpdate && realUpdateStatus == UpdateStatus.UPDATABLE && !isShowUpdateNextTime
        ) {
            Logger.d(
                TAG,
                "DeviceCommonViewBinder#refreshCommonViewByCameraStatus- showUpdateTipView " + cameraInfo.name
            )
            showDeviceStatusView(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_UPDATABLE)
                .let {
                refreshOtherViewStatus()
            }
            return
        }
        // True only when the update state maps to a panel and no rule vetoed it. In that case the
        // online label and signal icon are hidden.
        val isShowStatusView = tryToShowUpdateStatus(realUpdateStatus)
        Logger.d(
            TAG,
            "DeviceCommonViewBinder#refreshCommonViewByCameraStatus- ${cameraInfo.name} tryToShowUpdateStatus=$isShowStatusView"
        )
        if(isShowStatusView) {
            hideOnLineStatus()
            refreshOtherViewStatus()
            return
        }
        when (cameraInfo.getCameraStatusExcludeUpdate()) {
            DeviceState.ONLINE, DeviceState.ON -> {
                Logger.d(
                    TAG,
                    "DeviceCommonViewBinder#refreshCommonViewByCameraStatus- show image " + cameraInfo.name
                )
                imageViewBinder.show()
                statusViewBinder.hide()
            }

            DeviceState.OFF -> {
                Logger.d(
                    TAG,
                    "DeviceCommonViewBinder#refreshCommonViewByCameraStatus- showTurnOffView " + cameraInfo.name
                )
                showDeviceStatusView(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_OFF)
            }

            DeviceState.OFF_BY_UPDATE -> {
                Logger.d(
                    TAG,
                    "DeviceCommonViewBinder#refreshCommonViewByCameraStatus- showOffByUpdateView " + cameraInfo.name
                )
                showDeviceStatusView(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_UPDATE_FINISH)
            }

            DeviceState.SLEEP -> {
                Logger.d(
                    TAG,
                    "DeviceCommonViewBinder#refreshCommonViewByCameraStatus- showSleepView " + cameraInfo.name
                )
                // Doorbells use their own sleep panel.
                if (cameraInfo.isDoorbell) {
                    showDeviceStatusView(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_DOORBELL_SLEEP)
                } else {
                    showDeviceStatusView(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_SLEEP)
                }
            }

            DeviceState.OFFLINE -> {
                Logger.d(
                    TAG,
                    "DeviceCommonViewBinder#refreshCommonViewByCameraStatus- showOfflineView " + cameraInfo.name
                )
                Logger.d(
                    TAG,
                    "DeviceCommonViewBinder#refreshCommonViewByCameraStatus- showOfflineView showDeviceStatusView: (${cameraInfo.isG4IOTCamera} " +
                            "&& !${cameraInfo.isSimPackageAvailable()} || !isEmpty(${getSimSpSelf(cameraInfo)})) = ${
                                cameraInfo.isG4IOTCamera && !cameraInfo.isSimPackageAvailable() ||
                                        !TextUtils.isEmpty(getSimSpSelf(cameraInfo))
                            }"
                )
                // Offline 4G cameras get the no-SIM-package panel, and all other cameras get the
                // offline panel.
                if (!cameraInfo.isG4IOTCamera) {
                    showDeviceStatusView(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_OFFLINE)
                } else {
                    showDeviceStatusView(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_NONE_SIM_PACKAGE)
                }
            }


            DeviceState.Initializing -> {
                Logger.d(
                    TAG,
                    "DeviceCommonViewBinder#refreshCommonViewByCameraStatus- showInitializingView " + cameraInfo.name
                )
                showDeviceStatusView(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_INITIALIZING)
            }

            else -> {
                Logger.d(
                    TAG,
                    "DeviceCommonViewBinder#refreshCommonViewByCameraStatus- else show image " + cameraInfo.name
                )
                imageViewBinder.show()
                statusViewBinder.hide()
            }
        }
        refreshOtherViewStatus()
    }

    /**
     * Hides the container and every slot first, so faces from an earlier model never remain. Faces
     * show only for unshared cameras with face recognition and no update state or pending update.
     * Example: five stored faces fill the three slots in order, and two faces leave the third slot
     * hidden.
     */
    fun refreshFaceInfo(views: Array<DeviceFaceItemView?>) {
        viewBinding.clFaceContainer?.visibility = View.GONE
        views.forEach { it?.visibility = View.GONE }
        if (cameraInfo.isPrivateShare) return

        if (cameraInfo.isSupportFaceRecognition
            && !cameraInfo.isUpdateStatus && !cameraInfo.isHaveUpdate
        ) {
            val tempList = FaceDataManager.getInstance().getFacePicListBySrcId(cameraInfo.srcId)

            if (tempList.isNullOrEmpty()) {
                return
            }

            viewBinding.clFaceContainer?.visibility = View.VISIBLE
            val faceList = tempList.subList(0, min(views.size, tempList.size))
            for((index, facePic) in faceList.withIndex()) {
                views[index]?.let { updateFaceItem(it, facePic) }
            }
        }
    }

    /**
     * Applies the same 10 000 ms sync guard as bindDeviceStatus, so calls from bind() and from the
     * full redraw also leave the label untouched within that window.
     */
    private fun refreshOnLineStatus(isOnLine: Boolean) {
        if (cameraInfo.supportsWakeup && cameraInfo.lastSyncTime != -1L) {
            Logger.d(
                TAG,
                "onDeviceOnLine DeviceUpdate device.isSupportWakeUpType() is ${cameraInfo.supportsWakeup}, device.getUpdateStartTime() is ${cameraInfo.lastSyncTime}"
            )
            val timeDiff =
                (System.currentTimeMillis() - cameraInfo.lastSyncTime)
            Logger.d(TAG, "onDeviceOnLine DeviceUpdate timeDiff is $timeDiff")
            if (timeDiff < 10000) {// 如果10秒内有功能信息上报，则终止更新状态
                Logger.d(TAG, "onDeviceOnLine DeviceUpdate return")
                return
            }
        }
        // The signal icon is hidden first, and updateSignalLevel may show it again.
        viewBinding.imgWifi?.visibility = View.GONE
        val cameraStatus = cameraInfo.convertCurrentState()
        // A set flag or an ONLINE or SLEEP state counts as online, so a sleeping camera still
        // reads as online.
        val showOnline = isOnLine || (cameraStatus == DeviceState.ONLINE) || (cameraStatus == DeviceState.SLEEP)
        // Low-power cameras with performance-mode support show the label only when online and
        // never show the offline text.
        if (cameraInfo.isLowPower && cameraInfo.supportsPerfMode) {
            viewBinding.tvDeviceOnlineState.visibility =
                if (showOnline) View.VISIBLE else View.GONE
            if(showOnline) {
                viewBinding.tvDeviceOnlineState.setText(R.string.live_online)
                viewBinding.tvDeviceOnlineState.isEnabled = true
                updateSignalLevel()
            }
            return
        }
        viewBinding.tvDeviceOnlineState.visibility = View.VISIBLE // 旧的都是不需要隐藏4G信号和Wifi信号
        updateSignalLevel()
        if (showOnline) {
            viewBinding.tvDeviceOnlineState.setText(R.string.live_online)
            viewBinding.tvDeviceOnlineState.isEnabled = true
        } else {
            viewBinding.tvDeviceOnlineState.setText(R.string.homepage_device_offline)
            viewBinding.tvDeviceOnlineState.isEnabled = false
        }
    }

    private fun refreshOtherViewStatus() {
        refreshSiren()
    }

    /**
     * Hides both service views when settings hide cloud or no resource was found. A cornerIcon of
     * 0 means no badge, so the badge background and text are cleared.
     */
    fun refreshServiceRes() {
        val serviceRes = determineServiceRes()
        val cornerIcon = serviceRes?.cornerIcon
        val cornerText = serviceRes?.cornerText
        Logger.d(
            TAG,
            "DeviceCommonViewBinder#refreshServiceRes- serviceRes-$serviceRes, $cornerIcon, $cornerText"
        )
        if(!AppSetting.hideCloud() && serviceRes != null) {
            viewBinding.ivServiceIcon.visibility =
                if (shouldShowServiceIcon()) View.VISIBLE else View.GONE
            viewBinding.tvServiceCornerIcon.visibility =
                if (shouldShowServiceIcon()) View.VISIBLE else View.GONE
            viewBinding.ivServiceIcon.setImageResource(serviceRes.icon)
            if(serviceRes.cornerIcon != 0) {
                viewBinding.tvServiceCornerIcon.setBackgroundResource(serviceRes.cornerIcon)
                viewBinding.tvServiceCornerIcon.setText(serviceRes.cornerText)
            } else {
                viewBinding.tvServiceCornerIcon.background = null
                viewBinding.tvServiceCornerIcon.text = ""
            }
            updateValueAddServiceView()
        } else {
            viewBinding.ivServiceIcon.visibility = View.GONE
            viewBinding.tvServiceCornerIcon.visibility = View.GONE
        }
    }

    /**
     * The siren shows when no panel is up, or when the sleep panel is up for a wake-up capable
     * camera. It also needs siren support and an unshared camera. Its selected state follows the
     * siren setting.
     */
    fun refreshSiren() {
        viewBinding.apply {
            statusViewBinder.let {
                val status = !it.isShowing || (it.isShowing && (
                        it.currentViewType == DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_SLEEP
                                && cameraInfo.supportsWakeup)
                )
                ivSiren.visibility = if (status && isSettingSupport(cameraInfo.getDvcSiren) && !cameraInfo.isPrivateShare) View.VISIBLE else View.GONE
            }
            updateAlarmStatus()
            Logger.d(TAG, "DeviceCommonViewBinder#refreshSiren: isSelected=${ivSiren.isSelected}")
            (ivSiren.drawable as? DrawableContainer)?.current?.let {
                if(it is AnimationDrawable) {
                    it.start()
                }
            }
        }
    }

    /**
     * Hidden for null, empty or non-JSON input and when either key is missing. Levels 0, 1 and 2
     * are applied as drawable levels to the text views' compound drawables. Example: curtemper
     * 36.2 with dvcHighTemp 35 gives level 1 and "36.2℃", or "97.2℉" when dvcTempType is 2.
     */
    fun refreshTempHumi(tempHumMap: String?) {
        if (tempHumMap == null || tempHumMap.isEmpty()) {
            viewBinding.temperatureAndHumidity.visibility = View.GONE
            return
        }
        try {
            val temperHumJson = JSONObject(tempHumMap).run {
                if (has("curtemper") && has("curhumidity")) {
                    this
                } else null
            } ?: run {
                viewBinding.temperatureAndHumidity.visibility = View.GONE
                return
            }

            // optDouble yields NaN for a non-numeric value. NaN compares false with every
            // threshold, so its level stays 0.
            val curtemper = temperHumJson.optDouble("curtemper")
            val curhumidity = temperHumJson.optDouble("curhumidity")
            val isTempHigh = curtemper > cameraInfo.dvcHighTemp
            val isHumiHigh = curhumidity > cameraInfo.dvcHighHumi
            val isTempLow = curtemper < cameraInfo.dvcLowTemp
            val isHumiLow = curhumidity < cameraInfo.dvcLowHumi

            // High is tested before low, so when the thresholds overlap a value counts as high.
            val tempLevel = when {
                isTempHigh -> 1
                isTempLow -> 2
                else -> 0  // 默认正常状态
            }

            // 湿度状态（0正常，1高，2低）
            val humiLevel = when {
                isHumiHigh -> 1
                isHumiLow -> 2
                else -> 0  // 默认正常状态
            }

            // Locale.ENGLISH keeps the decimal separator a dot in every locale.
            var temperData = String.format(Locale.ENGLISH, "%.1f℃", curtemper)
            if (cameraInfo.dvcTempType == 2) {
                val temperF = curtemper * 9 / 5 + 32
                temperData = String.format(Locale.ENGLISH, "%.1f℉", temperF)
            }
            val humidityData = String.format(Locale.ENGLISH, "%.1f%%", curhumidity)
            viewBinding.run {
                tvTemperature.compoundDrawables.forEach { it?.level = tempLevel }
                tvTemperature.text = temperData
                tvHumidity.compoundDrawables.forEach { it?.level = humiLevel }
                tvHumidity.text = humidityData

                // 温湿度条目点击弹出详情，需要同时动态刷新值
                temperatureAndHumidity.onClick {
                    // The dialog is built when the press animation ends, using values captured at
                    // this refresh. Later readings reach it through the block below while it is
                    // showing.
                    val anim = AnimationUtils.loadAnimation(context, R.anim.temper_humidity_click)
                    anim.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}

                        override fun onAnimationEnd(animation: Animation?) {
                            val tempHumidityDialog = TempHumidityDialog(context).apply {
                                updateTempHumidity(
                                    temperData,
                                    tempLevel,
                                    humidityData,
                                    humiLevel
                                )
                                // 弹窗显示
                                show()
                            }
                            tempHumiDialog = tempHumidityDialog
                        }

                        override fun onAnimationRepeat(animation: Animation?) {}
                    })
                    it.startAnimation(anim)
                }
                // 动态刷新弹窗
                tempHumiDialog?.takeIf { it.isShowing }?.let {
                    it.updateTempHumidity(temperData, tempLevel, humidityData, humiLevel)
                }
                temperatureAndHumidity.visibility = View.VISIBLE
            }

        } catch (e: JSONException) {
            Logger.d(TAG, "JSONException: ${e.message}")
            viewBinding.temperatureAndHumidity.visibility = View.GONE
        }
    }

    /**
     * Non-4G cameras always show it. 4G cameras show it only when neither SIM slot holds a card,
     * since && binds before ||.
     */
    private fun shouldShowServiceIcon(): Boolean {
        return !CameraInfoUtils.isG4(cameraInfo) || !cameraInfo.hasSim1Card && !cameraInfo.hasSim2Card
    }

    /**
     * Rules run in insertion order, and the first true ends the loop with false, leaving the views
     * untouched. Otherwise the image area is hidden, the panel for type is shown, and the result
     * is true.
     */
    fun showDeviceStatusView(type: DeviceStatusCommonViewBinder.DeviceStatusViewType): Boolean  {

        customStatusViewRule.forEach { rule ->
            // 自定义规则优先级更高，只要返回true就直接退出不处理
            if (rule.invoke(
                    cameraInfo,
                    type,
                    statusViewBinder
                )
            ) return false
        }
        hideImageViewBinder()
        statusViewBinder.show(type, cameraInfo)
        return true
    }

    /**
     * Downloading and installing share the updating panel, and a timed-out offline update uses the
     * update-finish panel. Any other status, null included, shows nothing and returns false.
     */
    private fun tryToShowUpdateStatus(updateStatus: UpdateStatus?): Boolean {
        val type = when(updateStatus) {
            UpdateStatus.DOWNLOADING -> DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_UPDATING
            UpdateStatus.INSTALLING -> DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_UPDATING
            UpdateStatus.UPDATE_FAIL -> DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_UPDATE_FAIL
            UpdateStatus.PASSIVE_UPDATING -> DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_PASSIVE_UPDATE
            UpdateStatus.OFFLINE_TIMEOUT -> DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_UPDATE_FINISH
            else -> null
        }
        Logger.d(TAG, "DeviceCommonViewBinder#tryToShowUpdateStatus- device=${cameraInfo.name} updateStatus=$updateStatus show=$type")
        return type?.let {
            showDeviceStatusView(it)
        } ?: false
    }

    /**
     * When offline the icon is hidden. When online it shows the 4G level-list image at the
     * reported level, or at level 0 when none is reported.
     */
    private fun update4GSignalLevel(allOnLine: Boolean) {
        Logger.d(TAG, "DeviceCommonViewBinder#update4GSignalLevel- allOnLine=$allOnLine")
        if(!allOnLine) {
            viewBinding.imgWifi?.visibility = View.GONE
            return
        }
        val isGetSignalLevel = cameraInfo.getG4SignalLevel()?.toInt() ?: 0
        viewBinding.imgWifi?.let { iv ->
            iv.setImageResource(R.drawable.signal_4g_level_light)
            iv.visibility = View.VISIBLE
            iv.setImageLevel(isGetSignalLevel)
        }
    }

    /**
     * Selected mirrors the siren setting and is never set for shared cameras.
     */
    fun updateAlarmStatus() {
        viewBinding.ivSiren.isSelected =
            isSettingOn(cameraInfo.getDvcSiren) && !cameraInfo.isPrivateShare
    }

    /**
     * Shown only for cameras with performance mode or alive upload that report battery info. It
     * stays hidden for doorbells matched by the extra device check. Tapping it opens
     * BatteryInfoActivity with the srcId.
     */
    fun updateBatteryInfo() {
        viewBinding.run {
            batteryView?.visibility = View.GONE
            val batView = batteryView ?: return
            if(cameraInfo.supportsPerfMode || cameraInfo.supportsAliveUpload) {
                cameraInfo.getBatteryInfo()?.let {
                    if (cameraInfo.isQuanZhi872 && cameraInfo.isDoorbell) {
                        batView.visibility = View.GONE
                    } else {
                        batView.visibility = View.VISIBLE
                        Logger.i("CameraInfoEx", "updateBatteryInfo: srcId=${cameraInfo.srcId}, batteryView=$batView")
                        batView.updateBatteryInfo(it)
                    }
                    // 添加触摸监听扩大可点击区域
                    batView.expandClickArea(0, 10.toPx().toInt(), 0, 10.toPx().toInt())
                    // 设置可点击和点击事件
                    batView.onClick {
                        val bundle = Bundle().apply {
                            putString(".src", cameraInfo.srcId)
                        }
                        ActivityUtils.startActivity(bundle, BatteryInfoActivity::class.java)
                    }
                }
            } else {
                batView.visibility = View.GONE
            }
        }
    }

    /**
     * A set flag or an ONLINE or SLEEP state counts as online. 4G cameras hide the icon when
     * offline, while alive-upload cameras keep the Wi-Fi icon at level 0. All others hide it.
     */
    fun updateSignalLevel() {
        val cameraStatus = cameraInfo.convertCurrentState()
        val allOnLine =
            cameraInfo.isOnline || (cameraStatus == DeviceState.ONLINE) || (cameraStatus == DeviceState.SLEEP)
        if (cameraInfo.isG4IOTCamera) {
            // 4G信号
            update4GSignalLevel(allOnLine)
        } else if(cameraInfo.supportsAliveUpload) {
            // Wifi信号
            updateWifiLevel(allOnLine)
        } else {
            viewBinding.imgWifi?.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the badge row from scratch in a fixed order. At most one user-service badge comes
     * first, then the cloud badge for cameras passing the SIM-company check, then purchasable
     * packages, then SIM cards. AP mode and hidden cloud leave the row empty.
     */
    fun updateValueAddServiceView() {
        viewBinding.llValueAddServices.removeAllViews()

        if(cameraInfo.isApMode) {
            return
        }
        if (AppSetting.hideCloud()) {
            return
        }

        // The list is copied, so the loop works on a snapshot.
        val userServiceList = CopyOnWriteArrayList(cameraInfo.userServicePackageList)
        Logger.d(TAG, "DeviceCommonViewBinder#userServiceList size is - ${userServiceList.size}")

        //update AI user service first
        if (userServiceList.isNotEmpty()) {
            for (userService in userServiceList) {
                val pType = userService.packageType
                // A null supportOnDevice counts as supported, because only an explicit false fails
                // the != false test.
                val isShowAI = pType == UserServicePackageType.AI && pType.showInDeviceList
                        && pType.supportOnDevice?.invoke(cameraInfo) != false
                // An entry passes when it is a listed AI service, or when the camera passes the
                // SIM-company check and is not shared. The loop stops after the first entry that
                // has a resource, so at most one badge is added.
                if (!isShowAI && (!isJuhuiyanSIMCardCompanyInfo(cameraInfo) || cameraInfo.isPrivateShare)) {
                    continue
                }
                val res = userService.getRes() ?: continue
                Logger.d(
                    TAG,
                    "DeviceCommonViewBinder#updateValueAddServiceView-AI- ${cameraInfo.name} : $userService -> $res"
                )

                val serviceView = ItemDeviceListServiceBinding.inflate(
                    LayoutInflater.from(context),
                    viewBinding.llValueAddServices,
                    false
                )

                viewBinding.llValueAddServices.addView(serviceView.root)
                serviceView.ivIcon.setImageResource(res.icon)

                serviceView.ivIcon.setOnClickListener { v ->
                    context.startActivity(JumpUitl.createAIPageIntent(context, cameraInfo.srcId))
                }
                if (res.cornerIcon != 0) {
                    serviceView.tvCornerIcon.visibility = View.VISIBLE
                    serviceView.tvCornerIcon.setBackgroundResource(res.cornerIcon)
                    serviceView.tvCornerIcon.setText(res.cornerText)
                } else {
                    serviceView.tvCornerIcon.visibility = View.GONE
                    serviceView.tvCornerIcon.background = null
                    serviceView.tvCornerIcon.text = ""
                }

                // Requests recommended events in the background once that badge is added.
                getRecommendEventList()
                break
            }
        }
        // Visibility is recomputed after each stage, and the row shows only if at least one badge
        // was added.
        viewBinding.llValueAddServices.visibility =
            if (viewBinding.llValueAddServices.childCount > 0) View.VISIBLE else View.GONE

        updateValueAddServiceViewJuhuiyanSIMCard()

        if(cameraInfo.isPrivateShare || AppSetting.hideCloud()) {
            Logger.d(TAG, "DeviceCommonViewBinder#updateValueAddServiceView- return")
            return
        }
        // Keeps non-base packages that are shown in the device list and supported on this camera.
        // They are sorted by type name, then the theme may reorder them.
        val list = CopyOnWriteArrayList(cameraInfo.servicePackageList).filter {
            if (it.packageType.isBasePackage || !it.packageType.showInDeviceList) return@filter false
            val supportOnDevice = it.packageType.supportOnDevice
            supportOnDevice == null || supportOnDevice(cameraInfo)
        }.sortedBy { it.packageType.toString() }.let {
            ThemeConfig.sortDeviceCellService(it)
        }

        for (servicePackage in list) {
            servicePackage.let {
                val res = it.getRes()
                if(res != null) {
                    Logger.d(TAG, "DeviceCommonViewBinder#updateValueAddServiceView-Base- ${cameraInfo.name} : $it -> $res")

                    val serviceView = ItemDeviceListServiceBinding.inflate(
                        LayoutInflater.from(context),
                        viewBinding.llValueAddServices,
                        false
                    )

                    viewBinding.llValueAddServices.addView(serviceView.root)
                    serviceView.ivIcon.setImageResource(res.icon)

                    serviceView.ivIcon.setOnClickListener { v ->
                        // 进入支付页
                        val gotoH5ServicePage = it.packageType.gotoH5ServicePage
                        // Types without an H5 page do nothing on tap.
                        gotoH5ServicePage?.invoke(context, cameraInfo.srcId, 1)
                    }
                    if (res.cornerIcon != 0) {
                        serviceView.tvCornerIcon.visibility = View.VISIBLE
                        serviceView.tvCornerIcon.setBackgroundResource(res.cornerIcon)
                        serviceView.tvCornerIcon.setText(res.cornerText)
                    } else {
                        serviceView.tvCornerIcon.visibility = View.GONE
                        serviceView.tvCornerIcon.background = null
                        serviceView.tvCornerIcon.text = ""
                    }
                }
            }
        }

        // 在最后添加sim1、sim2
        Logger.d(TAG, "DeviceCommonViewBinder#updateValueAddServiceView- start updateValueAddServiceViewSim1AndSim2Card()")
        updateValueAddServiceViewSim1AndSim2Card()

        viewBinding.llValueAddServices.visibility =
            if (viewBinding.llValueAddServices.childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Derives one cloud status. A normal or expiring-soon package wins; free-claim eligibility or
     * opened base cloud give CloudFree; otherwise the package's own status is used, or CloudNon
     * when there is no package.
     */
    private fun updateValueAddServiceViewJuhuiyanSIMCard() {
        if (!isJuhuiyanSIMCardCompanyInfo(cameraInfo)) {
            return
        }

        val cloudServicePackage = cameraInfo.getCloudServicePackage()
        val servicePackageStatus = if (cloudServicePackage?.run {
                this.status == ServicePackageStatus.CloudNormal || this.status == ServicePackageStatus.CloudExpiredSoon
            } == true) {
            // 接口有云，直接用接口的状态
            Logger.d(TAG, "updateValueAddServiceViewJuhuiyanSIMCard- ${cameraInfo.name} 云存储套餐正常: ${cloudServicePackage.status}")
            cloudServicePackage.status
        } else if (cameraInfo.isCloudFree()) {
            // 0元领资格
            Logger.d(TAG, "updateValueAddServiceViewJuhuiyanSIMCard- ${cameraInfo.name} 有0元领资格")
            ServicePackageStatus.CloudFree
        } else if (ServicePackageManager.isBaseCloudOpened(cameraInfo.srcId)) {
            Logger.d(TAG, "updateValueAddServiceViewJuhuiyanSIMCard- ${cameraInfo.name} 基础云套餐已激活")
            ServicePackageStatus.CloudFree
        } else {
            if (cloudServicePackage != null) {
                // 直接用接口返回的套餐状态
                Logger.d(TAG, "updateValueAddServiceViewJuhuiyanSIMCard- ${cameraInfo.name} 云存储套餐状态: ${cloudServicePackage.status}")
                cloudServicePackage.status
            } else {
                Logger.d(TAG, "updateValueAddServiceViewJuhuiyanSIMCard- ${cameraInfo.name} 无云存储套餐")
                ServicePackageStatus.CloudNon
            }
        }

        val cloudServicePackageInfo = ServicePackageInfo(servicePackageStatus, ServicePackageType.Cloud)
        // CloudFree that came from opened base cloud rather than from eligibility uses
        // CLOUD_SERVICE_BASE. Example: no package, not eligible and base cloud opened give
        // CloudFree above, and so the base-cloud badge here.
        val res = if (servicePackageStatus == ServicePackageStatus.CloudFree) {
            if (ServicePackageManager.isBaseCloudOpened(cameraInfo.srcId) && !cameraInfo.isCloudFree()) {
                ValueAddedServiceRes.CLOUD_SERVICE_BASE
            } else {
                cloudServicePackageInfo.getRes()
            }
        } else {
            cloudServicePackageInfo.getRes()
        }

        if (res != null) {
            Logger.d(
                TAG,
                "DeviceCommonViewBinder#updateValueAddServiceViewJuhuiyanSIMCard- ${cameraInfo.name} : -> $res"
            )

            val serviceView = ItemDeviceListServiceBinding.inflate(
                LayoutInflater.from(context),
                viewBinding.llValueAddServices,
                false
            )

            viewBinding.llValueAddServices.addView(serviceView.root)
            serviceView.ivIcon.setImageResource(res.icon)

            if (res.cornerIcon != 0) {
                serviceView.tvCornerIcon.visibility = View.VISIBLE
                serviceView.tvCornerIcon.setBackgroundResource(res.cornerIcon)
                serviceView.tvCornerIcon.setText(res.cornerText)
            } else {
                serviceView.tvCornerIcon.visibility = View.GONE
                serviceView.tvCornerIcon.background = null
                serviceView.tvCornerIcon.text = ""
            }

            serviceView.ivIcon.setOnClickListener { _ ->
                // 进入支付页
                (context as Activity).startActivityForResult(Jump2PayUtil.createIntent(context, cameraInfo.srcId, cameraInfo.channelNo, 1), 4096)
            }
        }

        viewBinding.llValueAddServices.visibility =
            if (viewBinding.llValueAddServices.childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Only 4G cameras get SIM badges, appended after all others. SIM 1 comes before SIM 2, and
     * each needs a card and a resource.
     */
    private fun updateValueAddServiceViewSim1AndSim2Card() {
        if (!CameraInfoUtils.isG4(cameraInfo)) {
            Logger.d(TAG, "DeviceCommonViewBinder#updateValueAddServiceView is not 4G and return")
            return
        }

        Logger.d(TAG, "DeviceCommonViewBinder#updateValueAddServiceView hasSim1 = ${cameraInfo.hasSim1Card} - ${cameraInfo.srcId} - ${cameraInfo.name}")
        if (cameraInfo.hasSim1Card) {
            val resSim = cameraInfo.getBaseServicePackageRes_Sim1(cameraInfo.isSimUsable)

            if (resSim != null) {
                Logger.d(TAG, "DeviceCommonViewBinder#updateValueAddServiceView Sim1- ${cameraInfo.name} : -> $resSim")

                val serviceViewSim = ItemDeviceListServiceBinding.inflate(
                    LayoutInflater.from(context),
                    viewBinding.llValueAddServices,
                    false
                )

                viewBinding.llValueAddServices.addView(serviceViewSim.root)
                serviceViewSim.ivIcon.setImageResource(resSim.icon)

                if (resSim.cornerIcon != 0) {
                    serviceViewSim.tvCornerIcon.visibility = View.VISIBLE
                    serviceViewSim.tvCornerIcon.setBackgroundResource(resSim.cornerIcon)
                    serviceViewSim.tvCornerIcon.setText(resSim.cornerText)
                } else {
                    serviceViewSim.tvCornerIcon.visibility = View.GONE
                    serviceViewSim.tvCornerIcon.background = null
                    serviceViewSim.tvCornerIcon.text = ""
                }
                // With cards in both slots, the "now" marker goes on SIM 1 when it is enabled and
                // on SIM 2 otherwise. With one card it stays hidden.
                serviceViewSim.tvNow.visibility = if (cameraInfo.isSim1Enabled && cameraInfo.hasSim1Card && cameraInfo.hasSim2Card) View.VISIBLE else View.GONE

                serviceViewSim.ivIcon.setOnClickListener { _ ->
                    // 进入支付页
                    if (!cameraInfo.isSimUsable) {
                        if (!TextUtils.isEmpty(getSimSpSelf(cameraInfo))) {
                            navigateToSimCardCompanyPage()
                        } else {
                            ToastUtils.showShort(R.string.apn_sim1_not_support_recharge)
                        }
                    } else {
                        (context as Activity).startActivityForResult(
                            Jump2PayUtil.createSimPackagePurchaseIntent(
                                context,
                                cameraInfo.srcId,
                                cameraInfo.channelNo,
                                1
                            ), 4096
                        )
                    }
                }
            }
        }

        Logger.d(TAG, "DeviceCommonViewBinder#updateValueAddServiceView hasSim2 = ${cameraInfo.hasSim2Card} - ${cameraInfo.srcId} - ${cameraInfo.name}")
        if (cameraInfo.hasSim2Card) {
            val resSim2 = cameraInfo.getBaseServicePackageRes_Sim2()
            if (resSim2 != null) {
                Logger.d(TAG, "DeviceCommonViewBinder#updateValueAddServiceView Sim2- ${cameraInfo.name} : -> $resSim2")

                val serviceView2 = ItemDeviceListServiceBinding.inflate(
                    LayoutInflater.from(context),
                    viewBinding.llValueAddServices,
                    false
                )

                viewBinding.llValueAddServices.addView(serviceView2.root)
                serviceView2.ivIcon.setImageResource(resSim2.icon)

                if (resSim2.cornerIcon != 0) {
                    serviceView2.tvCornerIcon.visibility = View.VISIBLE
                    serviceView2.tvCornerIcon.setBackgroundResource(resSim2.cornerIcon)
                    serviceView2.tvCornerIcon.setText(resSim2.cornerText)
                } else {
                    serviceView2.tvCornerIcon.visibility = View.GONE
                    serviceView2.tvCornerIcon.background = null
                    serviceView2.tvCornerIcon.text = ""
                }
                serviceView2.tvNow.visibility = if (!cameraInfo.isSim1Enabled && cameraInfo.hasSim1Card && cameraInfo.hasSim2Card) View.VISIBLE else View.GONE

                // SIM 2 taps open the purchase screen directly.
                serviceView2.ivIcon.setOnClickListener { _ ->
                    // 进入支付页
                    (context as Activity).startActivityForResult(
                        Jump2PayUtil.createSimPackagePurchaseIntent(context, cameraInfo.srcId, cameraInfo.channelNo, 2), 4096
                    )
                }
            }
        }

        viewBinding.llValueAddServices.visibility =
            if (viewBinding.llValueAddServices.childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * When offline the Wi-Fi icon stays visible at level 0 rather than being hidden.
     */
    private fun updateWifiLevel(allOnLine: Boolean) {
        Logger.d(TAG, "DeviceCommonViewBinder#updateWifiLevel- allOnLine=$allOnLine")
        val wifiLevel = if (allOnLine) cameraInfo.getWifiLevel() else 0
        viewBinding.imgWifi?.let { iv ->
            iv.setImageResource(R.drawable.wifi_level_list)
            iv.visibility = View.VISIBLE
            iv.setImageLevel(wifiLevel)
        }
    }

    /**
     * A face with an empty person name is marked as a stranger. The default avatar shows until
     * Picasso loads the picture.
     */
    private fun updateFaceItem(faceItemView: DeviceFaceItemView, facePic: DeviceFaceInfoList.FacePicInfo) {
        faceItemView.visibility = View.VISIBLE
        faceItemView.setIsStranger(TextUtils.isEmpty(facePic.personName))
        Picasso.get().load(facePic.personPic)
            .placeholder(R.drawable.ico_face_defaultavatar)
            .into(faceItemView.faceIconView)
    }

    /**
     * Called on each bind and rebind. It reloads the model, draws the header, image and widgets,
     * installs clicks, redraws and starts the collectors. initShareUI and initMoreSettings run
     * near the end, so their visibility rules override earlier ones.
     */
    fun bind() {
        deviceItem = holder.model as DeviceItem
        cameraInfo = deviceItem.cameraInfo
        deviceRes = cameraInfo.getDeviceItemRes()
        // Position excluding header rows; it is used only for logging.
        val index = holder.bindingAdapterPosition - holder.adapter.headerCount
        Logger.d(TAG, "DeviceCommonViewBinder#bind- $index - ${cameraInfo.name}")

        statusViewBinder.hide()
        initTopBar()
        imageViewBinder.bind(deviceItem)
        // When the panel hides, a true flag triggers a full redraw, and false just reveals the
        // image area.
        statusViewBinder.onHide {
            if(it) refreshCommonViewByCameraStatus()
            else imageViewBinder.show()
        }
        viewBinding.ivPictureInPicture?.apply {
            visibility = if (cameraInfo.isSupportPIP && !cameraInfo.isPrivateShare) View.VISIBLE else View.GONE
            setOnClickListener {
                // Any exception thrown while starting the picture-in-picture screen is caught and
                // dropped.
                runCatching {
                    val intent = Intent(context, PlayerInPlayerActivity::class.java)
                    intent.putExtra(".src", cameraInfo.srcId)
                    context.startActivity(intent)
                }
            }
        }
        initSiren()
        viewBinding.ivSmkdtc?.apply {
            // Selected only when dvc_smkdtc equals "On", ignoring case, and the camera is not
            // shared. A missing profile or value counts as off.
            val refreshSelectedState = {
                isSelected = "On".equals(
                    cameraInfo.settingProfile?.general?.dvc_smkdtc?.value as String?,
                    true
                ) && !cameraInfo.isPrivateShare
                Logger.d(
                    TAG,
                    "DeviceCommonViewBinder#bind- refreshSelectedState: isSelected=${isSelected}"
                )
            }

            // Smoke-detection switch events refresh only the selected state, not the whole row.
            smkdtcSwitchCollectorJob?.cancel()
            smkdtcSwitchCollectorJob = lifecycleOwner.lifecycleScope.launch {
                smkdtcSwitchChangeEvent
                    .filter { checkTag() }
                    .collect {
                        refreshSelectedState()
                    }
            }

            visibility = if (cameraInfo.isSupportOnCallSmoke() && !cameraInfo.isPrivateShare) View.VISIBLE else View.GONE
            refreshSelectedState()
            onClick {
                lifecycleOwner.lifecycleScope.launch {
                }
            }
        }

        initCommonClickListener()
        // The first redraw runs before the update collectors start, so the row is drawn from
        // current values at once.
        refreshCommonViewByCameraStatus()
        bindUpdateInfo()
        bindFaceEvent()
        bindTemperatureDetect()
        refreshOnLineStatus(cameraInfo.isOnline)
        bindDeviceStatus()
        bindBatteryAndWifi()
        initShareUI()
        initMoreSettings()
    }

    fun getRecommendEventList() {
        // Runs in the global IO scope rather than the holder's, so the request is not tied to this
        // row.
        globalIOScope.launch {
            DeviceEventDispatcher.getRecommendEventList()
        }
    }

    fun hideImageViewBinder() {
        imageViewBinder.hide()
    }

    fun hideOnLineStatus() {
        viewBinding.tvDeviceOnlineState.visibility = View.GONE
        viewBinding.imgWifi?.visibility = View.GONE
    }

    /**
     * Removal goes by equality, which for lambdas is identity, so removeStatusRule needs the same
     * instance that was added.
     */
    fun addStatusRule(rule: ((CameraInfo, DeviceStatusCommonViewBinder.DeviceStatusViewType, DeviceStatusCommonViewBinder) -> Boolean)) {
        customStatusViewRule.add(rule)
    }

    fun removeStatusRule(rule: ((CameraInfo, DeviceStatusCommonViewBinder.DeviceStatusViewType, DeviceStatusCommonViewBinder) -> Boolean)) {
        customStatusViewRule.remove(rule)
    }

    fun showImageViewBinder() {
        imageViewBinder.show()
    }

    /**
     * Shows the label and lets updateSignalLevel decide the icon.
     */
    fun showOnLineStatus() {
        viewBinding.tvDeviceOnlineState.visibility = View.VISIBLE
        updateSignalLevel()
    }

    companion object {
        private const val TAG = "DeviceCommonViewBinder"
    }
}
