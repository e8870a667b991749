package com.arcsoft.privarex.dhlive.common

/**
 * 常规门铃播放器类型
 *
 * @property Full 全屏播放器（预览全屏时）
 * @property Adaptive 自适应播放器（非全屏时）
 */
enum class PortraitDoorbellPlayerType {
    /**
     * Ordinals follow declaration order: Full is 0, Adaptive is 1.
     */
    Full,
    Adaptive,
}
