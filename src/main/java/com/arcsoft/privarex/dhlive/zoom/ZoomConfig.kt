package com.arcsoft.privarex.dhlive.zoom

/**
 * @description : 参数配置属性实体类
 */
data class ZoomConfig(
    /**
     * @description : 切换动画逻辑判断的数据节点
     */
    val changePointList: List<Float>,
    /**
     * @description : 播放器的源放大倍数
     */
    val playerSourceMagnification: Float,
    /**
     * @description : 播放器的目标放大倍数
     */
    val playerTargetMagnification: Float,
    /**
     * @description : 设置的源放大倍数
     */
    val settingSourceMagnification: Float,
    /**
     * @description : 设置的目标放大倍数
     */
    val settingTargetMagnification: Float,
    /**
     * @description : 小倍数的时候的动画时长
     */
    val animTimeInLowMagnification: Int,
    /**
     * @description : 大倍数的时候的动画时长
     */
    val animTimeInHighMagnification: Int,
    /**
     * @description : 动画结束前的时间间隔
     */
    val intervalBeforeAnimEnd: Long,
    /**
     * @description :  小倍数的下每增加1倍花费的动画时间
     */
    val lowMagnificationAnimationTimeEachMagnification: Float,
    /**
     * @description :  大倍数的下每增加1倍花费的动画时间
     */
    val highMagnificationAnimationTimeEachMagnification: Float,
    /**
     * @description : Long Focus的值
     */
    var toLongFocus: Int
)
