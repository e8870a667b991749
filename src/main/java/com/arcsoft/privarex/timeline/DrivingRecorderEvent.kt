/*
 * Wraps an optional, mutable location that stays null until set.
 */
package com.arcsoft.privarex.timeline

import com.arcsoft.privarex.utils.ex.LocationData

data class DrivingRecorderEvent(
    var locationEvent: LocationData? = null,
)
