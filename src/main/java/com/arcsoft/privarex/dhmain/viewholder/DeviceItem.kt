/*
 * Wraps one CameraInfo as a draggable row in the device list and chooses the row kind it uses.
 * itemViewType maps the camera's DeviceModel, together with flags such as isLowPower or
 * supportsPetFeederMultiTmrg, to a DeviceListViewHolderType. onBind uses that type's
 * commonViewBinderBefore and viewBinder to decide the binding steps. contentEquals compares rows
 * by the few fields a row shows. copyWith builds a fresh item stamped with a new time. The item
 * also keeps state across binds: a session built lazily from cameraInfo, and the more-button view
 * saved during onBind.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder

import android.view.View

import com.drake.brv.BindingAdapter

import app.device.DeviceModel
import app.device.DeviceCapabilities
import app.device.supportsPetFeederMultiTmrg
import app.device.isGunBallLowPower

import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.R
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.closeli.device.DeviceUpdateManager
import com.arcsoft.privarex.dhmain.viewholder.DeviceListViewHolderType.*
import com.arcsoft.privarex.servicepackage.isCloudFree
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.privarex.utils.ex.constructor
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clsdk.common.Logger

import com.drake.brv.item.ItemDrag
import com.drake.brv.item.ItemBind

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * itemOrientationDrag comes from ItemDrag, and copyWith carries it over unchanged into every copy.
 */
