/*
 * Describes the portrait layouts for multi-player views. Each layout pairs a four-slot flag array
 * with a check that decides whether a camera may use that layout.
 */
package com.arcsoft.privarex.dhlive.common

import device.isFiveChannel
import device.isFourChannel
import device.isMerged4To2ChannelLPC
import device.isMergedFiveChannel
import device.isRealChannel3Merged
import device.isThreeChannel
import com.privarex.devicecomponents.CameraInfo

/**
 * Every entry's isBigPlayer has exactly four slots. Linear marks all four true, Mixed marks only
 * the first and last, and Grid marks none.
 */
enum class MultiPlayerFlowType(val isBigPlayer: BooleanArray, val supportOnDevice: (CameraInfo) -> Boolean) {
    Linear(booleanArrayOf(true, true, true, true), {
        it.isThreeChannel() || it.isRealChannel3Merged()
                || it.isMerged4To2ChannelLPC() || it.isFourChannel()
                || it.isFiveChannel() || it.isMergedFiveChannel()
    }),
    /**
     * Merged four-to-two and four-channel cameras are excluded here.
     */
    Mixed(booleanArrayOf(true, false, false, true), {
        it.isThreeChannel() || it.isRealChannel3Merged()
                || it.isFiveChannel() || it.isMergedFiveChannel()
    }),
    Grid(booleanArrayOf(false, false, false, false), {
        it.isThreeChannel() || it.isRealChannel3Merged()
                || it.isMerged4To2ChannelLPC() || it.isFourChannel()
    })
}
