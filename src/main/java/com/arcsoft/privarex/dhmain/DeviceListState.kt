package com.arcsoft.privarex.dhmain

import com.arcsoft.privarex.dhmain.viewholder.DeviceItem

/**
 * 设备列表状态类
 * 使用密封类来表示不同的状态
 */
sealed class DeviceListState {
    
    /**
     * 初始状态
     */
    object Initial : DeviceListState()
    
    /**
     * 加载中状态
     */
    object Loading : DeviceListState()
    
    /**
     * 成功状态
     */
    data class Success(
        val devices: List<DeviceItem>,
        val timestamp: Long = System.currentTimeMillis()
    ) : DeviceListState() {
        /**
         * 获取设备数量
         */
        val deviceCount: Int get() = devices.size
        
        /**
         * 是否为空列表
         */
        val isEmpty: Boolean get() = devices.isEmpty()
    }
    
    /**
     * 错误状态
     */
    data class Error(
        val message: String,
        val cause: Throwable? = null
    ) : DeviceListState()
}
