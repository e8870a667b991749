/*
 * Forwards add-device error JSON to DeviceEventDispatcher's add-device error event.
 */
package com.arcsoft.privarex.device

import com.arcsoft.privarex.utils.ex.emitBy
import org.json.JSONObject

internal fun emitAddDeviceError(errorJson: JSONObject) {
    DeviceEventDispatcher.addDeviceErrorEvent.emitBy(errorJson)
}
