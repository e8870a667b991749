/*
 * Wraps a string flow so only values equal to the camera's srcId, ignoring case, pass through.
 */
package com.arcsoft.privarex.dhlive.functionfrag

import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

class SrcIdFilterFlow(
    private val upstream: Flow<String>,
    private val cameraInfo: CameraInfo
) : Flow<String> by upstream.filter({ cameraInfo.srcId.equals(it, ignoreCase = true) })
