/*
 * Hands a device state directly to a collector, without switching dispatcher.
 */
package com.arcsoft.privarex.device

import app.device.DeviceState

/**
 * 把收到的设备状态交给 [collector]。
 */
internal suspend fun emitDeviceStatus(state: DeviceState, collector: (DeviceState) -> Unit) {
    collector(state)
}
