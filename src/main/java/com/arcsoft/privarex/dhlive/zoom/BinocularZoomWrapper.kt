/*
 * Turns one slider progress into three scales. The display scale is linear over the whole slider.
 * The video scale climbs to the first switch point in the first segment and then rises linearly to
 * the real maximum. The player scale restarts from 1x up to the first switch point in each later
 * segment. The constructor and update turn a requested scale into a progress for setProgress,
 * which is the only writer of the backing values.
 */
package com.arcsoft.privarex.dhlive.zoom

import com.v2.clsdk.common.Logger
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

@Suppress("KotlinConstantConditions")
class BinocularZoomWrapper constructor(
    val data: BinocularZoomData,
    scale: Float
) {

    companion object {
        private const val TAG = "BinocularZoomWrapper"
    }

    val changePointList
        get() = data.changePointList
    val progressMax
        get() = data.progressMax
    val realMaxScale
        get() = data.realMaxScale
    /**
     * Inverts the display formula in setProgress, so it returns the last progress up to rounding;
     * e.g. display 6.4, display max 10 and slider max 100 give 60.
     */
    val progress
        get() = ((showScale - 1) * data.progressMax / (data.showMaxScale - 1)).roundToInt()
    val showScaleString
        get() = String.format("%.1fX", _showScale)

    // Backing values, read directly where the logging getters are not wanted
    private var _showScale: Float = 1f
    private var _videoScale: Float = 1f
    private var _playerScale: Float = 1f

    /**
     * 展示倍率
     */
    val showScale: Float
        get() = _showScale.also { Logger.info(TAG, "BinocularZoomWrapper#getShowScale- $it") }

    /**
     * 视频倍率
     */
    val videoScale: Float
        get() = _videoScale.also { Logger.info(TAG, "BinocularZoomWrapper#getPlayerScale- $it") }

    /**
     * 画面倍率
     */
    val playerScale: Float
        get() = _playerScale.also { Logger.info(TAG, "BinocularZoomWrapper#getPlayerScale- $it") }

    fun setProgress(progress: Int) {
        var progressReal = max(0, progress)
        val size = data.changePointList.size
        val maxWindowScale = data.changePointList[0]
        // Integer division splits the slider into size + 1 segments, e.g. 100 / (3 + 1) = 25.
        val progressSpace = data.progressMax / (size + 1)
        if (progressReal < progressSpace) {
            // e.g. progress 10, switch point 4 and segment 25 give 1 + 10 × 3 / 25 = 2.2, and the
            // player scale matches it.
            _videoScale = 1 + (progressReal * (maxWindowScale - 1) / progressSpace)
            _playerScale = _videoScale
        } else {
            // 调整动画时的视频倍率
            _videoScale = maxWindowScale +
                    (data.realMaxScale - maxWindowScale) *
                    ((progressReal - progressSpace).toFloat() / (data.progressMax - progressSpace).toFloat())
            // 超过最大等级防止出现num=size出现不展示的情况
            val progressIndexMagnification = (progressReal / progressSpace).let {
                // At progress 100 the index 100 / 25 = 4 exceeds the 3 points, so it becomes 3 and
                // the player scale ends at 4 instead of dropping back to 1.
                if (it.toInt() > data.changePointList.size) it - 1 else it
            }
            // e.g. progress 60 gives index 2 and player scale 1 + 10 × 3 / 25 = 2.2, while with
            // real maximum 12 the video scale is 4 + 8 × 35 / 75 ≈ 7.73.
            _playerScale = 1 + (progressReal - progressIndexMagnification * progressSpace) * (maxWindowScale - 1) / progressSpace
        }
        // e.g. progress 60, display max 10 and slider max 100 give 1 + 60 × 9 / 100 = 6.4.
        _showScale = 1 + progressReal.toFloat() * (data.showMaxScale - 1) / data.progressMax
        Logger.info(TAG, "zoomtest--BinocularZoomWrapper#setProgress- progress=$progress, progressReal=$progressReal, showScale=$_showScale, videoScale=$_videoScale, playerScale=$_playerScale")
    }

    /**
     * Places each switch point among size dots by its share of the real maximum, clamped to
     * 0..size-1; e.g. 11 dots, point 4 and maximum 12 give round(3.33) = 3.
     */
    val bgDotIndexCal: (Int) -> List<Int> = { size ->
        mutableListOf<Int>().apply {
            changePointList.forEach { map ->
                val num = ((size - 1f) * map / realMaxScale).roundToInt().let {
                    when {
                        it < 0 -> 0
                        it >= size -> size - 1
                        else -> it
                    }
                }
                add(num)
            }
        }
    }

    override fun toString() =
        "BinocularZoomWrapper(realMaxScale=${data.realMaxScale}, showMaxScale=${data.showMaxScale}, progressMax=${data.progressMax}, showScale=$_showScale, videoScale=$_videoScale, playerScale=$_playerScale)"

    fun update(settingScale: Float) {
        val fixScale = min(settingScale, data.realMaxScale)
        // Scales below the first switch point go to progress 0; others take a truncated share of
        // the slider, e.g. 6 of 12 with slider max 100 gives 50.
        if (settingScale < data.changePointList[0]) setProgress(0)
        else setProgress((data.progressMax * (fixScale / data.realMaxScale)).toInt())
        Logger.info(TAG, "zoomtest--BinocularZoomWrapper#update- realMaxScale=${data.realMaxScale}, showMaxScale=${data.showMaxScale}, progressMax=${data.progressMax}, settingScale=$settingScale, videoScale=$_videoScale, playerScale=$_playerScale, showScale=$_showScale")
    }

    /**
     * Must stay below the backing fields, because initializers run in textual order and would
     * otherwise reset to 1f what setProgress writes here.
     */
    init {
        val fixScale = min(scale, data.realMaxScale)
        if (scale < data.changePointList[0]) setProgress(0)
        else setProgress((data.progressMax * (fixScale / data.realMaxScale)).toInt())
        Logger.info(TAG, "zoomtest--BinocularZoomWrapper#init- realMaxScale=${data.realMaxScale}, showMaxScale=${data.showMaxScale}, progressMax=${data.progressMax}, settingScale=$scale, videoScale=$_videoScale, playerScale=$_playerScale, showScale=$_showScale")
    }
}
