/*
 * Turns a feeding trigger source, given as an integer code or as a mode string, into an enum
 * constant. It also tells manual triggers from scheduled ones and gives each constant a Chinese
 * label.
 */
package com.arcsoft.privarex.dhlive.model

/**
 * 喂食事件触发类型
 */
enum class FeedingTriggerType(val value: Int) {
    SCHEDULED(1),        // 计划出粮
    APP_MANUAL(2),       // APP点击出粮
    DEVICE_MANUAL(3);    // 设备点击出粮

    companion object {
        fun fromValue(value: Int): FeedingTriggerType? {
            return entries.find { it.value == value }
        }

        /**
         * 判断是否为手动喂食
         */
        fun isManual(type: FeedingTriggerType): Boolean {
            // Only SCHEDULED yields false.
            return type == APP_MANUAL || type == DEVICE_MANUAL
        }

        /**
         * 获取中文显示
         */
        fun getDisplayText(type: FeedingTriggerType): String {
            return when (type) {
                SCHEDULED -> "计划出粮"
                APP_MANUAL -> "APP点击出粮"
                DEVICE_MANUAL -> "设备点击出粮"
            }
        }

        /**
         * 从 mode 字段转换为触发类型
         */
        fun fromMode(mode: String?): FeedingTriggerType? {
            // Matching is exact and case-sensitive, so null, "Plan" or any other string gives
            // null; these strings are separate from the integer codes that fromValue reads.
            return when (mode) {
                "plan" -> SCHEDULED
                "app" -> APP_MANUAL
                "button" -> DEVICE_MANUAL
                else -> null
            }
        }
    }
}
