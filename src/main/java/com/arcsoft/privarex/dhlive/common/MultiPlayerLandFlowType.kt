/*
 * Lists the landscape multi-player layouts, each gated by a device check.
 */
package com.arcsoft.privarex.dhlive.common

import device.isFourChannel
import device.isMerged4To2ChannelLPC
import device.isRealChannel3Merged
import device.isThreeChannel
import com.privarex.devicecomponents.CameraInfo

/**
 * Both entries use identical checks, so any camera supports both layouts or neither.
 */
enum class MultiPlayerLandFlowType(val supportOnDevice: (CameraInfo) -> Boolean) {
    Grid({
        it.isThreeChannel() || it.isRealChannel3Merged()
                || it.isMerged4To2ChannelLPC() || it.isFourChannel()
    }),
    Single({
        it.isThreeChannel() || it.isRealChannel3Merged()
                || it.isMerged4To2ChannelLPC() || it.isFourChannel()
    })
}
