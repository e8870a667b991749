/*
 * Holds settings for a two-stage zoom: a low range from 1x to the first switch point, a high range
 * from there to the real maximum, and the display range and animation timings.
 */
package com.arcsoft.privarex.dhlive.zoom

data class BinocularZoomData(
    val changePointList: List<Float>,            // 切换倍率点
    val realMaxScale: Float,                     // 真实最大倍数
    val showMaxScale: Int,                       // 前端展示最大倍数
    val progressMax: Int,                        // 进度："前端展示最大倍数"的最大进度值
    val animTimeInLowMagnification: Int,         // 1x 切换点间低倍动画时长（毫秒）
    val animTimeInHighMagnification: Int,        // 切换点 到"真实最大倍数"间高倍动画时长（毫秒）
    val intervalBeforeAnimEnd: Long              // 动画结束前间隔时间
) {
    /**
     * Both derived values read only the first switch point, so an empty list throws at
     * construction; e.g. 300 ms with a switch point of 4 gives 300 / 3 = 100 ms per magnification.
     */
    val lowMagnificationAnimationTimeEachMagnification: Float =
        (animTimeInLowMagnification / (changePointList[0] - 1))               // 1x 切换低倍点间平均动画时长
    /**
     * e.g. 600 ms, switch point 4 and real maximum 12 give 600 × 4 / 12 = 200.
     */
    val highMagnificationAnimationTimeEachMagnification: Float =
        (animTimeInHighMagnification * changePointList[0] / realMaxScale)  // 切换点-realMax 间平均动画时长

    /**
     * Only the first switch point is checked; later entries are not validated.
     */
    fun checkCorrect() = realMaxScale > 1f &&
            showMaxScale > 1 &&
            changePointList[0] > 1f && changePointList[0] <= realMaxScale &&
            animTimeInLowMagnification > 0 &&
            animTimeInHighMagnification > 0 &&
            intervalBeforeAnimEnd > 0
}
