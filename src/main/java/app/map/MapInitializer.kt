package app.map

import android.content.Context

/**
 * 初始化地图相关配置和内容
 */
interface MapInitializer {
    /**
     * 初始化地图并配置相关参数
     */
    fun initMap(context: Context)
}