class DeviceItem(
    var cameraInfo: CameraInfo,
    override var itemOrientationDrag: Int = 3
) : ItemBind, ItemDrag {
    companion object {
        private const val TAG = "DeviceItem"
    }

    // 上次更新时间
    var lastUpdateTime: Long = System.currentTimeMillis()
        /**
         * Only this class writes the value. It is set at construction and set again inside
         * copyWith, so a copy carries the time it was made.
         */
        private set

    /**
     * Opened on first use. bOffByUpdateTimeout reads a stored time from it keyed by srcId; a
     * missing key returns -1, which is always earlier than the current time.
     */
    private val preferences by lazy {
        EncryptPreference.getInstance(
            IPCamApplication.getContext(), "CameraConfig"
        )
    }

    /**
     * Built once from whatever cameraInfo holds at first access. Assigning a new cameraInfo
     * afterwards does not rebuild it, because the lazy delegate keeps its first value.
     */
    val deviceSession by lazy { CLXDeviceSession(cameraInfo) }

    /**
     * Holds the more-button view found in the row during onBind. settingsView exposes it
     * read-only, and it stays null until the coroutine in onBind has run.
     */
    private var settingView: View? = null

    val settingsView: View?
        get() = settingView

    val deviceName: String
        get() = cameraInfo.name

    val deviceSrcId: String
        get() = cameraInfo.srcId

    val srcId: String?
        get() = cameraInfo.srcId

    val supportFreeCould: Boolean
        get() = cameraInfo.isCloudFree()

    /**
     * 判断是否超时
     * */
    fun bOffByUpdateTimeout() = preferences.getLong(srcId, -1L) < System.currentTimeMillis()

    /**
     * 内容是否相等
     * */
    fun contentEquals(other: DeviceItem): Boolean {
        // Only these six values are compared. Other CameraInfo fields, macAddress among them, can
        // differ and the result is still true. itemViewType is recomputed for both sides, and each
        // computation logs a line.
        return this.deviceSrcId == other.deviceSrcId
                && this.deviceName == other.deviceName
                && this.cameraInfo.isOnline == other.cameraInfo.isOnline
                && this.cameraInfo.isLowPower == other.cameraInfo.isLowPower
                && this.cameraInfo.isSleepOn == other.cameraInfo.isSleepOn
                && this.itemViewType == other.itemViewType
    }

    /**
     * 构建副本
     * */
    fun copyWith(newCameraInfo: CameraInfo = this.cameraInfo): DeviceItem {
        // A new item is built instead of changing this one. Its deviceSession is therefore built
        // afresh from newCameraInfo, settingsView starts as null, and lastUpdateTime is reset to
        // now.
        return DeviceItem(newCameraInfo, this.itemOrientationDrag).apply {
            lastUpdateTime = System.currentTimeMillis()
        }
    }

    val itemViewType: DeviceListViewHolderType
        get() {
            // This logs on every read. onBind reads the property twice and toString once, so a
            // single bind writes several log lines.
            Logger.info(
                "DragItemTouchHelperCallback",
                "getItemViewType: ${DeviceCapabilities.getDeviceModel(cameraInfo).name} ${cameraInfo.name}"
            )
            // The when lists DeviceModel subtypes with no else branch, so adding a new subtype
            // stops compilation here until it is mapped. Example: a GunBallModel with isLowPower
            // true becomes DEVICE_GUN_BALL_LOW_POWER, and a PetFeeder2Model without
            // supportsPetFeederMultiTmrg falls back to DEVICE_IPC.
            return when (DeviceCapabilities.getDeviceModel(cameraInfo)) {
                is DeviceModel.DrivingRecorderModel -> DEVICE_DRIVING_RECORDER
                is DeviceModel.PetFeeder2Model -> {
                    if (cameraInfo.supportsPetFeederMultiTmrg) {
                        DEVICE_PET_FEEDER
                    } else {
                        DEVICE_IPC
                    }
                }
                is DeviceModel.NvrModel -> {
                    DEVICE_NVR
                }
                is DeviceModel.DoorBellModel,
                is DeviceModel.PortraitDoorbellModel,
                is DeviceModel.LowPowerModel -> {
                    // For doorbells and low-power models, the gun-ball row is chosen by
                    // isGunBallLowPower, not by the model being a GunBallModel.
                    if (cameraInfo.isGunBallLowPower) {
                        DEVICE_GUN_BALL_LOW_POWER
                    } else {
                        DEVICE_LOW_POWER
                    }
                }
                is DeviceModel.GunBallModel -> {
                    if (cameraInfo.isLowPower) {
                        DEVICE_GUN_BALL_LOW_POWER
                    } else {
                        DEVICE_GUN_BALL
                    }
                }
                is DeviceModel.ScreenCameraModel,
                is DeviceModel.ThermalImagingModel,
                is DeviceModel.IpcModel -> DEVICE_IPC
                is DeviceModel.ThreeChannelCameraModel -> DEVICE_THREE_CHANNEL_CAMERA
                is DeviceModel.FourChannelCameraModel -> DEVICE_FOUR_CHANNEL_CAMERA
                is DeviceModel.ThreeChannelCamera2Model -> DEVICE_THREE_CHANNEL_CAMERA
                is DeviceModel.ThreeChannelCamera2MergedModel -> DEVICE_THREE_CHANNEL_CAMERA
                is DeviceModel.RealChannel3MergedModel -> DEVICE_THREE_CHANNEL_CAMERA
                is DeviceModel.FiveChannelCameraModel -> DEVICE_FIVE_CHANNEL_CAMERA
                is DeviceModel.FiveChannelCamera2Model -> DEVICE_FIVE_CHANNEL_CAMERA
                is DeviceModel.FourChannelLpcCamModel -> DEVICE_FOUR_CHANNEL_CAMERA
            }
        }

    /**
     * 是否是分享过来的镜头
     */
    val isFromShare: Boolean
        get() {
            return cameraInfo.isPrivateShare
        }

    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        Logger.debug(TAG, "DeviceItem#onBind- ${vh.position} -${vh.binder}- $this")
        // Runs on the main dispatcher, and runs at once when the caller is already on the main
        // thread. Each bind starts its own scope.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            DeviceEventDispatcher.refreshDeviceStatus(cameraInfo.srcId)
            DeviceUpdateManager.refreshUpdateStatus(cameraInfo.srcId)

            // The constructor helper is given a factory that makes a DeviceCommonViewBinder for
            // this holder. The cast on the next line needs vh.binder to be that type afterwards,
            // or it throws ClassCastException.
            vh.binder = vh.binder.constructor { DeviceCommonViewBinder(vh) }
            val binder = vh.binder as DeviceCommonViewBinder
            // Types with commonViewBinderBefore set to false, such as DEVICE_LOW_POWER, skip the
            // common bind here and leave all binding to their own viewBinder.
            if (itemViewType.commonViewBinderBefore) {
                binder.bind()
            }

            // viewBinder is null for most types, and then only the common bind above applies.
            itemViewType.viewBinder?.invoke(vh, binder)

            // Looks up the more button in this row's view through the constructor helper and keeps
            // it in settingView for settingsView.
            settingView = settingView.constructor { vh.itemView.findViewById(R.id.iv_btn_more) }
        }
    }

    override fun toString(): String {
        return "${cameraInfo.name} - srcId=${cameraInfo.srcId} - type=${itemViewType} - mac=${cameraInfo.macAddress}"
    }
}
