/*
 * Maps integer feeding event codes to enum constants and gives each constant a fixed Chinese label
 * for display.
 */
package com.arcsoft.privarex.dhlive.model

/**
 * 喂食事件类型
 */
enum class FeedingEventType(val value: Int) {
    FOOD_SHORTAGE(1),    // 缺粮
    FOOD_STUCK(2),       // 卡粮
    FOOD_BLOCKED(3),     // 堵粮
    FOOD_DISPENSED(4);   // 出粮

    companion object {
        fun fromValue(value: Int): FeedingEventType? {
            // Scans every entry for a matching code, so an unknown code such as 5 returns null
            // instead of throwing.
            return entries.find { it.value == value }
        }

        /**
         * 获取中文显示
         */
        fun getDisplayText(type: FeedingEventType): String {
            return when (type) {
                FOOD_SHORTAGE -> "缺粮"
                FOOD_STUCK -> "卡粮"
                FOOD_BLOCKED -> "堵粮"
                FOOD_DISPENSED -> "出粮"
            }
        }
    }
}
