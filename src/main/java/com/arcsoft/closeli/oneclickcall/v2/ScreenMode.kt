package com.arcsoft.closeli.oneclickcall.v2

/**
 * Held in OneClickCallViewModel.screenMode, which starts as Portrait.
 */
enum class ScreenMode {
    /**
     * 正常传统的模式
     */
    Portrait,

    /**
     * 类似 call 电话页面的样子
     */
    Landscape
}
