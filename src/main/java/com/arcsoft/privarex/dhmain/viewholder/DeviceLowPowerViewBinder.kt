/*
 * Builds a binder callback that adds one status rule to a DeviceCommonViewBinder and then calls
 * bind(), so the rule is in place before binding. The rule gets the device, the requested status
 * view type and a status binder. For a low-power device asked for DEVICE_UPDATABLE, it shows the
 * online status, swaps in an off view, a sleep view or the image view, and returns true. In every
 * other case it returns true only for the two sleep types on devices with supportsPerfMode, and
 * false otherwise.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder

import com.drake.brv.BindingAdapter
import com.arcsoft.privarex.utils.ex.convertCurrentState
import com.v2.clsdk.common.Logger
import app.device.DeviceState
import app.device.supportsPerfMode
import app.device.supportsWakeup

private const val TAG = "DeviceLowPowerViewBinder"

/**
 * 低功耗设备显示
 */
internal fun deviceLowPowerViewBinder(): BindingAdapter.BindingViewHolder.(DeviceCommonViewBinder) -> Unit = {
    it.addStatusRule { device, deviceStatusViewType, statusViewBinder ->
        Logger.log(
            TAG,
            "#deviceLowPowerViewBinder- currentState=${device.convertCurrentState()}, targetViewType=$deviceStatusViewType"
        )
        //低功耗设备处于可更新状态时，根据布防计划与休眠状态决定显示内容
        if (device.isLowPower() && deviceStatusViewType == DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_UPDATABLE) {
            it.showOnLineStatus()
            // A schedule that is off outranks sleep: a wakeup-capable device with its camera
            // schedule off shows DEVICE_OFF even if its state is SLEEP. A device without wakeup
            // support falls through to the sleep check instead.
            if (!device.isCameraScheduleOn() && device.supportsWakeup) {
                statusViewBinder.show(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_OFF, device)
            } else if (device.convertCurrentState() == DeviceState.SLEEP) {
                // Doorbells have their own sleep view type, and every other sleeping device uses
                // DEVICE_SLEEP.
                if (device.isDoorbell()) {
                    statusViewBinder.show(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_DOORBELL_SLEEP, device)
                } else {
                    statusViewBinder.show(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_SLEEP, device)
                }
            } else {
                // The device is awake and its schedule is on or cannot be woken, so the image view
                // replaces the status overlay.
                it.showImageViewBinder()
                statusViewBinder.hide(false)
            }
            return@addStatusRule true
        } else {
            //其他情况：仅在 supportsPerfMode 时接管休眠状态的显示
            if (!device.supportsPerfMode) {
                return@addStatusRule false
            }
            when (deviceStatusViewType) {
                DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_SLEEP,
                DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_DOORBELL_SLEEP -> return@addStatusRule true
                else -> return@addStatusRule false
            }
        }
    }
    it.bind()
}
