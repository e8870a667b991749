/*
 * Models a camera channel's variable focal zoom as a linear map between slider positions
 * 1..progressMax and scales 1..maxScale. setProgress and the progress getter convert in opposite
 * directions through the shared currentScale.
 */
package com.arcsoft.privarex.dhlive.zoom

import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger

class MultiZoomWrapper(
    val maxScale: Int,
    val progressMax: Int,
    val scaleValue: Int,
    var currentScale: Float
) {
    companion object {
        private const val TAG = "MultiZoomWrapper"

        /**
         * Returns null if the channel, its general block or either focal entry is missing, or if
         * any value fails to parse; the progress argument becomes progressMax.
         */
        fun create(cameraInfo: CameraInfo, streamChannel: String, progress: Int): MultiZoomWrapper? {
            val general = cameraInfo.multiChannelSettingProfile?.get(streamChannel)?.general
            val dvc_var_focal = general?.dvc_var_focal
            val dvc_focal_curr = general?.dvc_focal_curr
            if (dvc_var_focal == null || dvc_focal_curr == null) return null
            val maxScale = dvc_var_focal.max?.toIntOrNull()
            val scaleValue = dvc_var_focal.scale?.toIntOrNull()
            val currentScale = dvc_focal_curr.value?.toFloatOrNull()
            return if (maxScale == null || scaleValue == null || currentScale == null) null
            else {
                Logger.info(TAG, "MultiZoomWrapper#create- maxScale=$maxScale, scaleValue=$scaleValue, currentScale=$currentScale")
                return MultiZoomWrapper(maxScale, progress, scaleValue, currentScale)
            }
        }
    }

    /**
     * Truncates, then adds 1; e.g. max 10, slider max 91 and scale 2.5 give 15 + 1 = 16, and
     * setProgress(16) yields 2.5 again.
     */
    val progress
        get() = ((currentScale - 1) * (progressMax - 1) / (maxScale - 1)).toInt() + 1

    val showScaleString
        get() = String.format("%.1fX", currentScale)

    fun setProgress(progress: Int) {
        currentScale = 1 + (progress - 1f) * (maxScale - 1) / (progressMax - 1f)
        Logger.info(TAG, "MultiZoomWrapper#setProgress- progress=$progress, realScale=$currentScale")
    }

    override fun toString(): String {
        return "MultiZoomWrapper(maxScale=$maxScale, progressMax=$progressMax, currentScale=$currentScale)" +
                ""
    }
}
