/*
 * Turns device zoom settings into a BinocularZoomWrapper, which pairs a BinocularZoomData (change
 * points, maximum scales and animation timings) with a starting zoom value. Two string formats are
 * parsed. One is a "|"- and "-"-separated support key that states its change point and timings
 * directly. The other is a list of "*" pairs, where scales come from ratios of the leading
 * integers and the timings are fixed. The GeneralBean overload tries dvc_max_min_resolution before
 * dvc_max_min_resolution_more. Each parser returns null when input is missing, when parsing
 * throws, or when checkCorrect rejects the built data.
 */
package com.arcsoft.privarex.dhlive.presenter.usecase

import com.arcsoft.privarex.dhlive.zoom.BinocularZoomData
import com.arcsoft.privarex.dhlive.zoom.BinocularZoomWrapper
import com.v2.clsdk.common.Logger
import com.v2.settings.bean.DeviceBinocularZoom
import com.v2.settings.bean.GeneralBean
import com.v2.settings.bean.SupportValue

class BinocularZoomSettingUseCase {
    /**
     * Both this overload and the SupportValue one pass supportKey and value unchanged to the same
     * parser.
     */
    operator fun invoke(deviceBinocularZoom: DeviceBinocularZoom): BinocularZoomWrapper? {
        return processZoomConfig(deviceBinocularZoom.supportKey, deviceBinocularZoom.value)
    }

    operator fun invoke(deviceBinocularZoom: SupportValue<Float>): BinocularZoomWrapper? {
        return processZoomConfig(deviceBinocularZoom.supportKey, deviceBinocularZoom.value)
    }

    /**
     * dvc_max_min_resolution_more is read only when dvc_max_min_resolution is null, and null is
     * returned when both are absent. A missing focus setting counts as 0, and a missing max
     * multiple counts as 20.
     */
    operator fun invoke(general: GeneralBean): BinocularZoomWrapper? {
        val dvcMaxMinResolution = general.dvc_max_min_resolution
        if (dvcMaxMinResolution != null) {
            val cameraFocus = general.cameraFocus?.value ?: 0
            Logger.info(TAG, "zoomtest--BinocularZoomSettingUseCase#invoke- dvc_max_min_resolution=$dvcMaxMinResolution cameraFocus=$cameraFocus")
            return processResolutionConfig(dvcMaxMinResolution.support, dvcMaxMinResolution.value, cameraFocus)
        }
        val dvcMaxMinResolutionMore = general.dvc_max_min_resolution_more
        if (dvcMaxMinResolutionMore != null) {
            val cameraThreeFocus = general.cameraThreeFocus?.value ?: 0
            val zoomMaxMultiple = general.dvc_zoom_max_multiple?.value ?: 20
            Logger.info(TAG, "zoomtest--BinocularZoomSettingUseCase#invoke- dvc_max_min_resolution_more=$dvcMaxMinResolutionMore cameraThreeFocus=$cameraThreeFocus")
            return processResolutionMoreConfig(dvcMaxMinResolutionMore.support, dvcMaxMinResolutionMore.value, cameraThreeFocus, zoomMaxMultiple)
        }
        return null
    }

    private fun processZoomConfig(
        supportKey: String?,
        binocularZoomScale: Float?
    ): BinocularZoomWrapper? {
        // The key must look like "changePoint-lowTime-highTime-interval|realMax|showMax". For
        // example, "2.0-300-150-50|4.0|8" gives changePoint 2.0, low time 300, high time 150,
        // interval 50, realMaxScale 4.0 and showMaxScale 8. Missing segments or non-numeric text
        // throw, which ends in null below.
        if (supportKey != null && binocularZoomScale != null) {
            try {
                // first part: change-point config
                val option = supportKey.split("|")
                val changePointConfig = option[0].split("-")
                val changePoint = changePointConfig[0].toFloat()
                val lowMagnificationAnimationTimeEachMagnification = changePointConfig[1].toInt()
                val highMagnificationAnimationTimeEachMagnification = changePointConfig[2].toInt()
                val intervalBeforeAnimEnd = changePointConfig[3].toLong()
                val realMaxScale = option[1].toFloat()
                val showMaxScale = option[2].toInt()

                Logger.info(
                    TAG, "handleBinocularZoomSetting- supportKey=" +
                            "$supportKey, binocularZoomScale=$binocularZoomScale, " +
                            "changePoint=$changePoint, " +
                            "realMaxScale=$realMaxScale, " +
                            "showMaxScale=$showMaxScale"
                )
                val defaultMinMagn = 100
                val zoom = BinocularZoomData(
                    listOf(changePoint),
                    realMaxScale,
                    showMaxScale,
                    defaultMinMagn,
                    lowMagnificationAnimationTimeEachMagnification,
                    highMagnificationAnimationTimeEachMagnification,
                    intervalBeforeAnimEnd
                )
                // Only data that passes checkCorrect is wrapped; anything else falls through to
                // null.
                if (zoom.checkCorrect()) {
                    return BinocularZoomWrapper(zoom, binocularZoomScale)
                }
            } catch (t: Throwable) {
                // Throwable is caught so that any parse error returns null instead of reaching the
                // caller.
                Logger.error(TAG, "handleBinocularZoomSetting- parse fail", t)
            }
        }
        return null
    }


