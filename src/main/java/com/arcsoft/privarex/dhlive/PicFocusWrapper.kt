/*
 * Keeps a displayed zoom scale, a real zoom scale and a slider progress value in step through
 * linear mappings. The displayed range [1, showMaxScale] and the real range [1, realMaxScale] both
 * map linearly onto progress [0, progressMax]. Setting `progress` updates both scales together.
 */
package com.arcsoft.privarex.dhlive

import com.v2.clsdk.common.Logger
import kotlin.math.roundToInt

/**
 * 图像焦距比例
 */
class PicFocusWrapper(
    val realMaxScale: Int,
    val showMaxScale: Int,
    val progressMax: Int,
    settingShowScale: Float
) {
    companion object {
        private const val TAG = "PicFocusWrapper"
    }

    /**
     * Each read of this property writes a log line.
     */
    var showScale: Float
        get() {
            Logger.log(TAG, "PicFocusWrapper#getShowScale- $field")
            return field
        }
        private set

    var realScale: Float
        get() {
            Logger.log(TAG, "PicFocusWrapper#getRealScale- $field")
            return field
        }
        private set

    init {
        // The value is capped at `showMaxScale` but has no lower bound of 1.
        val initShowScale = settingShowScale.coerceAtMost(showMaxScale.toFloat())
        showScale = initShowScale
        // Example: realMax=4, showMax=8 and setting 4.5 give 1 + 3.5*3/7 = 2.5.
        val initRealScale = 1 + (initShowScale - 1) * (realMaxScale - 1) / (showMaxScale - 1)
        realScale = initRealScale
        Logger.log(TAG, "PicFocusWrapper#init-realMaxScale=$realMaxScale, showMaxScale=$showMaxScale, progressMax=$progressMax, settingShowScale=$settingShowScale, realScale=$initRealScale, showScale=$initShowScale")
    }

    val showScaleString: String
        get() = "%.1fX".format(showScale)

    /**
     * Example: showScale 4.5, showMax 8 and progressMax 100 give 3.5*100/7 = 50.
     */
    var progress: Int
        get() = ((showScale - 1) * progressMax / (showMaxScale - 1)).roundToInt()
        set(value) {
            // Setting progress to 50 gives showScale 1 + 7*0.5 = 4.5 and realScale 1 + 50*3/100 =
            // 2.5. These values match the init example.
            val newShowScale = 1 + (showMaxScale - 1) * value.toFloat() / progressMax
            showScale = newShowScale
            val newRealScale = 1 + value.toFloat() * (realMaxScale - 1) / progressMax
            realScale = newRealScale
            Logger.log(TAG, "PicFocusWrapper#setProgress- progress=$value, showScale=$newShowScale, realScale=$newRealScale")
        }

    override fun toString(): String {
        return "PicFocusWrapper(realMaxScale=$realMaxScale, showMaxScale=$showMaxScale, progressMax=$progressMax, showScale=$showScale, realScale=$realScale)"
    }
}
