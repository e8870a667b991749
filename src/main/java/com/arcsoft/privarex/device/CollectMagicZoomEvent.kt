/*
 * Hands the dispatcher's magic-zoom flow to a MagicZoomCollector wrapping the callback.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.DeviceCallback

suspend fun collectMagicZoomEvent(callBack: DeviceCallback) {
    DeviceEventDispatcher.magicZoomEvent.collect(MagicZoomCollector(callBack))
}