    /**
     * dvc_max_min_resolution : 10*1600|100*4000|1*400000
     */
    private fun processResolutionConfig(
        support: Int?,
        resolutionConfig: String?,
        cameraFocus: Int
    ): BinocularZoomWrapper? {
        // Only an explicit support of 0 disables parsing, so a null support with a non-null string
        // is still parsed.
        if (support == 0 || resolutionConfig == null) {
            return null
        }
        try {
            // 10*1600|100*4000|1*400000
            val option = resolutionConfig.split("|")
            // Exactly three segments are required; any other count returns null without logging.
            if (option.size != 3) {
                return null
            }
            // 配置中的10，100，1是最短焦距、中焦、最长焦距下设备的变倍值，10 是颗粒度
            val minFocalLengthValue = option[0].split("*")[0].toInt()
            val midFocalLengthValue = option[1].split("*")[0].toInt()
            val maxFocalLengthValue = option[2].split("*")[0].toInt()


            // For "10*1600|100*4000|1*400000": minScale = 10/100 = 0.1 and maxScale = 0.2. The
            // third leading integer is only logged. A zero second value gives Infinity through
            // float division rather than an exception, so whether that is accepted rests with
            // checkCorrect.
            val minScale = minFocalLengthValue.toFloat() / midFocalLengthValue
            val maxScale = minScale + minScale
            Logger.info(TAG, "zoomtest--BinocularZoomSettingUseCase#processResolutionConfig- " +
                    "$resolutionConfig $minFocalLengthValue $midFocalLengthValue $maxFocalLengthValue $minScale $maxScale")
            // The single change point is minScale itself, and the timing values are fixed here
            // rather than read from the config.
            val data = BinocularZoomData(listOf(minScale),maxScale,10,100,2000,4000,20L)

            //  0为短焦计算，1为长焦计算
            var zoomValue = minScale
            // With the example above, focus 1 starts at 1.0, and any other value (including the
            // default 0) starts at minScale, 0.1.
            if (cameraFocus == 1) {
                zoomValue = 1.0f
            }
            if (data.checkCorrect()) {
                Logger.info(TAG, "zoomtest--BinocularZoomSettingUseCase#processResolutionConfig- zoomValue: $zoomValue")
                return BinocularZoomWrapper(data, zoomValue)
            }
        } catch (t: Throwable) {
            Logger.error(TAG, "zoomtest--BinocularZoomSettingUseCase#processResolutionConfig- parse fail", t)
        }
        return null
    }

    private fun processResolutionMoreConfig(
        support: Int?,
        resolutionConfig: String?,
        cameraFocus: Int,
        maxZoomRatio: Int
    ): BinocularZoomWrapper? {
        if (support == 0 || resolutionConfig == null) {
            return null
        }
        try {
            // 1*400000|2*400000|3*400000|4*400000
            val option = resolutionConfig.split("|")
            // At least four segments are required; three or fewer return null.
            if (option.size <= 3) {
                return null
            }
            // 配置中的 1*400000|2*400000|3*400000|4*400000 ,每个段的int值对应变倍段
            val maxZoomRatioTmp = option.size - 1
            val minFocalLengthValue = option[0].split("*")[0].toInt()
            val midFocalLengthValue = option[1].split("*")[0].toInt()
            val perScale = minFocalLengthValue.toFloat() / midFocalLengthValue

            val maxScale = perScale  * maxZoomRatioTmp
            Logger.info(TAG, "zoomtest--BinocularZoomSettingUseCase#processResolutionMoreConfig- " +
                    "$resolutionConfig $minFocalLengthValue $midFocalLengthValue $perScale $maxScale $maxZoomRatio")
            val changePointList = arrayListOf<Float>()
            // Change points are perScale times each interior index from 1 to size-2. In the
            // example that gives [0.5, 1.0].
            for (i in 1 until option.size - 1) {
                changePointList.add(perScale * i)
            }
            // Unlike processResolutionConfig, the third argument here comes from
            // dvc_zoom_max_multiple (default 20) instead of a constant.
            val data = BinocularZoomData(changePointList,maxScale,maxZoomRatio,100,2000,4000,20L)

            // cameraFocus indexes the change points from the end of the list
            var zoomValue = 1.0f /** 处理其他倍率变倍设备的默认值 */
            // With points [0.5, 1.0], focus 0 picks 1.0 and focus 1 picks 0.5. Focus 2 (equal to
            // the list size), negative values and larger values keep 1.0.
            if (cameraFocus != changePointList.size) {
                if (cameraFocus in 0 until changePointList.size) {
                    zoomValue = changePointList[changePointList.size - 1 - cameraFocus]
                }
            }
            if (data.checkCorrect()) {
                Logger.info(TAG, "zoomtest--BinocularZoomSettingUseCase#processResolutionMoreConfig- zoomValue: $zoomValue")
                return BinocularZoomWrapper(data, zoomValue)
            }
        } catch (t: Throwable) {
            Logger.error(TAG, "zoomtest--BinocularZoomSettingUseCase#processResolutionMoreConfig- parse fail", t)
        }
        return null
    }

    companion object {
        private const val TAG = "BinocularZoomSettingUseCase"
    }
}
